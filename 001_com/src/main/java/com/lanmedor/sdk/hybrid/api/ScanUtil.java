/*
 * Runs a camera barcode scan with a chosen camera and an optional beep. It delivers the decoded
 * bytes as a String to one callback, or the negative result code to the other.
 */
package com.lanmedor.sdk.hybrid.api;

import android.os.Bundle;

import com.calsadex.sdk.device.barcode.CameraScan;

public class ScanUtil {

    private CameraScan cameraScan = SDKManager.getCameraScan();

    ScanUtil() {
    }

    void scan(boolean backCamera, boolean playBeep, final DataCallback scanSuccessCallback, final DataCallback scanFaileCallback) {
        Bundle bundle = new Bundle();
        // The type is 1 when backCamera is true and 2 otherwise.
        bundle.putInt("type", backCamera ? 1 : 2);
        bundle.putBoolean("beep", playBeep);
        cameraScan.setConfig(bundle);
        cameraScan.scan(30000, new CameraScan.CameraListener() {
            @Override
            public void onNotify(int res, byte[] data) {
                if (res >= 0) {
                    // Decoded bytes become a String using the platform default charset.
                    scanSuccessCallback.onDataInserted(new String(data));
                } else {
                    scanFaileCallback.onDataInserted(res);
                }
            }
        });
    }

    public void close() {
        cameraScan.close();
    }
}
