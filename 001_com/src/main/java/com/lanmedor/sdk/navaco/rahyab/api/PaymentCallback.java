package com.lanmedor.sdk.navaco.rahyab.api;

public interface PaymentCallback {

    void onPaymentSucceed(String reserveNumber,String rrn, String traceNumber, String amount,String maskedPan,String hashPan);

    void onPaymentInitializationFailed(String reserveNumber,String maskedPan,String hashPan);

    void onPaymentFailed(String reserveNumber, String traceNumber, int responseCode, String responseMessage, String amount, String maskedPan,String hashPan);

    void onPaymentCancelled(String reserveNumber,String maskedPan,String hashPan);

}
