package com.lanmedor.sdk.mehrana.rahyab.api;

public interface TxnInquiryCallback {

    void onTxnInquirySucceed(String terminalNo, String merchantId, String posSerial, String externalInvoiceReserveNumber, String stan, String rrn, String referenceNumber, String price, String dateYearMonthDay, String timeHourMinuteSecond, String maskedPan, String panHash);

    void onTxnInquiryInitializationFailed(int errorCode, String description);

    void onTxnInquiryFailed(int errorCode, String description, String terminalNo, String merchantId, String posSerial, String externalInvoiceReserveNumber, String stan, String rrn, String referenceNumber, String price, String dateYearMonthDay, String timeHourMinuteSecond, String maskedPan, String panHash);

    void onTxnInquiryCancelled(String externalInvoiceReserveNumber, String maskedPan, String panHash);

}
