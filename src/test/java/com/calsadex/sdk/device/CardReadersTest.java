/*
 * Exercises the SDK's card reader and EMV classes against the device server that
 * Terminal.installDeviceServer sets up. Each test drives a reader through the DeviceManager and
 * plays the card's part through the server's matching device object, then checks that both sides
 * agree. Most reader and kernel events reach callbacks through the main looper, so a test idles it
 * after each card event. Callback results land in small arrays because lambdas can only write to
 * effectively final holders.
 */
package com.calsadex.sdk.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.calsadex.sdk.device.card.ATR;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.IDCardReader;
import com.calsadex.sdk.device.card.MagStripeCardTrack;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.card.SmartCardReader;
import com.calsadex.sdk.device.emv.EMV_CONSTANTS.EMV_ONLINERESULTS;
import com.calsadex.sdk.device.emv.EMV_CONSTANTS.ParamOper;
import com.calsadex.sdk.device.emv.EMV_STATUS;
import com.calsadex.sdk.device.emv.EmvInterface;
import com.calsadex.sdk.device.server.ContactlessCardReaderStandIn;
import com.calsadex.sdk.device.server.DeviceManagerService;
import com.calsadex.sdk.device.server.EmvKernelStandIn;
import com.calsadex.sdk.device.server.ExternalCardReaderStandIn;
import com.calsadex.sdk.device.server.IDCardReaderStandIn;
import com.calsadex.sdk.device.server.MagStripeCardReaderStandIn;
import com.calsadex.sdk.device.server.SmartCardReaderStandIn;
import com.calsadex.sdk.device.server.Terminal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

/** Contactless, magnetic stripe, smart card and ID card readers and the EMV kernel. */
@RunWith(RobolectricTestRunner.class)
public class CardReadersTest {

    /**
     * Used to present, swipe or insert cards. device(n) takes the same number that getDeviceByType
     * takes, as the tests show for 8 and 14.
     */
    private DeviceManagerService server;
    private DeviceManager dm;

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is installed before the manager starts, so the manager finds it when it
        // connects.
        server = Terminal.installDeviceServer(app);
        dm = Terminal.startDeviceManager(app);
    }

    @After
    public void stop() {
        // Clears the manager that connect started, so each test begins with a new one.
        DeviceManager.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns a hex string into bytes, e.g. "04a1b2c3" into four bytes. HexFormat throws
     * IllegalArgumentException on an odd length or a non-hex character.
     */
    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    @Test
    public void contactlessCardInfoApduAndMifare() throws Exception {
        ContactlessCardReader reader = dm.getContactlessCardReader();
        ContactlessCardReaderStandIn rf = server.device(0);
        ContactlessCardReaderStandIn.Card card = new ContactlessCardReaderStandIn.Card();
        card.type = ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_1K;
        card.sak = 0x28;
        card.atqa1 = 0x04;
        card.uid = hex("04a1b2c3");
        card.atr = hex("3b8f8001804f0ca0000003060300010000000069");
        // Maps a command's hex text to the response bytes the card gives for it.
        card.apdu.put("0084000008", hex("11223344556677889000"));
        ContactlessCardReaderStandIn.Sector sector = new ContactlessCardReaderStandIn.Sector();
        // Key 0 of sector 1, the pair that verifyPinMifare(0, 1, key) checks below.
        sector.keys.put(0, hex("ffffffffffff"));
        sector.blocks[1] = hex("000102030405060708090a0b0c0d0e0f");
        card.sectors.put(1, sector);

        assertTrue(reader.open() >= 0);
        // Starts at -1 so the assert can tell a delivered (0, 0) event from no call at all.
        int[] notified = {-1, -1};
        reader.listenForCard(1000, (event, code) -> {
            notified[0] = event;
            notified[1] = code;
        });
        rf.present(card);
        // The card event is posted to the main looper; without this idle, notified would still
        // hold -1.
        idle();
        assertArrayEquals(new int[] {0, 0}, notified);
        ContactlessCardReader.CardInfo info = reader.getCardInfo();
        assertEquals(0x28, info.SAK);
        assertEquals(0x04, info.ATQA1);
        assertArrayEquals(card.uid, info.uid);
        assertArrayEquals(card.uid, reader.getUid());
        assertEquals(ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_1K, reader.getCardType());

        byte[] buf = new byte[256];
        // powerOn returns the ATR length: 20 bytes, the size of card.atr.
        assertEquals(20, reader.powerOn(buf));
        ATR atr = reader.getATR();
        assertArrayEquals(card.atr, atr.buffer);
        assertEquals((byte) 0x80, atr.TD1);
        assertEquals(15, atr.THistory.length);
        assertEquals(0x69, atr.TCK);
        // transmit returns the response length, here the 10 bytes mapped to this command in
        // card.apdu.
        assertEquals(10, reader.transmit(hex("0084000008"), buf));
        assertArrayEquals(hex("11223344556677889000"), Arrays.copyOf(buf, 10));

        // a wrong key is refused and leaves the sector locked
        assertTrue(reader.verifyPinMifare(0, 1, hex("a0a1a2a3a4a5")) < 0);
        assertTrue(reader.readMifare(1, 1, buf) < 0);
        // With the right key the sector opens. A read then gives 16 bytes, one block, and a write
        // to block 2 reads back unchanged.
        assertEquals(0, reader.verifyPinMifare(0, 1, hex("ffffffffffff")));
        assertEquals(16, reader.readMifare(1, 1, buf));
        assertArrayEquals(sector.blocks[1], Arrays.copyOf(buf, 16));
        assertEquals(0, reader.writeMifare(1, 2, hex("cafebabecafebabecafebabecafebabe")));
        assertEquals(16, reader.readMifare(1, 2, buf));
        assertArrayEquals(hex("cafebabecafebabecafebabecafebabe"), Arrays.copyOf(buf, 16));
        assertEquals(0, reader.close());
        assertFalse(rf.opened);
    }

    @Test
    public void magStripeAndExternalReaderSwipes() throws Exception {
        byte[] t1 = "%B4761739001010010^TEST/CARD^2512201?".getBytes();
        byte[] t2 = "4761739001010010=25122011143804400000".getBytes();
        byte[] t3 = "014761739001010010=1561560500050006".getBytes();
        MagneticStripeCardReader msr = dm.getMagneticCardReader();
        // Device type 14 also returns a MagneticStripeCardReader; the test uses the first entry of
        // the array.
        MagneticStripeCardReader ext = (MagneticStripeCardReader) dm.getDeviceByType(14)[0];
        int[] results = {-1, -1};
        assertEquals(0, msr.open());
        assertEquals(0, ext.open());
        msr.listenForCard(1000, r -> results[0] = r);
        // Each listener writes its own slot of results, and both expect 0 after their swipes.
        ext.listenForCard(1000, r -> results[1] = r);
        ((MagStripeCardReaderStandIn) server.device(1)).swipe(t1, t2, t3);
        ((ExternalCardReaderStandIn) server.device(14)).swipe(null, t2, null);
        idle();
        assertArrayEquals(new int[] {0, 0}, results);

        assertArrayEquals(t1, msr.getTrackData(MagneticStripeCardReader.TRACK_INDEX_1));
        assertArrayEquals(t3, msr.getTrackData(MagneticStripeCardReader.TRACK_INDEX_3));
        // The external swipe carried only track 2, so its track 1 comes back null.
        assertNull(ext.getTrackData(MagneticStripeCardReader.TRACK_INDEX_1));
        assertArrayEquals(t2, ext.getTrackData(MagneticStripeCardReader.TRACK_INDEX_2));
        // Track 1 is split at each '^', and the separator stays at the end of data1 and data2.
        // Track 2 gives the PAN before '=', then four digits of expiry date and three of service
        // code.
        MagStripeCardTrack track = new MagStripeCardTrack(msr.getTrackData(MagneticStripeCardReader.TRACK_INDEX_1),
                msr.getTrackData(MagneticStripeCardReader.TRACK_INDEX_2), null);
        assertEquals("4761739001010010^", new String(track.track1.data1));
        assertEquals("TEST/CARD^", new String(track.track1.data2));
        assertEquals("2512201?", new String(track.track1.data3));
        assertEquals("4761739001010010", track.track2.PAN);
        assertEquals("2512", track.track2.ExpireDate);
        assertEquals("201", track.track2.ServiceCode);
        // isICCard is expected to be true for this card, whose service code is 201.
        assertTrue(track.isICCard());
    }

    @Test
    public void smartCardSlotsApduAndMemoryCard() throws Exception {
        SmartCardReader reader = dm.getSmartCardReader();
        SmartCardReaderStandIn sc = server.device(3);
        SmartCardReaderStandIn.Card cpu = new SmartCardReaderStandIn.Card();
        cpu.atr = hex("3b6e000080318066b08412016e0183009000");
        cpu.apdu.put("00A4040007A0000000031010", hex("6f07840571756c61789000"));
        SmartCardReaderStandIn.Card memory = new SmartCardReaderStandIn.Card();
        memory.type = SmartCardReader.CONTACT_CARD_TYPE_4442;
        memory.memory = new byte[256];
        memory.memory[32] = 0x55;

        int[] event = {0, -1};
        // The asserted returns are 0 for slot 0 and 1 for slot 1. Only slot 0 has an event
        // listener.
        assertEquals(0, reader.open(0, (evt, slot) -> {
            event[0] = evt;
            event[1] = slot;
        }));
        assertEquals(1, reader.open(1, null));
        sc.insert(0, cpu);
        idle();
        // Inserting a card into slot 0 delivers EVENT_SMARTCARD_READY with the slot number once
        // the looper is idled.
        assertArrayEquals(new int[] {SmartCardReader.EVENT_SMARTCARD_READY, 0}, event);

        byte[] select = hex("00A4040007A0000000031010");
        byte[] resp = new byte[258];
        assertEquals(-1, reader.transmit(0, select, resp)); // inserted, not powered on
        byte[] atr = new byte[64];
        // powerOn gives the ATR length, 18 bytes. Only after it does transmit answer the mapped
        // select command, with 11 bytes.
        assertEquals(18, reader.powerOn(0, atr));
        assertArrayEquals(cpu.atr, reader.getATR().buffer);
        assertEquals(0x6E, reader.getATR().T0);
        assertEquals(14, reader.getATR().THistory.length);
        assertEquals(11, reader.transmit(0, select, resp));
        assertArrayEquals(hex("6f07840571756c61789000"), Arrays.copyOf(resp, 11));

        sc.insert(1, memory);
        // A 4442 memory card powers on with 0 rather than an ATR length.
        assertEquals(0, reader.powerOn(1, new byte[64]));
        // Writing 3 bytes at address 33 leaves address 32 as set. Reading 4 bytes from 32
        // therefore gives 0x55 followed by the written bytes.
        assertEquals(3, reader.write(1, 33, 3, hex("a1a2a3")));
        byte[] data = new byte[4];
        assertEquals(4, reader.read(1, 32, 4, data));
        assertArrayEquals(hex("55a1a2a3"), data);
        assertEquals(-1, reader.lock(2)); // slot 2 is not open
        assertEquals(-1, reader.getCardType(2));
        assertEquals(0, reader.close(0));
        assertEquals(0, reader.close(1));
        assertFalse(sc.opened[0] || sc.opened[1]);
    }

    /**
     * Left-aligns s in a field of chars characters, filling with spaces; longer strings are not
     * cut.
     */
    private static String pad(String s, int chars) {
        return String.format("%-" + chars + "s", s);
    }

    @Test
    public void idCardReadAndParsed() throws Exception {
        // The text is made of fixed-width fields in order: name 15, sex 1, nation 2, birth date 8,
        // address 35, ID number 18, the field read back as sina 15, and start and end dates 8
        // each. That is 110 characters in all.
        String text = pad("张三", 15) + "1" + "01" + "19900307" + pad("北京市东城区", 35)
                + "110101199003071234" + pad("北京市公安局", 15) + "20200101" + "20300101";
        // The fields are padded to 128 characters, which UTF-16LE makes 256 bytes. They are copied
        // after 14 leading zero bytes into a 270-byte buffer.
        byte[] data = new byte[14 + 256];
        byte[] fields = pad(text, 128).getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(fields, 0, data, 14, fields.length);
        IDCardReader reader = (IDCardReader) dm.getDeviceByType(8)[0];
        assertEquals(0, reader.open(new byte[0], 115200));
        int[] ret = {1};
        // ret starts at 1 so the loop can wait for the callback's 0.
        reader.readCard(2000, r -> ret[0] = r);
        ((IDCardReaderStandIn) server.device(8)).present(data);
        // The loop sleeps 10 ms and idles up to 200 times, about two seconds, until the callback
        // sets ret to 0.
        for (int i = 0; i < 200 && ret[0] != 0; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(0, ret[0]);

        IDCardReader.IDCardInfo info = reader.getCardInfo();
        assertArrayEquals(data, info.data);
        assertEquals("张三", info.name.trim());
        // The codes 1 and 01 in the text come back as these words for sex and nation, so the
        // reader maps codes rather than copying the text.
        assertEquals("男", info.sex);
        assertEquals("汉", info.nation);
        assertEquals("19900307", info.brithDay);
        assertEquals("北京市东城区", info.address.trim());
        assertEquals("110101199003071234", info.idCardNo);
        assertEquals("北京市公安局", info.sina.trim());
        assertEquals("20200101", info.startTime);
        assertEquals("20300101", info.endTime);
    }

    @Test
    public void emvProcessReportsToHandlerAndKeepsTags() throws Exception {
        // The server's EMV kernel; the test reads its capks and calls its insert to feed the
        // kernel directly.
        EmvKernelStandIn kernel = (EmvKernelStandIn) server.emvKernel;
        EmvInterface emv = dm.getEmvInterface();
        List<List<Integer>> messages = new ArrayList<>();
        // Each Handler message is recorded as [what, arg1, arg2], so whole sequences can be
        // compared.
        emv.initialize(new Handler(Looper.getMainLooper(), m -> messages.add(
                Arrays.asList(m.what, m.arg1, m.arg2))));
        byte[] aid = hex("9f0607a00000000310109f0902008c");
        // Adding the AID, the CAPK, terminal data, amount and type each return 0, and afterwards
        // the kernel holds one CAPK.
        assertEquals(0, emv.updateAidParam(ParamOper.ADD_PARAM, aid));
        assertEquals(0, emv.updateCAPKParam(ParamOper.ADD_PARAM, hex("9f0605a0000000039f220109df0203010001")));
        assertEquals(1, kernel.capks.size());
        assertEquals(0, emv.setTerminalParam(hex("9f1a0203645f2a020364")));
        assertEquals(0, emv.setTransAmount(12345));
        assertEquals(0, emv.setTransType(EmvInterface.TRANS_GOODS_SERVICE));
        Map<Integer, byte[]> card = new HashMap<>();
        card.put(0x4F, hex("a0000000031010"));
        card.put(0x5A, hex("4761739001010010"));
        // Card tags are keyed by tag number. The 0x4F value matches the AID loaded above, which
        // selection needs; deleting that AID later makes selection fail.
        kernel.insert(card);
        assertEquals(0, emv.process());
        idle();
        // process answers through the handler, in this order: card inserted, application selected,
        // then a request to go online.
        assertEquals(Arrays.asList(
                Arrays.asList(EmvInterface.EMV_CARD_MSG, EmvInterface.CARD_INSERT, 0),
                Arrays.asList(EmvInterface.EMV_PROCESS_MSG, EmvInterface.STATUS_CONTINUE,
                        EMV_STATUS.EMV_STA_APP_SELECTED),
                Arrays.asList(EmvInterface.EMV_PROCESS_MSG, EmvInterface.STATUS_CONTINUE,
                        EMV_STATUS.EMV_REQ_GO_ONLINE)), messages);

        byte[] out = new byte[32];
        // The amount 12345 comes back as six bytes whose hex digits read 000000012345.
        assertEquals(6, emv.getTagData(0x9F02, out));
        assertArrayEquals(hex("000000012345"), Arrays.copyOf(out, 6));
        // TRANS_GOODS_SERVICE is stored as a single byte of 0.
        assertEquals(1, emv.getTagData(0x9C, out));
        assertEquals(0, out[0]);
        assertEquals(2, emv.getTagData(0x9F1A, out));
        assertArrayEquals(hex("0364"), Arrays.copyOf(out, 2));
        assertEquals(2, emv.getTagData(0x9F09, out)); // from the selected AID's parameters
        assertEquals(8, emv.getTagData(0x5A, out));

        // the host's answer completes the transaction and its field-55 tags join the others
        messages.clear();
        byte[] field55 = hex("8a023030910a1122334455667788990000ff");
        // Accepting online ends the process with one completion message, EMV_ACCEPTED_ONLINE.
        assertEquals(0, emv.setOnlineResult(EMV_ONLINERESULTS.EMV_ONLINE_SUCC_ACCEPT, field55, 16));
        idle();
        assertEquals(Arrays.asList(Arrays.asList(EmvInterface.EMV_PROCESS_MSG,
                EmvInterface.STATUS_COMPLETION, EMV_STATUS.EMV_ACCEPTED_ONLINE)), messages);
        assertEquals(2, emv.getTagData(0x8A, out));
        assertArrayEquals(hex("3030"), Arrays.copyOf(out, 2));
        assertEquals(10, emv.getTagData(0x91, out));
        // Once the transaction is complete, a second online result is refused with
        // EMV_GOONLINENOTREQ instead of 0.
        assertEquals(EMV_STATUS.EMV_GOONLINENOTREQ,
                emv.setOnlineResult(EMV_ONLINERESULTS.EMV_ONLINE_SUCC_DENIAL, field55, 16));

        // without the card's AID loaded, application selection fails
        messages.clear();
        assertEquals(0, emv.updateAidParam(ParamOper.DELETE_PARAM, aid));
        // No CARD_INSERT message comes this time; the list holds only the selection error.
        emv.process();
        idle();
        assertEquals(Arrays.asList(Arrays.asList(EmvInterface.EMV_PROCESS_MSG,
                EmvInterface.STATUS_ERROR, EMV_STATUS.AS_ERR)), messages);
    }
}
