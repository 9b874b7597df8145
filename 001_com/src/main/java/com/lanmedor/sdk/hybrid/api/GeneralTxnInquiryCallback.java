package com.lanmedor.sdk.hybrid.api;

public interface GeneralTxnInquiryCallback {
    void onTxnInquiryInitializationFailed(int errorType, String errorMessage);

    void onTxnInquirySucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String originator, String destination);

    void onTxnInquiryFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String destination);

    void onTxnInquiryCancelled(String receiptId, String traceNumber, String amount);
}
