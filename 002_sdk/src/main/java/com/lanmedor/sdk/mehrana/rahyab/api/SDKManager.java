/*
 * Starts the terminal's host payment app for purchase, bill payment, charge, balance inquiry,
 * transaction inquiry and merchant-info requests, and passes the broadcast results back to the
 * caller's listener. Each public method first stores its callback in a static slot of
 * CallbackReceiver, nulling some others. It then builds an explicit intent carrying the request
 * data and a txnType code, and calls startActivity. A failed launch is reported at once to the
 * same callback with code 404. CallbackReceiver.onReceive copies the result extras, serves the
 * first non-null slot in a fixed order by matching the action, then clears that slot, so with
 * shared static slots only one request can be outstanding at a time.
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

@SuppressWarnings({"WeakerAccess", "unused"})
public class SDKManager {
    
    // Codes placed in the txnType extra so the host activity can tell request kinds apart; each
    // launch method sends one of them.
    private static final int TXN_TYPE_PURCHASE      = 0x1;
    private static final int TXN_TYPE_BALANCE       = 0x2;
    private static final int TXN_TYPE_BILL          = 0x3;
    private static final int TXN_TYPE_CHARGE        = 0x4;
    private static final int TXN_TYPE_MULTIPLEXING  = 0x5;
    private static final int TXN_TYPE_MERCHANT_INFO = 0x6;
    private static final int TXN_TYPE_TXN_INQUIRY   = 0x7;
    
    // Sent to the host as externalAppPackageName and used as the prefix of every result action
    // onReceive compares against, e.g. com.lanmedor.sdk.mehrana.rahyab.onPaymentSucceed; the host
    // package name is also derived from it.
    private static final String sdkPackageName = "com.lanmedor.sdk.mehrana.rahyab";
    
    // Starts a card purchase; amount and reserve are forwarded as given without checks, and the
    // outcome arrives later through paymentCallback via CallbackReceiver.
    public static void purchase(@NonNull Context context, String reserve, String amount, @NonNull PaymentCallback paymentCallback) {
        
        // Only the payment slot is set here; other slots keep any earlier value, but onReceive
        // tests paymentCallback first, so this request is still the one served.
        CallbackReceiver.paymentCallback = paymentCallback;
        
        Intent intent = new Intent();
        // Strips two segments to reach the host app: com.lanmedor.sdk.mehrana.rahyab becomes
        // com.lanmedor.mehrana.rahyab and then com.lanmedor.mehrana, so the target class is
        // com.lanmedor.mehrana.activities.CardPaymentActivity. Every launch method repeats this
        // derivation.
        String appPackageName = sdkPackageName.replace(".sdk", "").replace(".rahyab", "");
        String className = appPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(appPackageName, className));
        // The host reads the request from these extras; the inquiry methods reuse the same keys
        // and put marker strings where an amount would go.
        intent.putExtra("externalPurchaseAmount", amount);
        intent.putExtra("txnType", TXN_TYPE_PURCHASE);
        intent.putExtra("externalInvoiceReserveNumber", reserve);
        intent.putExtra("externalAppPackageName", sdkPackageName);
        try {
            // If the host app or activity is not installed, startActivity throws
            // ActivityNotFoundException; the catch turns any such throw into an immediate callback
            // instead of a broadcast.
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Reported synchronously with code 404 and a Persian message saying the terminal's
            // main app cannot be reached; no card was read, so masked PAN and PAN hash are empty.
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", reserve, "", "");
        }
        
    }
    
    // Asks the host to look up an earlier transaction; referenceId travels in the reserve-number
    // extra and txnInquiryType tells the host which kind of number it is.
    public static void txnInquiry(@NonNull Context context, TxnInquiryType txnInquiryType, String referenceId, String adMessage, String displayMessage, @NonNull TxnInquiryCallback txnInquiryCallback) {
        
        // onReceive serves slots in the order payment, balance, txn inquiry, bill, merchant info,
        // so the two slots ahead of this one must be null for the result to reach it; bill is
        // cleared too, and merchant info is left because it is tested later.
        CallbackReceiver.txnInquiryCallback = txnInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.billCallback = null;
        
        Intent intent = new Intent();
        String appPackageName = sdkPackageName.replace(".sdk", "").replace(".rahyab", "");
        String className = appPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(appPackageName, className));
        // A fixed marker takes the amount's place for this request; balance and merchant-info
        // requests use their own markers.
        intent.putExtra("externalPurchaseAmount", "cpsdk_txn_inquiry");
        intent.putExtra("externalInvoiceReserveNumber", referenceId);
        
        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        
        intent.putExtra("txnType", TXN_TYPE_TXN_INQUIRY);
        // The enum's int code (0, 1 or 2) is sent, not the enum; a null txnInquiryType throws
        // NullPointerException here, after the slots were already changed and before any launch.
        intent.putExtra("txnInquiryType", txnInquiryType.value);
        
        intent.putExtra("externalAppPackageName", sdkPackageName);
        
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            txnInquiryCallback.onInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }
    
    // Requests a card balance inquiry; reserve, adMessage and displayMessage are forwarded
    // unchanged and the result arrives through the balance slot.
    public static void balanceInquiry(@NonNull Context context, String reserve, String adMessage, String displayMessage, @NonNull BalanceInquiryCallback balanceInquiryCallback) {
        
        // Balance is the second slot tested in onReceive, so clearing paymentCallback is what lets
        // this result through; bill is cleared as well, while txn inquiry and merchant info come
        // later in the order and are left as they are.
        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.billCallback = null;
        
        Intent intent = new Intent();
        String appPackageName = sdkPackageName.replace(".sdk", "").replace(".rahyab", "");
        String className = appPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(appPackageName, className));
        intent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intent.putExtra("externalInvoiceReserveNumber", reserve);
        
        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        
        intent.putExtra("txnType", TXN_TYPE_BALANCE);
        intent.putExtra("externalAppPackageName", sdkPackageName);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }
    
    // Validates the bill and payment IDs, derives the amount from the payment ID and starts a bill
    // payment; invalid IDs fail at once with code 504 and no launch.
    public static void payBill(@NonNull Context context, String billIdWithCheckDigit, String paymentIdWithCheckDigit, String merchantIndex, String adMessage, String displayMessage, @NonNull BillCallback billCallback) {
        
        // Bill is the fourth slot tested, so the payment, balance and txn inquiry slots ahead of
        // it are all cleared; merchant info is tested after it and is left.
        CallbackReceiver.billCallback = billCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.txnInquiryCallback = null;
        
        // Removes leading zeros but keeps a final lone zero: 00123456 becomes 123456 and 000
        // becomes 0. The trimmed value is what gets validated, sent and reported. A null
        // paymentIdWithCheckDigit throws here, before the emptiness test below.
        paymentIdWithCheckDigit = (paymentIdWithCheckDigit.replaceFirst("^0+(?!$)", ""));
        
        boolean billIDAndPaymentIDCorrectness = true;
        // Both IDs must be non-empty and at least six characters long, the payment ID counted
        // after trimming; anything shorter is treated as invalid without further checks.
        if (TextUtils.isEmpty(billIdWithCheckDigit) || billIdWithCheckDigit.length() < 6 ||
                TextUtils.isEmpty(paymentIdWithCheckDigit) || paymentIdWithCheckDigit.length() < 6) {
            billIDAndPaymentIDCorrectness = false;
        }
        
        // Checksum validation runs only when the length test passed, so isBillPaymentIDValid never
        // sees an empty or short ID.
        if (billIDAndPaymentIDCorrectness && !isBillPaymentIDValid(billIdWithCheckDigit, paymentIdWithCheckDigit))
            billIDAndPaymentIDCorrectness = false;
        
        if (!billIDAndPaymentIDCorrectness) {
            // Code 504 with a Persian message saying the bill and payment IDs are invalid; the
            // callback gets the trimmed payment ID, and the card fields are empty since nothing
            // was read.
            billCallback.onPaymentInitializationFailed(504, "شناسه قبض و شناسه پرداخت معتبر نیست.", billIdWithCheckDigit, paymentIdWithCheckDigit, "", "");
            return;
        }
        
        // Drops the last five digits of the payment ID and appends three zeros to get the amount:
        // for 1234500123, substring(0, 5) gives 12345 and the amount is 12345000. The
        // six-character minimum keeps the kept part at least one digit long.
        String justPaymentID = paymentIdWithCheckDigit.substring(0, paymentIdWithCheckDigit.length() - 5);
        String amount = justPaymentID + "000";
        
        Intent intent = new Intent();
        String appPackageName = sdkPackageName.replace(".sdk", "").replace(".rahyab", "");
        String className = appPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(appPackageName, className));
        intent.putExtra("externalPurchaseAmount", amount);
        // The trimmed payment ID is sent as the reserve number and billId separately, so the host
        // can return both for the receiver to hand to BillCallback.
        intent.putExtra("externalInvoiceReserveNumber", paymentIdWithCheckDigit);
        intent.putExtra("merchantIndex", merchantIndex);
        
        intent.putExtra("adMessage", adMessage);
        intent.putExtra("displayMessage", displayMessage);
        
        intent.putExtra("billId", billIdWithCheckDigit);
        intent.putExtra("txnType", TXN_TYPE_BILL);
        intent.putExtra("externalAppPackageName", sdkPackageName);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            billCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", billIdWithCheckDigit, paymentIdWithCheckDigit, "", "");
        }
    }
    
    // Starts a charge request with no amount or reserve; the host collects the details and the
    // result comes back through the payment slot.
    public static void charge(@NonNull Context context, @NonNull PaymentCallback paymentCallback) {
        
        // Payment is the first slot tested, so it is served regardless of the others; bill and
        // balance are cleared anyway, while txn inquiry and merchant info are left.
        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.billCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        
        Intent intent = new Intent();
        String appPackageName = sdkPackageName.replace(".sdk", "").replace(".rahyab", "");
        String className = appPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(appPackageName, className));
        intent.putExtra("txnType", TXN_TYPE_CHARGE);
        intent.putExtra("externalAppPackageName", sdkPackageName);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Reserve, masked PAN and PAN hash are all empty because a charge carries no request
            // data of its own.
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", "", "", "");
        }
    }
    
    // Asks the host for terminal and merchant details; the result arrives through the
    // merchant-info slot.
    public static void merchantInfoInquiry(@NonNull Context context, @NonNull MerchantInfoInquiryCallback merchantInfoInquiryCallback) {
        
        // Merchant info is the last slot tested in onReceive, so all four slots ahead of it are
        // cleared, or its result would never be dispatched.
        CallbackReceiver.merchantInfoInquiryCallback = merchantInfoInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;
        CallbackReceiver.txnInquiryCallback = null;
        CallbackReceiver.billCallback = null;
        
        Intent intent = new Intent();
        String appPackageName = sdkPackageName.replace(".sdk", "").replace(".rahyab", "");
        String className = appPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(appPackageName, className));
        // Marker string in place of an amount, as the other inquiry methods use.
        intent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intent.putExtra("externalAppPackageName", sdkPackageName);
        intent.putExtra("txnType", TXN_TYPE_MERCHANT_INFO);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }
    
    // True only when checkBillID, checkPaymentID and checkBillIDAndPaymentID all return true; the
    // nesting stops at the first false.
    private static boolean isBillPaymentIDValid(String billID, String paymentId) {
        
        //it is important that at first check length and after this check paymentId and than do these last one! besides we should not forget to clear 0s from start of paymentId
        
        boolean validation;
        if (Tools.checkBillID(billID)) {
            if (Tools.checkPaymentID(paymentId)) {
                if (Tools.checkBillIDAndPaymentID(billID, paymentId)) {
                    validation = true;
                } else {
                    validation = false;
                }
            } else {
                validation = false;
            }
        } else {
            validation = false;
        }
        return validation;
    }
    
    // Receives result broadcasts from the host app and hands them to the pending callback held in
    // its static slots; SDKManager's launch methods fill those slots before each request.
    public static class CallbackReceiver extends BroadcastReceiver {
        
        /**
         * Static, so every receiver instance and every launch method share them; a slot holds the
         * one callback waiting for its result and is nulled once a broadcast serves it.
         */
        protected static PaymentCallback paymentCallback;
        protected static BillCallback billCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static TxnInquiryCallback txnInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;
        
        /**
         * java.util.Objects, used for the action comparisons below, exists only from API 19, which
         * this annotation records.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            
            // Every value defaults to an empty string and the ints to 0, so callbacks receive
            // non-null fields when the host omits an extra.
            String terminalNo = "", merchantId = "", merchantNameFa = "", merchantNameEn = "", posSerial = "", ref = "",
                    maskedPan = "", teleNo = "", accountStatus = "", paymentStatusId = "", txnDate = "", txnTime = "",
                    billId = "", reserveNumber = "", traceNumber = "", rrn = "", terminalNo2 = "", merchantId2 = "",
                    amount = "", errorDescription = "", requestId = "", panHash = "", statusDescription = "",
                    appVersion = "";
            int errorCode = 0, status = 0;
            
            // hasExtra guarantees getExtras is non-null; getString with a default also returns the
            // default when the key holds null or a value of another type, such as an int, instead
            // of throwing.
            if (intent.hasExtra("terminalNo")) terminalNo = intent.getExtras().getString("terminalNo", "");
            if (intent.hasExtra("merchantId")) merchantId = intent.getExtras().getString("merchantId", "");
            if (intent.hasExtra("merchantNameFa"))
                merchantNameFa = intent.getExtras().getString("merchantNameFa", "");
            if (intent.hasExtra("merchantNameEn"))
                merchantNameEn = intent.getExtras().getString("merchantNameEn", "");
            if (intent.hasExtra("posSerial")) posSerial = intent.getExtras().getString("posSerial", "");
            if (intent.hasExtra("ref")) ref = intent.getExtras().getString("ref", "");
            if (intent.hasExtra("maskedPan")) maskedPan = intent.getExtras().getString("maskedPan", "");
            if (intent.hasExtra("txnDate")) txnDate = intent.getExtras().getString("txnDate", "");
            if (intent.hasExtra("txnTime")) txnTime = intent.getExtras().getString("txnTime", "");
            if (intent.hasExtra("reserveNumber"))
                reserveNumber = intent.getExtras().getString("reserveNumber", "");
            if (intent.hasExtra("traceNumber")) traceNumber = intent.getExtras().getString("traceNumber", "");
            if (intent.hasExtra("requestId")) requestId = intent.getExtras().getString("requestId", "");
            if (intent.hasExtra("rrn")) rrn = intent.getExtras().getString("rrn", "");
            if (intent.hasExtra("amount")) amount = intent.getExtras().getString("amount", "");
            // Read as an int; if the host sends it under another type, errorCode stays 0.
            if (intent.hasExtra("errorCode")) errorCode = intent.getExtras().getInt("errorCode", 0);
            if (intent.hasExtra("errorDescription"))
                errorDescription = intent.getExtras().getString("errorDescription", "");
            if (intent.hasExtra("panHash")) panHash = intent.getExtras().getString("panHash", "");
            if (intent.hasExtra("billId")) billId = intent.getExtras().getString("billId", "");
            // These second IDs and the following phone and status fields are read for every
            // broadcast but used only by the merchant-info success callback.
            if (intent.hasExtra("terminalNo2")) terminalNo2 = intent.getExtras().getString("terminalNo2", "");
            if (intent.hasExtra("merchantId2")) merchantId2 = intent.getExtras().getString("merchantId2", "");
            if (intent.hasExtra("teleNo")) teleNo = intent.getExtras().getString("teleNo", "");
            if (intent.hasExtra("accountStatus")) accountStatus = intent.getExtras().getString("accountStatus", "");
            if (intent.hasExtra("paymentStatusId")) paymentStatusId = intent.getExtras().getString("paymentStatusId", "");
            
            if (intent.hasExtra("appVersion")) {
                appVersion = intent.getExtras().getString("appVersion", "");
            }
            
            // Logs each received action at error level under the tag ContentValues, whichever slot
            // serves it.
            Log.e("ContentValues", "onReceive: " + intent.getAction());
            
            // Only the first non-null slot, in the order payment, balance, txn inquiry, bill,
            // merchant info, is served per broadcast; the action picks the method within it.
            if (null != paymentCallback) {
                
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed")) {
                    
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount,
                            txnDate, txnTime, maskedPan, panHash);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed")) {
                    
                    paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed")) {
                    
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled")) {
                    
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
                // Cleared even when the action matched none of the branches above, so any
                // broadcast consumes the registration and a new request must set it again.
                paymentCallback = null;
                
            } else if (balanceInquiryCallback != null) {
                
                // Balance results reuse the payment action names; the success call drops amount
                // and PAN hash.
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed")) {
                    
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed")) {
                    
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed")) {
                    
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled")) {
                    
                    // Cancellation hands back only the reserve number and masked PAN.
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }
                balanceInquiryCallback = null;
                
            } else if (txnInquiryCallback != null) {
                
                // Transaction inquiries use their own action names and have no cancelled branch; a
                // broadcast with any other action just clears the slot.
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onInquirySucceed")) {
                    
                    // Unlike payments, the success call also carries merchantNameFa and requestId
                    // from the broadcast.
                    txnInquiryCallback.onInquirySucceed(terminalNo, merchantId, merchantNameFa, posSerial, reserveNumber, traceNumber, rrn, requestId, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onInquiryInitializationFailed")) {
                    
                    txnInquiryCallback.onInquiryInitializationFailed(errorCode, errorDescription);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onInquiryFailed")) {
                    
                    txnInquiryCallback.onInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, merchantNameFa, posSerial, reserveNumber, traceNumber);
                    
                }
                txnInquiryCallback = null;
                
            } else if (billCallback != null) {
                
                // Bill results reuse the payment action names; billId comes from the broadcast
                // extra, matching the billId extra payBill sent to the host.
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed")) {
                    
                    billCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed")) {
                    
                    billCallback.onPaymentInitializationFailed(errorCode, errorDescription, billId, reserveNumber, maskedPan, panHash);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed")) {
                    
                    billCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, billId, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled")) {
                    
                    billCallback.onPaymentCancelled(billId, reserveNumber, maskedPan, panHash);
                    
                }
                billCallback = null;
                
            } else if (merchantInfoInquiryCallback != null) {
                
                // Merchant info has its own action names, and its success call is the only one
                // using merchantNameEn, the second terminal and merchant IDs, teleNo,
                // accountStatus, paymentStatusId and appVersion.
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquirySucceed")) {
                    
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNo, merchantId, terminalNo2, merchantId2, posSerial, teleNo, accountStatus, paymentStatusId, appVersion);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquiryInitializationFailed")) {
                    
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                    
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquiryFailed")) {
                    
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                    
                }
                merchantInfoInquiryCallback = null;
                
            }
            
        }
        
    }
    
}
