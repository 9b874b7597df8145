package com.lanmedor.sdk.irankish.rahyab.api;

public interface BalanceInquiryCallback {

    void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan);

    void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription);

    void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan);

    void onBalanceInquiryCancelled(String reserveNumber, String maskedPan);

}
