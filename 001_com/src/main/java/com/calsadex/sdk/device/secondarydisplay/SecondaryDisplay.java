package com.calsadex.sdk.device.secondarydisplay;

import com.calsadex.sdk.device.Device;

public abstract class SecondaryDisplay extends Device {

    public SecondaryDisplay() {
        mType = TYPE_DISPLAY;
    }

    public abstract int open(String path, int useFreetype);

    public abstract int setBackgroundColor(int color);

    public abstract int display(String text, int fontsize, int color, boolean flag2, int flag3);

    public abstract int display(byte[] bmp, int x, int y);

    public abstract int display(byte[] bmp);

    public abstract int beep();

    public abstract int resetDisplay();
}
