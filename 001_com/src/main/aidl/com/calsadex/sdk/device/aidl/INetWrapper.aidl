package com.calsadex.sdk.device.aidl;

interface INetWrapper {
    int api_NetOpen(int timeout);
    int api_NetClose();
    int api_NetSetOpt(int optionName, in byte[] optionValue, int length);
    int api_NetGetOpt(int optionName, out byte[] optionValue, int length);
    int api_NetConnect(in byte[] ip, int port, int timeout);
    int api_NetSend(in byte[] buf, int len, int timeout);
    int api_NetRecv(out byte[] buf, int len, int timeout);
    int api_NetDisConnect(int nType);
    int api_NetEvent(int times);
    int api_ApnDefault(String apn);
}
