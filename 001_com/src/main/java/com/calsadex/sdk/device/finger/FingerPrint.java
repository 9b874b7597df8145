package com.calsadex.sdk.device.finger;

import android.graphics.Bitmap;

import com.calsadex.sdk.device.Device;

public abstract class FingerPrint extends Device {

    public interface FingerPrintListener {
        void onFingerPrintCallback(int event, int code, String message);
    }

    public static class FingerImage {
        public byte[] mImgData;
        public Bitmap mBitmap;
    }

    public FingerPrint() {
        mType = TYPE_FINGERPRINT;
    }

    public abstract int open(int otherMode, String licensePath, String licenseData, FingerPrintListener listener);

    public abstract int getSensorType(int[] supportType);

    public abstract int getNextId();

    public abstract int getAllFingers();

    public abstract byte[] getSN();

    public abstract String getCodeMessage(int code);

    public abstract int enroll(int fingerID, long uOverTime);

    public abstract int deleteFinger(int fingerID);

    public abstract int deleteAllFingers();

    public abstract FingerImage getImage(long timeOut, int mode);

    public abstract byte[] getCapture(long uOverTime);

    public abstract byte[] getFingerTemplate(int timeOut, int fileType, int fingerID, int index);

    public abstract int storeFinger(byte[] fileBuffer, int fingerID);

    public abstract byte[] loadFinger(int fingerID);

    public abstract int match(byte[] arFileRef1, byte[] arFileRef2);

    public abstract int verify(int timeOut, int fingerID);

    public abstract int verifyAll(int timeOut);
}
