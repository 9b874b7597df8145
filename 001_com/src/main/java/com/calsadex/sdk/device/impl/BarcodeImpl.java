/*
 * Adapts the Barcode API to a remote IBarcode service, which it gets from the device manager using
 * the inherited mType. Each method forwards its call over the binder. A RemoteException is printed
 * and returned as -1, or as null from scan.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IBarcode;
import com.calsadex.sdk.device.barcode.Barcode;

public class BarcodeImpl extends Barcode {
	
	private IBarcode barcode = null;
	
	public BarcodeImpl(DeviceManagerImpl device) {
		barcode = IBarcode.Stub.asInterface(device.getDeviceBinderByType(mType));
	}
	
	@Override
	public byte[] scan(int timeout) {
		try {
			// The service fills this fixed 256-byte buffer and returns a byte count. A return of
			// 13 gives a 13-byte copy; any negative return gives null.
			byte[] buff = new byte[256];
			int len = barcode.barcode_scan(buff, timeout);
			if(len < 0) {
				return null;
			}
			byte[] data = new byte[len];
			System.arraycopy(buff, 0, data, 0, data.length);
			return data;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int open() {
		try {
			return barcode.barcode_open();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int getStatus() {
		try {
			return barcode.barcode_get_status();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int close() {
		try {
			return barcode.barcode_close();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int cancle() {
		try {
			return barcode.barcode_cancle();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
}
