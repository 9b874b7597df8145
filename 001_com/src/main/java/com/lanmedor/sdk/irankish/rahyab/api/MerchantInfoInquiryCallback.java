package com.lanmedor.sdk.irankish.rahyab.api;

public interface MerchantInfoInquiryCallback {

    void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantId2, String terminalNo, String merchantId, String merchantId3, String terminalSerial, String posSerial, String phone3, String phone2, String phone1, String appVersion);

    void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription);

    void onMerchantInfoInquiryFailed(int errorCode, String errorDescription);

}
