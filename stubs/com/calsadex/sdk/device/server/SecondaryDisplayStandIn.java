/*
 * Keeps in its public fields what the SDK asks the display to show, so a test can read it back.
 * close, setBackgroundColor, showText, showImage and reset return DEVICE_NOT_OPEN until open
 * succeeds, and a second open without close returns DEVICE_OPENED. beep counts even while closed.
 */
package com.calsadex.sdk.device.server;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.IDisplayWrapper;

/** Stand-in for the customer-facing secondary display (device type 20): keeps what it shows. */
public class SecondaryDisplayStandIn extends IDisplayWrapper.Stub {

    public String fontPath;
    public int useFreetype;
    public boolean opened;
    public int backgroundColor;
    /** The text shown (without the terminating zero), its size and color; null when none. */
    public String text;
    public int fontSize;
    public int textColor;
    /** The image shown and where; null when none. */
    public byte[] image;
    public int imageX;
    public int imageY;
    public int beeps;

    @Override
    public synchronized int open(byte[] path, int useFreetype) {
        if (opened) {
            return Constants.Error.DEVICE_OPENED;
        }
        fontPath = new String(path);
        this.useFreetype = useFreetype;
        opened = true;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int close() {
        if (!opened) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        opened = false;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int setBackgroundColor(int color) {
        if (!opened) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        backgroundColor = color;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int showText(byte[] text, int fontsize, int color, boolean flag2, int flag3) {
        if (!opened) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        int len = 0;
        while (len < text.length && text[len] != 0) {
            len++;
        }
        this.text = new String(text, 0, len);
        fontSize = fontsize;
        textColor = color;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int showImage(byte[] bmp, int x, int y) {
        if (!opened) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        image = bmp.clone();
        imageX = x;
        imageY = y;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int beep() {
        beeps++;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int reset() {
        if (!opened) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        text = null;
        image = null;
        backgroundColor = 0;
        return Constants.Error.OK;
    }
}
