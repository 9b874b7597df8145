package com.calsadex.sdk.device.aidl;

import android.os.Bundle;
import com.calsadex.sdk.device.aidl.IOnPinpadKeyListener;
import com.calsadex.sdk.device.aidl.IOnPinpadResultListener;

interface IPinPad {
    int open();
    int close();
    int pinpadGetSerialNo(out byte[] serialNo);
    int pinpadOpen(IOnPinpadKeyListener listener);
    int pinpadDownloadWKey(int srcKeyId, int keyId, int keyType, in byte[] key, in byte[] kcv, int mode);
    int pinpadDownloadMKey(int mode, int keyId, in byte[] key, in byte[] kcv, int scheme);
    int pinpadDownloadPTK(int keyId, in byte[] plain, in byte[] kcv, int scheme);
    int pinpadEncryptOrDecrypt(int keyId, int decrypt, int flag, in byte[] iv, in byte[] data, out byte[] result);
    int pinpadMacCalculate(int keyId, in byte[] iv, in byte[] data, int len, out byte[] mac, int mode);
    int pinpadGetKCV(int keyType, int keyIndex, out byte[] kcv, int mode);
    int pinpadShowText(int type, in byte[] text, int pending);
    int pinpadGetPin(int minLen, in byte[] mode, int encryptionFlag, int maxLen, int pinType, int timeout, IOnPinpadResultListener listener);
    int pinpadConfirmInput();
    int pinpadGetOfflinePin(int cancelKey, int minLen, int pinByPass, IOnPinpadResultListener listener);
    int pinpadCancleInput();
    int setPinLimit(in byte[] pin);
    int pinpadSetPinStyle(in Bundle bundle);
    int isKeyExistBymode(int keyId, int keyType, int keyHandle);
}
