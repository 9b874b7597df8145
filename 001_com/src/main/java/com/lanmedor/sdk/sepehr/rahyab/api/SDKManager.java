/*
 * Hands purchase, balance-inquiry and merchant-info requests to a card-payment activity in a
 * separate host app, and routes the host's reply broadcast back to the caller. Each request method
 * puts its callback in one static slot of CallbackReceiver, clears the other two, and starts the
 * activity with extras naming the operation (txnType 1, 2 or 5). onReceive reads every known
 * extra, picks the first non-null slot in the order payment, balance, merchant info, and calls the
 * method that matches the action. It then clears that slot, so each callback serves at most one
 * reply. Only one request can be pending at a time, because a new request replaces the earlier
 * callback.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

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
     * Sent to the host as externalAppPackageName and used as the prefix of every action name
     * compared in onReceive.
     */
    private static String appPackageName = "com.lanmedor.sdk.sepehr.rahyab";

    /**
     * The slots are static, so callbacks stored by the request methods are seen by whatever
     * receiver instance handles the broadcast.
     */
    public static class CallbackReceiver extends BroadcastReceiver {
        protected static PaymentCallback paymentCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults of "" and 0 mean callbacks receive empty values instead of null for any
            // extra the host leaves out. getString with a default also returns "" when the extra
            // is present but null.
            String terminalNo = "";
            String merchantId = "";
            String terminalNo2 = "";
            String merchantId2 = "";
            String merchantNameFa = "";
            String merchantNameEn = "";
            String posSerial = "";
            String ref = "";
            String maskedPan = "";
            String txnDate = "";
            String txnTime = "";
            String reserveNumber = "";
            String traceNumber = "";
            String rrn = "";
            String amount = "";
            String teleNo = "";
            String accountStatus = "";
            String paymentStatusId = "";
            String panHash = "";
            int errorCode = 0;
            String errorDescription = "";

            if (intent.hasExtra("terminalNo")) {
                terminalNo = intent.getExtras().getString("terminalNo", "");
            }

            if (intent.hasExtra("merchantId")) {
                merchantId = intent.getExtras().getString("merchantId", "");
            }

            if (intent.hasExtra("terminalNo2")) {
                terminalNo2 = intent.getExtras().getString("terminalNo2", "");
            }

            if (intent.hasExtra("merchantId2")) {
                merchantId2 = intent.getExtras().getString("merchantId2", "");
            }

            if (intent.hasExtra("posSerial")) {
                posSerial = intent.getExtras().getString("posSerial", "");
            }

            if (intent.hasExtra("ref")) {
                ref = intent.getExtras().getString("ref", "");
            }

            if (intent.hasExtra("maskedPan")) {
                maskedPan = intent.getExtras().getString("maskedPan", "");
            }

            if (intent.hasExtra("txnDate")) {
                txnDate = intent.getExtras().getString("txnDate", "");
            }

            if (intent.hasExtra("txnTime")) {
                txnTime = intent.getExtras().getString("txnTime", "");
            }

            if (intent.hasExtra("reserveNumber")) {
                reserveNumber = intent.getExtras().getString("reserveNumber", "");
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

            if (intent.hasExtra("panHash")) {
                panHash = intent.getExtras().getString("panHash", "");
            }

            if (intent.hasExtra("merchantNameFa")) {
                merchantNameFa = intent.getExtras().getString("merchantNameFa", "");
            }

            if (intent.hasExtra("merchantNameEn")) {
                merchantNameEn = intent.getExtras().getString("merchantNameEn", "");
            }

            if (intent.hasExtra("teleNo")) {
                teleNo = intent.getExtras().getString("teleNo", "");
            }

            if (intent.hasExtra("accountStatus")) {
                accountStatus = intent.getExtras().getString("accountStatus", "");
            }

            if (intent.hasExtra("paymentStatusId")) {
                paymentStatusId = intent.getExtras().getString("paymentStatusId", "");
            }

            // The only numeric extra. It is read with getInt and falls back to 0 when absent.
            if (intent.hasExtra("errorCode")) {
                errorCode = intent.getExtras().getInt("errorCode", 0);
            }

            if (intent.hasExtra("errorDescription")) {
                errorDescription = intent.getExtras().getString("errorDescription", "");
            }

            // mergeInfo is used only by the merchant-info success callback.
            String mergeInfo = "";
            if (intent.hasExtra("mergeInfo")) {
                mergeInfo = intent.getExtras().getString("mergeInfo", "");
            }

            // Payment is checked first, so when stale slots are set the payment callback wins. The
            // request methods clear the other two slots to keep exactly one set.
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
                // The slot is cleared even when the action matched none of the four names, so any
                // broadcast reaching this receiver uses up the pending callback.
                paymentCallback = null;
            } else if (balanceInquiryCallback != null) {
                // Balance inquiry reuses the payment action names. For example,
                // "<appPackageName>.onPaymentSucceed" with only this slot set calls
                // onBalanceInquirySucceed, which gets the same fields as a payment except amount.
                if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentSucceed")) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentInitializationFailed")) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentFailed")) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, txnDate, txnTime, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), appPackageName + ".onPaymentCancelled")) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan, panHash);
                }
                balanceInquiryCallback = null;
            } else if (merchantInfoInquiryCallback != null) {
                // Merchant info has its own action names and no cancelled branch, so a cancel
                // reply only clears the slot.
                if (Objects.equals(intent.getAction(), appPackageName + ".onMerchantInfoInquirySucceed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNo, merchantId, terminalNo2, merchantId2, posSerial, teleNo, accountStatus, paymentStatusId, mergeInfo);
                } else if (Objects.equals(intent.getAction(), appPackageName + ".onMerchantInfoInquiryInitializationFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                } else if (Objects.equals(intent.getAction(), appPackageName + ".onMerchantInfoInquiryFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                }
                merchantInfoInquiryCallback = null;
            }
        }
    }

    /**
     * purchaseAmount is forwarded as the given string without checking. purchaseType is passed
     * through unchanged, and txnType 1 marks a purchase.
     */
    public static void purchase(@NonNull Context context, String invoiceReserveNumber, String purchaseAmount, int purchaseType, @NonNull PaymentCallback paymentCallback) {
        CallbackReceiver.paymentCallback = paymentCallback;

        // Clearing the other slots makes sure the reply reaches this callback and not one left
        // over from an earlier request.
        CallbackReceiver.merchantInfoInquiryCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();
        String hostAppPackage = "com.lanmedor.rahyab.sepehr";
        String cardPaymentActivityPath = hostAppPackage + ".activities.CardPaymentActivity";

        // An explicit component targets exactly this activity in the host package, so no intent
        // resolution takes place.
        intent.setComponent(new ComponentName(hostAppPackage, cardPaymentActivityPath));

        intent.putExtra("externalPurchaseAmount", purchaseAmount);
        intent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumber);
        intent.putExtra("externalAppPackageName", appPackageName);
        intent.putExtra("txnType", 1);
        intent.putExtra("purchaseType", purchaseType);

        // If startActivity throws for any reason, such as the host app not being installed, the
        // callback is called at once with code 404, a fixed message and empty masked PAN and hash.
        // The slot stays set afterwards.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", invoiceReserveNumber, "", "");
        }
    }

    /**
     * Same launch flow as purchase, but with txnType 2 and no amount or purchase type from the
     * caller.
     */
    public static void balanceInquiry(@NonNull Context context, String invoiceReserveNumber, @NonNull BalanceInquiryCallback balanceInquiryCallback) {
        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;

        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.merchantInfoInquiryCallback = null;

        Intent intent = new Intent();
        String hostAppPackage = "com.lanmedor.rahyab.sepehr";
        String cardPaymentActivityPath = hostAppPackage + ".activities.CardPaymentActivity";

        intent.setComponent(new ComponentName(hostAppPackage, cardPaymentActivityPath));

        // The amount extra carries the marker "cpsdk_balance" in place of a number, which sets
        // this request apart from a purchase on the host side.
        intent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumber);
        intent.putExtra("externalAppPackageName", appPackageName);
        intent.putExtra("txnType", 2);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Launch failure here reports code 5000, not the 404 used by the other two requests.
            // The caller's reserve number is echoed back.
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(5000, "فرآیند استعلام موجودی با مشکلی مواجه شد", invoiceReserveNumber, "", "");
        }
    }

    /**
     * Needs no reserve number. Its replies use their own action names, handled by the last branch
     * of onReceive.
     */
    public static void merchantInfoInquiry(@NonNull Context context, @NonNull MerchantInfoInquiryCallback merchantInfoInquiryCallback) {
        CallbackReceiver.merchantInfoInquiryCallback = merchantInfoInquiryCallback;

        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();
        String hostAppPackage = "com.lanmedor.rahyab.sepehr";
        String cardPaymentActivityPath = hostAppPackage + ".activities.CardPaymentActivity";

        intent.setComponent(new ComponentName(hostAppPackage, cardPaymentActivityPath));

        // Marker in the amount slot, as in balanceInquiry. No externalInvoiceReserveNumber extra
        // is sent, and txnType 5 selects merchant info.
        intent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intent.putExtra("externalAppPackageName", appPackageName);
        intent.putExtra("txnType", 5);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Only code and message are reported, matching the two-argument initialization-failed
            // callback that onReceive also uses.
            merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }
}
