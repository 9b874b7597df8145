/*
 * Declares the four outcomes a payment can report to an implementer: success, failure during
 * initialization, failure after processing, and cancellation.
 */
package com.lanmedor.sdk.navaco.rahyab.api;

public interface PaymentCallback {

    void onPaymentSucceed(String terminalNo, String merchantNo, String posSerial, String orderNo, String traceNo, String rrn, String refNo, String amount, String txnDate, String txnTime, String maskedPan, String panHash);

    /**
     * Unlike the other failure callback, this one carries only the error, order number and card
     * fields, with no terminal or transaction details.
     */
    void onPaymentInitializationFailed(int errCode, String errMsg, String orderNo, String maskedPan, String panHash);

    void onPaymentFailed(int errCode, String errMsg, String terminalNo, String merchantNo, String posSerial, String orderNo, String traceNo, String rrn, String refNo, String amount, String txnDate, String txnTime, String maskedPan, String panHash);

    void onPaymentCancelled(String reserveNumber,String maskedPan,String hashPan);

}
