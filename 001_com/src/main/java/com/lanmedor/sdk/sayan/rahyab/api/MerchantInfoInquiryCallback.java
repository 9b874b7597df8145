package com.lanmedor.sdk.sayan.rahyab.api;

public interface MerchantInfoInquiryCallback {

    void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNo, String merchantNo, String merchantCode, String merchantPhone, String posSerial, String merchantCity, String merchantState, String merchantPostalCode, String appVer);

    void onMerchantInfoInquiryInitializationFailed(int errCode, String errMsg);

    void onMerchantInfoInquiryFailed(int errCode, String errMsg);

}
