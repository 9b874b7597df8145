package com.lanmedor.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.calsadex.sdk.device.server.ContactlessCardReaderStandIn;
import com.calsadex.sdk.device.server.PrinterStandIn;
import com.lanmedor.sdk.hybrid.api.HostApp;
import com.lanmedor.sdk.hybrid.api.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Runs the example app under Robolectric (mvn -Pexample test) and plays the terminal's part: the
 * card held to the reader and the host payment app's answer. Writes the printed page as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // init's thread builds the SDK's device helpers once the device server has connected
        for (int i = 0; i < 100 && SDKManager.getPrinterStatus() == SDKManager.STATUS_UNKNOWN; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        activity.readCard();
        ContactlessCardReaderStandIn.Card card = new ContactlessCardReaderStandIn.Card();
        card.type = 2;
        card.uid = new byte[] {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3};
        ExampleApp.deviceServer.<ContactlessCardReaderStandIn>device(0).present(card);
        shadowOf(Looper.getMainLooper()).idle();

        // init reports no host (none carries the signature it checks), so the host app is named here
        activity.purchase(HostApp.PEC_MEHRANA, "120000", "5501");
        ExampleApp.hostApp.approve("6037991234567890");

        activity.printReceipt("Example shop", "Purchase: 120000 Rials", "Invoice: 5501",
                "Card UID: " + activity.cardUid, "Result: " + activity.purchaseResult);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap page = ExampleApp.deviceServer.<PrinterStandIn>device(2).page;
        String png = System.getProperty("example.png", "target/example-receipt.png");
        try (OutputStream out = new FileOutputStream(png)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("printed page -> " + page.getWidth() + "x" + page.getHeight() + " written to " + png);
    }
}
