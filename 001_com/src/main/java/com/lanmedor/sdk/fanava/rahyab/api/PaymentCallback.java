package com.lanmedor.sdk.fanava.rahyab.api;

public interface PaymentCallback {

    void onPaymentSucceed(String terminalNo, String merchantId, String posSerialNo, String invoiceReserveNumber, String invoiceTraceNumber, String invoiceRrn, String ref, String purchaseAmount, String requestDate, String requestTime, String maskedCardNo, String hashCardNo);

    void onPaymentInitializationFailed(int errorCode, String errorDescription, String invoiceReserveNumber, String maskedCardNo, String hashCardNo);

    void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerialNo, String invoiceReserveNumber, String invoiceTraceNumber, String invoiceRrn, String ref, String purchaseAmount, String requestDate, String requestTime, String maskedCardNo, String hashCardNo);

    void onPaymentCancelled(String invoiceReserveNumber, String maskedCardNo, String hashCardNo);

}
