package com.calsadex.sdk.device.aidl;

import com.calsadex.sdk.device.aidl.IOnSmartCardReaderListener;
import com.calsadex.sdk.device.aidl.ISmartCardReaderListener;
import com.calsadex.sdk.device.card.SmartCardSlotInfo;

interface ISmartCardReader {
    int smartcardInit(ISmartCardReaderListener listener);
    int smartcardTerminate();
    int smartcardQueryMaxNumber();
    int smartcardOpen(int slot);
    int smartcardClose(int handle);
    int smartcardQueryPresence(int handle);
    int waitForCard(int slot, int timeout);
    int listenerForCard(int slot, int timeout, IOnSmartCardReaderListener listener);
    int cancle(int handle);
    int smartcardGetCardType(int handle);
    int smartcardConnect(int handle, in byte[] params);
    int smartcardDisconnect(int handle);
    int smartcardPowerOn(int handle, inout byte[] params, in SmartCardSlotInfo slotInfo);
    int smartcardPowerOff(int handle);
    int smartcardTransmit(int handle, in byte[] data, out byte[] result);
    int smartcardSetSlotInfo(int handle, in SmartCardSlotInfo slotInfo);
    int smartcardVerify(int handle, in byte[] key, int keyMode);
    int smartcardRead(int handle, int block, int len, out byte[] data);
    int smarcardWrite(int handle, int block, int len, in byte[] data);
    int swallow(int handle);
    int reject(int handle);
}
