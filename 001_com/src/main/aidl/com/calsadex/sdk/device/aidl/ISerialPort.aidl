package com.calsadex.sdk.device.aidl;

interface ISerialPort {
    int serial_open(int dev);
    int serial_close(int dev);
    int serial_recv(int dev, out byte[] message, int len, int timeout);
    int serial_send(int dev, in byte[] message, int len);
    int set_options(int dev, int baudratecode, int dataBits, int checkBit, int stopBits);
    int open(String devName, int dev);
    int cancel(int dev);
}
