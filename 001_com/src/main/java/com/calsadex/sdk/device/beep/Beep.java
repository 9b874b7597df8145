package com.calsadex.sdk.device.beep;

import com.calsadex.sdk.device.Device;

public abstract class Beep extends Device {

    public Beep() {
        mType = TYPE_BEEP;
    }

    public abstract boolean beep(int times);

    public abstract int getAdapterStatus();
}
