/*
 * Launches the terminal host app's PspHelperActivity for purchases, balance inquiries, bill
 * payments, charges, multiplexing and merchant-info inquiries, and routes the result broadcasts
 * back to the caller. Each request method stores its callback in a static field of the nested
 * CallbackReceiver, clears some of the others, then starts an explicit intent whose txnType extra
 * (1 to 6) names the operation. If the launch throws, the callback's initialization-failure method
 * is called at once. The receiver reads the extras, invokes the first non-null callback in a fixed
 * order and then nulls it, so each registration serves one result.
 */
package com.lanmedor.sdk.sepIkcc.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.lanmedor.sdk.hybrid.util.Tools;

import java.util.Objects;

public class SDKManager {
    /**
     * Used both as the externalAppPackageName extra sent to the host app and as the prefix of
     * every action the receiver matches, so the host's broadcasts must use actions built from this
     * value.
     */
    private static String packageName = "com.lanmedor.sdk.sepIkcc.rahyab";

    /**
     * Purchase request (txnType 1) for the given amount under the caller's reserve number. The
     * callback is registered before the launch because the result broadcast can arrive any time
     * afterwards. Bill and balance callbacks are cleared so that a leftover registration cannot
     * take a later result; the merchant-info and multiplexing callbacks are left untouched.
     */
    public static void purchase(
            @NonNull Context context,
            String reserveNumber,
            String amount,
            String merchantIndex,
            String adMessage,
            String displayMessage,
            @NonNull PaymentCallback paymentCallback) {

        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent callCardReader = new Intent();
        String pspHelperActivityPath = "com.lanmedor.sepIkcc" + ".activities.PspHelperActivity";
        callCardReader.setComponent(new ComponentName("com.lanmedor.sepIkcc", pspHelperActivityPath));
        callCardReader.putExtra("externalPurchaseAmount", amount);
        callCardReader.putExtra("externalInvoiceReserveNumber", reserveNumber);
        callCardReader.putExtra("merchantIndex", merchantIndex);
        callCardReader.putExtra("adMessage", adMessage);
        callCardReader.putExtra("displayMessage", displayMessage);
        callCardReader.putExtra("txnType", 1);
        callCardReader.putExtra("externalAppPackageName", packageName);

        // startActivity throws ActivityNotFoundException when the component cannot be resolved,
        // for example when the host app is absent. That case becomes an initialization failure
        // with code 404 and empty card fields instead of propagating to the caller.
        try {
            context.startActivity(callCardReader);
        } catch (Exception exception) {
            exception.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
        }
    }

    /**
     * Same purchase request as the overload above, with an added multiplexingData extra passed
     * through unchanged. All the text parameters are Strings, so the two overloads differ only in
     * parameter count and callers must keep this argument order.
     */
    public static void purchase(
            @NonNull Context context,
            String reserveNumber,
            String amount,
            String multiplexingData,
            String merchantIndex,
            String adMessage,
            String displayMessage,
            @NonNull PaymentCallback paymentCallback) {

        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent callCardReader = new Intent();
        String pspHelperActivityPath = "com.lanmedor.sepIkcc" + ".activities.PspHelperActivity";
        callCardReader.setComponent(new ComponentName("com.lanmedor.sepIkcc", pspHelperActivityPath));
        callCardReader.putExtra("externalPurchaseAmount", amount);
        callCardReader.putExtra("externalInvoiceReserveNumber", reserveNumber);
        callCardReader.putExtra("merchantIndex", merchantIndex);
        callCardReader.putExtra("adMessage", adMessage);
        callCardReader.putExtra("displayMessage", displayMessage);
        callCardReader.putExtra("multiplexingData", multiplexingData);
        callCardReader.putExtra("txnType", 1);
        callCardReader.putExtra("externalAppPackageName", packageName);

        try {
            context.startActivity(callCardReader);
        } catch (Exception exception) {
            exception.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
        }
    }

    /**
     * Requests multiplexing data (txnType 5) with no amount or reserve number. Only
     * multiplexingCallback is set and paymentCallback is not cleared. The receiver handles
     * multiplexing results in a separate check that runs after its main dispatch.
     */
    public static void getMultiplexing(
            @NonNull Context context,
            String adMessage,
            String displayMessage,
            @NonNull MultiPlexingCallback multiplexingCallback) {

        CallbackReceiver.multiplexingCallback = multiplexingCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent callCardReader = new Intent();
        String pspHelperActivityPath = "com.lanmedor.sepIkcc" + ".activities.PspHelperActivity";
        callCardReader.setComponent(new ComponentName("com.lanmedor.sepIkcc", pspHelperActivityPath));
        callCardReader.putExtra("adMessage", adMessage);
        callCardReader.putExtra("displayMessage", displayMessage);
        callCardReader.putExtra("txnType", 5);
        callCardReader.putExtra("externalAppPackageName", packageName);

        try {
            context.startActivity(callCardReader);
        } catch (Exception exception) {
            exception.printStackTrace();
            // The multiplexing callback takes its error code as a String, so 404 is passed as
            // text.
            multiplexingCallback.onInitializationFailed("404", "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Balance inquiry (txnType 2) sends the literal cpsdk_balance in the amount extra in place of
     * a number. paymentCallback is cleared because the receiver checks it before
     * balanceInquiryCallback; if it were still set, it would receive the balance result.
     */
    public static void balanceInquiry(
            @NonNull Context context,
            String reserveNumber,
            String adMessage,
            String displayMessage,
            @NonNull BalanceInquiryCallback balanceInquiryCallback) {

        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.billCallback = null;

        Intent callCardReader = new Intent();
        String pspHelperActivityPath = "com.lanmedor.sepIkcc" + ".activities.PspHelperActivity";
        callCardReader.setComponent(new ComponentName("com.lanmedor.sepIkcc", pspHelperActivityPath));
        callCardReader.putExtra("externalPurchaseAmount", "cpsdk_balance");
        callCardReader.putExtra("externalInvoiceReserveNumber", reserveNumber);
        callCardReader.putExtra("adMessage", adMessage);
        callCardReader.putExtra("displayMessage", displayMessage);
        callCardReader.putExtra("txnType", 2);
        callCardReader.putExtra("externalAppPackageName", packageName);

        try {
            context.startActivity(callCardReader);
        } catch (Exception exception) {
            exception.printStackTrace();
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Bill payment (txnType 3). billCallback is registered before validation, so it stays set even
     * when invalid input makes the method return early with code 504 and no activity start. The
     * reserve number sent to the host app is the normalized payment id, and the amount is derived
     * from that id.
     */
    public static void payBill(
            @NonNull Context context,
            String billId,
            String rawPaymentId,
            String merchantIndex,
            String adMessage,
            String displayMessage,
            @NonNull BillCallback billCallback) {

        CallbackReceiver.billCallback = billCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        // Strips leading zeros but keeps the final character. For example, 00123456 becomes
        // 123456, while 000 becomes 0, which then fails the length check; the lookahead stops the
        // match from consuming the whole string.
        String paymentId = rawPaymentId.replaceFirst("^0+(?!$)", "");
        // The minimum length of 6 keeps the substring below in range, because the payment id needs
        // at least one digit in front of its last five.
        boolean invalidInputs = TextUtils.isEmpty(billId)
                || billId.length() < 6
                || TextUtils.isEmpty(paymentId)
                || paymentId.length() < 6
                || !areBillAndPaymentIdsValid(billId, paymentId);
        if (invalidInputs) {
            // The failure reports the normalized payment id, not the raw argument, with empty card
            // fields.
            billCallback.onPaymentInitializationFailed(504, "شناسه قبض و شناسه پرداخت معتبر نیست.", billId, paymentId, "", "");
            return;
        }

        // Drops the last five digits of the payment id and appends three zeros. For 12345678,
        // substring(0, 3) gives 123, so the amount sent is 123000.
        String purchaseAmount = paymentId.substring(0, paymentId.length() - 5) + "000";

        Intent callCardReader = new Intent();
        String pspHelperActivityPath = "com.lanmedor.sepIkcc" + ".activities.PspHelperActivity";
        callCardReader.setComponent(new ComponentName("com.lanmedor.sepIkcc", pspHelperActivityPath));
        callCardReader.putExtra("externalPurchaseAmount", purchaseAmount);
        callCardReader.putExtra("externalInvoiceReserveNumber", paymentId);
        callCardReader.putExtra("merchantIndex", merchantIndex);
        callCardReader.putExtra("adMessage", adMessage);
        callCardReader.putExtra("displayMessage", displayMessage);
        callCardReader.putExtra("billId", billId);
        callCardReader.putExtra("txnType", 3);
        callCardReader.putExtra("externalAppPackageName", packageName);

        try {
            context.startActivity(callCardReader);
        } catch (Exception exception) {
            exception.printStackTrace();
            billCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", billId, paymentId, "", "");
        }
    }

    /**
     * Charge (txnType 4) sends only the type and this SDK's package, with no amount or reserve
     * number. The failure path therefore passes empty strings for the reserve number and card
     * fields.
     */
    public static void charge(
            @NonNull Context context,
            @NonNull PaymentCallback paymentCallback) {

        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent callCardReader = new Intent();
        String pspHelperActivityPath = "com.lanmedor.sepIkcc" + ".activities.PspHelperActivity";
        callCardReader.setComponent(new ComponentName("com.lanmedor.sepIkcc", pspHelperActivityPath));
        callCardReader.putExtra("txnType", 4);
        callCardReader.putExtra("externalAppPackageName", packageName);

        try {
            context.startActivity(callCardReader);
        } catch (Exception exception) {
            exception.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", "", "", "");
        }
    }

    /**
     * Merchant-info inquiry (txnType 6) clears the payment, bill and balance callbacks because the
     * receiver checks all three before merchantInfoInquiryCallback. The literal
     * cpsdk_merchant_info goes in the amount extra.
     */
    public static void merchantInfoInquiry(
            @NonNull Context context,
            @NonNull MerchantInfoInquiryCallback merchantInfoInquiryCallback) {

        CallbackReceiver.merchantInfoInquiryCallback = merchantInfoInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent callCardReader = new Intent();
        String pspHelperActivityPath = "com.lanmedor.sepIkcc" + ".activities.PspHelperActivity";
        callCardReader.setComponent(new ComponentName("com.lanmedor.sepIkcc", pspHelperActivityPath));
        callCardReader.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        callCardReader.putExtra("externalAppPackageName", packageName);
        callCardReader.putExtra("txnType", 6);

        try {
            context.startActivity(callCardReader);
        } catch (Exception exception) {
            exception.printStackTrace();
            merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Receives the host app's result broadcasts. The callback fields are static so that the static
     * request methods and this receiver instance share them: a request stores a callback before
     * launching, and onReceive finds it when the result arrives.
     */
    public static class CallbackReceiver extends BroadcastReceiver {
        protected static PaymentCallback paymentCallback;
        protected static MultiPlexingCallback multiplexingCallback;
        protected static BillCallback billCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        /**
         * Objects.equals, used for every action check, needs API 19, hence the annotation. It also
         * lets a null action match nothing instead of throwing.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "sep Ikcc Callback", Toast.LENGTH_SHORT).show();
            // Stays 0 when the extra is absent; if the extra is present but not an int, getInt
            // returns -1. Only the value 5 changes which extras are read.
            int txnType = 0;
            if (intent.hasExtra("txnType")) {
                Bundle extras = intent.getExtras();
                txnType = extras.getInt("txnType", -1);
            }

            // Every field starts empty or zero, so a field not read for the current txnType
            // reaches the callbacks as an empty value.
            String terminalNo = "";
            String merchantId = "";
            String posSerial = "";
            String ref = "";
            String maskedPan = "";
            String txnDate = "";
            String txnTime = "";
            String reserveNumber = "";
            String traceNumber = "";
            String rrn = "";
            String amount = "";
            String panHash = "";
            int errorCode = 0;
            String errorDescription = "";
            String multiplexingData = "";
            String multiplexingType = "";
            String billId = "";
            String appVersion = "";
            String merchantNameFa = "";
            String merchantNameEn = "";
            String merchantMobile = "";
            String merchantEmail = "";
            String merchantSep = "";
            String merchantProvince = "";
            String merchantBg = "";

            // Used only by the bill initialization failure, which reports these instead of
            // errorCode and errorDescription.
            int status = 0;
            String statusDesc = "";

            // A multiplexing result reads only its four extras. The transaction fields stay empty
            // and the callback dispatch in the else branch is skipped, leaving only the
            // multiplexing check at the end.
            if (txnType == 5) {
                if (intent.hasExtra("multiplexingType")) {
                    Bundle extras = intent.getExtras();
                    multiplexingType = extras.getString("multiplexingType", "");
                }

                if (intent.hasExtra("multiplexingData")) {
                    Bundle extras = intent.getExtras();
                    multiplexingData = extras.getString("multiplexingData", "");
                }

                if (intent.hasExtra("errorCode")) {
                    Bundle extras = intent.getExtras();
                    errorCode = extras.getInt("errorCode", 0);
                }

                if (intent.hasExtra("errorDescription")) {
                    Bundle extras = intent.getExtras();
                    errorDescription = extras.getString("errorDescription", "");
                }
            }
            else
            {
                if (intent.hasExtra("terminalNo")) {
                    Bundle extras = intent.getExtras();
                    terminalNo = extras.getString("terminalNo", "");
                }

                if (intent.hasExtra("merchantId")) {
                    Bundle extras = intent.getExtras();
                    merchantId = extras.getString("merchantId", "");
                }

                if (intent.hasExtra("posSerial")) {
                    Bundle extras = intent.getExtras();
                    posSerial = extras.getString("posSerial", "");
                }

                if (intent.hasExtra("ref")) {
                    Bundle extras = intent.getExtras();
                    ref = extras.getString("ref", "");
                }

                if (intent.hasExtra("maskedPan")) {
                    Bundle extras = intent.getExtras();
                    maskedPan = extras.getString("maskedPan", "");
                }

                if (intent.hasExtra("txnDate")) {
                    Bundle extras = intent.getExtras();
                    txnDate = extras.getString("txnDate", "");
                }

                if (intent.hasExtra("txnTime")) {
                    Bundle extras = intent.getExtras();
                    txnTime = extras.getString("txnTime", "");
                }

                if (intent.hasExtra("reserveNumber")) {
                    Bundle extras = intent.getExtras();
                    reserveNumber = extras.getString("reserveNumber", "");
                }

                if (intent.hasExtra("traceNumber")) {
                    Bundle extras = intent.getExtras();
                    traceNumber = extras.getString("traceNumber", "");
                }

                if (intent.hasExtra("rrn")) {
                    Bundle extras = intent.getExtras();
                    rrn = extras.getString("rrn", "");
                }

                if (intent.hasExtra("amount")) {
                    Bundle extras = intent.getExtras();
                    amount = extras.getString("amount", "");
                }

                if (intent.hasExtra("errorCode")) {
                    Bundle extras = intent.getExtras();
                    errorCode = extras.getInt("errorCode", 0);
                }

                if (intent.hasExtra("errorDescription")) {
                    Bundle extras = intent.getExtras();
                    errorDescription = extras.getString("errorDescription", "");
                }

                if (intent.hasExtra("panHash")) {
                    Bundle extras = intent.getExtras();
                    panHash = extras.getString("panHash", "");
                }

                if (intent.hasExtra("status_desc")) {
                    Bundle extras = intent.getExtras();
                    statusDesc = extras.getString("status_desc", "");
                }

                if (intent.hasExtra("status")) {
                    Bundle extras = intent.getExtras();
                    status = extras.getInt("status", 0);
                }

                if (intent.hasExtra("billId")) {
                    Bundle extras = intent.getExtras();
                    billId = extras.getString("billId", "");
                }

                if (intent.hasExtra("paymentId")) {
                    Bundle extras = intent.getExtras();
                    extras.getString("paymentId", "");
                }

                if (intent.hasExtra("merchantNameFa")) {
                    Bundle extras = intent.getExtras();
                    merchantNameFa = extras.getString("merchantNameFa", "");
                }

                if (intent.hasExtra("appVersion")) {
                    Bundle extras = intent.getExtras();
                    appVersion = extras.getString("appVersion", "");
                }

                if (intent.hasExtra("merchantNameEn")) {
                    Bundle extras = intent.getExtras();
                    merchantNameEn = extras.getString("merchantNameEn", "");
                }

                if (intent.hasExtra("merchantMobile")) {
                    Bundle extras = intent.getExtras();
                    merchantMobile = extras.getString("merchantMobile", "");
                }

                if (intent.hasExtra("merchantEmail")) {
                    Bundle extras = intent.getExtras();
                    merchantEmail = extras.getString("merchantEmail", "");
                }

                if (intent.hasExtra("merchantSep")) {
                    Bundle extras = intent.getExtras();
                    merchantSep = extras.getString("merchantSep", "");
                }

                if (intent.hasExtra("merchantProvince")) {
                    Bundle extras = intent.getExtras();
                    merchantProvince = extras.getString("merchantProvince", "");
                }

                if (intent.hasExtra("merchantBg")) {
                    Bundle extras = intent.getExtras();
                    merchantBg = extras.getString("merchantBg", "");
                }

                // Only one callback runs: the first registered one in the order payment, balance,
                // bill, merchant info. It is set to null after the checks even when the action
                // matched none of its branches, so an unrecognised action still uses up the
                // registration.
                if (paymentCallback != null) {
                    if (Objects.equals(intent.getAction(), packageName + ".onPaymentSucceed")) {
                        paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), (packageName + ".onPaymentInitializationFailed"))) {
                        paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), (packageName + ".onPaymentFailed"))) {
                        paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentCancelled")) {
                        paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                    }
                    paymentCallback = null;
                } else if (balanceInquiryCallback != null) {
                    if (Objects.equals(intent.getAction(), packageName + ".onPaymentSucceed")) {
                        // Balance results leave out amount and panHash even though both were read.
                        balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);
                    } else if (Objects.equals(intent.getAction(), (packageName + ".onPaymentInitializationFailed"))) {
                        balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                    } else if (Objects.equals(intent.getAction(), (packageName + ".onPaymentFailed"))) {
                        balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentCancelled")) {
                        balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                    }
                    balanceInquiryCallback = null;
                } else if (billCallback != null) {
                    if (Objects.equals(intent.getAction(), packageName + ".onPaymentSucceed")) {
                        billCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), (packageName + ".onPaymentInitializationFailed"))) {
                        // Reports status and status_desc rather than the error extras.
                        // reserveNumber is whatever the broadcast carries.
                        billCallback.onPaymentInitializationFailed(status, statusDesc, billId, reserveNumber, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), (packageName + ".onPaymentFailed"))) {
                        billCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onPaymentCancelled")) {
                        billCallback.onPaymentCancelled(billId, reserveNumber, maskedPan, panHash);
                    }
                    billCallback = null;
                } else if (merchantInfoInquiryCallback != null) {
                    // Merchant-info results use their own action names, so a payment-style action
                    // calls nothing here but still clears the callback.
                    if (Objects.equals(intent.getAction(), packageName + ".onMerchantInfoInquirySucceed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNo, merchantId, merchantMobile, merchantEmail, posSerial, merchantSep, merchantProvince, merchantBg, appVersion);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onMerchantInfoInquiryInitializationFailed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                    } else if (Objects.equals(intent.getAction(), packageName + ".onMerchantInfoInquiryFailed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                    }
                    merchantInfoInquiryCallback = null;
                }
            }

            // Checked after the main dispatch regardless of txnType. The field is cleared whenever
            // it was set, whether or not the action matched one of the three multiplexing actions.
            if (multiplexingCallback != null) {
                if (Objects.equals(intent.getAction(), packageName + ".onMultiplexingSucceed")) {
                    multiplexingCallback.onMultiplexingSucceed(multiplexingData, multiplexingType);
                } else if (Objects.equals(intent.getAction(), packageName + ".onInitializationFailed")) {
                    // errorCode is turned into text to match this callback's String parameters.
                    multiplexingCallback.onInitializationFailed(String.valueOf(errorCode), errorDescription);
                } else if (Objects.equals(intent.getAction(), packageName + ".onMultiplexingFailed")) {
                    multiplexingCallback.onMultiplexingFailed(String.valueOf(errorCode), errorDescription);
                }
                multiplexingCallback = null;
            }

        }
    }

    /**
     * All three Tools checks must pass and are evaluated left to right with short-circuiting, so
     * the combined check runs only after each id has passed on its own.
     */
    private static boolean areBillAndPaymentIdsValid(String billIdStr, String paymentIdStr) {
        return Tools.checkBillID(billIdStr) && Tools.checkPaymentID(paymentIdStr) && Tools.checkBillIDAndPaymentID(billIdStr, paymentIdStr);
    }
}
