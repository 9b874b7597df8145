/*
 * Receives a merchant info inquiry's outcome. Success passes eleven strings of merchant, terminal,
 * device and app details, and each failure method passes an int code and a description.
 */
package com.lanmedor.sdk.sepIkcc.rahyab.api;

public interface MerchantInfoInquiryCallback {

    void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNo, String merchantId, String merchantMobile, String merchantEmail, String posSerial, String merchantSep, String merchantProvince, String merchantBg, String appVersion);

    void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription);

    void onMerchantInfoInquiryFailed(int errorCode, String errorDescription);

}
