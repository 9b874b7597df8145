/*
 * Forwards LED on/off, blink, cancel-blink and status requests to a remote LED service, reached
 * via the binder that the inherited mType selects. Each method starts from -1 and keeps it when
 * the remote call throws a RemoteException, after printing the stack trace. The holder is used
 * only in the constructor to fetch that binder.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.ILedWrapper;
import com.calsadex.sdk.device.led.Led;

public class LedImpl extends Led{
	
	private ILedWrapper led;
	
	public LedImpl(DeviceManagerImpl mHolder){
		led = ILedWrapper.Stub.asInterface(mHolder.getDeviceBinderByType(mType));
	}

	@Override
	public int setLedSwitch(int ledLight, int value) {
		int result = -1;
		try {
			result = led.set_led_switch(ledLight, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int setSetLedBlink(int ledLight, int blinkOnTime, int blinkNum, int blinkOnInterval, int blinkOffInterval) {
		int result = -1;
		try {
			result = led.setSetLedBlink(ledLight, blinkOnTime, blinkNum, blinkOnInterval, blinkOffInterval);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int cancelLedBlink(int ledLight) {
		int result = -1;
		try {
			result = led.cancelLedBlink(ledLight);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int getLedStatus() {
		int result = -1;
		try {
			result = led.getLedStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
}
