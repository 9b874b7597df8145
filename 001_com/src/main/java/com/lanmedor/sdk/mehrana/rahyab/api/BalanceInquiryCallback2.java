package com.lanmedor.sdk.mehrana.rahyab.api;

public interface BalanceInquiryCallback2 {

    void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String externalInvoiceReserveNumber, String stan, String rrn, String referenceNumber, String dateYearMonthDay, String timeHourMinuteSecond, String maskedPan);

    void onBalanceInquiryInitializationFailed(int errorCode, String description);

    void onBalanceInquiryFailed(int errorCode, String description, String terminalNo, String merchantId, String posSerial, String externalInvoiceReserveNumber, String stan, String rrn, String referenceNumber, String dateYearMonthDay, String timeHourMinuteSecond, String maskedPan);

    void onBalanceInquiryCancelled(String externalInvoiceReserveNumber, String maskedPan);

}
