package com.lanmedor.sdk.hybrid.api;

public interface GeneralBillPaymentCallback {
    void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime, String msName);

    void onPaymentSucceed(String originatorMaskedCardNumber, String terminalId, String receiptId, String billTraceNumber, String paymentTraceNumber, String localDate, String localTime, String rrn, String amount, String billId, String bDesc, String GLans, String msName);

    void onPaymentFailed(int errorType, String errorMessage, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String billTraceNumber, String paymentTraceNumber, String localDate, String localTime, String rrn, String amount, String billId, String bDesc, String systemString);

    void onPaymentCancelled(String billId, String bDesc, String systemString, String bSerial);
}
