package com.lanmedor.sdk.fanava.rahyab.api;

public interface MerchantInfoInquiryCallback {
    /**
     * This callback will be called whenever transaction completed successfully.
     *
     * @param merchantName the merchant name.
     * @param terminalNo the terminal no.
     * @param merchantId the merchant id.
     * @param POSSerialNo the pos serial no.
     * @param softVer the soft version.
     */
    void onMerchantInfoInquirySucceed(String merchantName, String terminalNo, String merchantId, String POSSerialNo, String softVer);

    /**
     * This callback will be called when transaction initialization fails.
     *
     * @param statusCode the status code.
     * @param statusMessage the status message.
     */
    void onMerchantInfoInquiryInitializationFailed(int statusCode, String statusMessage);

    /**
     * This callback will be called when transaction initialized successfully, but an error occurred during processing.
     *
     * @param statusCode the status code.
     * @param statusMessage the status message.
     */
    void onMerchantInfoInquiryFailed(int statusCode, String statusMessage);
}
