/*
 * Runs a camera barcode scan through the remote IBarcode service and delivers the result
 * asynchronously. scan passes the service whatever Bundle setConfig last stored, or null if
 * setConfig was never called. The service's callback arrives on a binder thread and is re-posted
 * through the handler, so the caller's listener runs on the main thread.
 */
package com.calsadex.sdk.device.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IBarcode;
import com.calsadex.sdk.device.aidl.IBarcodeListener;
import com.calsadex.sdk.device.barcode.CameraScan;

public class CameraScanImpl extends CameraScan {
	
	private IBarcode barcode = null;
	/**
	 * Bound to the main looper, so every listener call made from scan runs on the main thread and
	 * not on the binder thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Bundle mBundle;
	
	public CameraScanImpl(DeviceManagerImpl device) {
		barcode = IBarcode.Stub.asInterface(device.getDeviceBinderByType(mType));
	}
	
	@Override
	public void setConfig(Bundle bundle) {
		mBundle = bundle;
	}

	@Override
	public void scan(int timeout, CameraListener listener) {
		try {
			barcode.barcode_scan_by_type(mBundle, timeout, new IBarcodeListener.Stub() {
				
				@Override
				public void OnNotity(final int retCode, final byte[] data) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// an empty result is reported as null
							listener.onNotify(retCode, data != null && data.length == 0 ? null : data);
						}
					});
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void cancle() {
		try {
			barcode.barcode_cancle_by_type();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
