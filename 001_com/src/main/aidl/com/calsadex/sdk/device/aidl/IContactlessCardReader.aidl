package com.calsadex.sdk.device.aidl;

import com.calsadex.sdk.device.aidl.IContactlessCardReaderListener;
import com.calsadex.sdk.device.aidl.IONContactlessCardReaderLisener;

interface IContactlessCardReader {
    int open(IContactlessCardReaderListener listener);
    int close();
    int status();
    int cancel();
    int sendControlCommand(int command, in byte[] info);
    int waitForCard(int mode, int type, int timeout);
    int listenForCard(int mode, int type, int timeout, IONContactlessCardReaderLisener listener);
    int getCardtype(out int[] cardType, out int[] cpuCardType);
    int getUid(out byte[] uid);
    int getAts(out byte[] ats);
    int attachTarget(out byte[] atr);
    int searchTargetEnd();
    int detachTarget();
    int transmit(in byte[] inData, out byte[] outData);
    int transmit2(int timeout, in byte[] inData, out byte[] outData);
    int verifyPinMifare(int keyType, int sector, in byte[] key);
    int readMifare(int sector, int block, out byte[] data);
    int writeMifare(int sector, int block, in byte[] data);
    int mifareOpValue(int op, int mode, int blockNo, in byte[] data);
}
