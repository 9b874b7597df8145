package com.calsadex.sdk.device.barcode;

import android.os.Bundle;

import com.calsadex.sdk.device.Device;

public abstract class CameraScan extends Device {

    public interface CameraListener {
        void onNotify(int ret, byte[] data);
    }

    public CameraScan() {
        mType = TYPE_CAMERA_SCAN;
    }

    public abstract void setConfig(Bundle bundle);

    public abstract void scan(int timeout, CameraListener listener);

    public abstract void cancle();
}
