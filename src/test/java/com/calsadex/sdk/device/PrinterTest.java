/*
 * Prints through the Printer that DeviceManager.getPrinter() returns. Each job is checked both as
 * the list of items PrinterStandIn recorded and as the page bitmap it rendered. Items are queued
 * by the add calls after open, and start renders them and reports a result code to the
 * IPrinterListener. The status afterwards reflects the paper state. When start fails, the queued
 * items stay, so a later start prints them without adding them again.
 */
package com.calsadex.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.calsadex.sdk.device.Constants.Error;
import com.calsadex.sdk.device.aidl.IPrinterListener;
import com.calsadex.sdk.device.printer.Printer;
import com.calsadex.sdk.device.server.DeviceManagerService;
import com.calsadex.sdk.device.server.PrinterStandIn;
import com.calsadex.sdk.device.server.Terminal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Printing through DeviceManager.getPrinter() to the stand-in printer. */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

    private PrinterStandIn standIn;
    private Printer printer;
    private final List<Integer> notified = new ArrayList<>();
    /**
     * Records each code passed to PrinterNotify in the order received.
     */
    private final IPrinterListener listener = new IPrinterListener.Stub() {
        @Override
        public void PrinterNotify(int retCode) {
            notified.add(retCode);
        }
    };

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceManagerService server = Terminal.installDeviceServer(app);
        DeviceManager dm = Terminal.startDeviceManager(app);
        standIn = server.device(Device.TYPE_PRINTER);
        printer = dm.getPrinter();
    }

    @After
    public void stop() {
        DeviceManager.destroy();
    }

    /**
     * Copies every pixel and counts those whose red value is below 128, so black counts and white
     * does not.
     */
    private static int darkPixels(Bitmap page) {
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        return (int) Arrays.stream(pixels).filter(c -> Color.red(c) < 128).count();
    }

    @Test
    public void printsTextImageAndCodeOnOnePage() {
        Bitmap logo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        // The logo goes to addImg as PNG-encoded bytes, and the recorded "img:40x20" shows the
        // server decoded them to their size.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Bundle config = new Bundle();
        // Graylevel 3 is applied through setConfig after the items are added, and the server's
        // config still holds it after printing.
        config.putInt(Printer.Format.FORMAT_GRAYLEVEL_TAG, 3);

        assertEquals(Error.OK, printer.open());
        assertEquals(Error.OK, printer.addStr("收据 Receipt", Printer.Font.LARGE, true, Printer.Align.CENTER));
        assertEquals(Error.OK, printer.addImg(png.toByteArray()));
        assertEquals(Error.OK, printer.addQrCode("1234"));
        assertEquals(Error.OK, printer.addFeedPaper(3, Printer.Unit.LINE));
        assertEquals(Error.OK, printer.setConfig(config));
        // The server records text as given, the image by its size, the QR code by its content and
        // the feed as count and unit.
        assertEquals(Arrays.asList("收据 Receipt", "img:40x20", "qr:1234", "feed:3,0"), standIn.added);
        // The alignment passed to addStr is stored in the server's config under FORMAT_ALIGN_TAG.
        assertEquals(Printer.Align.CENTER, standIn.config.getInt(Printer.Format.FORMAT_ALIGN_TAG));
        assertEquals(Error.OK, printer.start(listener));

        // The listener has already received 0 when start returns, without any looper idling.
        assertEquals(Arrays.asList(0), notified);
        Bitmap page = standIn.page;
        assertEquals(PrinterStandIn.WIDTH, page.getWidth());
        // The page must be taller than 80 rows: 20 for the logo plus three fed lines counted at 20
        // rows each.
        assertTrue(page.getHeight() > 20 + 3 * 20);
        // The logo (800 dots) and the QR code's dark modules.
        assertTrue(darkPixels(page) > 800);
        assertEquals(3, standIn.config.getInt(Printer.Format.FORMAT_GRAYLEVEL_TAG));
        assertEquals(Printer.STATUS_OK, printer.getStatus());
    }

    @Test
    public void paperOutFailsTheJobAndKeepsItUntilPaperIsBack() {
        standIn.paperOut = true;
        printer.open();
        printer.addBarCode("6037991234");
        printer.start(listener);
        // With the paper out, start fails the job with PRINTER_NO_PAPER and renders no page.
        assertEquals(Arrays.asList(Error.PRINTER_NO_PAPER), notified);
        assertEquals(Printer.STATUS_NO_PAPER, printer.getStatus());
        assertNull(standIn.page);

        standIn.paperOut = false;
        // start runs again without the barcode being re-added, yet a page with dark pixels
        // appears, so the queued item survived the failure.
        printer.start(listener);
        assertEquals(Arrays.asList(Error.PRINTER_NO_PAPER, 0), notified);
        assertTrue(darkPixels(standIn.page) > 0);
        assertEquals(Printer.STATUS_OK, printer.getStatus());
        printer.close();
        // After close the status reads Device.STATUS_CLOSED instead of a printer status.
        assertEquals(Device.STATUS_CLOSED, printer.getStatus());
    }
}
