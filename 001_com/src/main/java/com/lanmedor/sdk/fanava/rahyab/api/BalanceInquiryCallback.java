package com.lanmedor.sdk.fanava.rahyab.api;

public interface BalanceInquiryCallback {

    void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerialNo, String invoiceReserveNumber, String invoiceTraceNumber, String invoiceRrn, String ref, String requestDate, String requestTime, String maskedCardNo);

    void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription);

    void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerialNo, String invoiceReserveNumber, String invoiceTraceNumber, String invoiceRrn, String ref, String requestDate, String requestTime, String maskedCardNo);

    void onBalanceInquiryCancelled(String invoiceReserveNumber, String maskedCardNo);

}
