/*
 * Receives a merchant info inquiry's outcome. Success passes eleven strings, including a second
 * terminal and merchant ID pair and account and payment status. Each failure method passes an int
 * code and a description.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

public interface MerchantInfoInquiryCallback {

    void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNo, String merchantId, String terminalNo2, String merchantId2, String posSerial, String teleNo, String accountStatus, String paymentStatusId, String mergeInfo);

    void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription);

    void onMerchantInfoInquiryFailed(int errorCode, String errorDescription);

}
