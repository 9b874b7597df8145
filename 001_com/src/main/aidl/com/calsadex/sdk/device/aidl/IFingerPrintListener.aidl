package com.calsadex.sdk.device.aidl;

interface IFingerPrintListener {
    void OnFingerPrintCallback(int event, int code, String message);
}
