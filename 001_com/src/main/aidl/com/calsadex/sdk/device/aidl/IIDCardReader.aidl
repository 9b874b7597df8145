package com.calsadex.sdk.device.aidl;

interface IIDCardReader {
    int open(in byte[] port, int baudrate);
    int close();
    int getCardInfo(out byte[] cardinfo);
    int cancle();
    int waitForCard(int timeout);
}
