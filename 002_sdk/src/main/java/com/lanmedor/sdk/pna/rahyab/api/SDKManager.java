/*
 * Starts card transactions in a separate payment app on the terminal and routes the results it
 * broadcasts back to the caller. Each public request method stores its callback in a static field
 * of CallbackReceiver, nulls the other four callback fields, and launches the card payment
 * activity with an explicit Intent. If that launch throws, the same callback is told at once with
 * error code 404. CallbackReceiver later reads the result extras from a broadcast and chooses a
 * handler, first by which callback field is non-null and then by the action string, which is this
 * SDK's package name plus a suffix such as ".onPaymentSucceed".
 */
package com.lanmedor.sdk.pna.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.lanmedor.sdk.hybrid.api.SwipeCardCallback;

import java.util.Objects;

/**
 * Has only static members, so one request's callback state is shared across the whole process; a
 * new request replaces whatever callback an earlier request left waiting.
 */
public class SDKManager {

    private static final String TAG = "____novinpay_SDKManager";
    /**
     * Sent to the payment app as "externalAppPackageName" and also used as the prefix of every
     * action CallbackReceiver compares, e.g. "com.lanmedor.sdk.rahpos.rahyab.onPaymentSucceed", so
     * changing it changes both what is sent and what is matched.
     */
    private static final String sdkPackageName = "com.lanmedor.sdk.rahpos.rahyab";
    /**
     * Transaction kind codes sent in the "txnType" extra; the requests below send 1 (purchase), 2
     * (balance), 6 (merchant info) and 8 (verify).
     */
    private static final int TXN_TYPE_PURCHASE = 1;
    private static final int TXN_TYPE_BALANCE = 2;
    private static final int TXN_TYPE_BILL = 3;
    private static final int TXN_TYPE_CHARGE = 4;
    private static final int TXN_TYPE_MULTIPLEXING = 5;
    private static final int TXN_TYPE_MERCHANT_INFO = 6;
    private static final int TXN_TYPE_SWIPE_CARD = 7;
    private static final int TXN_TYPE_VERIFY_PURCHASE = 8;

    /**
     * The amount is passed through as a string without parsing or checks, and the result arrives
     * asynchronously through CallbackReceiver on the four payment actions.
     */
    public static void purchase(@NonNull Context context, String customerReserveNumber, String amount, boolean have3rdVerify, @NonNull PaymentCallback paymentCallback) {
        Log.d(TAG, "purchase: ");

        // onReceive tests paymentCallback first, so a leftover non-null field from an earlier
        // request would capture broadcasts meant for another kind; nulling the other four fields
        // makes this request's branch the only one that can run.
        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.swipeCardCallback = null;
        CallbackReceiver.merchantInfoInquiryCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.verifyPaymentCallback = null;

        Intent intent = new Intent();
        String pnaPackageName = "com.lanmedor.novinpay";
        String activityName = pnaPackageName + ".activities.CardPaymentActivity";
        // The explicit component targets one activity in another package; if that package or
        // activity is missing, startActivity throws and the catch below reports the failure.
        intent.setComponent(new ComponentName(pnaPackageName, activityName));
        intent.putExtra("externalPurchaseAmount", amount);
        intent.putExtra("externalInvoiceReserveNumber", customerReserveNumber);
        intent.putExtra("externalAppPackageName", sdkPackageName);
        // Forwarded unchanged as "has3rdPartyVerify"; the follow-up call with the trace number is
        // verifyPayment.
        intent.putExtra("has3rdPartyVerify", have3rdVerify);
        intent.putExtra("txnType", TXN_TYPE_PURCHASE);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported synchronously, before this method returns, with the caller's
            // reserve number and empty strings for the masked PAN and PAN hash.
            paymentCallback.onPaymentInitializationFailed(404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.",
                    customerReserveNumber, "", "");
        }
    }
    /**
     * Sends the trace number and the caller's accept or reject decision for an earlier purchase,
     * identified by its reserve number, to the same activity as purchase but with txnType 8;
     * results come back on the ".onApprove…" actions.
     */
    public static void verifyPayment(@NonNull Context context, String externalInvoiceReserveNumber, String traceNumber,boolean isSuccessVerify, @NonNull VerifyPaymentCallback verifyPaymentCallback) {
        Log.d(TAG, "verifyPayment: ");

        // Same clearing pattern as purchase: only this callback is non-null, so onReceive reaches
        // the verify branch, which is the second branch it tests.
        CallbackReceiver.verifyPaymentCallback = verifyPaymentCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.merchantInfoInquiryCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.swipeCardCallback = null;

        Intent intent = new Intent();
        String pnaPackageName = "com.lanmedor.novinpay";
        String activityName = pnaPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(pnaPackageName, activityName));
        intent.putExtra("traceNumber", traceNumber);
        intent.putExtra("isSuccessVerify", isSuccessVerify);
        intent.putExtra("externalInvoiceReserveNumber", externalInvoiceReserveNumber);
        intent.putExtra("externalAppPackageName", sdkPackageName);
        intent.putExtra("txnType", TXN_TYPE_VERIFY_PURCHASE);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Like purchase, the failure is reported immediately with code 404, the reserve number
            // and two empty card fields.
            verifyPaymentCallback.onApproveInitializationFailed(404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.",
                    externalInvoiceReserveNumber,"","");
        }
    }

    /**
     * Results arrive on the same four payment actions as a purchase; because only
     * balanceInquiryCallback is left set, onReceive routes them to the balance methods instead.
     */
    public static void balanceInquiry(@NonNull Context context, String customerReserveNumber, @NonNull BalanceInquiryCallback balanceInquiryCallback) {

        Log.d(TAG, "balanceInquiry: ");

        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        CallbackReceiver.verifyPaymentCallback = null;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.merchantInfoInquiryCallback = null;
        CallbackReceiver.swipeCardCallback = null;

        Intent intent = new Intent();
        String pnaPackageName = "com.lanmedor.novinpay";
        String activityName = pnaPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(pnaPackageName, activityName));
        // The amount extra carries the fixed text "cpsdk_balance" together with txnType 2, since a
        // balance inquiry has no amount of its own.
        intent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intent.putExtra("externalInvoiceReserveNumber", customerReserveNumber);
        intent.putExtra("externalAppPackageName", sdkPackageName);
        intent.putExtra("txnType", TXN_TYPE_BALANCE);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The balance failure callback takes only a code and a message, so the reserve number
            // is not echoed back here.
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }


    /**
     * Needs no reserve number or amount from the caller; the request carries the fixed text
     * "cpsdk_merchant_info" in the amount extra and txnType 6.
     */
    public static void merchantInfoInquiry(@NonNull Context context, @NonNull MerchantInfoInquiryCallback merchantInfoInquiryCallback) {

        Log.d(TAG, "merchantInfoInquiry: ");

        CallbackReceiver.merchantInfoInquiryCallback = merchantInfoInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.verifyPaymentCallback = null;
        CallbackReceiver.swipeCardCallback = null;

        Intent intent = new Intent();
        String pnaPackageName = "com.lanmedor.novinpay";
        String activityName = pnaPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(pnaPackageName, activityName));
        intent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intent.putExtra("externalAppPackageName", sdkPackageName);
        intent.putExtra("txnType", TXN_TYPE_MERCHANT_INFO);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Public and static so it can be instantiated by the system as a broadcast receiver without an
     * outer SDKManager instance. The callback fields are set only by SDKManager's request methods
     * and live only in process memory: if the process is restarted before a result broadcast
     * arrives, all five are null and onReceive dispatches nothing.
     */
    public static class CallbackReceiver extends BroadcastReceiver {

        protected static PaymentCallback paymentCallback;
        protected static VerifyPaymentCallback verifyPaymentCallback;
        protected static SwipeCardCallback swipeCardCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        /**
         * java.util.Objects, used below to compare actions, is available only from API 19, which
         * this annotation declares.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("pna_CallbackReceiver", "onReceive: ");


            // Every value starts as "" or 0, so each callback receives non-null strings even for
            // extras the payment app did not send. Bundle.getString also falls back to "" when the
            // key holds a non-string value, e.g. an int "amount" still yields "".
            String terminalNo = "";
            String merchantId = "";
            String posSerial = "";
            String refNo = "";
            String maskedPan = "";
            String panHash = "";
            String txnDate = "";
            String txnTime = "";
            String externalInvoiceReserveNumber = "";
            String traceNumber = "";
            String rrn = "";
            String amount = "";
            String terminalNo2 = "";
            String merchantId2 = "";
            String merchantNameFa = "";
            String merchantNameEn = "";
            String teleNo = "";
            String terminalStatus = "";
            String paymentStatusId = "";
            String gw_outgoing_token = "";
            int errorCode = 0;
            int txnStatus = 0;
            String errorDesc = "";
            String appVersion = "";


            if (intent.hasExtra("terminalNo"))
                terminalNo = intent.getExtras().getString("terminalNo", "");
            if (intent.hasExtra("merchantId"))
                merchantId = intent.getExtras().getString("merchantId", "");
            if (intent.hasExtra("posSerial"))
                posSerial = intent.getExtras().getString("posSerial", "");
            // The result extra is named "ref" and is delivered to callbacks as the reference
            // number, a value separate from "rrn".
            if (intent.hasExtra("ref"))
                refNo = intent.getExtras().getString("ref", "");
            if (intent.hasExtra("maskedPan"))
                maskedPan = intent.getExtras().getString("maskedPan", "");
            if (intent.hasExtra("panHash"))
                panHash = intent.getExtras().getString("panHash", "");
            if (intent.hasExtra("txnDate"))
                txnDate = intent.getExtras().getString("txnDate", "");
            if (intent.hasExtra("txnTime"))
                txnTime = intent.getExtras().getString("txnTime", "");
            // The result uses the key "reserveNumber", not the "externalInvoiceReserveNumber" key
            // that the requests send.
            if (intent.hasExtra("reserveNumber"))
                externalInvoiceReserveNumber = intent.getExtras().getString("reserveNumber", "");
            if (intent.hasExtra("traceNumber"))
                traceNumber = intent.getExtras().getString("traceNumber", "");
            if (intent.hasExtra("rrn"))
                rrn = intent.getExtras().getString("rrn", "");
            if (intent.hasExtra("amount"))
                amount = intent.getExtras().getString("amount", "");
            // A missing errorCode stays 0, so callers cannot tell code 0 apart from an absent
            // code.
            if (intent.hasExtra("errorCode"))
                errorCode = intent.getExtras().getInt("errorCode", 0);
            if (intent.hasExtra("errorDescription"))
                errorDesc = intent.getExtras().getString("errorDescription", "");
            if (intent.hasExtra("status"))
                txnStatus = intent.getExtras().getInt("status", 0);
            if (intent.hasExtra("status_desc"))
                intent.getExtras().getString("status_desc", "");
            if (intent.hasExtra("merchantNameFa"))
                merchantNameFa = intent.getExtras().getString("merchantNameFa", "");
            if (intent.hasExtra("merchantNameEn"))
                merchantNameEn = intent.getExtras().getString("merchantNameEn", "");
            if (intent.hasExtra("terminalNo2"))
                terminalNo2 = intent.getExtras().getString("terminalNo2", "");
            if (intent.hasExtra("merchantId2"))
                merchantId2 = intent.getExtras().getString("merchantId2", "");
            if (intent.hasExtra("teleNo"))
                teleNo = intent.getExtras().getString("teleNo", "");
            // The "accountStatus" extra is passed to the merchant info callback in its terminal
            // status position.
            if (intent.hasExtra("accountStatus"))
                terminalStatus = intent.getExtras().getString("accountStatus", "");
            if (intent.hasExtra("paymentStatusId"))
                paymentStatusId = intent.getExtras().getString("paymentStatusId", "");
            if (intent.hasExtra("reference_token"))
                gw_outgoing_token = intent.getExtras().getString("reference_token", "");
            if (intent.hasExtra("appVersion"))
                appVersion = intent.getExtras().getString("appVersion", "");


            // Callbacks are not cleared after dispatch, so a repeated broadcast with the same
            // action invokes the same callback again, until the next request method replaces it.
            Log.d("pna_CallbackReceiver", "onReceive: " + intent.getAction());

            // Only the callback registered by the last request is set; dispatch to it.
            if (null != paymentCallback) {
                Log.d("______CallbackReceiver", "paymentCallback: ");

                // Objects.equals tolerates a null action; an action matching none of the suffixes
                // leaves the callback uncalled without any error.
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed")) {
                    // Argument order matters here: refNo follows rrn, and amount precedes the date
                    // and time; swapping these positions would pass values to the wrong
                    // parameters.
                    paymentCallback.onPaymentSucceed(
                            terminalNo, merchantId, posSerial, externalInvoiceReserveNumber,
                            traceNumber, rrn, refNo, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(
                            errorCode, errorDesc, externalInvoiceReserveNumber, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(errorCode, errorDesc,
                            terminalNo, merchantId, posSerial, externalInvoiceReserveNumber,
                            traceNumber, rrn, refNo, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(externalInvoiceReserveNumber, maskedPan, panHash);
                }
            } else if (null != verifyPaymentCallback) {
                Log.d("______CallbackReceiver", "verifyPaymentCallback: ");

                if (Objects.equals(intent.getAction(), sdkPackageName + ".onApproveInitializationFailed")) {
                    verifyPaymentCallback.onApproveInitializationFailed(
                            errorCode, errorDesc,externalInvoiceReserveNumber, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onApproveSucceed")) {
                    verifyPaymentCallback.onApproveSucceed(
                            terminalNo, merchantId, posSerial, externalInvoiceReserveNumber,
                            traceNumber, rrn, refNo, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onApproveFailed")) {
                    // The verify failure carries only the error, reserve number, trace number and
                    // rrn; the card and terminal values read above are not passed on.
                    verifyPaymentCallback.onApproveFailed(errorCode, errorDesc,
                             externalInvoiceReserveNumber,traceNumber,rrn);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onApproveCancelled")) {
                    verifyPaymentCallback.onApproveCancelled(externalInvoiceReserveNumber);
                }
            } else if (null != balanceInquiryCallback) {
                Log.d("______CallbackReceiver", "balanceInquiryCallback: ");

                // The same payment action names as in the purchase branch are reused here, but
                // amount and panHash are not forwarded to the balance callbacks.
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed")) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, externalInvoiceReserveNumber,
                            traceNumber, rrn, refNo, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed")) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDesc);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed")) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode,
                             errorDesc, terminalNo, merchantId, posSerial,
                             externalInvoiceReserveNumber, traceNumber, rrn,
                             refNo, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled")) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(externalInvoiceReserveNumber,
                            maskedPan);
                }
            } else if (null != merchantInfoInquiryCallback) {
                Log.d("______CallbackReceiver", "merchantInfoInquiryCallback: ");

                // Merchant info uses its own action suffixes; the merchant and terminal fields are
                // forwarded only on success, while both failure actions pass just the code and
                // description.
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquirySucceed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(
                            merchantNameFa, merchantNameEn, terminalNo,
                            merchantId, terminalNo2,
                            merchantId2, posSerial,
                            teleNo, terminalStatus,
                            paymentStatusId, appVersion);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquiryInitializationFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDesc);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquiryFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDesc);
                }
            }
        }
    }
}
