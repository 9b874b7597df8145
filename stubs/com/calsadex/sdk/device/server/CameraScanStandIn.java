// Stand-in for the terminal's camera barcode scan, device type 24.
package com.calsadex.sdk.device.server;

import android.os.Bundle;
import android.os.RemoteException;

import com.calsadex.sdk.device.Constants.Error;
import com.calsadex.sdk.device.aidl.IBarcode;
import com.calsadex.sdk.device.aidl.IBarcodeListener;

/**
 * Keeps the config of the last scan and answers the listener with the code held in front of the
 * camera: at once if one is there, else when {@link #present} brings one. A cancel ends a pending
 * scan with DEVICE_FORCE_CANCLE. Only the by-type calls are the camera's.
 */
public class CameraScanStandIn extends IBarcode.Stub {

    /** The code in front of the camera, or null. */
    public byte[] code;
    public Bundle config;
    private IBarcodeListener pending;

    /** Holds a code in front of the camera; a pending scan reads it. */
    public void present(byte[] c) throws RemoteException {
        code = c;
        IBarcodeListener l = pending;
        pending = null;
        if (l != null) {
            l.OnNotity(Error.OK, code);
        }
    }

    @Override
    public void barcode_scan_by_type(Bundle bundle, int waitSeconds, IBarcodeListener listener) throws RemoteException {
        config = bundle;
        pending = listener;
        if (code != null) {
            present(code);
        }
    }

    @Override
    public void barcode_cancle_by_type() throws RemoteException {
        IBarcodeListener l = pending;
        pending = null;
        if (l != null) {
            l.OnNotity(Error.DEVICE_FORCE_CANCLE, null);
        }
    }

    @Override
    public int barcode_scan(byte[] buffer, int waitSeconds) {
        return Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int barcode_open() {
        return Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int barcode_close() {
        return Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int barcode_cancle() {
        return Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int barcode_get_status() {
        return Error.DEVICE_NOT_SUPPORT;
    }
}
