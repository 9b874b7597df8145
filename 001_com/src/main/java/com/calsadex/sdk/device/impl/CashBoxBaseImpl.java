/*
 * Forwards getStatus and open to a remote ICashBoxBaseWrapper service found by the inherited
 * mType. A RemoteException from either call is printed and reported as -1, so callers cannot tell
 * it apart from a -1 that the service itself returns.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.ICashBoxBaseWrapper;
import com.calsadex.sdk.device.cash.CashBoxBase;

public class CashBoxBaseImpl extends CashBoxBase {
    private ICashBoxBaseWrapper cashbox = null;

    public CashBoxBaseImpl(DeviceManagerImpl device) {
        cashbox = ICashBoxBaseWrapper.Stub.asInterface(device.getDeviceBinderByType(mType));
    }

    @Override
    public int getStatus() {
        try {
            return cashbox.getStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int open() {
        try {
            return cashbox.open();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
