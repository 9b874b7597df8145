package com.lanmedor.sdk.hybrid.api;

public interface GeneralTxnInquiryCallback {
    void onTxnInquiryInitializationFailed(int errorType, String maskedCardNumber);

    void onTxnInquirySucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localData, String localTime, String amount, String rrn, String msName, String bSerial, String type, String msFamily);

    void onTxnInquiryFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localData, String localTime, String amount, String rrn, String msName, String bSerial, String type);

    void onTxnInquiryCancelled(String gLans, String bDesc, String systemString);
}
