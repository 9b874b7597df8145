/*
 * Forwards secondary display calls (open, close, background color, text, image, beep, reset) to an
 * IDisplayWrapper service whose binder is chosen by the base class's mType. Each method returns
 * the service's code, or -1 when the remote call throws RemoteException. Text gets a trailing zero
 * byte before it is sent, and display(bmp) draws at the origin.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;
import android.util.Log;

import com.calsadex.sdk.device.aidl.IDisplayWrapper;
import com.calsadex.sdk.device.secondarydisplay.SecondaryDisplay;

public class SecondaryDisplayImpl extends SecondaryDisplay {
	private IDisplayWrapper display;

	public SecondaryDisplayImpl(DeviceManagerImpl deviceManagerImpl) {
		Log.e("SecondaryDisplayImpl",
				"holder.getDeviceBinderByType(mType)-->" + deviceManagerImpl.getDeviceBinderByType(mType));
		// The binder is looked up a second time here, after the one used for the log line.
		display = IDisplayWrapper.Stub.asInterface(deviceManagerImpl.getDeviceBinderByType(mType));
	}

	@Override
	public int open(String path, int useFreetype) {
		int ret = -1;
		try {
			// Only RemoteException is caught here and in the other methods, so a null path or text
			// raises NullPointerException to the caller.
			ret = display.open(path.getBytes(), useFreetype);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int close() {
		int ret = -1;
		try {
			ret = display.close();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int setBackgroundColor(int color) {
		int ret = -1;
		try {
			ret = display.setBackgroundColor(color);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int display(String text, int fontsize, int color, boolean flag2, int flag3) {
		int ret = -1;
		try {
			// text bytes followed by a terminating zero byte
			byte[] textBytes = text.getBytes();
			// The new array starts zeroed, so "AB" becomes the three bytes 0x41, 0x42, 0x00.
			byte[] mbytes = new byte[textBytes.length + 1];
			System.arraycopy(textBytes, 0, mbytes, 0, textBytes.length);
			ret = display.showText(mbytes, fontsize, color, flag2, flag3);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
		
	}

	@Override
	public int display(byte[] bmp, int x, int y) {
		int ret = -1;
		try {
			ret = display.showImage(bmp, x, y);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int display(byte[] bmp) {
		// Delegates with x and y both 0.
		return display(bmp, 0, 0);
	}

	@Override
	public int beep() {
		int ret = -1;
		try {
			ret = display.beep();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int resetDisplay() {
		int ret = -1;
		try {
			ret = display.reset();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
