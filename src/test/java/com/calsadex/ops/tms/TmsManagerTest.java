/*
 * Checks TmsManager's static calls against the TMS service that Terminal.installTmsService puts in
 * place. The tests cover calls before init, after init and release, channel registration, sending
 * data and heartbeat text. Answers from the service come back on the main looper, so tests idle it
 * before reading events. The shared channel records each notify and onStatus call as a pipe-joined
 * string in events, and tests compare that as a whole list.
 */
package com.calsadex.ops.tms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calsadex.ops.tms.manager.ChannelHandler;
import com.calsadex.ops.tms.model.Channel;
import com.calsadex.ops.tms.model.ChannelError;
import com.calsadex.sdk.device.server.Terminal;
import com.calsadex.tms.server.gz.ChannelService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TmsManagerTest {

    private Application app;
    private ChannelService service;
    /**
     * Filled by the channel. A test clears it after registration, so later asserts see only the
     * answers they look for.
     */
    private final List<String> events = new ArrayList<>();
    private final Channel channel = new Channel("ch1") {
        @Override
        public void notify(String channelId, String transNo, String data) {
            events.add(channelId + "|" + transNo + "|" + data);
        }

        @Override
        public void onStatus(ChannelError error) {
            events.add(error.getCode() + "|" + error.getMessage());
        }
    };

    @Before
    public void setUp() throws Exception {
        // ChannelHandler is a process-wide singleton: start each test from a fresh one.
        Field field = ChannelHandler.class.getDeclaredField("channelHandler");
        field.setAccessible(true);
        field.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Kept so a test can read back what setHeartInfo stored.
        service = Terminal.installTmsService(app);
    }

    private void init() {
        TmsManager.init(app);
        // The service connection is posted to the main looper, so isReady is checked only after
        // this idle.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void beforeInitCallsGiveUninit() {
        assertFalse(TmsManager.isReady());
        assertEquals(TmsManager.StatusCode.UNINIT, TmsManager.registerChannel(channel));
        assertEquals(TmsManager.StatusCode.UNINIT, TmsManager.setHeartInfo("hb"));
        // Before init, sendData gives an empty transaction number rather than a status code.
        assertEquals("", TmsManager.sendData("ch1", "x"));
    }

    @Test
    public void initBindsServiceAndReleaseUnbinds() {
        init();
        assertTrue(TmsManager.isReady());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        TmsManager.release();
        assertFalse(TmsManager.isReady());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(TmsManager.StatusCode.UNINIT, TmsManager.registerChannel(channel));

        init();
        assertTrue(TmsManager.isReady());
        // After release and a second init, registration is accepted as it was on the first init.
        assertEquals(TmsManager.StatusCode.REGISTER_SEND, TmsManager.registerChannel(channel));
    }

    @Test
    public void registerChannelGetsServiceAnswer() {
        init();
        assertEquals(TmsManager.StatusCode.REGISTER_SEND, TmsManager.registerChannel(channel));
        idle();
        assertEquals(Arrays.asList(TmsManager.StatusCode.REGISTER_SUCCESS + "|registered " + app.getPackageName()),
                events);
        // An empty channel ID is refused at once with REGISTER_LEAK_PARAM, while ch1 got
        // REGISTER_SEND and a later answer.
        assertEquals(TmsManager.StatusCode.REGISTER_LEAK_PARAM, TmsManager.registerChannel(new Channel("") {
            public void notify(String channelId, String transNo, String data) { }
            public void onStatus(ChannelError error) { }
        }));
    }

    @Test
    public void sendDataGetsResponseAndErrorAnswerReachesOnStatus() {
        init();
        TmsManager.registerChannel(channel);
        idle();
        events.clear();

        String transNo = TmsManager.sendData("ch1", "amount=100");
        assertFalse(transNo.isEmpty());
        idle();
        assertEquals(Arrays.asList("ch1|" + transNo + "|ack:amount=100"), events);

        events.clear();
        // Empty data still gets a transaction number; the failure comes only later, as onStatus
        // code 20002.
        assertFalse(TmsManager.sendData("ch1", "").isEmpty());
        idle();
        assertEquals(Arrays.asList("20002|send Data error"), events);
    }

    @Test
    public void setHeartInfoGivesServiceResultAndChecksLength() {
        init();
        assertEquals(TmsManager.StatusCode.HEART_INFO_SET_OK, TmsManager.setHeartInfo("alive"));
        assertEquals("alive", service.getHeartInfo());

        assertEquals(TmsManager.StatusCode.HEART_INFO_EMPTY, TmsManager.setHeartInfo(""));
        char[] text = new char[101];
        Arrays.fill(text, 'h');
        // 101 characters are refused and 100 are accepted, so 100 is the largest length allowed.
        assertEquals(TmsManager.StatusCode.HEART_INFO_TOO_LONG, TmsManager.setHeartInfo(new String(text)));
        assertEquals(TmsManager.StatusCode.HEART_INFO_SET_OK, TmsManager.setHeartInfo(new String(text, 0, 100)));
    }
}
