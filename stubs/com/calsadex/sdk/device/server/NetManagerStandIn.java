/*
 * Records each network setting it is given in public fields that a test can read back; every
 * setter answers 0, and setApn and setApnConnect answer false only when given null.
 */
package com.calsadex.sdk.device.server;

import android.content.ContentValues;

import com.calsadex.sdk.system.aidl.INetManager;

/**
 * Stand-in for the terminal's network settings (behind the system service). It keeps the ethernet,
 * APN and data path settings it is given and answers from them.
 */
public class NetManagerStandIn extends INetManager.Stub {

    public boolean ethernet;
    public int connectionType;
    public String staticIp, netMask, gateway, dns;
    public ContentValues apn;
    /** The APN request string setDefaultApn sends ("1&&&&apn&&&&mcc&&&&mnc"). */
    public String apnConnect;
    public int dataNetworkType = -1;
    public boolean dataNetworkRecover;

    @Override
    public synchronized int setEthernetEnable(boolean on) {
        ethernet = on;
        return 0;
    }

    @Override
    public synchronized int setConnectionType(int type) {
        connectionType = type;
        return 0;
    }

    @Override
    public synchronized int setStaticIpAddress(String address) {
        staticIp = address;
        return 0;
    }

    @Override
    public synchronized int setSubNetMask(String mask) {
        netMask = mask;
        return 0;
    }

    @Override
    public synchronized int setGatewayAddress(String address) {
        gateway = address;
        return 0;
    }

    @Override
    public synchronized int setDNSAddress(String address) {
        dns = address;
        return 0;
    }

    @Override
    public synchronized boolean setApn(ContentValues values) {
        if (values == null) {
            return false;
        }
        apn = new ContentValues(values);
        return true;
    }

    @Override
    public synchronized boolean setApnConnect(String request) {
        if (request == null) {
            return false;
        }
        apnConnect = request;
        return true;
    }

    @Override
    public synchronized String getStaticIp() {
        return staticIp;
    }

    @Override
    public synchronized int setDataNetworkPassageway(int type, boolean recover) {
        dataNetworkType = type;
        dataNetworkRecover = recover;
        return 0;
    }
}
