package com.lanmedor.sdk.hybrid.api;

public interface GeneralBillPaymentCallback {
    void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime, String panHash);

    void onPaymentSucceed(String originatorMaskedCardNumber, String terminalId, String receiptId, String billTraceNumber, String paymentTraceNumber, String localDate, String localTime, String rrn, String amount, String billId, String txnTime, String maskedPan, String panHash);

    void onPaymentFailed(int errorType, String errorMessage, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String billTraceNumber, String paymentTraceNumber, String localDate, String localTime, String rrn, String amount, String billId, String maskedPan, String panHash);

    void onPaymentCancelled(String billId, String reserveNumber, String maskedPan, String panHash);
}
