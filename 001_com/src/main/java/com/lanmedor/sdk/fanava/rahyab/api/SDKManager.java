/*
 * Starts a card purchase, a balance inquiry or a merchant info inquiry in the terminal's payment
 * app, and routes the result broadcasts back to the caller's callback. Each starter stores its
 * callback in a static field of CallbackReceiver, then launches the payment app's
 * CardPaymentActivity with an explicit intent whose extras describe the request. onReceive reads
 * every known extra and dispatches on the broadcast action to one callback. That callback is the
 * first non-null one in the order payment, balance, merchant info, so each starter clears the
 * callbacks ranked ahead of its own. If the activity cannot be started, the callback's
 * initialization-failure method is called at once with code 404.
 */
package com.lanmedor.sdk.fanava.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Objects;

public class SDKManager {
    /**
     * Passes amount and reserveNumber through unchanged as string extras, so their format and
     * validation are left to the payment app. The callback is stored before the launch, so it is
     * already in place when the result broadcast arrives.
     */
    public static void purchase(@NonNull Context context,
                                String reserveNumber,
                                String amount,
                                @NonNull PaymentCallback callback) {
        // paymentCallback is checked first in onReceive, so payment results reach it without
        // clearing the other two callbacks; those keep whatever values they had.
        CallbackReceiver.paymentCallback = callback;
        Intent intent = new Intent();
        final String cardPaymentActivityPath = "com.lanmedor.payonepos" + ".activities.CardPaymentActivity";
        // The package and activity are fixed, so no intent resolution takes place, and a payment
        // app that is not installed shows up as an exception from startActivity.
        intent.setComponent(new ComponentName("com.lanmedor.payonepos", cardPaymentActivityPath));
        intent.putExtra("externalPurchaseAmount", amount);
        intent.putExtra("externalInvoiceReserveNumber", reserveNumber);
        // This package name matches the prefix of every action that onReceive compares against.
        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.rahpos.rahyab");
        // Request kind code: purchase sends 1, balanceInquiry 2 and merchantInfoInquiry 6.
        intent.putExtra("txnType", 1);
        // Any exception from startActivity, for example ActivityNotFoundException when the payment
        // app is absent, is logged. It is then reported through onPaymentInitializationFailed with
        // code 404, the caller's reserve number and empty masked and hashed card numbers.
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
            callback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
        }
    }

    /**
     * Balance results come back on the same four action names as a purchase, and onReceive tells
     * the two apart only by which callback is set. paymentCallback is cleared here so that the
     * balance branch is reached.
     */
    public static void balanceInquiry(@NonNull Context context,
                                      String reserveNumber,
                                      @NonNull BalanceInquiryCallback callback) {
        CallbackReceiver.balanceInquiryCallback = callback;
        CallbackReceiver.paymentCallback = null;
        Intent intent = new Intent();
        final String cardPaymentActivityPath = "com.lanmedor.payonepos" + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName("com.lanmedor.payonepos", cardPaymentActivityPath));
        // No amount is sent for a balance inquiry; the amount extra carries the marker string
        // cpsdk_balance instead.
        intent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intent.putExtra("externalInvoiceReserveNumber", reserveNumber);
        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.rahpos.rahyab");
        intent.putExtra("txnType", 2);
        // On a launch failure only code 404 and the message reach the callback; unlike purchase,
        // the reserve number is not passed back.
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
            callback.onBalanceInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Sends no reserve number. Both other callbacks are cleared because onReceive checks them
     * first. If either were still set, it would take the branch, and the merchant info actions
     * match none of its cases, so the result would be dropped.
     */
    public static void merchantInfoInquiry(@NonNull Context context,
                                           @NonNull MerchantInfoInquiryCallback callback) {
        CallbackReceiver.merchantInfoInquiryCallback = callback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        Intent intent = new Intent();
        final String cardPaymentActivityPath = "com.lanmedor.payonepos" + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName("com.lanmedor.payonepos", cardPaymentActivityPath));
        // Marker string in the amount extra, in the same way balanceInquiry uses cpsdk_balance.
        intent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.rahpos.rahyab");
        intent.putExtra("txnType", 6);
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
            callback.onMerchantInfoInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * The three callbacks are static so that the static starters, which hold no receiver instance,
     * can set them, and whichever receiver instance handles a broadcast sees them. No callback is
     * cleared after its result is delivered, so a later broadcast with a matching action reaches
     * it again.
     */
    public static class CallbackReceiver extends BroadcastReceiver {
        protected static PaymentCallback paymentCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        /**
         * java.util.Objects exists only from API level 19, hence the KITKAT requirement.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every value starts empty, and errorCode starts at 0, so a callback gets empty
            // strings rather than null for any extra the broadcast leaves out or sends as null.
            String terminalNo = "";
            String merchantId = "";
            String posSerialNo = "";
            String ref = "";
            String maskedCardNo = "";
            String hashCardNo = "";
            String requestDate = "";
            String requestTime = "";
            String invoiceReserveNumber = "";
            String invoiceTraceNumber = "";
            String invoiceRrn = "";
            String purchaseAmount = "";
            String merchantNameFa = "";
            String supportNumber = "";
            String internetPackId = "";
            String externalNotifyApi = "";
            String externalQueryApi = "";
            String confirmPan = "";
            String cardIssuerName = "";
            int errorCode = 0;
            String errorDescription = "";
            String appVersion = "";
            // Each extra is read only when hasExtra finds it, which also guarantees getExtras is
            // non-null. Several extra keys differ from the local names: posSerial, maskedPan,
            // panHash, txnDate, txnTime, reserveNumber, traceNumber and amount.
            if (intent.hasExtra("terminalNo"))
                terminalNo = intent.getExtras().getString("terminalNo", "");
            if (intent.hasExtra("merchantId"))
                merchantId = intent.getExtras().getString("merchantId", "");
            if (intent.hasExtra("posSerial"))
                posSerialNo = intent.getExtras().getString("posSerial", "");
            if (intent.hasExtra("ref"))
                ref = intent.getExtras().getString("ref", "");
            if (intent.hasExtra("maskedPan"))
                maskedCardNo = intent.getExtras().getString("maskedPan", "");
            if (intent.hasExtra("panHash"))
                hashCardNo = intent.getExtras().getString("panHash", "");
            if (intent.hasExtra("txnDate"))
                requestDate = intent.getExtras().getString("txnDate", "");
            if (intent.hasExtra("txnTime"))
                requestTime = intent.getExtras().getString("txnTime", "");
            if (intent.hasExtra("reserveNumber"))
                invoiceReserveNumber = intent.getExtras().getString("reserveNumber", "");
            if (intent.hasExtra("traceNumber"))
                invoiceTraceNumber = intent.getExtras().getString("traceNumber", "");
            if (intent.hasExtra("rrn"))
                invoiceRrn = intent.getExtras().getString("rrn", "");
            if (intent.hasExtra("amount"))
                purchaseAmount = intent.getExtras().getString("amount", "");
            if (intent.hasExtra("errorCode"))
                errorCode = intent.getExtras().getInt("errorCode", 0);
            if (intent.hasExtra("errorDescription"))
                errorDescription = intent.getExtras().getString("errorDescription", "");
            if (intent.hasExtra("merchantNameFa"))
                merchantNameFa = intent.getExtras().getString("merchantNameFa", "");
            if (intent.hasExtra("appVersion"))
                appVersion = intent.getExtras().getString("appVersion", "");
            if (intent.hasExtra("supportNumber"))
                supportNumber = intent.getExtras().getString("supportNumber", "");
            if (intent.hasExtra("internetPackId"))
                internetPackId = intent.getExtras().getString("internetPackId", "");
            if (intent.hasExtra("externalNotifyApi"))
                externalNotifyApi = intent.getExtras().getString("externalNotifyApi", "");
            if (intent.hasExtra("externalQueryApi"))
                externalQueryApi = intent.getExtras().getString("externalQueryApi", "");
            if (intent.hasExtra("confirmPan"))
                confirmPan = intent.getExtras().getString("confirmPan", "");
            if (intent.hasExtra("cardIssuerName"))
                cardIssuerName = intent.getExtras().getString("cardIssuerName", "");
            // Only the first non-null callback is considered, and an action that matches none of
            // its cases is ignored without any callback being called.
            if (paymentCallback != null) {
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentSucceed")) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerialNo, invoiceReserveNumber, invoiceTraceNumber, invoiceRrn, ref, purchaseAmount, requestDate, requestTime, maskedCardNo, hashCardNo);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, invoiceReserveNumber, maskedCardNo, hashCardNo);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerialNo, invoiceReserveNumber, invoiceTraceNumber, invoiceRrn, ref, purchaseAmount, requestDate, requestTime, maskedCardNo, hashCardNo);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(invoiceReserveNumber, maskedCardNo, hashCardNo);
                }
            } else if (balanceInquiryCallback != null){
                // Balance results use the payment action names; here they map to the balance
                // callback methods, which take fewer arguments.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentSucceed")) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerialNo, invoiceReserveNumber, invoiceTraceNumber, invoiceRrn, ref, requestDate, requestTime, maskedCardNo);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentInitializationFailed")) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentFailed")) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerialNo, invoiceReserveNumber, invoiceTraceNumber, invoiceRrn, ref, requestDate, requestTime, maskedCardNo);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentCancelled")) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(invoiceReserveNumber, maskedCardNo);
                }
            } else if (merchantInfoInquiryCallback != null){
                // Merchant info has its own three actions and no cancelled case; both failure
                // actions pass only the error code and description.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onMerchantInfoInquirySucceed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, supportNumber, terminalNo, merchantId, internetPackId, externalNotifyApi, posSerialNo, externalQueryApi, confirmPan, cardIssuerName, appVersion);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onMerchantInfoInquiryInitializationFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onMerchantInfoInquiryFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                }
            }
        }
    }
}
