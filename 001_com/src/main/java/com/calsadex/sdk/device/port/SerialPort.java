package com.calsadex.sdk.device.port;

import com.calsadex.sdk.device.Device;

public abstract class SerialPort extends Device {

    public SerialPort() {
        mType = TYPE_SERIALPORT;
    }

    public abstract int open(int dev);

    public abstract int open(String devName, int dev);

    public abstract int close(int dev);

    public abstract int receive(int dev, byte[] message, int len, int timeout);

    public abstract int send(int dev, byte[] message, int len);

    public abstract int setOptions(int dev, int baudratecode, int dataBits, int checkBit, int stopBits);

    public abstract int cancel(int dev);
}
