/*
 * Carries a smart card slot's parameter set between Android components as a Parcelable: nine byte
 * parameters followed by three ints. The parcel constructor and writeToParcel must handle the
 * fields in the same order, and CREATOR is what rebuilds an instance on the receiving side.
 */
package com.calsadex.sdk.device.card;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartCardSlotInfo implements Parcelable{
    public byte FIDI;
    public byte EGT;
    public byte WI;
    public byte WTX;
    public byte EDC;
    public byte protocol;
    public byte power;
    public byte conv;
    public byte IFSC;
    public int  cwt;
    public int  bwt;
    public int  nSlotInfoItem;
    /**
     * Every byte and int parameter starts at -1, and only nSlotInfoItem starts at 0; a parcel
     * round-trip keeps these values unchanged.
     */
    public SmartCardSlotInfo() {
        FIDI=-1;
        EGT=-1;
        WI=-1;
        WTX=-1;
        EDC=-1;
        protocol=-1;
        power=-1;
        conv=-1;
        IFSC=-1;
        cwt=-1;
        bwt=-1;
        nSlotInfoItem=0;
    }
    /**
     * Reads the nine bytes and then the three ints in exactly the order writeToParcel writes them.
     * Parcel carries no field names, so moving a line in either method shifts every later field.
     */
    public SmartCardSlotInfo(Parcel in) {
        FIDI  = in.readByte();
        EGT   = in.readByte();
        WI    = in.readByte();
        WTX   = in.readByte();
        EDC   = in.readByte();
        protocol  = in.readByte();
        power = in.readByte();
        conv = in.readByte();
        IFSC = in.readByte();
        cwt = in.readInt();
        bwt = in.readInt();
        nSlotInfoItem = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(FIDI);
        dest.writeByte(EGT);
        dest.writeByte(WI);
        dest.writeByte(WTX);
        dest.writeByte(EDC);
        dest.writeByte(protocol);
        dest.writeByte(power);
        dest.writeByte(conv);
        dest.writeByte(IFSC);
        dest.writeInt(cwt);
        dest.writeInt(bwt);
        dest.writeInt(nSlotInfoItem);
    }

    public static final Parcelable.Creator<SmartCardSlotInfo> CREATOR = new Parcelable.Creator<SmartCardSlotInfo>() {
        public SmartCardSlotInfo createFromParcel(Parcel in) {
            return new SmartCardSlotInfo(in);
        }

        public SmartCardSlotInfo[] newArray(int size) {
            return new SmartCardSlotInfo[size];
        }
    };

}
