package com.calsadex.sdk.device.aidl;

interface IDisplayWrapper {
    int open(in byte[] path, int useFreetype);
    int close();
    int setBackgroundColor(int color);
    int showText(in byte[] text, int fontsize, int color, boolean flag2, int flag3);
    int showImage(in byte[] bmp, int x, int y);
    int beep();
    int reset();
}
