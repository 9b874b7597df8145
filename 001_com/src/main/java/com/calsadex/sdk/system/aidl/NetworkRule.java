/*
 * Carries a package name with destination IP and port strings across a Binder boundary.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR is what the
 * platform uses to rebuild instances on the receiving side.
 */
package com.calsadex.sdk.system.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkRule implements Parcelable {
    public String packageName;
    public String dstIps;
    public String dstPorts;

    public NetworkRule(String packageName, String dstIps, String dstPorts) {
        this.packageName = packageName;
        this.dstIps = dstIps;
        this.dstPorts = dstPorts;
    }

    public NetworkRule() {
    }

    public String toString() {
        return String.format("package name = %s, destination ip = %s, destination port = %s",
                packageName == null ? "null" : packageName,
                dstIps == null ? "null" : dstIps, dstPorts == null ? "null" : dstPorts
        );
    }


    /**
     * Reads packageName, dstIps and dstPorts in exactly the order writeToParcel writes them;
     * swapping the order on either side shifts values into the wrong fields.
     */
    public NetworkRule(Parcel in) {
        packageName = in.readString();
        dstIps = in.readString();
        dstPorts = in.readString();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(dstIps);
        out.writeString(dstPorts);
    }

    public static final Parcelable.Creator<NetworkRule> CREATOR = new Parcelable.Creator<NetworkRule>() {
        public NetworkRule createFromParcel(Parcel in) {
            return new NetworkRule(in);
        }

        public NetworkRule[] newArray(int size) {
            return new NetworkRule[size];
        }
    };
}
