/*
 * Starts card-terminal operations in a separate terminal app and relays their results to the
 * caller's listener. Each public static method stores its listener in a static field of
 * CallbackReceiver and nulls some of the others. It then launches the terminal app's
 * CardPaymentActivity through an explicit Intent carrying a txnType code and this SDK's package
 * name. Results arrive as broadcasts whose action is that package name plus an event suffix.
 * CallbackReceiver copies their extras into strings and hands them to whichever stored listener it
 * picks, so a listener must be stored before the activity starts and the stored listeners are
 * shared by every operation.
 */
package com.lanmedor.sdk.irankish.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.lanmedor.sdk.hybrid.util.Tools;

import java.util.Objects;

/**
 * Every operation is a static method, so callers never create an instance; shared state lives in
 * static fields here and in CallbackReceiver.
 */
@SuppressWarnings("unused")
public class SDKManager {
    /**
     * Codes sent in the txnType extra to select the terminal app's flow. The receiver reads the
     * same extra back but only tests it against TXN_TYPE_MULTIPLEXING (5); every other value takes
     * the non-multiplexing branch.
     */
    private static final int TXN_TYPE_PURCHASE = 1;
    private static final int TXN_TYPE_BALANCE = 2;
    private static final int TXN_TYPE_BILL = 3;
    private static final int TXN_TYPE_CHARGE = 4;
    private static final int TXN_TYPE_MULTIPLEXING = 5;
    private static final int TXN_TYPE_MERCHANT_INFO = 6;
    /**
     * Sent as externalAppPackageName and also used as the prefix of every broadcast action the
     * receiver matches, e.g. "com.lanmedor.sdk.rahpos.rahyab.onPaymentSucceed", so both uses
     * depend on this one string.
     */
    private static String sdkPackageName = "com.lanmedor.sdk.rahpos.rahyab";

    /**
     * Starts a card purchase; amount and reserve number are passed through as strings without
     * checks. Bill and balance listeners are cleared so later broadcasts reach paymentCallback,
     * while the multiplexing and merchant-info listeners are left as they were. Results come later
     * through CallbackReceiver; only a failure to launch the activity is reported before this
     * method returns.
     */
    public static void purchase(@NonNull Context context,
                                String invoiceReserveNumberSP,
                                String invoiceAmountSP,
                                String merchantIndex,
                                String adMsg,
                                String desc,
                                @NonNull PaymentCallback paymentCallback) {

        // The listener is stored before startActivity so it is already in place when the first
        // result broadcast arrives.
        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();

        String irankishPackageName = "com.lanmedor.rahpos.irankish";
        String entryActivityClassFullPath = irankishPackageName + ".activities.CardPaymentActivity";

        ComponentName entryActivityComponentName = new ComponentName(irankishPackageName, entryActivityClassFullPath);

        // An explicit component skips intent resolution entirely, so the launch fails unless that
        // exact package and activity are installed.
        intent.setComponent(entryActivityComponentName);
        intent.putExtra("externalPurchaseAmount", invoiceAmountSP);
        intent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumberSP);
        intent.putExtra("merchantIndex", merchantIndex);
        intent.putExtra("adMessage", adMsg);
        intent.putExtra("displayMessage", desc);
        intent.putExtra("txnType", TXN_TYPE_PURCHASE);
        // The receiver matches only broadcast actions that start with this same string, so results
        // must be sent back under it.
        intent.putExtra("externalAppPackageName", sdkPackageName);

        try {
            // Besides a missing terminal app, launching from a non-Activity Context without
            // FLAG_ACTIVITY_NEW_TASK makes Android throw, and that also lands in the catch below.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Launch failures are reported synchronously on the calling thread with code 404, a
            // fixed Persian message, the caller's reserve number and empty masked PAN and PAN
            // hash.
            paymentCallback.onPaymentInitializationFailed(
                    404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.",
                    invoiceReserveNumberSP,
                    "",
                    "");
        }

    }

    /**
     * Same as the purchase overload above plus a multiplexingData extra; the two overloads differ
     * only in argument count (eight versus seven strings and objects), so argument order matters
     * when calling.
     */
    public static void purchase(@NonNull Context context,
                                String invoiceReserveNumberSP,
                                String invoiceAmountSP,
                                String multiPlexingData,
                                String merchantIndex,
                                String adMsg,
                                String desc,
                                @NonNull PaymentCallback paymentCallback) {

        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();

        String irankishPackageName = "com.lanmedor.rahpos.irankish";
        String entryActivityClassFullPath = irankishPackageName + ".activities.CardPaymentActivity";

        ComponentName entryActivityComponentName = new ComponentName(irankishPackageName, entryActivityClassFullPath);

        intent.setComponent(entryActivityComponentName);
        intent.putExtra("externalPurchaseAmount", invoiceAmountSP);
        intent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumberSP);
        intent.putExtra("merchantIndex", merchantIndex);
        intent.putExtra("adMessage", adMsg);
        intent.putExtra("displayMessage", desc);
        // Uses the same extra key that CallbackReceiver reads back as multiplexing info for a
        // TXN_TYPE_MULTIPLEXING result.
        intent.putExtra("multiplexingData", multiPlexingData);
        intent.putExtra("txnType", TXN_TYPE_PURCHASE);
        intent.putExtra("externalAppPackageName", sdkPackageName);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(
                    404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.",
                    invoiceReserveNumberSP,
                    "",
                    "");
        }

    }

    /**
     * Requests multiplexing data from the terminal app. Only bill and balance listeners are
     * cleared, so a previously stored paymentCallback stays and still receives any
     * non-multiplexing broadcast. multiPlexingCallback is one-shot: the receiver drops it after
     * the first broadcast it sees while it is set.
     */
    public static void getMultiplexing(@NonNull Context context,
                                       String adMsg,
                                       String desc,
                                       @NonNull MultiPlexingCallback multiPlexingCallback) {

        CallbackReceiver.multiPlexingCallback = multiPlexingCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();

        String irankishPackageName = "com.lanmedor.rahpos.irankish";
        String entryActivityClassFullPath = irankishPackageName + ".activities.CardPaymentActivity";

        ComponentName entryActivityComponentName = new ComponentName(irankishPackageName, entryActivityClassFullPath);

        intent.setComponent(entryActivityComponentName);
        intent.putExtra("adMessage", adMsg);
        intent.putExtra("displayMessage", desc);
        // No amount or reserve number is sent; the activity gets only the display texts, the flow
        // code and the package name.
        intent.putExtra("txnType", TXN_TYPE_MULTIPLEXING);
        intent.putExtra("externalAppPackageName", sdkPackageName);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

            // MultiPlexingCallback takes string codes, so the launch failure code is passed as
            // "404" rather than the integer used by the other listeners.
            multiPlexingCallback.onInitializationFailed(
                    "404",
                    "دسترسی به اپ اصلی پایانه میسر نیست.");
        }

    }

    /**
     * Starts a balance inquiry. paymentCallback must be cleared here because the receiver checks
     * it before balanceInquiryCallback and would otherwise take the result.
     */
    public static void balanceInquiry(@NonNull Context context,
                                      String invoiceReserveNumberSP,
                                      String adMsg,
                                      String desc,
                                      @NonNull BalanceInquiryCallback balanceInquiryCallback) {

        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.billCallback = null;

        Intent intent = new Intent();

        String irankishPackageName = "com.lanmedor.rahpos.irankish";
        String entryActivityClassFullPath = irankishPackageName + ".activities.CardPaymentActivity";

        ComponentName entryActivityComponentName = new ComponentName(irankishPackageName, entryActivityClassFullPath);

        intent.setComponent(entryActivityComponentName);
        // A fixed marker string fills the amount slot, since this flow has no amount parameter.
        intent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumberSP);
        intent.putExtra("adMessage", adMsg);
        intent.putExtra("displayMessage", desc);
        intent.putExtra("txnType", TXN_TYPE_BALANCE);
        intent.putExtra("externalAppPackageName", sdkPackageName);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

            balanceInquiryCallback.onBalanceInquiryInitializationFailed(
                    404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.");
        }

    }

    /**
     * Validates a bill ID and payment ID, derives the amount from the payment ID, then launches a
     * bill payment. Both paymentCallback and balanceInquiryCallback are cleared because the
     * receiver checks them before billCallback.
     */
    public static void payBill(@NonNull Context context,
                               String billId,
                               String invoiceReserveNumberSP,
                               String merchantIndex,
                               String adMsg,
                               String desc,
                               @NonNull BillCallback billCallback) {

        CallbackReceiver.billCallback = billCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        String paymentID = invoiceReserveNumberSP;
        // Strips leading zeros but keeps a lone final zero: "0012345678" becomes "12345678" and
        // "000" becomes "0". A null invoiceReserveNumberSP throws NullPointerException here,
        // before any listener is called.
        paymentID = paymentID.replaceFirst("^0+(?!$)", "");

        // Both IDs need at least 6 characters after stripping and must pass the Tools checks; a
        // null or empty billId fails here without an exception.
        if (TextUtils.isEmpty(billId) ||
                billId.length() < 6 ||
                TextUtils.isEmpty(paymentID) ||
                paymentID.length() < 6 ||
                !isBillPaymentIDValid(billId, paymentID)
        ) {

            String errorDescription = "شناسه قبض و شناسه پرداخت معتبر نیست.";

            // Invalid IDs are reported synchronously with code 504, the raw billId and the
            // zero-stripped paymentID, and no activity is started.
            billCallback.onPaymentInitializationFailed(
                    504,
                    errorDescription,
                    billId,
                    paymentID,
                    "",
                    "");

        } else {

            // The payment ID carries the amount in thousands, followed by five check digits
            String paymentAmount = paymentID.substring(0, paymentID.length() - 5);
            // The length check above guarantees at least one digit survives the cut. Example:
            // paymentID "1250012345" loses its last five digits to give "12500", which then
            // becomes "12500000".
            paymentAmount = paymentAmount + "000";

            Intent intent = new Intent();

            String irankishPackageName = "com.lanmedor.rahpos.irankish";
            String entryActivityClassFullPath = irankishPackageName + ".activities.CardPaymentActivity";

            ComponentName entryActivityComponentName = new ComponentName(irankishPackageName, entryActivityClassFullPath);

            intent.setComponent(entryActivityComponentName);
            intent.putExtra("externalPurchaseAmount", paymentAmount);
            // The zero-stripped payment ID, not the caller's original string, is sent as the
            // reserve number.
            intent.putExtra("externalInvoiceReserveNumber", paymentID);
            intent.putExtra("merchantIndex", merchantIndex);
            intent.putExtra("adMessage", adMsg);
            intent.putExtra("displayMessage", desc);
            // The receiver reads a billId extra back from each result and passes it to every
            // billCallback method.
            intent.putExtra("billId", billId);
            intent.putExtra("txnType", TXN_TYPE_BILL);
            intent.putExtra("externalAppPackageName", sdkPackageName);

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();

                // Launch failure uses code 404, distinguishing it from the 504 validation failure
                // above.
                billCallback.onPaymentInitializationFailed(
                        404,
                        "دسترسی به اپ اصلی پایانه میسر نیست.",
                        billId,
                        paymentID,
                        "",
                        "");
            }

        }

    }

    /**
     * Starts a charge with no amount or reserve number. Results go to paymentCallback, and a
     * launch failure reports an empty reserve number, masked PAN and hash.
     */
    public static void charge(@NonNull Context context,
                              @NonNull PaymentCallback paymentCallback) {

        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();

        String irankishPackageName = "com.lanmedor.rahpos.irankish";
        String entryActivityClassFullPath = irankishPackageName + ".activities.CardPaymentActivity";

        ComponentName entryActivityComponentName = new ComponentName(irankishPackageName, entryActivityClassFullPath);

        intent.setComponent(entryActivityComponentName);
        intent.putExtra("txnType", TXN_TYPE_CHARGE);
        intent.putExtra("externalAppPackageName", sdkPackageName);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(
                    404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.",
                    "",
                    "",
                    "");
        }

    }

    /**
     * Asks for merchant and terminal details. All three payment-style listeners are cleared
     * because the receiver checks them before merchantInfoInquiryCallback; only this flow answers
     * to the onMerchantInfoInquiry* actions.
     */
    public static void merchantInfoInquiry(@NonNull Context context,
                                           @NonNull MerchantInfoInquiryCallback merchantInfoInquiryCallback) {

        CallbackReceiver.merchantInfoInquiryCallback = merchantInfoInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();

        String irankishPackageName = "com.lanmedor.rahpos.irankish";
        String entryActivityClassFullPath = irankishPackageName + ".activities.CardPaymentActivity";

        ComponentName entryActivityComponentName = new ComponentName(irankishPackageName, entryActivityClassFullPath);

        intent.setComponent(entryActivityComponentName);
        // Marker string in the amount slot, as in balanceInquiry.
        intent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intent.putExtra("externalAppPackageName", sdkPackageName);
        intent.putExtra("txnType", TXN_TYPE_MERCHANT_INFO);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(
                    404,
                    "دسترسی به اپ اصلی پایانه میسر نیست.");
        }

    }

    /**
     * True only when all three Tools checks pass; evaluation stops at the first failing check.
     */
    private static boolean isBillPaymentIDValid(String billID, String paymentID) {
        return Tools.checkBillID(billID) &&
                Tools.checkPaymentID(paymentID) &&
                Tools.checkBillIDAndPaymentID(billID, paymentID);
    }

    /**
     * Broadcast receiver that turns result intents into listener calls. Its listener fields are
     * static so that whichever receiver instance handles a broadcast sees what SDKManager stored.
     */
    public static class CallbackReceiver extends BroadcastReceiver {

        /**
         * For non-multiplexing results onReceive checks these in the order payment, balance, bill,
         * merchant info and calls only the first non-null one, which is why each start method
         * nulls the ones ahead of its own. multiPlexingCallback is checked separately afterwards.
         */
        protected static PaymentCallback paymentCallback;
        protected static MultiPlexingCallback multiPlexingCallback;
        protected static BillCallback billCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        /**
         * Requires API 19 because it uses java.util.Objects. It reads every relevant extra into a
         * local, then dispatches on the action string.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {

            // Empty-string defaults mean listeners get "" instead of null for any missing extra;
            // getString with a default also returns the default when the extra holds null or a
            // non-string value.
            String terminalId = "";
            String merchantId = "";
            String resNum = "";
            String rrn = "";
            String maskedPan = "";
            String amount = "";
            String date = "";
            String time = "";
            String traceNumber = "";
            String refNum = "";
            String errorDescription = "";
            String multiPlexingInfo = "";
            String multiPlexingType = "";
            String posSerial = "";
            String panHash = "";
            String billId = "";
            String terminalNo2 = "";
            String merchantId2 = "";
            String merchantNameFa = "";
            String merchantNameEn = "";
            String phoneNumber = "";
            String acStatus = "";
            String appVersion = "";
            String payStatusId = "";

            // txnType stays 0 if the extra is absent and becomes -1 if it is present but not an
            // int; both fall into the non-multiplexing branch. errorCode defaults to 0.
            int txnType = 0;
            int errorCode = 0;

            if (intent.hasExtra("txnType")) {
                txnType = intent.getExtras().getInt("txnType", -1);
            }

            // Multiplexing results read only four extras, and the payment-style listeners are not
            // considered for txnType 5.
            if (txnType == TXN_TYPE_MULTIPLEXING) {

                if (intent.hasExtra("multiplexingType")) {
                    multiPlexingType = intent.getExtras().getString("multiplexingType", "");
                }

                if (intent.hasExtra("multiplexingData")) {
                    multiPlexingInfo = intent.getExtras().getString("multiplexingData", "");
                }

                if (intent.hasExtra("errorCode")) {
                    errorCode = intent.getExtras().getInt("errorCode", 0);
                }

                if (intent.hasExtra("errorDescription")) {
                    errorDescription = intent.getExtras().getString("errorDescription", "");
                }

            } else {

                // Every non-multiplexing flow reads the full set of extras, and each listener
                // below takes only the fields its method needs.
                if (intent.hasExtra("terminalNo")) {
                    terminalId = intent.getExtras().getString("terminalNo", "");
                }

                if (intent.hasExtra("merchantId")) {
                    merchantId = intent.getExtras().getString("merchantId", "");
                }

                if (intent.hasExtra("posSerial")) {
                    posSerial = intent.getExtras().getString("posSerial", "");
                }

                if (intent.hasExtra("ref")) {
                    refNum = intent.getExtras().getString("ref", "");
                }

                if (intent.hasExtra("maskedPan")) {
                    maskedPan = intent.getExtras().getString("maskedPan", "");
                }

                if (intent.hasExtra("txnDate")) {
                    date = intent.getExtras().getString("txnDate", "");
                }

                if (intent.hasExtra("txnTime")) {
                    time = intent.getExtras().getString("txnTime", "");
                }

                if (intent.hasExtra("reserveNumber")) {
                    resNum = intent.getExtras().getString("reserveNumber", "");
                }

                if (intent.hasExtra("traceNumber")) {
                    traceNumber = intent.getExtras().getString("traceNumber", "");
                }

                if (intent.hasExtra("rrn")) {
                    rrn = intent.getExtras().getString("rrn", "");
                }

                if (intent.hasExtra("amount")) {
                    amount = intent.getExtras().getString("amount", "");
                }

                if (intent.hasExtra("errorCode")) {
                    errorCode = intent.getExtras().getInt("errorCode", 0);
                }

                if (intent.hasExtra("errorDescription")) {
                    errorDescription = intent.getExtras().getString("errorDescription", "");
                }

                if (intent.hasExtra("panHash")) {
                    panHash = intent.getExtras().getString("panHash", "");
                }

                if (intent.hasExtra("billId")) {
                    billId = intent.getExtras().getString("billId", "");
                }

                if (intent.hasExtra("merchantNameFa")) {
                    merchantNameFa = intent.getExtras().getString("merchantNameFa", "");
                }

                if (intent.hasExtra("merchantNameEn")) {
                    merchantNameEn = intent.getExtras().getString("merchantNameEn", "");
                }

                if (intent.hasExtra("terminalNo2")) {
                    terminalNo2 = intent.getExtras().getString("terminalNo2", "");
                }

                if (intent.hasExtra("merchantId2")) {
                    merchantId2 = intent.getExtras().getString("merchantId2", "");
                }

                if (intent.hasExtra("teleNo")) {
                    phoneNumber = intent.getExtras().getString("teleNo", "");
                }

                if (intent.hasExtra("accountStatus")) {
                    acStatus = intent.getExtras().getString("accountStatus", "");
                }

                if (intent.hasExtra("paymentStatusId")) {
                    payStatusId = intent.getExtras().getString("paymentStatusId", "");
                }

                if (intent.hasExtra("appVersion")) {
                    appVersion = intent.getExtras().getString("appVersion", "");
                }

                // Actions are compared exactly with sdkPackageName plus a suffix, and an action
                // matching no branch calls nothing. For example,
                // "com.lanmedor.sdk.rahpos.rahyab.onPaymentCancelled" with paymentCallback set
                // calls onPaymentCancelled with reserve number, masked PAN and hash.
                if (null != paymentCallback) {

                    // Objects.equals tolerates an intent with a null action instead of throwing.
                    if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed")) {
                        paymentCallback.onPaymentSucceed(
                                terminalId,
                                merchantId,
                                posSerial,
                                resNum,
                                traceNumber,
                                rrn,
                                refNum,
                                amount,
                                date,
                                time,
                                maskedPan,
                                panHash);
                    } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed")) {
                        paymentCallback.onPaymentInitializationFailed(
                                errorCode,
                                errorDescription,
                                resNum,
                                maskedPan,
                                panHash);
                    } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed")) {
                        paymentCallback.onPaymentFailed(
                                errorCode,
                                errorDescription,
                                terminalId,
                                merchantId,
                                posSerial,
                                resNum,
                                traceNumber,
                                rrn,
                                refNum,
                                amount,
                                date,
                                time,
                                maskedPan,
                                panHash);
                    } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled")) {
                        paymentCallback.onPaymentCancelled(
                                resNum,
                                maskedPan,
                                panHash);
                    }

                } else if (null != balanceInquiryCallback) {

                    // Balance inquiry reuses the onPayment* action names but leaves amount and
                    // panHash out of what it forwards.
                    if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed")) {
                        balanceInquiryCallback.onBalanceInquirySucceed(
                                terminalId,
                                merchantId,
                                posSerial,
                                resNum,
                                traceNumber,
                                rrn,
                                refNum,
                                date,
                                time,
                                maskedPan);
                    } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed")) {
                        balanceInquiryCallback.onBalanceInquiryInitializationFailed(
                                errorCode,
                                errorDescription);
                    } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed")) {
                        balanceInquiryCallback.onBalanceInquiryFailed(
                                errorCode,
                                errorDescription,
                                terminalId,
                                merchantId,
                                posSerial,
                                resNum,
                                traceNumber,
                                rrn,
                                refNum,
                                date,
                                time,
                                maskedPan);
                    } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled")) {
                        balanceInquiryCallback.onBalanceInquiryCancelled(
                                resNum,
                                maskedPan);
                    }

                } else if (null != billCallback) {

                    // Bill results also reuse the onPayment* actions, adding billId to each call.
                    if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed")) {
                        billCallback.onPaymentSucceed(
                                terminalId,
                                merchantId,
                                posSerial,
                                billId,
                                resNum,
                                traceNumber,
                                rrn,
                                refNum,
                                amount,
                                date,
                                time,
                                maskedPan,
                                panHash);
                    } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed")) {
                        billCallback.onPaymentInitializationFailed(
                                errorCode,
                                errorDescription,
                                billId,
                                resNum,
                                maskedPan,
                                panHash);
                    } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed")) {
                        billCallback.onPaymentFailed(
                                errorCode,
                                errorDescription,
                                terminalId,
                                merchantId,
                                posSerial,
                                billId,
                                resNum,
                                traceNumber,
                                rrn,
                                refNum,
                                amount,
                                date,
                                time,
                                maskedPan,
                                panHash);
                    } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled")) {
                        billCallback.onPaymentCancelled(
                                billId,
                                resNum,
                                maskedPan,
                                panHash);
                    }

                } else if (null != merchantInfoInquiryCallback) {

                    // Merchant info listens for its own action names and has no cancel event.
                    if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquirySucceed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(
                                merchantNameFa,
                                merchantNameEn,
                                terminalId,
                                merchantId,
                                terminalNo2,
                                merchantId2,
                                posSerial,
                                phoneNumber,
                                acStatus,
                                payStatusId,
                                appVersion);
                    } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquiryInitializationFailed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(
                                errorCode,
                                errorDescription);
                    } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquiryFailed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(
                                errorCode,
                                errorDescription);
                    }

                }

            }

            // Runs after and independently of the txnType branch, so a multiplexing action is
            // handled even if txnType was not 5. In that case the info and type strings are empty,
            // while errorCode and errorDescription come from the other branch. String.valueOf
            // turns a missing errorCode into "0".
            if (null != multiPlexingCallback) {

                if (Objects.equals(intent.getAction(), sdkPackageName + ".onMultiplexingSucceed")) {
                    multiPlexingCallback.onMultiplexingSucceed(
                            multiPlexingInfo,
                            multiPlexingType);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onInitializationFailed")) {
                    multiPlexingCallback.onInitializationFailed(
                            String.valueOf(errorCode),
                            errorDescription);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onMultiplexingFailed")) {
                    multiPlexingCallback.onMultiplexingFailed(
                            String.valueOf(errorCode),
                            errorDescription);
                }

                // Cleared after any broadcast delivered while it is set, even one whose action
                // matched none of the three branches, so it can fire at most once per
                // getMultiplexing call.
                CallbackReceiver.multiPlexingCallback = null;
            }

        }

    }

}
