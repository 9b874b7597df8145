/*
 * Forwards network operations (open, close, options, connect, send, receive, disconnect, event
 * polling and default APN) to a remote network service. Each call starts from -1, replaces it with
 * the remote's return value and logs it. A thrown exception leaves -1 and prints the stack trace.
 */
package com.calsadex.sdk.device.impl;

import android.util.Log;

import com.calsadex.sdk.device.aidl.INetWrapper;
import com.calsadex.sdk.system.net.Net;

/**
 * Every method returns -1 when the remote call throws. The binder is always fetched with device
 * type TYPE_NET, not mType.
 */
public class NetImpl extends Net{
	private DeviceManagerImpl mHolder;
	private INetWrapper net;
	private String TAG = "CPos"+NetImpl.class.getSimpleName();
	public NetImpl(DeviceManagerImpl holder){
		mHolder = holder;
		net = INetWrapper.Stub.asInterface(mHolder.getDeviceBinderByType(TYPE_NET));
	}

	@Override
	public int open(int timeout) {
		int ret = -1;
		try {
			ret = net.api_NetOpen(timeout);
			Log.e(TAG, "netOpen result:" +ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int close() {
		int ret = -1;
		Log.e(TAG, "netClose");
		try {
			ret = net.api_NetClose();
			Log.e(TAG, "netClose result:" +ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int setOption(int optionName, byte[] optionValue, int length) {
		int ret = -1;
		try {
			ret = net.api_NetSetOpt(optionName, optionValue, length);
			Log.e(TAG, "netSetOpt");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int getOption(int optionName, byte[] optionValue, int length) {
		Log.e(TAG, "netGetOpt");
		int ret = -1;
		try {
			// Up to the caller's length (at most 256) bytes are read into a temporary buffer, and
			// ret bytes are copied out. A negative ret makes arraycopy throw, which leaves
			// optionValue untouched while still returning ret.
			byte[] out = new byte[256];
			// Math.min keeps the request within the 256-byte temporary buffer, so a length of 1000
			// asks for only 256.
			ret = net.api_NetGetOpt(optionName, out, Math.min(length, 256));
			Log.e(TAG, "netGetOpt result:" +ret);
			System.arraycopy(out, 0, optionValue, 0, ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int connect(String ip, int port, int timeout) {
		int ret  = -1;
		try {
			// The address is sent as bytes in the platform default charset; a null ip throws here
			// and the method returns -1.
			ret = net.api_NetConnect(ip.getBytes(), port, timeout);
			Log.e(TAG, "netConnect result:" +ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int send(byte[] buf, int len, int timeout) {
		int ret  = -1;
		try {
			ret = net.api_NetSend(buf, len, timeout);
			Log.e(TAG, "netSend result:" +ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int receive(byte[] buf, int len, int timeout) {
		int ret  = -1;
		try {
			ret = net.api_NetRecv(buf, len, timeout);
			Log.e(TAG, "netRecv result:" +ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int disconnect(int nType) {
		int ret  = -1;
		try {
			ret = net.api_NetDisConnect(nType);
			Log.e(TAG, "netRecv result:" +ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int getEvent(int times) {
		int ret  = -1;
		try {
			ret = net.api_NetEvent(times);
			// -1 results are not logged; this method may be polled often.
			if(ret!=-1) {
				Log.e(TAG, "netEvent result:" +ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int setDefaultApn() {
		int ret  = -1;
		try {
			// Always requests the fixed APN name "wap"; the result is logged only when it is not
			// -1.
			ret = net.api_ApnDefault("wap");
			if(ret!=-1) {
				Log.e(TAG, "setDefaultApn result:" +ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
