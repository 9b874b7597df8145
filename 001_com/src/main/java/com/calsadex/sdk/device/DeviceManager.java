/*
 * Keeps one process-wide device manager and hands out typed device objects. The static factory
 * builds a DeviceManagerImpl from an Android Context and caches it, getInstance returns the cached
 * object, and destroy stops it and clears the cache. Callers should call createInstance first,
 * then start with a listener before asking for devices, and destroy when done.
 */
package com.calsadex.sdk.device;

import android.content.Context;
import android.util.Log;

import com.calsadex.sdk.device.barcode.Barcode;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.card.SmartCardReader;
import com.calsadex.sdk.device.emv.EmvInterface;
import com.calsadex.sdk.device.impl.DeviceManagerImpl;
import com.calsadex.sdk.device.led.Led;
import com.calsadex.sdk.device.pinpad.PinPad;
import com.calsadex.sdk.device.port.SerialPort;
import com.calsadex.sdk.device.printer.Printer;
import com.calsadex.sdk.system.HwSecurityManager;
import com.calsadex.sdk.system.SystemManager;
import com.calsadex.sdk.system.net.Net;
import com.calsadex.sdk.system.net.NetManager;

/**  
 * 
 *  this manager is used to manage all of the devices in the CPOS
 */
public abstract class DeviceManager {
	
	public static final int CPOS_RUNTIMETYPE_FOR_RPODUCT = 0;
	public static final int CPOS_RUNTIMETYPE_FOR_DEV = 1;
	private static String 	CPOS_SDK_VERSION = "3.0.9";			// sdk version 
	
	 private static DeviceManager gCPosDeviceManager = null;

	protected boolean isConnect = false;
	
	/**
	 * Returns the cached manager if one exists, in which case conx is ignored. Otherwise it builds
	 * a new one and returns null if construction throws.
	 */
	public static DeviceManager createInstance(final Context conx)
	{
		if (gCPosDeviceManager != null)
			return gCPosDeviceManager;
		
		// On failure the field is reset to null, so a later createInstance call tries to build the
		// manager again instead of returning a broken one.
		try {
			gCPosDeviceManager  = new DeviceManagerImpl(conx);
		} catch (Exception e) {
			Log.e("CPosDeviceService", "createInstant failed:" + e.getMessage());
			e.printStackTrace();
			gCPosDeviceManager = null;
		}		
		
		return gCPosDeviceManager;
	}
	
	/**
	 * Does not create anything; it returns null before a successful createInstance or after
	 * destroy.
	 */
	public static DeviceManager getInstance()
	{
		return gCPosDeviceManager;
	}
	
	/**
	 * Calls stop on the live manager before dropping the reference, so a following createInstance
	 * builds a fresh instance.
	 */
	public static void destroy()
	{
		if ( gCPosDeviceManager != null)
			gCPosDeviceManager.stop();

		gCPosDeviceManager = null;
	}
	
	public String getSDKVersion()
	{		
		return CPOS_SDK_VERSION;
	}

	public abstract int[] getSupportedDevicesType();
	
	public static interface DeviceManagerListener {
		/**
		 * Service events and device events reuse the values 0 and 1, so a number only has meaning
		 * together with the callback that received it.
		 */
		public static final int
		EVENT_SERVICE_CONNECTED = 0,
		EVENT_SERVICE_DISCONNECTED = 1,
		EVENT_SERVICE_VERSION_NOT_COMPATABLE = 2,
		EVENT_DEVICE_ADDED = 0,
		EVENT_DEVICE_REMOVED = 1;
		
		public abstract int serviceEventNotify(int event);
		public abstract int deviceEventNotify(Device dev, int event);
	}	

	public abstract int start(DeviceManagerListener dml);
	public abstract void stop();
	
	public abstract Device[] getDeviceByType(int type);
	/********************************************************************************
	 *		system device 
	 *********************************************************************************/
	public abstract EmvInterface getEmvInterface();

	/**
	 * 设置应用启用权限
	 * @param permNums 权限列表 
	 */
	public abstract void setPermEnable(int[] permNums);

	/**
	 * get the file system in CPOS
	 * @return 
	 *     the file system device
	 */
	public abstract FileSystem getFileSystem();

	/**
	 * get the system printer in CPOS
	 * @return 
	 *     the printer device
	 */
	public abstract Printer getPrinter();

	/**
	 * get the system pinpad in CPOS
	 * @return 
	 *     the pinpad device
	 */
	public abstract PinPad getPinPad();

	public abstract SerialPort getSerialPort();
	
	public abstract Led getLed();
	
	public abstract Net getNet();
	
	public abstract SmartCardReader getSmartCardReader();
	
	public abstract ContactlessCardReader getContactlessCardReader();
	
	public abstract MagneticStripeCardReader getMagneticCardReader();

	public abstract Barcode getBarcode();
	
	public abstract SystemManager getSystemManager();

	public abstract HwSecurityManager getHwSecurityManager();
	
	public abstract NetManager getNetworkManager();
	
	public abstract boolean isDeviceManagerConnetcted();
	
}
