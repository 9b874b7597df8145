/*
 * Connects an app to a separately installed device service and hands out local device objects for
 * it. start() checks that the service package is installed, builds a client stub and a handler
 * thread, and asks Android to bind. Connection callbacks only record the binder and post a status
 * message. The handler thread then checks the version, registers the client, informs the listener
 * and rebinds after a disconnect. getDeviceByType() then checks the type, the supported list and
 * the permission, and under the object lock caches one device object per type. stop() tears all of
 * this down in reverse order.
 */
package com.calsadex.sdk.device.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.FileSystem;
import com.calsadex.sdk.device.aidl.IDeviceManagerService;
import com.calsadex.sdk.device.aidl.IDeviceManagerServiceListener;
import com.calsadex.sdk.device.barcode.Barcode;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.card.SmartCardReader;
import com.calsadex.sdk.device.emv.EmvInterface;
import com.calsadex.sdk.device.led.Led;
import com.calsadex.sdk.device.pinpad.PinPad;
import com.calsadex.sdk.device.port.SerialPort;
import com.calsadex.sdk.device.printer.Printer;
import com.calsadex.sdk.system.HwSecurityManager;
import com.calsadex.sdk.system.SystemManager;
import com.calsadex.sdk.system.net.Net;
import com.calsadex.sdk.system.net.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Every method that touches the service binder, the connection or the device maps synchronizes on
 * this instance, and the connection callbacks do too.
 */
public class DeviceManagerImpl extends DeviceManager {

	private static final String TAG = "SZZT"
			+ DeviceManagerImpl.class.getSimpleName();
	/**
	 * Volatile because getDeviceBinderByType() and getEmvKernelInterface() read it without taking
	 * the lock.
	 */
	private volatile IDeviceManagerService mService= null;
	/**
	 * Device type code mapped to the device objects already handed out for that type; reads and
	 * writes happen under the object lock.
	 */
	private HashMap<Integer, HashSet<Device>> mAccessedDevices= null;
	/**
	 * Same type-keyed shape as the accessed map; getDeviceByType() merges its entries into the
	 * accessed set.
	 */
	private HashMap<Integer, HashSet<Device>> mPluggedInDevices= null;
	/**
	 * Built on first use and dropped when the service disconnects, so the next request after a
	 * reconnect builds a new one.
	 */
	private EmvInterface mCPosEmvInterface= null;
	private int mServiceStatus= -1;
	private ServiceHandler mServiceHandler;

	private static final int MSG_SERVICE_STATUS = 0;
	private static final int MSG_DEVICE_STATUS = 1;
	private static final int MSG_QUIT = 2;

	/**
	 * Gets serviceEventNotify() on the handler thread; stop() sets it to null, so later status
	 * messages reach no one.
	 */
	private DeviceManagerListener mListener= null;
	private HandlerThread mHandlerThread= null;

	/**
	 * Static, so every instance in the process shares it, and the context of whichever instance
	 * calls getSystemManager() first is the one used.
	 */
	private static SystemManager mSystemManager;
	/**
	 * Passed to registerClient() as this app's identity; stop() drops it and start() makes a new
	 * one.
	 */
	private MyCPosClient mCPosClient;
	/**
	 * Created lazily by bindServiceLocked() and reset to null by unbindServiceLocked(), so a later
	 * bind gets a new connection object.
	 */
	private ServiceConnection mConnection= null;

	private Context mContext;
	/**
	 * Only checkServerPkgExist() sets it, so getDeviceByType() returns null until start() has run.
	 */
	private boolean isServiceAppExist;
	/**
	 * Device type codes that pass checkPermissions() without any package-manager check;
	 * setPermEnable() fills it.
	 */
	private List<Integer> mPerm;

	/**
	 * Does not bind; nothing reaches the service until start() is called.
	 */
	public DeviceManagerImpl(Context context) {
		this.mContext= context;
		this.mAccessedDevices= new HashMap<Integer, HashSet<Device>>();
		this.mPluggedInDevices= new HashMap<Integer, HashSet<Device>>();
		this.mCPosClient= new MyCPosClient();
	}

	/**
	 * Callback stub the service receives at registration; the notification it gets is ignored.
	 */
	private class MyCPosClient extends IDeviceManagerServiceListener.Stub {

		@Override
		public void notifyFromServer() {
		}
	}

	private class MyServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Takes the same lock as getDeviceByType(), so a device request never sees the binder
			// half set up.
			synchronized (DeviceManagerImpl.this) {
				DeviceManagerImpl.this.mService= IDeviceManagerService.Stub
						.asInterface(service);
				isConnect= true;
				try {
					// A remote call inside the lock; if it throws, the RemoteException branch
					// reports the service as incompatible.
					String serverVersion = DeviceManagerImpl.this.mService.getServerVersion();
					String sdkVersion = DeviceManagerImpl.this.getSDKVersion();
					boolean compatable = isSDKCompatable(serverVersion, sdkVersion);
					SzztDebug.w(TAG, "service version:"+serverVersion+" sdk version:"+sdkVersion+" compatable?"+compatable);
					// Posting to the handler means the listener, registration and any unbind run
					// on the handler thread, not in this callback.
					DeviceManagerImpl.this.notifyServiceStatus(compatable
							? DeviceManagerListener.EVENT_SERVICE_CONNECTED
							: DeviceManagerListener.EVENT_SERVICE_VERSION_NOT_COMPATABLE);
					
				} catch (RemoteException e) {
					SzztDebug.e(TAG, "onServiceConnected " + e.getMessage());
					e.printStackTrace();
					DeviceManagerImpl.this.notifyServiceStatus(DeviceManagerListener.EVENT_SERVICE_VERSION_NOT_COMPATABLE);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			synchronized (DeviceManagerImpl.this) {
				DeviceManagerImpl.this.mService= null;
				DeviceManagerImpl.this
						.notifyServiceStatus(DeviceManagerListener.EVENT_SERVICE_DISCONNECTED);
				isConnect= false;
				// Clearing the EMV interface makes getEmvInterface() build a new one bound to the
				// next connection.
				mCPosEmvInterface=null;
			}
		}
	}

	/**
	 * Runs on the thread from createHandlerThreadLocked(), so status events reach the listener one
	 * at a time and in order.
	 */
	private class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			int ret= 0;
			switch (msg.what) {
			case MSG_SERVICE_STATUS:
				ret= msg.arg1;
				// An incompatible server is unbound and reported, but never rebound.
				if (ret == DeviceManagerListener.EVENT_SERVICE_VERSION_NOT_COMPATABLE) {
					unbindService();
				}
				if (ret == DeviceManagerListener.EVENT_SERVICE_CONNECTED) {
					// A failed registration is turned into a disconnect. For example, CONNECTED
					// arrives, registerClient throws, ret becomes DISCONNECTED, the connection is
					// unbound, the listener hears DISCONNECTED, devices are closed and a new bind
					// starts.
					if (!DeviceManagerImpl.this.registerMySelf()) {
						ret= DeviceManagerListener.EVENT_SERVICE_DISCONNECTED;
						unbindService();
					}
				}
				if (DeviceManagerImpl.this.mListener != null) {
					DeviceManagerImpl.this.mListener.serviceEventNotify(ret);
				}
				// Runs after the listener call, so the listener hears of the disconnect before the
				// cached devices are closed and a rebind is requested.
				if (ret == DeviceManagerListener.EVENT_SERVICE_DISCONNECTED) {
					releaseAllDevices();
					SzztDebug.e(TAG, "Service is disconnected, try to reconnect it...");
					bindService();
				}
				break;
			case MSG_DEVICE_STATUS:
				break;
			case MSG_QUIT:
				// The handler's own looper, as stop() has already cleared the fields.
				getLooper().quit();
				break;
			}
		}
	}

	/**
	 * These small wrappers take the object lock and call the matching Locked method, which expects
	 * the caller to hold the lock already.
	 */
	private void releaseAllDevices() {
		synchronized (this) {
			clearDevicesLocked();			
		}
	}
	
	private boolean bindService() {
		synchronized (this) {
			return bindServiceLocked();
		}
	}
	
	private boolean registerMySelf() {
		synchronized (this) {
			return registerMySelfLocked();
		}
	}
	
	/**
	 * Any exception, including a null binder, is logged and turned into false.
	 */
	private boolean registerMySelfLocked() {
		try {
			this.mService.registerClient(this.mCPosClient, mContext.getPackageName());
			return true;
		} catch (Exception e) {
			SzztDebug.e(TAG, "registerMySelf failed:" + e.getMessage()+mContext.getPackageName());
			e.printStackTrace();
			return false;
		}
	}
	
	private void unregisterMySelf() {
		synchronized (this) {
			unregisterMySelfLocked();	
		}
	}
	
	/**
	 * If the service was never connected, the binder is null; the resulting exception is caught
	 * and only logged.
	 */
	private void unregisterMySelfLocked() {
		try {
			this.mService.unregisterClient();
		} catch (Exception e) {
			SzztDebug.e(TAG, "unregisterMySelf failed:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	private void unbindService() {
		synchronized (this) {
			unbindServiceLocked();			
		}
	}
	
	/**
	 * Returns true whenever bindService throws nothing; the connection arrives later through
	 * MyServiceConnection.
	 */
	private boolean bindServiceLocked() {
		try {
			if (mConnection == null) {
				mConnection= new MyServiceConnection();
			}
			// Package and service name of the remote service; checkServerPkgExist() looks up the
			// same package.
			ComponentName component = new ComponentName("com.calsadex.sdk.device.server",
					"com.calsadex.sdk.device.server.DeviceManagerService");
			Intent intent = new Intent();
			intent.setComponent(component);
			// BIND_AUTO_CREATE lets Android start the service if it is not already running.
			this.mContext.bindService(intent, this.mConnection,
					Context.BIND_AUTO_CREATE);
			return true;
		} catch (Exception e) {
			SzztDebug.e(TAG, "bindServiceLocked " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Idempotent: a handler already in place is kept, so repeated start() calls do not spawn more
	 * threads.
	 */
	private void createHandlerThreadLocked() {
		if (this.mServiceHandler == null) {
			this.mHandlerThread= new HandlerThread("impl-handler");
			this.mHandlerThread.start();
			this.mServiceHandler= new ServiceHandler(
					this.mHandlerThread.getLooper());
		}
	}

	/**
	 * MSG_QUIT goes to the front so the looper stops before any status messages still queued; the
	 * handler quits the looper it runs on. The fields are cleared at once either way, so the next
	 * start() builds a new thread and handler.
	 */
	private void quitHandlerThreadLocked() {
		try {
			Handler handler= this.mServiceHandler;
			if (handler != null && this.mHandlerThread != null) {
				Message msg= handler.obtainMessage(MSG_QUIT);
				handler.sendMessageAtFrontOfQueue(msg);
			}
		} catch (Exception e) {
			SzztDebug.e(TAG, "quitHandlerThread " + e.getMessage());
			e.printStackTrace();
		}
		this.mHandlerThread= null;
		this.mServiceHandler= null;
	}

	/**
	 * Closes every cached device, logging and skipping any close that throws, so one bad device
	 * does not stop the rest from being closed.
	 */
	private void clearDevicesLocked() {		
		for (HashSet<Device> set : this.mAccessedDevices.values()) {
			if ((set != null) && (set.size() != 0)) {				
				for (Device d : set) {
					try {
						d.close();
					} catch (Exception e) {
						SzztDebug.e(TAG, "clear Accessed Device :" + d + " "
								+ e.getMessage());
						e.printStackTrace();
					}
					this.mPluggedInDevices.remove(d);
				}
			}
		}
		this.mAccessedDevices.clear();
		
		// Then closes the devices in the plugged-in map and empties it, leaving both maps empty
		// for the next connection.
		for (HashSet<Device> set : this.mPluggedInDevices.values()) {
			if ((set != null) && (set.size() != 0)) {
				for (Device d : set) {
					try {
						d.close();
					} catch (Exception e) {
						SzztDebug.e(TAG, "clear plugged in Device :" + d + " "
								+ e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}
		this.mPluggedInDevices.clear();
	}

	/**
	 * A failed unbindService (for example, with a null connection) is logged, and the fields are
	 * reset either way.
	 */
	private void unbindServiceLocked() {
		try {
			this.mContext.unbindService(this.mConnection);
		} catch (Exception e) {
			SzztDebug.e(TAG, "unbindServiceLocked " + e.getMessage());
			e.printStackTrace();
		}
		this.mConnection= null;
		this.mService= null;
	}

	public Context getContext() {
		return this.mContext;
	}

	@Override
	public void stop() {
		synchronized (this) {
			// Unregistering must come first because it needs the binder, which
			// unbindServiceLocked() sets to null.
			unregisterMySelfLocked();
			unbindServiceLocked();
			quitHandlerThreadLocked();
			clearDevicesLocked();			
			this.mCPosClient= null;
			this.mListener= null;
		}
	}

	@Override
	public int[] getSupportedDevicesType() {
		// Reads the system property on every call, so isSupportDeviceType() sees changes without
		// caching.
		String support= getSystemProperty("cpos.supported.devices", null);
	    // A missing or blank property falls back to the built-in list of type codes.
	    if (support == null || "".equals(support.trim())){
			SzztDebug.d(TAG,"model="+Build.MODEL);
			support= "0,1,2,3,5,8,9,18,17,10,16,12,13,11,19,14,20,21,22,23,24";
		}
		// A property of just "," splits into an empty array, which leads to the null return.
		String[] strings= support.split(",");
		if (strings.length == 0) {
			return null;
		}
		int[] ret= new int[strings.length];
		for (int i= 0; i < strings.length; i++) {
			// Each entry must be a bare integer; a space or any non-digit text makes parseInt
			// throw NumberFormatException out of this method.
			ret[i]= Integer.parseInt(strings[i]);
		}
		return ret;
	}

	public boolean isSupportDeviceType(int type) {
		// A linear scan; a null list means no type is supported.
		int[] types= getSupportedDevicesType();
		if (types == null) {
			return false;
		}
		for (int ty : types) {
			if (ty == type) {
				return true;
			}
		}
		return false;
	}

	private void toastMsg(String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the first device in the set's iteration order; with the single object created per
	 * type, that is the one device.
	 */
	private Device getDevice(int type) {
		Device[] devices= getDeviceByType(type);
		if (devices != null) {
			return devices[0];
		}
		return null;
	}

	@Override
	public Device[] getDeviceByType(int type) {
		// False until start() has confirmed the server package, so calls before start() return
		// null silently.
		if(!isServiceAppExist)//check service app exist or not. if not return.
			return null;
		
		// Valid codes lie strictly between the unknown and maximum bounds, and the DEVICE_NAME
		// lookups below rely on that.
		if ((type <= Device.TYPE_UNKNOWN) || (type >= Device.TYPE__MAXIMUM)) {
			SzztDebug.e(TAG, "No device type :" + type);
			return null;
		}
		SzztDebug.i(TAG, "getDeviceByType deviceType-->"+Device.DEVICE_NAME[type]);
		if (!isSupportDeviceType(type)) {
			SzztDebug.e(TAG, "Device type not supported:" + type);			
			return null;
		}

		// Thrown rather than returned as null, so callers must handle SecurityException. Code 21
		// is in the default supported list but has no permission case, so it throws unless
		// setPermEnable() listed it.
		if(!checkPermissions(type))
		{
			String msg="Calling pkg:%s has no permission to access device:%s";
			SzztDebug.e(TAG, String.format(msg, mContext.getPackageName(),Device.DEVICE_NAME[type]));
			throw new SecurityException(String.format(msg, mContext.getPackageName(),Device.DEVICE_NAME[type]));
		}
		
		Integer typeInt;
		synchronized (this) {
			// Without a connected service, null is returned even for a permitted, supported type.
			if (this.mService == null) {
				SzztDebug.e(TAG,"Service is not connected");
				return null;
			}

			HashSet<Device> accessed = null;
			typeInt= new Integer(type);
			// The set for a type is created once and kept, so every later call sees the same
			// cached objects.
			accessed= this.mAccessedDevices.get(typeInt);
			if (accessed == null) {
				accessed = new HashSet<Device>();
				this.mAccessedDevices.put(typeInt, accessed);
			}		
			// The first request for a type creates one device object; later calls return that same
			// object instead of a new one.
			if (accessed.isEmpty()) {
				SzztDebug.w(TAG, "Not any " + Device.DEVICE_NAME[type]
						+ "device is accessed before");
				accessed.add(createDeviceByType(type));
			}else{
				// On later calls, devices under the same type in the plugged-in map that are not
				// yet cached are added before the result is built.
				HashSet<Device> addSet= mPluggedInDevices.get(typeInt);
				if(addSet!=null){
					Iterator iterator= addSet.iterator();
					Device device= null;
					while (iterator.hasNext()) {
						device= (Device) iterator.next();
						if(!accessed.contains(device)){
							SzztDebug.w(TAG, "add a newly pluggedin device:"
									+ Device.DEVICE_NAME[type]);
							accessed.add(device);
						}
					}
				}
			}

			if (accessed.size() == 0) {
				SzztDebug.w(TAG,
						"not any " + Device.DEVICE_NAME[type] + " exists");
				return null;
			}
			// Array order follows HashSet iteration, not the order in which devices were added.
			Device[] ret = new Device[accessed.size()];
			Iterator<Device> iterator = accessed.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				ret[(i++)]= iterator.next();
			}
			return ret;
		}
	}

	/**
	 * Each new device gets this manager as its first argument; the pinpad and magnetic-stripe
	 * classes also get the type code, and two type codes share each of those classes.
	 */
	private Device createDeviceByType(int type) {
		Device device= null;
		switch (type) {
		case Device.TYPE_CONTACTLESSCARDREADER:
			device= new ContactlessCardReaderImpl(this);
			break;
		case Device.TYPE_MAGSTRIPECARDREADER:
			device= new MagStripeCardReaderImpl(this, type);
			break;
		case Device.TYPE_PRINTER:
			device= new PrinterImpl(this);
			break;
		case Device.TYPE_SMARTCARDREADER:
			device= new SmartCardReaderImpl(this);
			break;
		case Device.TYPE_PINPAD:
		case Device.TYPE_PINPAD_PLUGGABLE:	
			device= new PinPadImpl(this, type);
			break;
		case Device.TYPE_IDCARDREADER:
			device= new IDCardReaderImpl(this);
			break;
		case Device.TYPE_LED:
			device= new LedImpl(this);
			break;
		case Device.TYPE_SERIALPORT:
			device= new SerialPortImpl(this);
			break;
		case Device.TYPE_NET:
			device= new NetImpl(this);
			break;
		case Device.TYPE_FILESYSTEM:
			device= new FileSystemImpl(this);
			break;
		case Device.TYPE_PASSBOOKPRINTER:
			device= new PassBookPrinterImpl(this);
			break;
		case Device.TYPE_EXTERNALCARDREADER:
			device= new MagStripeCardReaderImpl(this, type);
			break;
		case Device.TYPE_CASH_BASE:
			device= new CashBoxBaseImpl(this);
			break;
		case Device.TYPE_FINGERPRINT:
			device= new FingerPrintImpl(this);
			break;
		case Device.TYPE_BARCODE:
			device= new BarcodeImpl(this);
			break;
		case Device.TYPE_DISPLAY:
			device= new SecondaryDisplayImpl(this);
			break;
		case Device.TYPE_CASH:
			device= new CashBoxImpl(this);
			break;
		case Device.TYPE_BEEP:
			device= new BeepImpl(this);
			break;
		case Device.TYPE_CAMERA_SCAN:
			device= new CameraScanImpl(this);
			break;
		// A type code with no case leaves the device as null.
		default:
			break;
		}
		return device;
	}

	private boolean checkPermissions(int type) {
			  String pkgname= this.mContext.getPackageName();
			  try{
				  // A code listed through setPermEnable() passes here, with no package-manager
				  // check at all.
				  if (this.mPerm!= null && this.mPerm.contains(type)) {
					return true;
			 	  }
			      PackageManager pm=mContext.getPackageManager();
			      switch(type){
			      // Codes 23 and 5 share one check that passes if any one of the five PIN
			      // permissions is granted.
			      case 23:
			      case 5:
			    	  // any one of the PIN pad permissions is enough
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_PIN_GET_PIN_BLOCK", pkgname) != PackageManager.PERMISSION_GRANTED
			    			  && pm.checkPermission("android.permission.CLOUDPOS_PIN_MAC", pkgname) != PackageManager.PERMISSION_GRANTED
			    			  && pm.checkPermission("android.permission.CLOUDPOS_PIN_ENCRYPT_DATA", pkgname) != PackageManager.PERMISSION_GRANTED
			    			  && pm.checkPermission("android.permission.CLOUDPOS_PIN_UPDATE_USER_KEY", pkgname) != PackageManager.PERMISSION_GRANTED
			    			  && pm.checkPermission("android.permission.CLOUDPOS_PIN_UPDATE_MASTER_KEY", pkgname) != PackageManager.PERMISSION_GRANTED)
							return false;
					  break;

			      case 2:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_PRINTER", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
		    	  break;

			      case 3:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_SMARTCARD", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
		    	  break;

			      case 1:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_MSR", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
			      break;

			      case 0:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_CONTACTLESS_CARD", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
		    	  break;

			      case 14:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_EXTERNALCARD", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
			    	  break;

			      case 8:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_IDCARD", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
		    	  break;

			      case 18:
				  case 24:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_BARCODE", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
		    	  break;

			      case 17:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_FINGERPRINT", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
		    	  break;

			      case 16:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_CASH", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
		    	  break;

			      case 19:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_CASH_BASE", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
		    	  break;

			      case 13:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_PASSBOOKPRINTER", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
		    	  break;

			      case 12:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_FILESYSTEM", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
		    	  break;

			      case 11:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_NET", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
			      break;

			      case 10:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_SERIAL", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
		    	  break;

			      case 9:
			    	  if (pm.checkPermission("android.permission.CLOUDPOS_LED", pkgname) != PackageManager.PERMISSION_GRANTED)
			    		  return false;
			      break;
				  case 22:
					  if (pm.checkPermission("android.permission.CLOUDPOS_BEEP", pkgname) != PackageManager.PERMISSION_GRANTED)
						  return false;
					  break;
				  case 20:
					  if (pm.checkPermission("android.permission.CLOUDPOS_DISPLAY", pkgname) != PackageManager.PERMISSION_GRANTED)
						  return false;
					  break;
				  // Codes with no case are denied unless setPermEnable() listed them.
				  default:
					return false;
			      }
			  }catch (Exception e) {
				 SzztDebug.e(TAG,"checkPermissions failed: "+pkgname+":"+Device.DEVICE_NAME[type]+" "+e.getMessage());
				return false;
			}
				return true;
	}
	// check whether the server app is installed
	private boolean checkServerPkgExist()
	{
		// Starts as true and turns false only on NameNotFoundException; any other exception leaves
		// the flag true and propagates to start().
		this.isServiceAppExist = true;
		String app_pkg = "com.calsadex.sdk.device.server";
		try {
			this.mContext.getPackageManager().getPackageInfo(app_pkg, PackageManager.GET_SERVICES);
		} catch (PackageManager.NameNotFoundException e) {
			SzztDebug.e(TAG,"checkServerPkgExist-->"+e.getMessage());
			isServiceAppExist = false;
		}
		return isServiceAppExist;
	}
	@Override
	public int start(DeviceManagerListener listener) {
		synchronized (this) {
			// Returns 0 right away if a binder is already held, so calling it again while
			// connected keeps the first listener.
			if (this.mService != null) {
				return 0;
			}
			// The toast and the -1 come before any thread or binding is created.
			if(!checkServerPkgExist()){
				toastMsg("Service APP is not exist!");
				return -1;
			}

			this.mListener= listener;
			// stop() drops the client identity, so a start after it makes a new one.
			if (this.mCPosClient == null) {
				this.mCPosClient= new MyCPosClient();
			}
			createHandlerThreadLocked();
			// 0 here means only that the bind request went out; success or failure of the
			// connection later reaches the listener as a service event.
			boolean bind_server = bindServiceLocked();
			if(!bind_server) toastMsg("Bind Service Error!");
			return bind_server? 0: -1;
		}
	}

	public IBinder getDeviceBinderByType(int type) {
		try {
			SzztDebug.i(TAG, "deviceType:" + type);
			// Uses the volatile binder without the lock; a RemoteException is logged and turns
			// into null.
			return this.mService.getDeviceBinderByType(type);
		} catch (RemoteException e) {
			SzztDebug.e(TAG,
					"getCposImpl error for device: " + Device.DEVICE_NAME[type] + " "
							+ e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the raw binder from the service; a RemoteException gives null.
	 */
	public IBinder getEmvKernelInterface() {
		try {
			return this.mService.getEmvKernelInterface();
		} catch (RemoteException e) {
			SzztDebug.e(TAG, "getEmvKernelInterface error for device");
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public EmvInterface getEmvInterface() {
		this.mContext.getPackageName();
		synchronized (this) {
			SzztDebug.i(TAG, "getCPosEmvInterface");
			// Built lazily under the lock, so concurrent callers get the same instance for one
			// connection.
			if (this.mCPosEmvInterface == null) {
				this.mCPosEmvInterface= new EmvInterfaceImpl(this);
			}
			return this.mCPosEmvInterface;
		}
	}

	/**
	 * Each typed getter goes through getDeviceByType(), so it can return null or throw
	 * SecurityException like that method, and the cast assumes the created class implements the
	 * requested interface.
	 */
	@Override
	public FileSystem getFileSystem() {
		return (FileSystem) getDevice(Device.TYPE_FILESYSTEM);
	}

	@Override
	public Printer getPrinter() {
		return (Printer) getDevice(Device.TYPE_PRINTER);
	}

	@Override
	public PinPad getPinPad() {
		return (PinPad) getDevice(Device.TYPE_PINPAD);
	}

	@Override
	public SerialPort getSerialPort() {
		return (SerialPort) getDevice(Device.TYPE_SERIALPORT);
	}

	@Override
	public Led getLed() {
		return (Led) getDevice(Device.TYPE_LED);
	}

	@Override
	public Net getNet() {
		return (Net) getDevice(Device.TYPE_NET);
	}

	@Override
	public SmartCardReader getSmartCardReader() {
		return (SmartCardReader) getDevice(Device.TYPE_SMARTCARDREADER);
	}

	@Override
	public ContactlessCardReader getContactlessCardReader() {
		return (ContactlessCardReader) getDevice(Device.TYPE_CONTACTLESSCARDREADER);
	}
	
	@Override
	public MagneticStripeCardReader getMagneticCardReader() {
		return (MagneticStripeCardReader) getDevice(Device.TYPE_MAGSTRIPECARDREADER);		
	}

	@Override
	public Barcode getBarcode() {
		return (Barcode) getDevice(Device.TYPE_BARCODE);
	}
	
	@Override
    public void setPermEnable(int[] permLst) {
		if (permLst != null) {
			mPerm= new ArrayList<Integer>();
			for (int per : permLst) {
				this.mPerm.add(Integer.valueOf(per));
			}
		}
	}
    // System Manager
 	@Override
 	public SystemManager getSystemManager() {
 		// Created on first call, then reused for the rest of the process.
 		if (mSystemManager == null) {
 			mSystemManager = SystemManager.getInstance(mContext);
 		}
 		return mSystemManager;
 	}

	/**
	 * Gets the HW Security Manager.
	 *
	 * @return the hw security manager
	 */
	@Override
	public HwSecurityManager getHwSecurityManager() {
		// Both managers come from the shared SystemManager, so they use the context that created
		// it.
		return getSystemManager().getHwSecurityManager();
	}
	
	/**
	 * Gets the network Manager.
	 *
	 * @return the network manager
	 */
	@Override
	public NetManager getNetworkManager() {
		return getSystemManager().getNetManager();
	}

	@Override
	public boolean isDeviceManagerConnetcted() {
		// The flag the connection callbacks set to true on connect and false on disconnect.
		return isConnect;
	}
	/**
	 * Reads an Android system property by reflection, returning def on failure.
	 */
	private static String getSystemProperty(String key, String def) {
        // Calls the hidden SystemProperties.get(key, def) by reflection; any failure, such as the
        // class or method being absent, returns def.
        try{
        	return (String) Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[] { String.class, String.class }).invoke(null, new Object[] { key, def });
        }catch(Exception e){
        	return def;
        }
    }
	/*
	 * Compatible when the server version is not newer than the sdk version,
	 * e.g. server 2.2.1 with sdk 2.2.2 is true, server 2.3.4 with sdk 2.3.1 is false.
	 */
	private boolean isSDKCompatable(String servVersion, String sdkVersion){
		try {
			// Splits on literal dots, since split() takes a regex and a bare dot would match every
			// character.
			String[] serParas = servVersion.split("\\.");
			String[] sdkParas = sdkVersion.split("\\.");
			
			// Compares only as many parts as the server version has. For server "3.1" and sdk
			// "3.1.9", both parts match and the result is true. For server "3.1.9" and sdk "3.1",
			// sdkParas[2] throws and the catch returns false.
			for(int i=0; i<serParas.length; i++){
				int ser = Integer.parseInt(serParas[i]);
				int sdk = Integer.parseInt(sdkParas[i]);
				if(ser != sdk){
					return ser < sdk;
				}
			}
			return true;			
		} catch (Exception e) {
			SzztDebug.e(TAG,"isSDKCompatable failed:"+e.getMessage());
			// Null or non-numeric versions also end here, so any parse problem counts as
			// incompatible.
			return false;
		}
		
	}
	/**
	 * Needs the handler from start(); the status is carried in arg1 and read back by
	 * ServiceHandler.
	 */
	private void notifyServiceStatus(int state) {
		Message msg= this.mServiceHandler.obtainMessage(MSG_SERVICE_STATUS,
				state, 0);
		this.mServiceHandler.sendMessage(msg);
	}

}
