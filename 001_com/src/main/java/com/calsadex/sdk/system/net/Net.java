package com.calsadex.sdk.system.net;

import com.calsadex.sdk.device.Device;

public abstract class Net extends Device {

    public Net() {
        mType = TYPE_NET;
    }

    public abstract int open(int timeout);

    public abstract int setOption(int optionName, byte[] optionValue, int length);

    public abstract int getOption(int optionName, byte[] optionValue, int length);

    public abstract int connect(String ip, int port, int timeout);

    public abstract int send(byte[] buf, int len, int timeout);

    public abstract int receive(byte[] buf, int len, int timeout);

    public abstract int disconnect(int nType);

    public abstract int getEvent(int times);

    public abstract int setDefaultApn();
}
