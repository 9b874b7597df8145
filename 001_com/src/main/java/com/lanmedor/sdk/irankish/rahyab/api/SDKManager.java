/*
 * Starts a payment activity in another package with an explicit Intent for purchase, balance
 * inquiry, bill payment, charge, multiplexing and merchant-info requests, and routes each result
 * broadcast to the caller's callback. Every request method first stores its callback in a static
 * field of CallbackReceiver and clears some of the other fields, then calls startActivity; if that
 * throws, the same callback gets error 404 at once. When a broadcast arrives, onReceive reads its
 * extras and chooses a callback by txnType and by which fields are set. It then matches the
 * action, formed from appPackageName plus a fixed suffix, calls the callback and nulls that field.
 * The static fields are shared state, so only one pending callback of each kind exists and a
 * request must be made before its broadcast.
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
 * Holds no instance state; every entry point is static and talks to CallbackReceiver through its
 * static fields.
 */
public class SDKManager {

    /**
     * Prefix of every action that onReceive compares against, and sent to the other app as
     * externalAppPackageName. It is not the package named in each ComponentName below.
     */
    private static String appPackageName = "com.lanmedor.sdk.rahpos.rahyab";

    /**
     * Receives result broadcasts. Its callback fields are static, so the receiver instance created
     * for a broadcast sees the callbacks that the SDKManager request methods stored.
     */
    public static class CallbackReceiver extends BroadcastReceiver {

        /**
         * Set by both purchase overloads and by charge. It is the first one onReceive checks for
         * any txnType other than 5.
         */
        protected static PaymentCallback paymentCallback;
        /**
         * Set by getMultiplexing. onReceive checks it after the transaction branch for every
         * broadcast, whatever the txnType.
         */
        protected static MultiPlexingCallback multiplexingCallback;
        /**
         * Set by payBill. It is checked after the payment and balance callbacks, so it is served
         * only while those two are null.
         */
        protected static BillCallback billCallback;
        /**
         * Set by balanceInquiry. It is checked second, after paymentCallback.
         */
        protected static BalanceInquiryCallback balanceInquiryCallback;
        /**
         * Set by merchantInfoInquiry and checked last. Of the request methods, only
         * merchantInfoInquiry clears the payment, balance and bill callbacks. That keeps this
         * callback reachable until one broadcast consumes it.
         */
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        /**
         * Reads the extras into locals, then dispatches to at most one transaction or
         * merchant-info callback and separately to the multiplexing callback. Each callback it
         * reaches is nulled afterwards, whether or not the action matched.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onReceive(Context context, Intent intent) {
            // Stays 0 when the extra is absent, and that takes the non-multiplexing branch. getInt
            // falls back to -1 only when the key holds a non-int value.
            int txnType = 0;

            // Every string starts as "" so that omitted extras reach the callbacks as empty
            // strings. getString with a default also returns the default when the key maps to
            // null.
            String terminalNo = "";
            String merchantId = "";
            String posSerial = "";
            String ref = "";
            String panHash = "";
            String maskedPan = "";
            String txnDate = "";
            String txnTime = "";
            String reserveNumber = "";
            String billId = "";
            String traceNumber = "";
            String rrn = "";
            String amount = "";
            String merchantId2 = "";
            String merchantId3 = "";
            String terminalSerial = "";
            String phone3 = "";
            String phone2 = "";
            String phone1 = "";
            // Defaults to 0 when the broadcast carries no errorCode, for example on a success
            // action.
            int errorCode = 0;
            String errorDescription = "";
            String multiplexingData = "";
            String multiplexingType = "";
            String merchantNameFa = "";
            String appVersion = "";

            // hasExtra returning true implies getExtras() is non-null, so requireNonNull does not
            // throw after this guard. The same guard-then-read pattern repeats for every extra
            // below.
            if (intent.hasExtra("txnType")) {
                txnType = Objects.requireNonNull(intent.getExtras()).getInt("txnType", -1);
            }

            // txnType 5 marks a multiplexing result. Only the multiplexing fields and the error
            // pair are read, and the transaction and merchant-info callbacks are left untouched,
            // including their pending state.
            if (txnType == 5) {
                if (intent.hasExtra("multiplexingType")) {
                    multiplexingType = Objects.requireNonNull(intent.getExtras()).getString("multiplexingType", "");
                }
                if (intent.hasExtra("multiplexingData")) {
                    multiplexingData = Objects.requireNonNull(intent.getExtras()).getString("multiplexingData", "");
                }
                if (intent.hasExtra("errorCode")) {
                    errorCode = Objects.requireNonNull(intent.getExtras()).getInt("errorCode", 0);
                }
                if (intent.hasExtra("errorDescription")) {
                    errorDescription = Objects.requireNonNull(intent.getExtras()).getString("errorDescription", "");
                }
            } else {
                // Reads every transaction and merchant-info extra regardless of which callback
                // will consume it. Fields the chosen callback does not take are simply dropped.
                if (intent.hasExtra("terminalNo")) {
                    terminalNo = Objects.requireNonNull(intent.getExtras()).getString("terminalNo", "");
                }

                if (intent.hasExtra("merchantId")) {
                    merchantId = Objects.requireNonNull(intent.getExtras()).getString("merchantId", "");
                }

                if (intent.hasExtra("posSerial")) {
                    posSerial = Objects.requireNonNull(intent.getExtras()).getString("posSerial", "");
                }

                if (intent.hasExtra("ref")) {
                    ref = Objects.requireNonNull(intent.getExtras()).getString("ref", "");
                }

                if (intent.hasExtra("maskedPan")) {
                    maskedPan = Objects.requireNonNull(intent.getExtras()).getString("maskedPan", "");
                }

                if (intent.hasExtra("txnDate")) {
                    txnDate = Objects.requireNonNull(intent.getExtras()).getString("txnDate", "");
                }

                if (intent.hasExtra("txnTime")) {
                    txnTime = Objects.requireNonNull(intent.getExtras()).getString("txnTime", "");
                }

                if (intent.hasExtra("reserveNumber")) {
                    reserveNumber = Objects.requireNonNull(intent.getExtras()).getString("reserveNumber", "");
                }

                if (intent.hasExtra("traceNumber")) {
                    traceNumber = Objects.requireNonNull(intent.getExtras()).getString("traceNumber", "");
                }

                if (intent.hasExtra("rrn")) {
                    rrn = Objects.requireNonNull(intent.getExtras()).getString("rrn", "");
                }

                if (intent.hasExtra("amount")) {
                    amount = Objects.requireNonNull(intent.getExtras()).getString("amount", "");
                }

                if (intent.hasExtra("errorCode")) {
                    errorCode = Objects.requireNonNull(intent.getExtras()).getInt("errorCode", 0);
                }

                if (intent.hasExtra("errorDescription")) {
                    errorDescription = Objects.requireNonNull(intent.getExtras()).getString("errorDescription", "");
                }

                if (intent.hasExtra("panHash")) {
                    panHash = Objects.requireNonNull(intent.getExtras()).getString("panHash", "");
                }

                if (intent.hasExtra("billId")) {
                    billId = Objects.requireNonNull(intent.getExtras()).getString("billId", "");
                }

                if (intent.hasExtra("merchantNameFa")) {
                    merchantNameFa = Objects.requireNonNull(intent.getExtras()).getString("merchantNameFa", "");
                }

                if (intent.hasExtra("appVersion")) {
                    appVersion = Objects.requireNonNull(intent.getExtras()).getString("appVersion", "");
                }

                if (intent.hasExtra("merchantId2")) {
                    merchantId2 = Objects.requireNonNull(intent.getExtras()).getString("merchantId2", "");
                }

                if (intent.hasExtra("merchantId3")) {
                    merchantId3 = Objects.requireNonNull(intent.getExtras()).getString("merchantId3", "");
                }

                if (intent.hasExtra("terminalSerial")) {
                    terminalSerial = Objects.requireNonNull(intent.getExtras()).getString("terminalSerial", "");
                }

                if (intent.hasExtra("phone3")) {
                    phone3 = Objects.requireNonNull(intent.getExtras()).getString("phone3", "");
                }

                if (intent.hasExtra("phone2")) {
                    phone2 = Objects.requireNonNull(intent.getExtras()).getString("phone2", "");
                }

                if (intent.hasExtra("phone1")) {
                    phone1 = Objects.requireNonNull(intent.getExtras()).getString("phone1", "");
                }

                // Serves only the first non-null callback in the order payment, balance, bill,
                // merchant info. The chosen field is nulled after the if-chain, so a broadcast
                // whose action matches none of its suffixes still consumes it without a call.
                if (paymentCallback != null) {
                    if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentSucceed")) {
                        paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentInitializationFailed")) {
                        paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentFailed")) {
                        paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentCancelled")) {
                        paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                    }
                    paymentCallback = null;
                } else if (balanceInquiryCallback != null) {
                    if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentSucceed")) {
                        balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);
                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentInitializationFailed")) {
                        balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentFailed")) {
                        balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);
                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentCancelled")) {
                        balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                    }
                    balanceInquiryCallback = null;
                } else if (billCallback != null) {
                    if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentSucceed")) {
                        billCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentInitializationFailed")) {
                        billCallback.onPaymentInitializationFailed(errorCode, errorDescription, billId, reserveNumber, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentFailed")) {
                        billCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentCancelled")) {
                        billCallback.onPaymentCancelled(billId, reserveNumber, maskedPan, panHash);
                    }
                    billCallback = null;
                } else if (merchantInfoInquiryCallback != null) {
                    if (Objects.equals(intent.getAction(), appPackageName + ".onMerchantInfoInquirySucceed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa , merchantId2 , terminalNo , merchantId , merchantId3, terminalSerial, posSerial, phone3,phone2 , phone1, appVersion);
                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onMerchantInfoInquiryInitializationFailed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                    } else if (Objects.equals(intent.getAction(), appPackageName + ".onMerchantInfoInquiryFailed")) {
                        merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                    }
                    merchantInfoInquiryCallback = null;
                }
            }

            // Runs after the branch above for every txnType. Even a non-multiplexing broadcast
            // therefore clears a pending multiplexing callback. errorCode is passed as text, so
            // the default 0 becomes "0".
            if (multiplexingCallback != null) {
                if (Objects.equals(intent.getAction(), appPackageName + ".onMultiplexingSucceed")) {
                    multiplexingCallback.onMultiplexingSucceed(multiplexingData, multiplexingType);
                } else if (Objects.equals(intent.getAction(), appPackageName + ".onInitializationFailed")) {
                    multiplexingCallback.onInitializationFailed(String.valueOf(errorCode), errorDescription);
                } else if (Objects.equals(intent.getAction(), appPackageName + ".onMultiplexingFailed")) {
                    multiplexingCallback.onMultiplexingFailed(String.valueOf(errorCode), errorDescription);
                }

                multiplexingCallback = null;
            }
        }
    }

    /**
     * Purchase service
     *
     * @param context               context
     * @param reserveNumber         reserve number
     * @param purchaseAmount        purchase amount
     * @param merchantAdditionalParameter merchantAdditionalParameter
     * @param adMessage             ad message
     * @param displayMessage        display message
     */
    public static void purchase(@NonNull Context context, String reserveNumber, String purchaseAmount, String merchantAdditionalParameter, String adMessage, String displayMessage, @NonNull PaymentCallback callback) {
        // Leaves merchantInfoInquiryCallback and multiplexingCallback as they were. While
        // paymentCallback is set, onReceive serves it first anyway.
        CallbackReceiver.paymentCallback = callback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent i = new Intent();
        // Fully qualified activity class inside the package given to ComponentName. Every request
        // method targets this same activity.
        String classLocation = "com.lanmedor.rahpos.irankish" + ".activities.CardPaymentActivity";
        i.setComponent(new ComponentName("com.lanmedor.rahpos.irankish", classLocation));

        i.putExtra("externalPurchaseAmount", purchaseAmount);
        i.putExtra("externalInvoiceReserveNumber", reserveNumber);
        // The caller's additional parameter travels under the merchantIndex key.
        i.putExtra("merchantIndex", merchantAdditionalParameter);
        i.putExtra("adMessage", adMessage);
        i.putExtra("displayMessage", displayMessage);
        // txnType 1 marks a purchase. Any value other than 5 makes the result broadcast go through
        // the transaction branch of onReceive.
        i.putExtra("txnType", 1);
        // Sends the prefix that onReceive expects on result actions.
        i.putExtra("externalAppPackageName", appPackageName);

        // startActivity throws, for example ActivityNotFoundException, when the target activity
        // cannot be resolved. The failure is then reported synchronously with code 404, the
        // caller's reserve number, and empty maskedPan and panHash. paymentCallback stays set
        // afterwards.
        try {
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
        }
    }

    /**
     * Purchase service
     *
     * @param context               context
     * @param reserveNumber         reserve number
     * @param purchaseAmount        purchase amount
     * @param multiplexingData      multiplexing data
     * @param merchantAdditionalParameter merchantAdditionalParameters
     * @param adMessage             ad message
     * @param displayMessage        display message
     */
    public static void purchase(@NonNull Context context, String reserveNumber, String purchaseAmount, String multiplexingData, String merchantAdditionalParameter, String adMessage, String displayMessage, @NonNull PaymentCallback callback) {
        // Registers the callback exactly like the other purchase overload; the merchant-info and
        // multiplexing callbacks are left as they were.
        CallbackReceiver.paymentCallback = callback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent i = new Intent();
        String classLocation = "com.lanmedor.rahpos.irankish" + ".activities.CardPaymentActivity";
        i.setComponent(new ComponentName("com.lanmedor.rahpos.irankish", classLocation));

        i.putExtra("externalPurchaseAmount", purchaseAmount);
        i.putExtra("externalInvoiceReserveNumber", reserveNumber);
        i.putExtra("merchantIndex", merchantAdditionalParameter);
        i.putExtra("adMessage", adMessage);
        i.putExtra("displayMessage", displayMessage);
        // The only extra this overload adds to the first purchase overload; everything else is
        // sent the same.
        i.putExtra("multiplexingData", multiplexingData);
        i.putExtra("txnType", 1);
        i.putExtra("externalAppPackageName", appPackageName);

        try {
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            // Reports a start failure the same way as the other overload, with code 404 and empty
            // card fields.
            callback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserveNumber, "", "");
        }
    }

    /**
     * Multiplexing request
     *
     * @param context        context
     * @param adMessage      ad message
     * @param displayMessage display message
     */
    public static void getMultiplexing(@NonNull Context context, String adMessage, String displayMessage, @NonNull MultiPlexingCallback callback) {
        // Unlike the payment methods, this leaves paymentCallback and merchantInfoInquiryCallback
        // set. A result with txnType 5 skips the transaction branch in onReceive and so does not
        // disturb them.
        CallbackReceiver.multiplexingCallback = callback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent i = new Intent();
        String classLocation = "com.lanmedor.rahpos.irankish" + ".activities.CardPaymentActivity";
        i.setComponent(new ComponentName("com.lanmedor.rahpos.irankish", classLocation));

        i.putExtra("adMessage", adMessage);
        i.putExtra("displayMessage", displayMessage);
        // txnType 5 is the value onReceive treats as a multiplexing result.
        i.putExtra("txnType", 5);
        i.putExtra("externalAppPackageName", appPackageName);

        try {
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            // This callback takes its error code as a String, so 404 is passed as "404".
            callback.onInitializationFailed("404", "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Balance inquiry service
     *
     * @param context        context
     * @param reserveNumber  reserve number
     * @param adMessage      ad message
     * @param displayMessage display message
     */
    public static void balanceInquiry(@NonNull Context context, String reserveNumber, String adMessage, String displayMessage, @NonNull BalanceInquiryCallback callback) {
        // Clears the payment and bill callbacks so this one is reached second in onReceive. The
        // merchant-info and multiplexing callbacks are not cleared.
        CallbackReceiver.balanceInquiryCallback = callback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.billCallback = null;

        Intent i = new Intent();
        String classLocation = "com.lanmedor.rahpos.irankish" + ".activities.CardPaymentActivity";
        i.setComponent(new ComponentName("com.lanmedor.rahpos.irankish", classLocation));

        // The amount extra carries a fixed marker string instead of a numeric amount.
        i.putExtra("externalPurchaseAmount", "cpsdk_balance");
        i.putExtra("externalInvoiceReserveNumber", reserveNumber);
        i.putExtra("adMessage", adMessage);
        i.putExtra("displayMessage", displayMessage);
        // txnType 2 marks a balance inquiry.
        i.putExtra("txnType", 2);
        i.putExtra("externalAppPackageName", appPackageName);

        try {
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            // Start failure passes only the error pair, since this callback's initialization
            // failure takes no identifiers.
            callback.onBalanceInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Bill payment service
     *
     * @param context                 context
     * @param billId                  billId
     * @param paymentId               paymentId
     * @param merchantAdditionalParameter merchantAdditionalParameter
     * @param adMessage               ad message
     * @param displayMessage          display message
     */
    public static void payBill(@NonNull Context context, String billId, String paymentId, String merchantAdditionalParameter, String adMessage, String displayMessage, @NonNull BillCallback callback) {
        // Sets bill as the pending transaction callback and clears payment and balance before
        // validation. An invalid request therefore still replaces them.
        CallbackReceiver.billCallback = callback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        // Strips leading zeros but keeps one digit: "000123" becomes "123" and "0000" becomes "0",
        // because (?!$) stops the match from reaching the end. paymentId must be non-null, since
        // this runs before the emptiness check.
        paymentId = paymentId.replaceFirst("^0+(?!$)", "");

        // Both ids need at least 6 characters (paymentId after stripping) and must pass the Tools
        // checks. Otherwise error 504 is reported with no activity started. paymentId goes where
        // onReceive places reserveNumber.
        if (TextUtils.isEmpty(billId) || billId.length() < 6 || TextUtils.isEmpty(paymentId) || paymentId.length() < 6 || !checkBillAndPaymentIds(billId, paymentId)) {
            callback.onPaymentInitializationFailed(504, "شناسه قبض و شناسه پرداخت معتبر نیست.", billId, paymentId, "", "");
        } else {
            // amount is the payment id without its last five digits, in thousands
            String purchaseAmountInRialString = paymentId.substring(0, paymentId.length() - 5) + "000";

            // For paymentId "1234567" the amount above is "12" + "000" = "12000". The minimum
            // length of 6 leaves at least one digit before the last five, so substring never gets
            // a negative end index.
            Intent i = new Intent();
            String classLocation = "com.lanmedor.rahpos.irankish" + ".activities.CardPaymentActivity";
            i.setComponent(new ComponentName("com.lanmedor.rahpos.irankish", classLocation));

            i.putExtra("externalPurchaseAmount", purchaseAmountInRialString);
            // The normalized paymentId, without leading zeros, is sent as the invoice reserve
            // number.
            i.putExtra("externalInvoiceReserveNumber", paymentId);
            i.putExtra("merchantIndex", merchantAdditionalParameter);
            i.putExtra("adMessage", adMessage);
            i.putExtra("displayMessage", displayMessage);
            i.putExtra("billId", billId);
            // txnType 3 marks a bill payment. billId travels alongside it as its own extra.
            i.putExtra("txnType", 3);
            i.putExtra("externalAppPackageName", appPackageName);

            try {
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                // Start failure reports code 404 with billId and paymentId, as in the validation
                // failure.
                callback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", billId, paymentId, "", "");
            }
        }
    }

    /**
     * Charge
     *
     * @param context context
     */
    public static void charge(@NonNull Context context, @NonNull PaymentCallback callback) {
        // Registers the callback like purchase does. The merchant-info and multiplexing callbacks
        // are left as they were.
        CallbackReceiver.paymentCallback = callback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent i = new Intent();
        String classLocation = "com.lanmedor.rahpos.irankish" + ".activities.CardPaymentActivity";
        i.setComponent(new ComponentName("com.lanmedor.rahpos.irankish", classLocation));

        // Charge sends only txnType 4 and the package prefix, with no amount or reserve number.
        i.putExtra("txnType", 4);
        i.putExtra("externalAppPackageName", appPackageName);

        try {
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            // Without a reserve number to echo, every identifier in the failure call is empty.
            callback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", "", "", "");
        }
    }

    /**
     * MerchantInfoInquiry
     *
     * @param context context
     */
    public static void merchantInfoInquiry(@NonNull Context context, @NonNull MerchantInfoInquiryCallback callback) {
        // The only request method that clears all three transaction callbacks, so onReceive can
        // reach this one, which is checked last. The multiplexing callback is left as it was.
        CallbackReceiver.merchantInfoInquiryCallback = callback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent i = new Intent();
        String classLocation = "com.lanmedor.rahpos.irankish" + ".activities.CardPaymentActivity";
        i.setComponent(new ComponentName("com.lanmedor.rahpos.irankish", classLocation));

        // Like balanceInquiry, the amount extra carries a fixed marker string.
        i.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        i.putExtra("externalAppPackageName", appPackageName);
        // txnType 6 marks a merchant-info request.
        i.putExtra("txnType", 6);

        try {
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            // Start failure passes only the error pair, matching the initialization-failure call
            // in onReceive.
            callback.onMerchantInfoInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * All three Tools checks must pass. && short-circuits, so the combined bill-and-payment check
     * runs only after both single-id checks succeed.
     */
    private static boolean checkBillAndPaymentIds(String billId, String paymentId) {
        return Tools.checkBillID(billId) && Tools.checkPaymentID(paymentId) && Tools.checkBillIDAndPaymentID(billId, paymentId);
    }

}
