/*
 * Drives the hybrid SDK from a single screen. onCreate initializes the SDK, readCard waits for a
 * contactless card and keeps its UID, and purchase asks a host app to pay and records which
 * callback answered. printReceipt then turns text lines into a printed page. The two fields carry
 * results from the first two steps into the third, and each step also writes its result to
 * standard output.
 */
package com.lanmedor.example;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmedor.sdk.hybrid.api.GeneralPaymentCallback;
import com.lanmedor.sdk.hybrid.api.HostApp;
import com.lanmedor.sdk.hybrid.api.PrintableData;
import com.lanmedor.sdk.hybrid.api.SDKManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/** The example app's one screen: uses the hybrid SDK as an app does and prints what each call gave. */
public class ExampleActivity extends Activity {

    /**
     * Set only by the card callback in readCard, so it is null until a card has been read.
     */
    String cardUid;
    /** The purchase callback's last call, e.g. onPaymentSucceed. */
    String purchaseResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("init -> " + SDKManager.init(this));
    }

    void readCard() {
        // Of the three callbacks only the second acts: it reads the UID and then closes the
        // reader, so each readCard call takes one card.
        SDKManager.initContactlessCardReader(
                args -> System.out.println("contactless -> reader open, waiting for a card"),
                args -> {
                    cardUid = SDKManager.getContactlessCardUID();
                    System.out.println("contactless -> card read, UID " + cardUid);
                    SDKManager.closeContactlessCardReader();
                },
                args -> System.out.println("contactless -> error " + Arrays.toString(args)));
    }

    void purchase(HostApp host, String amount, String invoice) {
        // The result comes back by position as the host's sub-SDK gives it, so it is printed as is.
        GeneralPaymentCallback callback = (GeneralPaymentCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {GeneralPaymentCallback.class}, (proxy, method, args) -> {
                    purchaseResult = method.getName();
                    System.out.println("purchase -> " + method.getName() + " " + Arrays.toString(args));
                    return null;
                });
        // This call only starts the payment; purchaseResult changes later, when the host's answer
        // reaches the proxy.
        SDKManager.purchase(this, host, amount, invoice, 1, null, null, null, callback);
    }

    void printReceipt(String... lines) {
        System.out.println("printer status -> " + SDKManager.getPrinterStatus());
        SDKManager.print(this, new PrintableData() {
            @Override
            public View toView(Context context) {
                LinearLayout page = new LinearLayout(context);
                page.setOrientation(LinearLayout.VERTICAL);
                // One TextView is added per line, in the given order, so the page has as many rows
                // as there are lines.
                for (String line : lines) {
                    TextView text = new TextView(context);
                    text.setText(line);
                    text.setTextSize(22);
                    text.setTextColor(Color.BLACK);
                    page.addView(text);
                }
                return page;
            }

            @Override
            public int getHeight() {
                return 0;
            }
        }, 3, args -> System.out.println("print -> page done"));
    }
}
