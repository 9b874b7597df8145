package com.calsadex.sdk.system.aidl;

import android.content.ContentValues;

interface INetManager {
    int setEthernetEnable(boolean on);
    int setConnectionType(int connectionType);
    int setStaticIpAddress(String staticIpAddress);
    int setSubNetMask(String netMask);
    int setGatewayAddress(String gateway);
    int setDNSAddress(String dns);
    boolean setApn(in ContentValues values);
    boolean setApnConnect(String apn);
    String getStaticIp();
    int setDataNetworkPassageway(int type, boolean recover);
}
