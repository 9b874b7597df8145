/*
 * Starts card transactions in the terminal's main payment app and routes the results back to
 * callbacks the caller supplies. Each public SDKManager method stores its callback in a static
 * field of CallbackReceiver and nulls some of the others. It then launches CardPaymentActivity
 * with an explicit intent whose txnType and other extras describe the request; payBill first
 * checks its ids and stops there if they are invalid. If the launch throws, the same callback gets
 * an initialization failure with code 404 at once. Results come back later as broadcasts:
 * CallbackReceiver.onReceive copies their extras into strings, picks the first non-null callback
 * field in a fixed order, and calls the method that matches the broadcast action.
 */
package com.lanmedor.sdk.mehrana.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.lanmedor.sdk.hybrid.util.Tools;

import java.util.Objects;

/**
 * Holds only static entry points and no instance state. Each call overwrites the shared callback
 * fields, so a result broadcast that arrives after a later call is dispatched against the newer
 * set of callbacks.
 */
public class SDKManager {

    /**
     * Stores paymentCallback, which onReceive checks first, so no other field has to be cleared
     * for it to be reached. The amount and reserve number are passed on as the given strings,
     * unparsed and unchecked.
     */
    public static void purchase(@NonNull Context context, String externalInvoiceReserveNumber, String externalPurchaseAmount, @NonNull PaymentCallback paymentCallback) {
        CallbackReceiver.paymentCallback = paymentCallback;
        Intent intent = new Intent();
        // the terminal's main app package is this SDK's package without ".sdk" and ".rahyab"
        String mainAppPackageName = "com.lanmedor.sdk.mehrana.rahyab".replace(".sdk", "").replace(".rahyab", "");
        // The two replacements turn com.lanmedor.sdk.mehrana.rahyab into com.lanmedor.mehrana, so
        // the target is com.lanmedor.mehrana.activities.CardPaymentActivity in that package. Every
        // request method repeats this same derivation.
        String targetActivity = mainAppPackageName + ".activities.CardPaymentActivity";
        // An explicit ComponentName names one activity in another package, so no intent action or
        // resolution is involved.
        intent.setComponent(new ComponentName(mainAppPackageName, targetActivity));
        intent.putExtra("externalPurchaseAmount", externalPurchaseAmount);
        // Each request method sends its own txnType value: 1 here, and 7, 2, 3, 4 and 6 in the
        // others. The value is passed as is.
        intent.putExtra("txnType", 1);
        intent.putExtra("externalInvoiceReserveNumber", externalInvoiceReserveNumber);
        // Identifies the requesting package to the main app. The result actions that
        // CallbackReceiver compares against also begin with this same name.
        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");
        try {
            // Android throws ActivityNotFoundException when the target activity is absent. That
            // exception and any other from the launch are caught here, so the failure reaches the
            // callback rather than the caller.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Reports the failure synchronously on the caller's thread, with code 404 and a fixed
            // Persian message, echoing the reserve number and passing empty strings for the two
            // card fields.
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.",
                    externalInvoiceReserveNumber, "", "");
        }
    }

    /**
     * Clears three callbacks, of which payment and balance inquiry are checked before
     * txnInquiryCallback in onReceive. With either one left set, an onInquiry* broadcast would be
     * tested against that branch's actions and ignored.
     */
    public static void txnInquiry(@NonNull Context context, TxnInquiryType inquiryType, String externalInvoiceReserveNumber, String adMessage, String displayMessage, @NonNull TxnInquiryCallback txnInquiryCallback) {
        CallbackReceiver.txnInquiryCallback = txnInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.payBillCallback = null;

        Intent intent = new Intent();
        String mainAppPackageName = "com.lanmedor.sdk.mehrana.rahyab".replace(".sdk", "").replace(".rahyab", "");
        String targetActivity = mainAppPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(mainAppPackageName, targetActivity));
        // No amount applies here, so the amount extra carries the marker cpsdk_txn_inquiry instead
        // of digits. Balance and merchant-info requests do the same with their own markers.
        intent.putExtra("externalPurchaseAmount", "cpsdk_txn_inquiry");
        intent.putExtra("externalInvoiceReserveNumber", externalInvoiceReserveNumber);
        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        intent.putExtra("txnType", 7);
        // The value field of inquiryType is read here, so a null inquiryType throws before any
        // intent is sent.
        intent.putExtra("txnInquiryType", inquiryType.value);
        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // This failure callback takes only a code and a message, unlike the payment variants,
            // which also carry invoice and card fields.
            txnInquiryCallback.onTxnInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Sets balanceInquiryCallback and clears paymentCallback, the only field onReceive tests
     * before it, so onPayment* broadcasts reach the balance branch. payBillCallback is cleared as
     * well.
     */
    public static void balanceInquiry(@NonNull Context context, String externalInvoiceReserveNumber, String adMessage, String displayMessage, @NonNull BalanceInquiryCallback2 balanceInquiryCallback) {
        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.payBillCallback = null;

        Intent intent = new Intent();
        String mainAppPackageName = "com.lanmedor.sdk.mehrana.rahyab".replace(".sdk", "").replace(".rahyab", "");
        String targetActivity = mainAppPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(mainAppPackageName, targetActivity));
        // The marker cpsdk_balance stands in the amount extra, since a balance inquiry has no
        // amount.
        intent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intent.putExtra("externalInvoiceReserveNumber", externalInvoiceReserveNumber);
        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        intent.putExtra("txnType", 2);
        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Clears the three callbacks that onReceive tests before payBillCallback. Bill results use the
     * same onPayment* actions as purchases and balance inquiries, so they would otherwise go to
     * those callbacks. The ids are validated before anything is launched.
     */
    public static void payBill(@NonNull Context context, String billId, String paymentId, String merchantIndex, String adMessage, String displayMessage, @NonNull PayBillCallback payBillCallback) {
        CallbackReceiver.payBillCallback = payBillCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.txnInquiryCallback = null;

        // Strips leading zeros but keeps a single 0 when the id is all zeros: 00012345678 becomes
        // 12345678, and 000 becomes 0. paymentId must be non-null, because this call runs before
        // the emptiness check.
        paymentId = paymentId.replaceFirst("^0+(?!$)", "");

        boolean hasError = false;
        // Both ids must be non-empty and at least six characters long after stripping, and must
        // then pass the Tools checks. The six-character minimum on paymentId also ensures the
        // amount below keeps at least one digit.
        if (TextUtils.isEmpty(billId) || billId.length() < 6 || TextUtils.isEmpty(paymentId) || paymentId.length() < 6 ||
                !validateBillAndPaymentIds(billId, paymentId)) {
            hasError = true;
        }

        if (hasError) {
            // Code 504 marks invalid ids, and no intent is sent. The callback receives the
            // stripped paymentId, not the caller's original, along with the unchanged billId and
            // empty card fields.
            payBillCallback.onPaymentInitializationFailed(504, "شناسه قبض و شناسه پرداخت معتبر نیست.",
                    billId, paymentId, "", "");
        } else {
            // the amount is the payment id without its last five digits, in thousands
            String paidAmount = paymentId.substring(0, paymentId.length() - 5);
            // Worked example: paymentId 1234512345 gives 12345 plus 000, so the amount string is
            // 12345000. The shortest allowed id, 712345, gives 7000.
            paidAmount = paidAmount + "000";

            Intent intent = new Intent();
            String mainAppPackageName = "com.lanmedor.sdk.mehrana.rahyab".replace(".sdk", "").replace(".rahyab", "");
            String targetActivity = mainAppPackageName + ".activities.CardPaymentActivity";
            intent.setComponent(new ComponentName(mainAppPackageName, targetActivity));
            intent.putExtra("externalPurchaseAmount", paidAmount);
            // The stripped payment id serves as the reserve number, and billId goes in its own
            // extra. onReceive reads a billId extra back into str_orderId, which only the bill
            // callbacks receive.
            intent.putExtra("externalInvoiceReserveNumber", paymentId);
            intent.putExtra("merchantIndex", merchantIndex);
            intent.putExtra("adMessage", adMessage);
            intent.putExtra("displayMessage", displayMessage);
            intent.putExtra("billId", billId);
            intent.putExtra("txnType", 3);
            intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // A launch failure uses 404, distinct from the 504 used for invalid ids, and
                // reports the same stripped paymentId.
                payBillCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.",
                        billId,
                        paymentId, "", "");
            }

        }
    }

    /**
     * All three Tools checks must pass, and && stops at the first false, so the combined check
     * runs only when each id passes on its own. The digit rules themselves live in Tools.
     */
    private static boolean validateBillAndPaymentIds(String billId, String paymentId) {
        return Tools.checkBillID(billId) && Tools.checkPaymentID(paymentId) && Tools.checkBillIDAndPaymentID(billId, paymentId);
    }

    /**
     * Sends only txnType 4 and the package name, with no amount, reserve number or messages.
     * Charge results reach paymentCallback through the same onPayment* dispatch as purchases.
     */
    public static void charge(@NonNull Context context, @NonNull PaymentCallback paymentCallback) {
        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.payBillCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();
        String mainAppPackageName = "com.lanmedor.sdk.mehrana.rahyab".replace(".sdk", "").replace(".rahyab", "");
        String targetActivity = mainAppPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(mainAppPackageName, targetActivity));
        intent.putExtra("txnType", 4);
        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // No reserve number exists for a charge, so all three string fields of this failure
            // are empty.
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", "", "",
                    "");
        }
    }

    /**
     * Clears all four other callbacks, because merchantInfoInquiryCallback is the last field
     * onReceive tests. With any earlier field set, that earlier branch would run and the
     * merchant-info actions would be ignored.
     */
    public static void merchantInfoInquiry(@NonNull Context context, @NonNull MerchantInfoInquiryCallback2 merchantInfoInquiryCallback) {
        CallbackReceiver.merchantInfoInquiryCallback = merchantInfoInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.payBillCallback = null;
        CallbackReceiver.txnInquiryCallback = null;

        Intent intent = new Intent();
        String mainAppPackageName = "com.lanmedor.sdk.mehrana.rahyab".replace(".sdk", "").replace(".rahyab", "");
        String targetActivity = mainAppPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(mainAppPackageName, targetActivity));
        intent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");
        intent.putExtra("txnType", 6);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Receives the result broadcasts from the main app. Everything it dispatches to lives in the
     * static fields that SDKManager sets.
     */
    public static class CallbackReceiver extends BroadcastReceiver {

        /**
         * Static, so any receiver instance sees the callback SDKManager stored. Nothing here
         * clears a field after dispatch, so a callback stays set until a later SDKManager call
         * replaces or nulls it.
         */
        protected static PaymentCallback paymentCallback;
        protected static PayBillCallback payBillCallback;
        protected static BalanceInquiryCallback2 balanceInquiryCallback;
        protected static TxnInquiryCallback txnInquiryCallback;
        protected static MerchantInfoInquiryCallback2 merchantInfoInquiryCallback;


        /**
         * Objects.equals comes from java.util.Objects, which was added in API 19 (KITKAT).
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent data) {
            Log.d("ContentValues", "onReceive: mehranaaaaaaaaaaaaaaaaaaaaaaaaaaa ");
            // Every field starts as an empty string and the error code as 0, so callbacks receive
            // "" or 0 for any extra the broadcast leaves out.
            String str_terminalNo = "";
            String str_merchantId = "";
            String str_posSerial = "";
            String str_referenceNumber = "";
            String str_panHash = "";
            String str_maskedPan = "";
            String str_name = "";
            String str_city = "";
            String str_phoneNumber = "";
            String str_dateYearMonthDay = "";
            String str_timeHourMinuteSecond = "";
            String str_orderId = "";
            String str_externalInvoiceReserveNumber = "";
            String str_merchantCode = "";
            String str_stan = "";
            String str_rrn = "";
            String str_status = "";
            String str_merchantType = "";
            String str_price = "";
            String str_address = "";
            String str_extraData2 = "";
            int int_errorCode_Failed = 0;
            String str_description_Failed = "";

            if (data.hasExtra("terminalNo")) {
                // getString with a default also returns "" when the key maps to null or to a
                // non-String value, so these fields are never null. getExtras is non-null here
                // because hasExtra was true.
                str_terminalNo = data.getExtras().getString("terminalNo", "");
            }
            if (data.hasExtra("merchantId")) {
                str_merchantId = data.getExtras().getString("merchantId", "");
            }

            if (data.hasExtra("posSerial")) {
                str_posSerial = data.getExtras().getString("posSerial", "");
            }

            // Some broadcast keys differ from the local names: ref feeds str_referenceNumber,
            // traceNumber feeds str_stan, reserveNumber feeds str_externalInvoiceReserveNumber,
            // and amount feeds str_price.
            if (data.hasExtra("ref")) {
                str_referenceNumber = data.getExtras().getString("ref", "");
            }

            if (data.hasExtra("maskedPan")) {
                str_maskedPan = data.getExtras().getString("maskedPan", "");
            }

            if (data.hasExtra("txnDate")) {
                str_dateYearMonthDay = data.getExtras().getString("txnDate", "");
            }

            if (data.hasExtra("txnTime")) {
                str_timeHourMinuteSecond = data.getExtras().getString("txnTime", "");
            }

            if (data.hasExtra("reserveNumber")) {
                str_externalInvoiceReserveNumber = data.getExtras().getString("reserveNumber", "");
            }

            if (data.hasExtra("traceNumber")) {
                str_stan = data.getExtras().getString("traceNumber", "");
            }

            if (data.hasExtra("rrn")) {
                str_rrn = data.getExtras().getString("rrn", "");
            }

            if (data.hasExtra("amount")) {
                str_price = data.getExtras().getString("amount", "");
            }

            if (data.hasExtra("errorCode")) {
                // A missing errorCode, an explicit 0 and a non-int value all reach the callback as
                // 0.
                int_errorCode_Failed = data.getExtras().getInt("errorCode", 0);
            }

            if (data.hasExtra("errorDescription")) {
                str_description_Failed = data.getExtras().getString("errorDescription", "");
            }

            if (data.hasExtra("panHash")) {
                str_panHash = data.getExtras().getString("panHash", "");
            }

            if (data.hasExtra("billId")) {
                // The billId extra lands in str_orderId, which only the payBill branch passes on.
                str_orderId = data.getExtras().getString("billId", "");
            }

            if (data.hasExtra("address")) {
                str_address = data.getExtras().getString("address", "");
            }

            if (data.hasExtra("merchantCode")) {
                str_merchantCode = data.getExtras().getString("merchantCode", "");
            }

            if (data.hasExtra("status")) {
                str_status = data.getExtras().getString("status", "");
            }

            if (data.hasExtra("merchantType")) {
                str_merchantType = data.getExtras().getString("merchantType", "");
            }

            if (data.hasExtra("name")) {
                str_name = data.getExtras().getString("name", "");
            }

            if (data.hasExtra("city")) {
                str_city = data.getExtras().getString("city", "");
            }

            if (data.hasExtra("phoneNumber")) {
                str_phoneNumber = data.getExtras().getString("phoneNumber", "");
            }

            if (data.hasExtra("extraData2")) {
                // extraData2 is passed only to the merchant-info success callback.
                str_extraData2 = data.getExtras().getString("extraData2", "");
            }

            Log.e("ContentValues", "onReceive: " + data.getAction());

            // Exactly one branch runs: the first non-null field in the order payment, balance
            // inquiry, transaction inquiry, bill, merchant info. Within that branch the action
            // picks the method, and an action matching none of its cases produces no callback.
            if (paymentCallback != null) {
                // Whole action strings are compared, so an action without exactly this SDK-package
                // prefix never matches.
                if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentSucceed")) {
                    paymentCallback.onPaymentSucceed(str_terminalNo
                            , str_merchantId
                            , str_posSerial
                            , str_externalInvoiceReserveNumber
                            , str_stan
                            , str_rrn
                            , str_referenceNumber
                            , str_price
                            , str_dateYearMonthDay
                            , str_timeHourMinuteSecond, str_maskedPan, str_panHash);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(int_errorCode_Failed, str_description_Failed, str_externalInvoiceReserveNumber, str_maskedPan,
                            str_panHash);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(int_errorCode_Failed, str_description_Failed, str_terminalNo
                            , str_merchantId
                            , str_posSerial
                            , str_externalInvoiceReserveNumber
                            , str_stan
                            , str_rrn
                            , str_referenceNumber
                            , str_price
                            , str_dateYearMonthDay
                            , str_timeHourMinuteSecond, str_maskedPan, str_panHash);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(str_externalInvoiceReserveNumber, str_maskedPan, str_panHash);
                }
            } else if (balanceInquiryCallback != null) {
                // Balance inquiry shares the onPayment* actions with payment and bill, so only the
                // field order decides which callback gets them. The success call omits price and
                // panHash.
                if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentSucceed")) {
                    balanceInquiryCallback.onBalanceInquirySucceed(str_terminalNo, str_merchantId, str_posSerial, str_externalInvoiceReserveNumber, str_stan, str_rrn,
                            str_referenceNumber, str_dateYearMonthDay, str_timeHourMinuteSecond, str_maskedPan);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentInitializationFailed")) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(int_errorCode_Failed, str_description_Failed);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentFailed")) {
                    balanceInquiryCallback.onBalanceInquiryFailed(int_errorCode_Failed, str_description_Failed, str_terminalNo, str_merchantId, str_posSerial,
                            str_externalInvoiceReserveNumber, str_stan, str_rrn, str_referenceNumber,
                            str_dateYearMonthDay, str_timeHourMinuteSecond, str_maskedPan);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentCancelled")) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(str_externalInvoiceReserveNumber, str_maskedPan);
                }
            } else if (txnInquiryCallback != null) {
                // Transaction inquiry uses its own onInquiry* action names, which no other branch
                // shares.
                if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onInquirySucceed")) {
                    txnInquiryCallback.onTxnInquirySucceed(str_terminalNo, str_merchantId, str_posSerial, str_externalInvoiceReserveNumber, str_stan, str_rrn,
                            str_referenceNumber, str_price, str_dateYearMonthDay, str_timeHourMinuteSecond, str_maskedPan, str_panHash);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onInquiryInitializationFailed")) {
                    txnInquiryCallback.onTxnInquiryInitializationFailed(int_errorCode_Failed, str_description_Failed);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onInquiryFailed")) {
                    txnInquiryCallback.onTxnInquiryFailed(int_errorCode_Failed, str_description_Failed, str_terminalNo
                            , str_merchantId
                            , str_posSerial
                            , str_externalInvoiceReserveNumber
                            , str_stan
                            , str_rrn
                            , str_referenceNumber
                            , str_price
                            , str_dateYearMonthDay
                            , str_timeHourMinuteSecond, str_maskedPan, str_panHash);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onInquiryCancelled")) {
                    txnInquiryCallback.onTxnInquiryCancelled(str_externalInvoiceReserveNumber, str_maskedPan, str_panHash);
                }
            } else if (payBillCallback != null) {
                // Bill callbacks receive str_orderId, taken from the billId extra, just before the
                // reserve number.
                if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentSucceed")) {
                    payBillCallback.onPaymentSucceed(str_terminalNo
                            , str_merchantId
                            , str_posSerial
                            , str_orderId
                            , str_externalInvoiceReserveNumber
                            , str_stan
                            , str_rrn
                            , str_referenceNumber
                            , str_price
                            , str_dateYearMonthDay
                            , str_timeHourMinuteSecond, str_maskedPan, str_panHash);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentInitializationFailed")) {
                    payBillCallback.onPaymentInitializationFailed(int_errorCode_Failed, str_description_Failed, str_orderId, str_externalInvoiceReserveNumber, str_maskedPan,
                            str_panHash);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentFailed")) {
                    payBillCallback.onPaymentFailed(int_errorCode_Failed, str_description_Failed, str_terminalNo
                            , str_merchantId
                            , str_posSerial
                            , str_orderId
                            , str_externalInvoiceReserveNumber
                            , str_stan
                            , str_rrn
                            , str_referenceNumber
                            , str_price
                            , str_dateYearMonthDay
                            , str_timeHourMinuteSecond, str_maskedPan, str_panHash);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentCancelled")) {
                    payBillCallback.onPaymentCancelled(str_orderId, str_externalInvoiceReserveNumber, str_maskedPan, str_panHash);
                }
            } else if (merchantInfoInquiryCallback != null) {
                // Merchant info has no cancelled case. Its success call passes the merchant fields
                // plus extraData2, and both of its failure calls carry only the code and
                // description.
                if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onMerchantInfoInquirySucceed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(str_address, str_merchantCode, str_terminalNo, str_merchantId, str_status,
                            str_merchantType, str_posSerial, str_name, str_city, str_phoneNumber, str_extraData2);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onMerchantInfoInquiryInitializationFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(int_errorCode_Failed, str_description_Failed);
                } else if (Objects.equals(data.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onMerchantInfoInquiryFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(int_errorCode_Failed, str_description_Failed);
                }
            }
        }
    }
}
