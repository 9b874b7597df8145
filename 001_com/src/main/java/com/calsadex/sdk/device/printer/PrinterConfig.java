/*
 * Carries two int print settings, graylevel and reverse, through an Android Parcel. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, graylevel first and then
 * reverse, because a Parcel is read back in sequence. CREATOR is what the platform calls to
 * rebuild instances and arrays.
 */
package com.calsadex.sdk.device.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PrinterConfig
 */
public class PrinterConfig implements Parcelable {
    /**
     * Both fields stay 0 when the no-argument constructor is used.
     */
    public int graylevel = 0;// 浓度
    public int reverse = 0; // 打印反转
    
    public PrinterConfig(){
        
    }
    
    public PrinterConfig(Parcel in) {
        graylevel = in.readInt();
        reverse = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(graylevel);
        dest.writeInt(reverse);
    }

    public static final Parcelable.Creator<PrinterConfig> CREATOR = new Parcelable.Creator<PrinterConfig>() {

        public PrinterConfig createFromParcel(Parcel source) {
            return new PrinterConfig(source);
        }

        public PrinterConfig[] newArray(int size) {
            return new PrinterConfig[size];
        }
    };
}
