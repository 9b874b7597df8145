/*
 * Exercises SDKManager's device features on Robolectric: initialization, printing of views and
 * bitmaps, printer status, the contactless and magnetic-stripe readers, the camera barcode scanner
 * and the TMS channel. setUp registers the terminal's device, system and TMS services in the
 * application and clears the SDK's static singletons, so each test calls init itself. init binds
 * the services and builds its helpers on a thread stored in SDKManager.instance; connectAndWait
 * lets that finish by idling the main looper and joining the thread. Devices fetched with
 * server.device(n) are then driven directly, and results come back as strings in events through
 * record.
 */
package com.lanmedor.sdk.hybrid.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calsadex.ops.tms.TmsManager;
import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.server.CameraScanStandIn;
import com.calsadex.sdk.device.server.ContactlessCardReaderStandIn;
import com.calsadex.sdk.device.server.DeviceManagerService;
import com.calsadex.sdk.device.server.MagStripeCardReaderStandIn;
import com.calsadex.sdk.device.server.PrinterStandIn;
import com.calsadex.sdk.device.server.SystemManagerService;
import com.calsadex.sdk.device.server.Terminal;
import com.calsadex.sdk.system.SystemManager;
import com.lanmedor.sdk.hybrid.rahyab.R;
import com.lanmedor.sdk.hybrid.util.DeviceTransManager;
import com.lanmedor.sdk.hybrid.util.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

    private Application app;
    /**
     * Device service registered by Terminal; tests fetch its devices with device(n) and read which
     * package bound it.
     */
    private DeviceManagerService server;
    /**
     * System service whose serial, model and OS version the tests set; the bitmap page layout
     * follows osVersion.
     */
    private SystemManagerService system;
    /**
     * Each callback built by record appends one line here, in call order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Shadows of every MediaPlayer created, collected by the listener the magnetic stripe test
     * installs.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Terminal.installDeviceServer(app);
        system = Terminal.installSystemService(app);
        Terminal.installTmsService(app);
        // Clears whatever a previous test left in static fields, so init in this test builds
        // everything anew.
        releaseSingletons();
    }

    @After
    public void tearDown() throws Exception {
        // Lets an init thread that is still running finish first; otherwise it could set the
        // helpers again after they are cleared.
        connectAndWait();
        releaseSingletons();
    }

    /** The SDK keeps process-wide singletons; each test starts from none. */
    private void releaseSingletons() throws Exception {
        // Objects that have a release or destroy method go first; the remaining static fields are
        // then cleared by reflection.
        TmsManager.release();
        SystemManager.getInstance(app).destroy();
        SDKManager.mSystemManager = null;
        DeviceManager.destroy();
        for (String name : new String[] {"instance", "printerManager", "contactlessManager", "channelManager",
                "barcodeScannerManager", "transManager"}) {
            staticField(SDKManager.class, name, true);
        }
        staticField(DeviceTransManager.class, "instance", true);
        staticField(ContactlessCardManager.class, "instance", true);
        staticField(MagneticCardReader.class, "instance", true);
    }

    /** These singletons have no release method: read (and optionally clear) the static field. */
    private static Object staticField(Class<?> owner, String name, boolean clear) throws Exception {
        // getDeclaredField finds only fields declared on owner itself, so a renamed or moved field
        // fails the test with NoSuchFieldException; get(null) and set(null, null) need a static
        // field.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        if (clear) {
            field.set(null, null);
        }
        return value;
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper; delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper through the printer helper's delays between pages. */
    private static void idleThroughPrinting() {
        // idleFor advances the looper clock by five seconds and runs each task that falls due in
        // that span, so printing steps posted with delays complete within one call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** PrinterImpl.addImg(Bitmap) hands the printer a JPEG it writes to the terminal's /sdcard/.print.bmp. */
    private static void terminalStorage() {
        File sdcard = new File("/sdcard");
        // mkdirs returns false when the directory cannot be made, which fails here with that
        // message rather than later inside the printer.
        assertTrue("printing a bitmap needs a writable /sdcard", sdcard.isDirectory() || sdcard.mkdirs());
    }

    /**
     * Describes each page as width x height, e.g. "384x120" for a 384 by 120 bitmap, so page
     * layouts compare as lists.
     */
    private static List<String> sizes(List<Bitmap> pages) {
        List<String> sizes = new ArrayList<>();
        for (Bitmap page : pages) {
            sizes.add(page.getWidth() + "x" + page.getHeight());
        }
        return sizes;
    }

    /** Lets the service connections arrive, then waits for init's thread to build the helpers. */
    private void connectAndWait() throws Exception {
        idle();
        // The Thread is read without clearing the field. A null field means init was not called; a
        // thread still alive after five seconds fails the test.
        Thread thread = (Thread) staticField(SDKManager.class, "instance", false);
        if (thread != null) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }

    private void init() throws Exception {
        SDKManager.init(app);
        connectAndWait();
    }

    private List<Integer> played() {
        // Only players in STARTED state count, in the order they were created, so a sound that was
        // created but never started is left out.
        List<Integer> resIds = new ArrayList<>();
        for (ShadowMediaPlayer player : sounds) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                resIds.add(player.getSourceResId());
            }
        }
        return resIds;
    }

    private DataCallback record(String name) {
        // A callback with no arguments records just its name; otherwise it records the name plus
        // Arrays.toString, e.g. record("error") called with -3000 records "error [-3000]".
        return args -> events.add(args.length == 0 ? name : name + " " + Arrays.toString(args));
    }

    @Test
    public void initGivesUnknownForForeignSignatureAndBuildsHelpersOnceServerConnects() throws Exception {
        PackageInfo mehrana = new PackageInfo();
        mehrana.packageName = "com.lanmedor.mehrana";
        mehrana.signatures = new Signature[] {new Signature("3082".getBytes(StandardCharsets.US_ASCII))};
        shadowOf(app.getPackageManager()).installPackage(mehrana);

        assertEquals(HostApp.UNKNOWN, SDKManager.init(app));
        assertNotEquals("", Tools.getSignature(mehrana.packageName, app.getPackageManager()));
        assertEquals(SDKManager.STATUS_UNKNOWN, SDKManager.getPrinterStatus());
        assertFalse(TmsManager.isReady());

        connectAndWait();
        assertTrue(TmsManager.isReady());
        assertEquals(app.getPackageName(), server.clientPackage);
        assertEquals(SDKManager.STATUS_OK, SDKManager.getPrinterStatus());
        // With the helpers built, opening the contactless reader reports only "open".
        SDKManager.initContactlessCardReader(record("open"), record("card"), record("error"));
        assertEquals(Arrays.asList("open"), events);
    }

    @Test
    public void printRendersPageInWatermarkLayoutAndRetriesFromDialogWhenPaperIsOut() throws Exception {
        init();
        terminalStorage();
        PrinterStandIn printer = server.device(2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> views = new ArrayList<>();
        PrintableData receipt = new PrintableData() {
            @Override
            public View toView(Context context) {
                TextView text = new TextView(context);
                text.setText("receipt");
                text.setHeight(120);
                views.add(text);
                return text;
            }

            @Override
            public int getHeight() {
                return 120;
            }
        };

        // With the application context no dialog is expected; the paper-out case below passes an
        // Activity, which the dialog is shown in.
        SDKManager.print(app, receipt, 20, record("printed"));
        idleThroughPrinting();
        assertEquals(Arrays.asList("printed"), events);
        assertEquals(Arrays.asList("384x120"), sizes(printer.pages));
        assertEquals(R.id.ll_receipt_container, ((View) views.get(0).getParent()).getId());
        assertEquals(20, printer.config.getInt("density"));

        events.clear();
        printer.paperOut = true;
        SDKManager.print(activity, receipt, 20, record("printed"));
        idleThroughPrinting();
        AnnounceDialog dialog = (AnnounceDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.body_txt)).getText().toString().startsWith("کاغذ پرینتر تمام شده است."));
        assertTrue(events.isEmpty());

        printer.paperOut = false;
        dialog.findViewById(R.id.dialog_confirm_button).performClick();
        idleThroughPrinting();
        assertEquals(Arrays.asList("printed"), events);
        // Two pages: the first print and the retry; the failed attempt adds none to printer.pages.
        assertEquals(2, printer.pages.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void printBitmapScalesTo384AndSplitsByFirmwareBetweenHeaderAndFooter() throws Exception {
        init();
        terminalStorage();
        PrinterStandIn printer = server.device(2);
        system.sn = "N1";
        system.model = "Q2";
        system.hardwareSN = "H1";
        Bitmap report = Bitmap.createBitmap(192, 1200, Bitmap.Config.ARGB_8888);

        system.osVersion = "V1.6.467";
        SDKManager.printBitmap(app, report, false, 20, record("printed"));
        idleThroughPrinting();
        assertEquals(Arrays.asList("384x16", "384x500", "384x500", "384x200", "384x64"), sizes(printer.pages));
        assertEquals(Arrays.asList("printed"), events);

        printer.pages.clear();
        system.osVersion = "V1.6.468";
        SDKManager.printBitmap(app, report, false, 20, record("printed"));
        idleThroughPrinting();
        assertEquals(Arrays.asList("384x16", "384x1200", "384x64"), sizes(printer.pages));

        printer.pages.clear();
        SDKManager.printBitmap(app, report, true, 20, record("printed"));
        idleThroughPrinting();
        assertEquals(5, printer.pages.size());

        // a printer error on the first page offers to print that page again
        events.clear();
        printer.pages.clear();
        printer.paperOut = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.printBitmap(activity, report, false, 20, record("printed"));
        idleThroughPrinting();
        AnnounceDialog dialog = (AnnounceDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.body_txt)).getText().toString().startsWith("کاغذ پرینتر تمام شده است."));
        assertTrue(events.isEmpty());
        printer.paperOut = false;
        dialog.findViewById(R.id.dialog_confirm_button).performClick();
        idleThroughPrinting();
        assertEquals(Arrays.asList("printed"), events);
        // The failed page left nothing in printer.pages, so the three pages are the reprinted
        // first page, the unsplit 1200-row body (osVersion is still V1.6.468) and the 64-row page.
        assertEquals(3, printer.pages.size());
        assertEquals(Arrays.asList("384x1200", "384x64"), sizes(printer.pages.subList(1, 3)));
    }

    @Test
    public void printerStatusFollowsThePrinterAndCloseClosesIt() throws Exception {
        init();
        PrinterStandIn printer = server.device(2);
        assertEquals(SDKManager.STATUS_OK, SDKManager.getPrinterStatus());
        assertTrue(printer.opened);
        printer.paperOut = true;
        assertEquals(SDKManager.STATUS_NO_PAPER, SDKManager.getPrinterStatus());
        SDKManager.closePrinter();
        assertFalse(printer.opened);
    }

    @Test
    public void contactlessBeforeHelpersExistAnswersMinus3000AndMinus999() {
        SDKManager.init(app);
        SDKManager.initContactlessCardReader(record("open"), record("card"), record("error"));
        assertEquals(Arrays.asList("error [-3000]"), events);
        assertEquals(-999, SDKManager.verifyPinMifare(0, 1, new byte[6]));
        assertEquals(-999, SDKManager.readMifare(1, 0, new byte[16]));
        assertEquals(-999, SDKManager.writeMifare(1, 0, new byte[16]));
        assertEquals(-1, SDKManager.getContactlessCardReaderStatus());
    }

    @Test
    public void contactlessCardIsReportedAndItsMifareSectorReadAndWritten() throws Exception {
        init();
        ContactlessCardReaderStandIn reader = server.device(0);
        ContactlessCardReaderStandIn.Card card = new ContactlessCardReaderStandIn.Card();
        card.type = 2;
        card.uid = new byte[] {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3};
        ContactlessCardReaderStandIn.Sector sector = new ContactlessCardReaderStandIn.Sector();
        byte[] key = {1, 2, 3, 4, 5, 6};
        sector.keys.put(0x60, key);
        card.sectors.put(3, sector);

        SDKManager.initContactlessCardReader(record("open"), record("card"), record("error"));
        reader.present(card);
        idle();
        assertEquals(Arrays.asList("open", "card"), events);
        assertEquals("04A1B2C3", SDKManager.getContactlessCardUID());

        assertEquals(0, SDKManager.verifyPinMifare(0x60, 3, key));
        // 16 ASCII characters, the same size as the read buffer below.
        byte[] data = "hybrid sdk data!".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0, SDKManager.writeMifare(3, 1, data));
        byte[] read = new byte[16];
        assertEquals(16, SDKManager.readMifare(3, 1, read));
        assertArrayEquals(data, read);

        assertEquals(0, SDKManager.getContactlessCardReaderStatus());
        SDKManager.closeContactlessCardReader();
        assertFalse(reader.opened);
    }

    @Test
    public void magneticStripeScreenReportsMaskedPanAndOffersRetryAfterBadSwipe() throws Exception {
        init();
        for (int sound : new int[] {R.raw.sound_success, R.raw.sound_failure}) {
            // ShadowMediaPlayer needs info for each data source it plays; here each raw sound
            // lasts 100 ms and prepares with no delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        SDKManager.openMagneticStripeCardReader(caller, record("read"), record("notConnected"));
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(MagneticCardReaderActivity.class.getName(), started.getComponent().getClassName());
        MagneticCardReaderActivity screen = Robolectric.buildActivity(MagneticCardReaderActivity.class, started).setup().get();
        MagStripeCardReaderStandIn msr = server.device(1);

        // track 2 without its start and end sentinels is a bad read
        msr.swipe(null, "6037991234567890=2512101".getBytes(StandardCharsets.US_ASCII), null);
        idle();
        assertEquals(Arrays.asList(R.raw.sound_failure), played());
        AnnounceDialog retry = (AnnounceDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertTrue(events.isEmpty());

        retry.findViewById(R.id.dialog_confirm_button).performClick();
        // The same track wrapped in ; and ? is a good read.
        msr.swipe(null, ";6037991234567890=2512101?".getBytes(StandardCharsets.US_ASCII), null);
        idle();
        // HexFormat.of() writes lowercase hex, so the expected value is the lowercase SHA-256 of
        // the PAN's ASCII digits.
        String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                .digest("6037991234567890".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(Arrays.asList("read [603799-**-7890, " + hash + "]"), events);
        assertEquals(Arrays.asList(R.raw.sound_failure, R.raw.sound_success), played());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void barcodeScannerPassesTheCodeInFrontOfTheCamera() throws Exception {
        init();
        CameraScanStandIn camera = server.device(24);
        SDKManager.openBarcodeScanner(false, true, record("code"), record("status"));
        camera.present("IR062960000000100324200001".getBytes(StandardCharsets.US_ASCII));
        idle();
        assertEquals(Arrays.asList("code [IR062960000000100324200001]"), events);
        assertEquals(2, camera.config.getInt("type"));
        assertTrue(camera.config.getBoolean("beep"));
    }

    @Test
    public void openChannelRegistersConfiguredChannelAndPassesItsData() throws Exception {
        init();
        SDKManager.openChannel(record("notReady"), record("data"), record("status"));
        idle();
        assertEquals(Arrays.asList("status [" + TmsManager.StatusCode.REGISTER_SUCCESS + ", registered "
                + app.getPackageName() + "]"), events);

        events.clear();
        TmsManager.sendData("karen", "amount=100");
        idle();
        assertEquals(Arrays.asList("data [ack:amount=100]"), events);

        events.clear();
        TmsManager.release();
        SDKManager.openChannel(record("notReady"), record("data"), record("status"));
        assertEquals(Arrays.asList("notReady"), events);
    }
}
