/*
 * Drives three requests against a separate terminal app (purchase, balance inquiry and
 * merchant-info inquiry), each by launching the same card payment activity with a different
 * txnType and marker extras. Each starter stores its callback in a static field of
 * CallbackReceiver. onReceive routes every result broadcast to the first non-null of
 * paymentCallback, balanceInquiryCallback and merchantInfoInquiryCallback, in that order. Each
 * starter nulls the fields that outrank its own, so the newest request's callback is always the
 * one reached. A launch that throws is reported synchronously with code 404.
 */
package com.lanmedor.sdk.sayan.rahyab.api;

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
     * Purchase ranks first in onReceive, so it clears nothing; leftover inquiry callbacks stay set
     * but are not reached while paymentCallback is non-null.
     */
    public static void purchase(@NonNull Context context,
                                String reserveNumber,
                                String purchaseAmount,
                                @NonNull PaymentCallback paymentCallback
    ) {
        CallbackReceiver.paymentCallback = paymentCallback;

        Intent mIntent = new Intent();
        // A fixed package name; all three starters launch this same activity in it.
        String targetAppPackageName = "com.rahyab.sayancard";
        mIntent.setComponent(new ComponentName(targetAppPackageName, targetAppPackageName + ".activities.CardPaymentActivity"));
        {
            mIntent.putExtra("externalPurchaseAmount", purchaseAmount);
            mIntent.putExtra("externalInvoiceReserveNumber", reserveNumber);
            // Must equal the prefix of every action onReceive compares against, or no result would
            // match any branch.
            mIntent.putExtra("externalAppPackageName", "com.lanmedor.sdk.sayan.rahyab");
            // purchase sends 1, balanceInquiry 2 and merchantInfoInquiry 6; only the number
            // differs between the three launches in this field.
            mIntent.putExtra("txnType", 1);

            try {
                context.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
                paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
            }
        }
    }

    /**
     * Reuses the purchase activity with a marker string in place of the amount. Results come back
     * under the same onPayment actions as a purchase, so routing depends only on which callback
     * field is set.
     */
    public static void balanceInquiry(@NonNull Context context,
                                      String reserveNumber,
                                      @NonNull BalanceInquiryCallback balanceInquiryCallback
    ) {
        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        // Cleared because paymentCallback is checked first; a leftover purchase callback would
        // otherwise receive this inquiry's results. merchantInfoInquiryCallback ranks lower and
        // needs no clearing.
        CallbackReceiver.paymentCallback = null;

        Intent mIntent = new Intent();
        String targetAppPackageName = "com.rahyab.sayancard";
        mIntent.setComponent(new ComponentName(targetAppPackageName, targetAppPackageName + ".activities.CardPaymentActivity"));
        {
            mIntent.putExtra("externalPurchaseAmount", "cpsdk_balance");
            mIntent.putExtra("externalInvoiceReserveNumber", reserveNumber);
            mIntent.putExtra("externalAppPackageName", "com.lanmedor.sdk.sayan.rahyab");
            mIntent.putExtra("txnType", 2);

            try {
                context.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // Reports only code and message, since the inquiry's failure callback has no
                // reserve number or card fields.
                balanceInquiryCallback.onBalanceInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
            }
        }
    }

    /**
     * Sends no reserve number; its results arrive under their own onMerchantInfoInquiry actions.
     */
    public static void merchantInfoInquiry(@NonNull Context context, @NonNull MerchantInfoInquiryCallback merchantInfoInquiryCallback) {
        CallbackReceiver.merchantInfoInquiryCallback = merchantInfoInquiryCallback;
        // Both higher-ranked callbacks are cleared; otherwise a pending purchase or balance
        // callback would win the routing, and the merchant-info actions match none of its
        // branches, so the result would be lost.
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent mIntent = new Intent();
        String targetAppPackageName = "com.rahyab.sayancard";
        mIntent.setComponent(new ComponentName(targetAppPackageName, targetAppPackageName + ".activities.CardPaymentActivity"));
        {
            mIntent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
            mIntent.putExtra("externalAppPackageName", "com.lanmedor.sdk.sayan.rahyab");
            mIntent.putExtra("txnType", 6);

            try {
                context.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
                merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
            }
        }
    }

    public static class CallbackReceiver extends BroadcastReceiver {
        /**
         * Static slots written by the three starters; onReceive checks them in the order declared
         * here and uses only the first non-null one.
         */
        protected static PaymentCallback paymentCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every extra is read up front whatever the action, with "" as the fallback, so fields
            // an action does not use stay empty.
            String terminalNo = "", traceNo = "", rrn = "", merchantNo = "", posSerial = "", refNo = "", txnDate = "", txnTime = "", orderNo = "", amount = "", errMsg = "", panHash = "",
                    maskedPan = "";
            // Only the merchant-info success branch passes these on.
            String merchantNameFa = "", merchantNameEn = "", merchantPhone = "", merchantCity = "", merchantState = "", merchantCode = "", merchantPostalCode = "";
            String appVer = "";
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
            if (intent.hasExtra("panHash"))
                panHash = intent.getExtras().getString("panHash", "");
            if (intent.hasExtra("txnDate"))
                txnDate = intent.getExtras().getString("txnDate", "");
            if (intent.hasExtra("txnTime"))
                txnTime = intent.getExtras().getString("txnTime", "");
            // Read as a String, matching the String that purchase and balanceInquiry send.
            if (intent.hasExtra("reserveNumber"))
                orderNo = intent.getExtras().getString("reserveNumber", "");
            if (intent.hasExtra("traceNumber"))
                traceNo = intent.getExtras().getString("traceNumber", "");
            if (intent.hasExtra("rrn"))
                rrn = intent.getExtras().getString("rrn", "");
            if (intent.hasExtra("amount"))
                amount = intent.getExtras().getString("amount", "");
            if (intent.hasExtra("errorCode"))
                errCode = intent.getExtras().getInt("errorCode", 0);
            if (intent.hasExtra("errorDescription"))
                errMsg = intent.getExtras().getString("errorDescription", "");
            if (intent.hasExtra("merchantNameFa"))
                merchantNameFa = intent.getExtras().getString("merchantNameFa", "");
            if (intent.hasExtra("appVersion"))
                appVer = intent.getExtras().getString("appVersion", "");
            if (intent.hasExtra("merchantNameEn"))
                merchantNameEn = intent.getExtras().getString("merchantNameEn", "");
            if (intent.hasExtra("merchantPhone"))
                merchantPhone = intent.getExtras().getString("merchantPhone", "");
            if (intent.hasExtra("merchantCity"))
                merchantCity = intent.getExtras().getString("merchantCity", "");
            if (intent.hasExtra("merchantState"))
                merchantState = intent.getExtras().getString("merchantState", "");
            if (intent.hasExtra("merchantCode"))
                merchantCode = intent.getExtras().getString("merchantCode", "");
            if (intent.hasExtra("merchantPostalCode"))
                merchantPostalCode = intent.getExtras().getString("merchantPostalCode", "");

            // Dispatch the result to whichever callback is registered, according to the broadcast action.
            if (paymentCallback != null) {
                // Any action outside these four suffixes, merchant-info actions included, is
                // dropped while a payment callback is set.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab" + ".onPaymentSucceed")) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantNo, posSerial, orderNo, traceNo, rrn, refNo, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab" + ".onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(errCode, errMsg, orderNo, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab" + ".onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(errCode, errMsg, terminalNo, merchantNo, posSerial, orderNo, traceNo, rrn, refNo, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab" + ".onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(orderNo, maskedPan, panHash);
                }
            } else if (balanceInquiryCallback != null) {
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab" + ".onPaymentSucceed")) {
                    // Balance success reuses the payment-success action but forwards neither
                    // amount nor panHash.
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantNo, posSerial, orderNo, traceNo, rrn, refNo, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab" + ".onPaymentInitializationFailed")) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errCode, errMsg);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab" + ".onPaymentFailed")) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errCode, errMsg, terminalNo, merchantNo, posSerial, orderNo, traceNo, rrn, refNo, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab" + ".onPaymentCancelled")) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(orderNo, maskedPan);
                }
            } else if (merchantInfoInquiryCallback != null) {
                // Merchant-info results use their own action names; a payment-style action
                // reaching this branch is ignored.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab" + ".onMerchantInfoInquirySucceed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNo, merchantNo, merchantCode, merchantPhone, posSerial, merchantCity, merchantState, merchantPostalCode, appVer);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab" + ".onMerchantInfoInquiryInitializationFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errCode, errMsg);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab" + ".onMerchantInfoInquiryFailed")) {
                    // Forwards only code and message; the transaction fields read above are
                    // discarded.
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errCode, errMsg);
                }
            }
        }
    }
}
