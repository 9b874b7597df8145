package com.lanmedor.sdk.mehrana.rahyab.api;

public interface PayBillCallback {

    void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String orderId, String externalInvoiceReserveNumber, String stan, String rrn, String referenceNumber, String price, String dateYearMonthDay, String timeHourMinuteSecond, String maskedPan, String panHash);

    void onPaymentInitializationFailed(int errorCode, String description, String orderId, String externalInvoiceReserveNumber, String maskedPan, String panHash);

    void onPaymentFailed(int errorCode, String description, String terminalNo, String merchantId, String posSerial, String orderId, String externalInvoiceReserveNumber, String stan, String rrn, String referenceNumber, String price, String dateYearMonthDay, String timeHourMinuteSecond, String maskedPan, String panHash);

    void onPaymentCancelled(String orderId, String externalInvoiceReserveNumber, String maskedPan, String panHash);

}
