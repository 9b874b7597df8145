package com.calsadex.sdk.device.led;

import com.calsadex.sdk.device.Device;

public abstract class Led extends Device {

    public Led() {
        mType = TYPE_LED;
    }

    public abstract int setLedSwitch(int ledLight, int value);

    public abstract int setSetLedBlink(int ledLight, int blinkOnTime, int blinkNum, int blinkOnInterval, int blinkOffInterval);

    public abstract int cancelLedBlink(int ledLight);

    public abstract int getLedStatus();
}
