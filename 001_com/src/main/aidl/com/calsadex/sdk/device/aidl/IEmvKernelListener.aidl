package com.calsadex.sdk.device.aidl;

interface IEmvKernelListener {
    void emvCallback(int status, int code);
    void emvCardEventCallback(int cardEvent);
}
