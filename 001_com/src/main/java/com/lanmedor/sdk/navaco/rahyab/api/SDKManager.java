/*
 * Starts a card purchase in a separate terminal app by launching its card activity with an
 * explicit intent, then turns the broadcasts it gets back into calls on a PaymentCallback.
 * purchase stores the callback in a static field of CallbackReceiver before launching, and
 * onReceive later reads that field. So purchase must run before any result arrives, and a second
 * purchase replaces the callback of the first. An amount that fails the format check, or a launch
 * that throws, is reported straight to the callback through onPaymentInitializationFailed with
 * code 404.
 */
package com.lanmedor.sdk.navaco.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

@SuppressWarnings("all")
public class SDKManager {
    /**
     * The target app's package; both halves of the component name are built from it.
     */
    private static String targetAppPackageName = "com.lanmedor.rahpos.navaco";
    /**
     * Sent to the target app as externalAppPackageName, and also the prefix of every result action
     * the receiver matches, such as this value plus ".onPaymentSucceed".
     */
    private static String appPackageName = "com.lanmedor.sdk.navaco.rahyab";

    /**
     * Returns before the payment finishes; the outcome arrives later through CallbackReceiver,
     * except on the two failure paths below, which call paymentCallback synchronously.
     */
    public static void purchase(@NonNull Context context,
                                String reserveNumber,
                                String purchaseAmount,
                                @NonNull PaymentCallback paymentCallback
    ) {
        // Stored first so the callback is in place whether the launch fails here or a result
        // broadcast comes back; it overwrites any earlier callback.
        CallbackReceiver.paymentCallback = paymentCallback;

        Intent mIntent = new Intent();
        mIntent.setComponent(new ComponentName(targetAppPackageName, targetAppPackageName + ".activities.CardActivity"));
        // The amount must be a plain decimal number. "1500", "12.50" and "-3" pass, while "1,500",
        // "12." and an empty or null string fail, which skips the launch and goes to the else
        // branch.
        if (!TextUtils.isEmpty(purchaseAmount) && purchaseAmount.matches("-?\\d+(\\.\\d+)?")) {
            mIntent.putExtra("externalPurchaseAmount", purchaseAmount);
            // The reserve number is only sent when it is a whole number of at most 18 digits (a long holds it)
            if (!TextUtils.isEmpty(reserveNumber) && reserveNumber.matches("-?\\d{1,18}"))
                mIntent.putExtra("externalInvoiceReserveNumber", Long.parseLong(reserveNumber));
            // The receiver only accepts actions that start with this same value.
            mIntent.putExtra("externalAppPackageName", appPackageName);

            try {
                // startActivity throws when the component cannot be resolved, for example when the
                // target app is absent; any exception is caught and turned into an initialization
                // failure.
                context.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // Echoes the caller's reserveNumber unchanged, with empty masked PAN and PAN hash.
                paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
            }
        } else paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
    }


    /**
     * Copies the result extras from the target app's broadcast and forwards them to the callback
     * that purchase stored; with no stored callback, the broadcast is ignored.
     */
    public static class CallbackReceiver extends BroadcastReceiver {
        /**
         * Shared static slot that only purchase writes; nothing here clears it, so every later
         * broadcast goes to the most recently stored callback.
         */
        protected static PaymentCallback paymentCallback;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (paymentCallback != null) {
                // Every field starts as "", and each getString below falls back to "", so
                // callbacks get empty strings rather than null for omitted extras.
                String terminalNo = "", traceNo = "", rrn = "", merchantNo = "", posSerial = "", refNo = "", txnDate = "", txnTime = "", orderNo = "", amount = "", errMsg = "",
                        maskedPan = "", panHash = "";
                int errCode = 0;

                if (intent.hasExtra("terminalNo"))
                    terminalNo = intent.getExtras().getString("terminalNo", "");
                if (intent.hasExtra("merchantId"))
                    merchantNo = intent.getExtras().getString("merchantId", "");
                if (intent.hasExtra("posSerial"))
                    posSerial = intent.getExtras().getString("posSerial", "");
                if (intent.hasExtra("txnDate"))
                    txnDate = intent.getExtras().getString("txnDate", "");
                if (intent.hasExtra("txnTime"))
                    txnTime = intent.getExtras().getString("txnTime", "");
                // Read as a long to match the long that purchase sends, so 42 becomes "42"; an
                // extra of another type gives "0", and a missing one leaves "".
                if (intent.hasExtra("reserveNumber"))
                    orderNo = String.valueOf(intent.getExtras().getLong("reserveNumber", 0));
                if (intent.hasExtra("ref"))
                    refNo = intent.getExtras().getString("ref", "");
                if (intent.hasExtra("traceNumber"))
                    traceNo = intent.getExtras().getString("traceNumber", "");
                if (intent.hasExtra("rrn"))
                    rrn = intent.getExtras().getString("rrn", "");
                if (intent.hasExtra("amount"))
                    amount = intent.getExtras().getString("amount", "");
                // The default here is -1, so an errorCode extra that is not an int yields -1,
                // while a missing one leaves 0.
                if (intent.hasExtra("errorCode"))
                    errCode = intent.getExtras().getInt("errorCode", -1);
                if (intent.hasExtra("errorDescription"))
                    errMsg = intent.getExtras().getString("errorDescription", "");
                if (intent.hasExtra("maskedPan"))
                    maskedPan = intent.getExtras().getString("maskedPan", "");
                if (intent.hasExtra("panHash"))
                    panHash = intent.getExtras().getString("panHash", "");


                // Dispatch the result to the callback according to the broadcast action.
                if (intent.getAction().equals(appPackageName + ".onPaymentSucceed")) {
                    // The four actions differ only in suffix after appPackageName; any other
                    // action matches no branch and is dropped.
                    paymentCallback.onPaymentSucceed(terminalNo, merchantNo, posSerial, orderNo, traceNo, rrn, refNo, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (intent.getAction().equals(appPackageName + ".onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(errCode, errMsg, orderNo, maskedPan, panHash);
                } else if (intent.getAction().equals(appPackageName + ".onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(errCode, errMsg, terminalNo, merchantNo, posSerial, orderNo, traceNo, rrn, refNo, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (intent.getAction().equals(appPackageName + ".onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(orderNo, maskedPan, panHash);
                }
            }
        }
    }
}
