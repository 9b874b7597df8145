package com.calsadex.sdk.device.cash;

import com.calsadex.sdk.device.Device;

public abstract class CashBoxBase extends Device {

    public CashBoxBase() {
        mType = 19;
    }

    public abstract int open();
}
