package com.lanmedor.sdk.fanava.rahyab.api;

public interface MerchantInfoInquiryCallback {
    /**
     * This callback will be called whenever transaction completed successfully.
     *
     * @param merchantNameFa the merchant name.
     * @param supportNumber the support number.
     * @param terminalNo the terminal no.
     * @param merchantId the merchant id.
     * @param internetPackId the internet pack id.
     * @param externalNotifyApi the external notify api.
     * @param posSerialNo the pos serial no.
     * @param externalQueryApi the external query api.
     * @param confirmPan the confirm pan.
     * @param cardIssuerName the card issuer name.
     * @param appVersion the app version.
     */
    void onMerchantInfoInquirySucceed(String merchantNameFa, String supportNumber, String terminalNo, String merchantId, String internetPackId, String externalNotifyApi, String posSerialNo, String externalQueryApi, String confirmPan, String cardIssuerName, String appVersion);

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
