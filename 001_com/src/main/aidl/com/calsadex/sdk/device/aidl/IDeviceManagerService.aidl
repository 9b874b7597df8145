package com.calsadex.sdk.device.aidl;

import com.calsadex.sdk.device.aidl.IDeviceManagerServiceListener;

interface IDeviceManagerService {
    String getServerVersion();
    int registerClient(IDeviceManagerServiceListener listener, String pkg);
    int unregisterClient();
    IBinder getDeviceBinderByType(int type);
    IBinder getEmvKernelInterface();
}
