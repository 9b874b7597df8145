/*
 * Wraps an INetManager service handle so that callers get plain status values instead of
 * exceptions. Each method first returns a sentinel (-1, false or null) when the handle is null,
 * then forwards the call and maps any thrown exception to that same sentinel. setDefaultApn also
 * reads the SIM operator from the TelephonyManager and packs it with the APN name into one
 * delimited string before forwarding it.
 */
package com.calsadex.sdk.system.net;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.system.aidl.INetManager;

public class NetManager {

    public static final int ETHERNET_TYPE_DHCP = 0;
    public static final int ETHERNET_TYPE_STATIC = 1;

    private INetManager mINetManager;
    private Context mContext;
    private TelephonyManager mTelephonyManager;

    public NetManager(INetManager mINetManager, TelephonyManager mTelephonyManager) {
        this.mINetManager = mINetManager;
        this.mTelephonyManager = mTelephonyManager;
    }


    /**
     * Returns the service's own result, but a missing service or any exception, including a failed
     * remote call, also yields -1, so a -1 may come from any of these.
     */
    public int setEthernetEnable(boolean on) {
        if (mINetManager == null) {
            return -1;
        }
        try {
            return mINetManager.setEthernetEnable(on);
        } catch (Exception ex) {
            return -1;
        }

    }

    public int setConnectionType(int connectionType) {
        if (mINetManager == null) {
            return -1;
        }
        // Anything other than DHCP (0) or STATIC (1) is rejected locally with -1; for example, 2
        // never reaches the service.
        if (connectionType != NetManager.ETHERNET_TYPE_DHCP && connectionType != NetManager.ETHERNET_TYPE_STATIC) {
            return -1;
        }
        try {
            return mINetManager.setConnectionType(connectionType);
        } catch (Exception ex) {
            return -1;
        }
    }

    public int setStaticIpAddress(String ipAddress) {
        if (mINetManager == null) {
            return -1;
        }
        try {
            return mINetManager.setStaticIpAddress(ipAddress);
        } catch (Exception ex) {
            return -1;
        }
    }

    public int setSubNetMask(String netMask) {
        if (mINetManager == null) {
            return -1;
        }
        try {
            return mINetManager.setSubNetMask(netMask);
        } catch (Exception ex) {
            return -1;
        }
    }

    public int setGatewayAddress(String gateway) {
        if (mINetManager == null) {
            return -1;
        }
        try {
            return mINetManager.setGatewayAddress(gateway);
        } catch (Exception ex) {
            return -1;
        }
    }

    public int setDNSAddress(String dns) {
        if (mINetManager == null) {
            return -1;
        }
        try {
            return mINetManager.setDNSAddress(dns);
        } catch (Exception ex) {
            return -1;
        }
    }


    /**
     * Passes the ContentValues unchanged to INetManager.setApn, not to the service's
     * setApnConnect, which setDefaultApn uses.
     */
    public boolean setApnConnect(ContentValues values) {
        if (mINetManager == null) {
            return false;
        }
        try {
            return mINetManager.setApn(values);
        } catch (Exception ex) {
            return false;
        }

    }

    public boolean setDefaultApn(String apnName) {
        if (mINetManager == null) {
            return false;
        }
        // A null TelephonyManager, a null operator or an operator shorter than five characters
        // throws inside this try and ends as false, so no partial string is sent.
        try {
            String simOperator = mTelephonyManager.getSimOperator();
            Log.e("NET", "mId-->" + simOperator);

            // "1&&&&<apn>&&&&<mcc>&&&&<mnc>"
            String mapParam = "1&&&&" + apnName + "&&&&";
            // The first three operator digits become the MCC and the rest (two or three digits) the
            // MNC. For example, apn "myapn" with operator "123456" gives "1&&&&myapn&&&&123&&&&456".
            mapParam = mapParam + simOperator.substring(0, 3) + "&&&&";
            // With five digits, such as "12345", max(5, 5) gives substring(3, 5) = "45"; with six
            // digits, substring(3, 6) takes all three remaining digits.
            mapParam = mapParam + simOperator.substring(3, Math.max(5, simOperator.length()));
            Log.e("NET", mapParam);

            return mINetManager.setApnConnect(mapParam);
        } catch (Exception ex) {
            return false;
        }
    }

    public String getStaticIp(){
        if (mINetManager == null) {
            return null;
        }
        try {
            return mINetManager.getStaticIp();
        } catch (Exception ex) {
            return null;
        }
    }

    public int setDataNetworkPassageway(int type, boolean recover) {
        if(mINetManager == null){
            return -1;
        }

        try {
            return mINetManager.setDataNetworkPassageway(type,recover);
        } catch (Exception ex) {
            // Unlike the other wrappers, this one logs the exception message before returning -1.
            SzztDebug.e("NET", "setDataNetworkPassageway failed:" + ex.getMessage());
            return -1;
        }
    }
}
