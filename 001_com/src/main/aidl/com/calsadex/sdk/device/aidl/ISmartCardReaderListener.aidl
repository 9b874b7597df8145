package com.calsadex.sdk.device.aidl;

interface ISmartCardReaderListener {
    int smartCardNotify(int slot, int status);
}
