/*
 * Checks two ways a client reaches the device server: through SZZTApplication at app start, or
 * through DeviceManager.createInstance and start. It also checks what getDeviceByType refuses.
 * Most tests install the server themselves under the default application and start a manager by
 * hand, while one test uses TerminalApp so the connection happens at startup. Work is split
 * between the main looper and DeviceManagerImpl's handler thread, so settle idles both before any
 * assert.
 */
package com.calsadex.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calsadex.android.application.SZZTApplication;
import com.calsadex.sdk.device.server.DeviceManagerService;
import com.calsadex.sdk.device.server.Terminal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Connecting to the device server (SZZTApplication, DeviceManager) and getDeviceByType's refusals. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    /** The application of the terminal app, with the device server present before it starts. */
    public static class TerminalApp extends SZZTApplication {
        /**
         * Set before super.onCreate, so the server exists when SZZTApplication connects; the test
         * then reads the client that got registered.
         */
        static DeviceManagerService server;

        @Override
        public void onCreate() {
            server = Terminal.installDeviceServer(this);
            super.onCreate();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Service events passed to the listener by start, e.g. 0 for a normal start and 2 when the
     * server's version is newer.
     */
    private final List<Integer> events = new ArrayList<>();

    @After
    public void destroy() {
        DeviceManager.destroy();
    }

    /** Runs the main looper and DeviceManagerImpl's handler thread until both are idle. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only live threads with this name are idled, which skips those left by managers
            // already stopped.
            if (looper.getThread().getName().equals("impl-handler") && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        // The main looper is idled again because the handler thread's work can post back to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DeviceManager start() {
        DeviceManager dm = DeviceManager.createInstance(app);
        assertEquals(0, dm.start(new DeviceManager.DeviceManagerListener() {
            @Override
            public int serviceEventNotify(int event) {
                events.add(event);
                return 0;
            }

            @Override
            public int deviceEventNotify(Device dev, int event) {
                return 0;
            }
        }));
        // start's effects arrive through the loopers, so events and server state are read only
        // after settling.
        settle();
        return dm;
    }

    @Test
    @Config(application = TerminalApp.class)
    public void applicationConnectsToTheDeviceServer() {
        List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter(SZZTApplication.ACTION_SERVICE_CONNECTED));
        settle();

        // Connecting at startup sends one ACTION_SERVICE_CONNECTED local broadcast and registers
        // this package as the client.
        assertEquals(List.of(SZZTApplication.ACTION_SERVICE_CONNECTED), received);
        assertEquals(app.getPackageName(), TerminalApp.server.clientPackage);
        assertNotNull(TerminalApp.server.client);
        assertTrue(DeviceManager.getInstance().isDeviceManagerConnetcted());
        assertNotNull(DeviceManager.getInstance().getPrinter());
    }

    @Test
    public void newerServerOrNoServerGivesNoDevice() {
        DeviceManagerService server = Terminal.installDeviceServer(app);
        // Server version 3.1.0 makes start report event 2, register no client and give no printer.
        server.serverVersion = "3.1.0";
        DeviceManager dm = start();
        assertEquals(List.of(2), events);
        assertNull(server.clientPackage);
        assertNull(dm.getPrinter());
        DeviceManager.destroy();

        shadowOf(app.getPackageManager()).removePackage(DeviceManagerService.PACKAGE);
        // With the server's package gone, start fails at once with -1.
        assertEquals(-1, DeviceManager.createInstance(app).start(null));
    }

    private static List<Thread> handlerThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("impl-handler") && looper.getThread().isAlive()) {
                threads.add(looper.getThread());
            }
        }
        return threads;
    }

    @Test
    public void stopEndsTheHandlerThreadAndStartRegistersTheClientAgain() throws Exception {
        DeviceManagerService server = Terminal.installDeviceServer(app);
        List<Thread> before = handlerThreads();
        DeviceManager dm = start();
        List<Thread> started = handlerThreads();
        started.removeAll(before);
        // Each start creates exactly one new handler thread; threads that already existed are
        // removed from the list first.
        assertEquals(1, started.size());
        dm.stop();
        // join waits up to five seconds; after that the thread must be dead and the client
        // unregistered.
        started.get(0).join(5000);
        assertFalse(started.get(0).isAlive());
        assertNull(server.client);

        // The same DeviceManager can start again, here with a null listener, and it registers the
        // client once more.
        assertEquals(0, dm.start(null));
        settle();
        assertEquals(app.getPackageName(), server.clientPackage);
        assertNotNull(server.client);
    }

    @Test
    public void getDeviceByTypeRefusesUnpermittedUnsupportedAndUnknownTypes() {
        Terminal.installDeviceServer(app);
        DeviceManager dm = start();
        assertEquals(List.of(0), events);
        // Type 4, a negative type and TYPE__MAXIMUM itself all give null, so valid types stay
        // below TYPE__MAXIMUM.
        assertNull(dm.getDeviceByType(4));
        assertNull(dm.getDeviceByType(-1));
        assertNull(dm.getDeviceByType(Device.TYPE__MAXIMUM));

        // The app's manifest no longer requests the printer permission (DeviceManagerImpl asks the
        // PackageManager, which ShadowApplication.denyPermissions does not reach).
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = Arrays.stream(info.requestedPermissions)
                .filter(p -> !p.equals("android.permission.CLOUDPOS_PRINTER")).toArray(String[]::new);
        // When the permission is missing, getPrinter throws rather than returning null.
        assertThrows(SecurityException.class, dm::getPrinter);
        // Types the app enabled through setPermEnable skip the check.
        dm.setPermEnable(new int[] {Device.TYPE_PRINTER});
        // setPermEnable takes an array of types; once TYPE_PRINTER is listed, the same manager
        // hands out the printer.
        assertNotNull(dm.getPrinter());
    }
}
