package com.lanmedor.sdk.hybrid.api;

public interface GeneralBalanceInquiryCallback {
    void onBalanceInquiryInitializationFailed(int errorType, String errorMessage);

    void onBalanceInquirySucceed(String maskedCardId, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String rrn, String amount, String merchantIban, String merchantId);

    void onBalanceInquiryFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardId, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String rrn, String amount, String merchantIban);

    void onBalanceInquiryCancelled(String receiptId, String traceNumber);
}
