package com.lanmedor.sdk.mehrana.rahyab.api;

public interface MerchantInfoInquiryCallback2 {

    void onMerchantInfoInquirySucceed(String address, String merchantCode, String terminalNo, String merchantId, String status, String merchantType, String posSerial, String name, String city, String phoneNumber, String extraData2);

    void onMerchantInfoInquiryInitializationFailed(int errorCode, String description);

    void onMerchantInfoInquiryFailed(int errorCode, String description);

}
