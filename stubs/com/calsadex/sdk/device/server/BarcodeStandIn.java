// Stand-in for the terminal's barcode scanner, device type 18.
package com.calsadex.sdk.device.server;

import android.os.Bundle;
import android.os.RemoteException;

import com.calsadex.sdk.device.Constants.Error;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.aidl.IBarcode;
import com.calsadex.sdk.device.aidl.IBarcodeListener;

/**
 * Scans the code the test holds in front of it ({@link #code}); with none there the scan times
 * out at once. The camera calls (scan/cancel by type) belong to the camera scan, type 24.
 */
public class BarcodeStandIn extends IBarcode.Stub {

    /** The code in front of the scanner, or null. */
    public byte[] code;
    public boolean opened;

    @Override
    public int barcode_scan(byte[] buffer, int waitSeconds) {
        if (!opened) {
            return Error.DEVICE_NOT_OPEN;
        }
        if (code == null) {
            return Error.TIMEOUT;
        }
        System.arraycopy(code, 0, buffer, 0, code.length);
        return code.length;
    }

    @Override
    public int barcode_open() {
        opened = true;
        return Error.OK;
    }

    @Override
    public int barcode_close() {
        opened = false;
        return Error.OK;
    }

    @Override
    public int barcode_cancle() {
        return Error.OK;
    }

    @Override
    public int barcode_get_status() {
        return opened ? Device.STATUS_IDLE : Device.STATUS_CLOSED;
    }

    @Override
    public void barcode_scan_by_type(Bundle config, int waitSeconds, IBarcodeListener listener) throws RemoteException {
        listener.OnNotity(Error.DEVICE_NOT_SUPPORT, null);
    }

    @Override
    public void barcode_cancle_by_type() {
    }
}
