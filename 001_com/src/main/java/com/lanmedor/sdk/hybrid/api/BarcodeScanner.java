/*
 * Runs one camera barcode scan through the SDK scanner, configured on each call, and routes the
 * outcome to either a success or an error callback.
 */
package com.lanmedor.sdk.hybrid.api;

import android.os.Bundle;

import com.calsadex.sdk.device.barcode.CameraScan;

public class BarcodeScanner {

    private CameraScan scanner;

    BarcodeScanner() {
        scanner = SDKManager.getCameraScan();
    }

    void startScan(boolean type, boolean sound, final DataCallback successCallback, final DataCallback errorCallback) {
        Bundle bundle = new Bundle();
        // A true type is sent as 1 and a false type as 2.
        bundle.putInt("type", type ? 1 : 2);
        bundle.putBoolean("beep", sound);
        scanner.setConfig(bundle);

        // The timeout is 30,000 ms. A non-negative state passes the data bytes, decoded with the
        // platform default charset, to the success callback. A negative state passes only the code
        // to the error callback.
        scanner.scan(1_000 * 30, new CameraScan.CameraListener() {
            @Override
            public void onNotify(int state, byte[] data) {
                if (state >= 0) {
                    successCallback.onDataInserted(new String(data));
                } else {
                    errorCallback.onDataInserted(state);
                }
            }
        });
    }

}
