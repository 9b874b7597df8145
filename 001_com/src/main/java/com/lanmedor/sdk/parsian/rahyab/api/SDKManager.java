/*
 * Launches a card payment activity in a separate terminal app and relays the result broadcasts to
 * a PaymentCallback. purchase derives the target package from its own package name, stores the
 * callback in CallbackReceiver's static field, and then starts the activity. onReceive unpacks the
 * extras and picks the callback method by the broadcast action. Amount and reserve number are
 * forwarded as the given strings with no format check, so the only local failure is a launch that
 * throws.
 */
package com.lanmedor.sdk.parsian.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Objects;

@SuppressWarnings("all")
public class SDKManager {

    /**
     * Besides naming the caller to the target app, this is the prefix of the four result actions
     * onReceive matches and the string the target package is derived from.
     */
    private static String appPackageName = "com.lanmedor.sdk.parsian.rahyab";

    public static void purchase(@NonNull Context context,
                                String reserveNumber,
                                String purchaseAmount,
                                @NonNull PaymentCallback paymentCallback
    ) {
        // Set before launching; it replaces any callback left from an earlier purchase.
        CallbackReceiver.paymentCallback = paymentCallback;

        Intent mIntent = new Intent();
        String targetAppPackageName = appPackageName.replace(".sdk", "").replace(".rahyab", ""); // => "com.lanmedor.parsian"
        // The activity class is the derived package plus ".activities.CardPaymentActivity", so
        // changing appPackageName also moves the target.
        mIntent.setComponent(new ComponentName(targetAppPackageName, targetAppPackageName + ".activities.CardPaymentActivity"));
        {
            // Sent as String extras exactly as passed, null included.
            mIntent.putExtra("externalPurchaseAmount", purchaseAmount);
            // The reserve number goes out as a String, and onReceive reads reserveNumber back with
            // getString.
            mIntent.putExtra("externalInvoiceReserveNumber", reserveNumber);
            mIntent.putExtra("externalAppPackageName", appPackageName);

            try {
                context.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // Reported synchronously with code 404 and the caller's own reserveNumber, with
                // empty masked PAN and PAN hash.
                paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
            }
        }
    }

    /**
     * Forwards result broadcasts to the callback stored by purchase, choosing the method by action
     * name.
     */
    public static class CallbackReceiver extends BroadcastReceiver {
        /**
         * Static slot shared with purchase; it is only ever overwritten, never cleared.
         */
        protected static PaymentCallback paymentCallback;

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extras are read even when no callback is set; each field falls back to "" so no
            // callback receives a null string.
            String terminalNo = "", traceNo = "", rrn = "", merchantNo = "", posSerial = "", refNo = "", txnDate = "", txnTime = "", orderNo = "", amount = "", errMsg = "", panHash = "",
                    maskedPan = "";
            int errCode = 0;

            if (intent.hasExtra("terminalNo"))
                terminalNo = intent.getExtras().getString("terminalNo", "");
            if (intent.hasExtra("merchantId"))
                merchantNo = intent.getExtras().getString("merchantId", "");
            if (intent.hasExtra("posSerial"))
                posSerial = intent.getExtras().getString("posSerial", "");
            if (intent.hasExtra("ref"))
                refNo = intent.getExtras().getString("ref", "");
            if (intent.hasExtra("maskedPan"))
                maskedPan = intent.getExtras().getString("maskedPan", "");
            if (intent.hasExtra("txnDate"))
                txnDate = intent.getExtras().getString("txnDate", "");
            if (intent.hasExtra("txnTime"))
                txnTime = intent.getExtras().getString("txnTime", "");
            // Read as a String; a reserveNumber extra of another type yields "".
            if (intent.hasExtra("reserveNumber"))
                orderNo = intent.getExtras().getString("reserveNumber", "");
            if (intent.hasExtra("traceNumber"))
                traceNo = intent.getExtras().getString("traceNumber", "");
            if (intent.hasExtra("rrn"))
                rrn = intent.getExtras().getString("rrn", "");
            if (intent.hasExtra("amount"))
                amount = intent.getExtras().getString("amount", "");
            // errCode is 0 both when errorCode is missing and when it is not an int.
            if (intent.hasExtra("errorCode"))
                errCode = intent.getExtras().getInt("errorCode", 0);
            if (intent.hasExtra("errorDescription"))
                errMsg = intent.getExtras().getString("errorDescription", "");
            if (intent.hasExtra("panHash"))
                panHash = intent.getExtras().getString("panHash", "");

            // Dispatch the result to the callback according to the broadcast action.
            if (paymentCallback != null) {
                // Objects.equals accepts a null action, which simply matches none of the four
                // suffixes and is ignored.
                if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentSucceed")) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantNo, posSerial, orderNo, traceNo, rrn, refNo, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(errCode, errMsg, orderNo, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(errCode, errMsg, terminalNo, merchantNo, posSerial, orderNo, traceNo, rrn, refNo, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(orderNo, maskedPan, panHash);
                }
            }
        }
    }
}
