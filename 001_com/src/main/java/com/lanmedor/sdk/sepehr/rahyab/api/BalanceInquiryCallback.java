/*
 * Receives a balance inquiry's outcome through four methods. Success and failure pass terminal,
 * merchant, trace, reference, date, time and card strings, but no amount as the payment callbacks
 * do. Initialization failure and cancellation pass only the reserve number, masked PAN and PAN
 * hash.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

public interface BalanceInquiryCallback {

    void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan, String panHash);

    void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash);

    void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan, String panHash);

    void onBalanceInquiryCancelled(String reserveNumber, String maskedPan, String panHash);

}
