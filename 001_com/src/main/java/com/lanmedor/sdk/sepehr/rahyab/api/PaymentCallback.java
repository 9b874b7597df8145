/*
 * Receives a payment's outcome, with the same four methods and parameter lists as the sepIkcc
 * payment callback. Success and failure carry the full transaction strings, while initialization
 * failure or cancellation carries only the reserve number, masked PAN and PAN hash.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

public interface PaymentCallback {

    void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash);

    void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash);

    void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash);

    void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash);

}
