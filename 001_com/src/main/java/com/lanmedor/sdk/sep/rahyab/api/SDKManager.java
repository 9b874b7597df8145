/*
 * Starts a card purchase in the terminal's host app and registers the caller's callback so that
 * CallbackReceiver can deliver the result broadcast. The callback and the action prefix are stored
 * first, and only then is an explicit intent launched carrying the amount, the reserve number and
 * this SDK's package. If the launch throws, the failure is reported at once through the same
 * callback with code 404.
 */
package com.lanmedor.sdk.sep.rahyab.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class SDKManager {
    private static String packageName = "com.lanmedor.sdk.sep.rahyab";

    public static void purchase(@NonNull Context context,
                                String reserveNumber,
                                String amount,
                                @NonNull PaymentCallback paymentCallback) {
        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.appPackageName = packageName;

        Intent callCardReader = new Intent();
        // Removing the .sdk and .rahyab segments from this SDK's package yields the host app's
        // package, whose activities.CardPaymentActivity becomes the explicit target.
        String mainAppPackageName = packageName.replace(".sdk", "").replace(".rahyab", "");
        String cardPaymentActivityPath = mainAppPackageName + ".activities.CardPaymentActivity";
        callCardReader.setComponent(new ComponentName(mainAppPackageName, cardPaymentActivityPath));
        callCardReader.putExtra("externalPurchaseAmount", amount);
        callCardReader.putExtra("externalInvoiceReserveNumber", reserveNumber);
        callCardReader.putExtra("externalAppPackageName", packageName);
        try {
            context.startActivity(callCardReader);
        } catch (Exception exception) {
            exception.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "" , "" );
        }
    }
}
