package com.lanmedor.sdk.hybrid.api;

public interface GeneralMerchantInfoInquiryCallback {
    void onMerchantInfoInquiryInitializationFailed(int errorType, String errorMessage);

    void onMerchantInfoInquirySucceed(String responseCode, String affirmativeReceivingAccount, String cafLocation, String licenseExpirationDate, String cafCreationDate, String merchantId, String terminalId, String merchantName, String transactionSerial, String merchantSecretKey, String mobileNumber);

    void onMerchantInfoInquiryFailed(int errorType, String errorMessage);
}
