/*
 * Receives multiplexing results: information and type on success, or a string code and message
 * when initialization or multiplexing fails.
 */
package com.lanmedor.sdk.sepIkcc.rahyab.api;

public interface MultiPlexingCallback {

    void onInitializationFailed(String errorCode, String errorMessage);

    void onMultiplexingSucceed(String multiPlexingInfo, String multiPlexingType);

    void onMultiplexingFailed(String errorCode, String errorMessage);

}
