package com.calsadex.sdk.device.aidl;

interface IOnPinpadResultListener {
    void onInputResult(int ret, in byte[] result);
}
