package com.calsadex.sdk.device.aidl;

import android.os.Bundle;
import com.calsadex.sdk.device.aidl.IPrinterListener;

interface IPrinter {
    int open();
    int close();
    int printData(in byte[] data);
    int queryStatus();
    int start(IPrinterListener listener);
    int setConfig2(in Bundle config);
    int addStr(in byte[] text, int font, int bold);
    int addImg(in byte[] img);
    int addGoPaper(int height, int measure);
    int addCutPaper();
    int addBarCode(String text);
    int addQrCode(String text);
}
