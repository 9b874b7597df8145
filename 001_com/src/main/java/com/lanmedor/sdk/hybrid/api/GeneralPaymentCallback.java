package com.lanmedor.sdk.hybrid.api;

public interface GeneralPaymentCallback {
    void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime);

    void onPaymentSucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String originator, String destination);

    void onPaymentFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String destination);

    void onPaymentCancelled(String receiptId, String traceNumber, String amount);
}
