/*
 * Controls a passbook printer through a remote service, reached via the binder that the inherited
 * mType selects. Every method calls one remote printer function, returns its result, and returns
 * -1 when the call throws.
 */
package com.calsadex.sdk.device.impl;

import com.calsadex.sdk.device.aidl.IPassBookPrinter;
import com.calsadex.sdk.device.printer.PassBookPrinter;

public class PassBookPrinterImpl extends PassBookPrinter{


	private String TAG = "CPos"+PassBookPrinterImpl.class.getSimpleName();
    private DeviceManagerImpl mHolder;
    private IPassBookPrinter mPassBookPrinter = null;

	public PassBookPrinterImpl(DeviceManagerImpl holder){
		mHolder = holder;
		mPassBookPrinter = IPassBookPrinter.Stub.asInterface(mHolder.getDeviceBinderByType(mType));
	}

	@Override
	public int close() {
		try{
			return mPassBookPrinter.printer_close();
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int getStatus() {
		try{
			return mPassBookPrinter.printer_status();
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int open() {
		try{
			return mPassBookPrinter.printer_open();
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int reset() {
		try{
			return mPassBookPrinter.printer_reset();
		}catch (Exception e) {
			return -1;
		}
	}
	
	
	@Override
	public int rejectPaper() {
		try{
			return mPassBookPrinter.printer_rejectPaper();
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int getPosition(int index) {
		try{
			return mPassBookPrinter.printer_get_position(index);
		}catch (Exception e) {
			return -1;
		}
	}

	/**
	 * index, row and outInfo go to the remote unchanged; any bounds or content checks are left to
	 * the service.
	 */
	@Override
	public int printInPosition(int index, int row, byte[] outInfo) {
		try {
			return mPassBookPrinter.printer_print_in_position(index, row, outInfo);
		}catch (Exception e) {
			return -1;
		}
	}
	
	

}
