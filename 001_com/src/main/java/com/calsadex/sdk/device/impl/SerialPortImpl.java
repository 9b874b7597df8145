/*
 * Forwards serial port calls to an ISerialPort service whose binder is chosen by the base class's
 * mType. Each method passes the device number dev through unchanged and returns the service's
 * code. A RemoteException is reported as -1, the same value the service itself may return, so
 * callers cannot tell the two apart.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.ISerialPort;
import com.calsadex.sdk.device.port.SerialPort;

public class SerialPortImpl extends SerialPort {
	private ISerialPort serialPort;

	public SerialPortImpl(DeviceManagerImpl deviceManagerImpl) {
		// Looked up once at construction; every method uses this proxy.
		serialPort = ISerialPort.Stub.asInterface(deviceManagerImpl.getDeviceBinderByType(mType));
	}

	@Override
	public int open(int dev) {
		int ret = -1;
		try {
			ret = serialPort.serial_open(dev);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public int close(int dev) {
		int ret = -1;
		try {
			ret = serialPort.serial_close(dev);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public int receive(int dev, byte[] message, int len, int timeout) {
		int ret = -1;
		try {
			// message is the receive buffer and len how much of it to fill; timeout is passed
			// unchanged, and the return value is whatever the service reports.
			ret = serialPort.serial_recv(dev, message, len, timeout);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public int send(int dev, byte[] message, int len) {
		int ret = -1;
		try {
			ret = serialPort.serial_send(dev, message, len);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public int setOptions(int dev, int baudratecode, int dataBits, int checkBit, int stopBits) {
		int ret = -1;
		try {
			// The baud rate is passed as a code, not a rate, along with the data, parity and stop
			// bit settings, all unchanged.
			ret = serialPort.set_options(dev, baudratecode, dataBits, checkBit, stopBits);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public int open(String devName, int dev) {
		int ret = -1;
		try {
			ret = serialPort.open(devName, dev);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public int cancel(int dev) {
		int ret = -1;
		try {
			ret = serialPort.cancel(dev);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
