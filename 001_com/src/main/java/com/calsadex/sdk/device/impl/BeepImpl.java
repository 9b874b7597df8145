/*
 * Forwards beep and adapter-status requests to a remote IBeepWrapper service found by the
 * inherited mType. A RemoteException is mapped to false or -1.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IBeepWrapper;
import com.calsadex.sdk.device.beep.Beep;

public class BeepImpl extends Beep {
	
	private IBeepWrapper beep = null;
	public BeepImpl(DeviceManagerImpl device) {
		beep = IBeepWrapper.Stub.asInterface(device.getDeviceBinderByType(mType));
	}

	@Override
	public boolean beep(int times) {
		try {
			int ret = beep.beep(times);
			// Any non-negative service result counts as success, including zero.
			if(ret < 0) {
				return false;
			}else {
				return true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public int getAdapterStatus(){
		try {
			return beep.get_adapter_status();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

}
