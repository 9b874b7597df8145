package com.calsadex.sdk.device.aidl;

interface IOnSmartCardReaderListener {
    int onNotify(int card, int event, int ret);
}
