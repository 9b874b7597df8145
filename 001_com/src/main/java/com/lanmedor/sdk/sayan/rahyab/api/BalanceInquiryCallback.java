package com.lanmedor.sdk.sayan.rahyab.api;

public interface BalanceInquiryCallback {

    void onBalanceInquirySucceed(String terminalNo, String merchantNo, String posSerial, String orderNo, String traceNo, String rrn, String refNo, String txnDate, String txnTime, String maskedPan);

    void onBalanceInquiryInitializationFailed(int errCode, String errMsg);

    void onBalanceInquiryFailed(int errCode, String errMsg, String terminalNo, String merchantNo, String posSerial, String orderNo, String traceNo, String rrn, String refNo, String txnDate, String txnTime, String maskedPan);

    void onBalanceInquiryCancelled(String orderNo, String maskedPan);

}
