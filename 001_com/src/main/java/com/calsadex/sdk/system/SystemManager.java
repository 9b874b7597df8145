/*
 * Wraps a remote system service behind one process-wide instance. The constructor checks a
 * permission and starts an asynchronous bind. The connection callback later fills the static
 * binder field that every device operation reads. Each public operation first checks its own
 * Android permission, or the names given to setPermEnable, and returns a fixed error code, null or
 * false when the binder is not yet connected or the remote call throws. Connect and disconnect
 * events reach the listener on the main looper. destroy unbinds and clears the instance, so the
 * next getInstance builds a new one.
 */
package com.calsadex.sdk.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.system.aidl.ISystemManager;
import com.calsadex.sdk.system.net.NetManager;

import org.json.JSONObject;

/**
 * Binding finishes later in onServiceConnected, so calls made right after getInstance may find
 * mISystemManager still null; most operations then return -1, null or false instead of waiting.
 */
public class SystemManager {
	final static String TAG = "SZZT"+SystemManager.class.getSimpleName();
	private static SystemManager mSystemManager = null;
	private Context mContext = null;
	/**
	 * Set only by onServiceConnected and cleared on disconnect or destroy; every remote call reads
	 * this one static reference.
	 */
	private static ISystemManager mISystemManager = null;
	private HwSecurityManager mHwSecurityManager = null;
	private NetManager mNetManager = null;
	private MyServiceConnection mConnection = null;
	private SystemManagerListener mManagerListener = null;
	/**
	 * Bound to the main looper so listener callbacks run on the UI thread, whatever thread
	 * delivers the connection events.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private TelephonyManager mTelephonyManager=null;
	
	
	/**
	 * 系统没有指定权限会出现的error
	 */
	public final static int ERROR_NO_PERMSSION = -1001;
	
	
	/**
	 * Throws PermissionException before binding if the caller lacks the system-access permission;
	 * exceptions in the bind step are swallowed, so construction still succeeds and the binder
	 * simply stays null.
	 */
	private SystemManager(Context context,SystemManagerListener l) throws PermissionException {
		
		mContext = context;
		mManagerListener = l;
		mContext = context;
		//bind cposservice
		mISystemManager = null;
		if(!checkPermissions("android.permission.ACCESS_CPOSSYSTEM")){
			throw new PermissionException();
		}
		try {
			boolean bind = bindService();
			Log.e(TAG, "bindSevice--->"+bind);
			Log.e(TAG, "mISystemManager-->"+mISystemManager);
		   // Stays null if anything earlier in this block throws, and getNetManager then passes
		   // that null into NetManager.
		   mTelephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception e) {
		}
		
	}

	/***
	 * get SystemManager
	 * @param context
	 * @return 
	 * SystemManager: cloudPos系统管理类，需要申请android.permission.ACCESS_CPOSSYSTEM权限
	 */
	public static SystemManager getInstance(Context context) {
		// Only the first successful call constructs; later calls return the same object with the
		// first context and listener and ignore these arguments. A permission failure returns null
		// and leaves the field unset, so a later call tries again.
		if(null == mSystemManager)
		{
			try {
				mSystemManager = new SystemManager(context,null);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return mSystemManager;
	}
	
	/***
	 * get SystemManager
	 * @param context
	 * @param listener
	 * @return
	 * SystemManager: cloudPos系统管理类，需要申请android.permission.ACCESS_CPOSSYSTEM权限
	 */
	public static SystemManager getInstance(Context context,SystemManagerListener listener) {
		// A listener given here is dropped if an instance already exists, because construction is
		// the only place it is stored.
		if(null == mSystemManager)
		{
			try {
				mSystemManager = new SystemManager(context,listener);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return mSystemManager;
	}
	
	
	/**
	 * 设置一些系统权限，即使没有系统权限，也可以使用这些权限所赋予的接口
	 * @param perm
	 */
	protected static String[] mPerm=null;
	/**
	 * Names listed here pass checkPermissions without asking PackageManager. The array is static
	 * and applies to every later check, including the constructor's, so it must be set before
	 * getInstance to affect that one.
	 */
	public static void setPermEnable(String[] perm){
		mPerm=perm;
	}
	
	//判断是否有权限
	private boolean checkPermissions(String permission) {
		PackageManager pm = mContext.getPackageManager();
		
		//如果存在，就允许该权限
		if(permission!=null){
			// Exact, case-sensitive string match against each listed name.
			if(mPerm!=null){
				for(String perm:mPerm){
					if(permission.equals(perm)){
						return true;
					}
				}
			}
			
		if (pm.checkPermission(permission, mContext.getPackageName())
				== PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		// Also reached for a null permission, which is always refused.
		SzztDebug.d(TAG, mContext.getPackageName()+" has no permssion-->"+permission);
		return false;
	}
	
	
	private static class PermissionException extends Exception {}

	private boolean bindService() {
		Log.e(TAG, "bindSevice");
		return bindServiceLocked();
	}

	/**
	 * Returns true whenever no exception occurs; the boolean from Context.bindService is not used,
	 * so true does not prove the service was found.
	 */
	private boolean bindServiceLocked() {
		try {
			// Reused so that destroy unbinds the same connection object that was bound.
			if (mConnection == null) {
				mConnection = new MyServiceConnection();
			}
			ComponentName componentName = new ComponentName("com.calsadex.sdk.device.server", "com.calsadex.sdk.device.server.SystemManagerService");
			Intent intent = new Intent();
			intent.setComponent(componentName);
			mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Log.e(TAG, "bindServiceLocked "+ e.getMessage());
			e.printStackTrace();
			return false;
		}					
			return true;
	}

	/**
	 * Only EVENT_SERVICE_CONNECTED and EVENT_SERVICE_DISCONNECTED are posted by the connection
	 * callbacks in this class.
	 */
	public interface SystemManagerListener{
		int EVENT_SERVICE_CONNECTED = 0;
		int EVENT_SERVICE_DISCONNECTED = 1;
		int EVENT_SERVICE_VERSION_NOT_COMPATABLE = 2;
		
		int serviceEventNotify(int event);
	}
	
	private class MyServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mISystemManager = ISystemManager.Stub.asInterface(service);	
			SzztDebug.e(TAG, "System service connect");
			if (mManagerListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						mManagerListener.serviceEventNotify(SystemManagerListener.EVENT_SERVICE_CONNECTED);
					}
				});
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			SzztDebug.e(TAG, "System service disconnect,Please reconnect it ...");
			 // Once cleared, operations return their not-connected results until the system
			 // delivers a new connection.
			 mISystemManager = null;
			if (mManagerListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						mManagerListener.serviceEventNotify(SystemManagerListener.EVENT_SERVICE_DISCONNECTED);
					}
				});
			}
		}

	};

	/**
	 * Every exception is swallowed, including the NullPointerException from a null binder, so the
	 * caller gets no sign of failure.
	 */
	private void setDeviceInfo(int type, String sn){
		try {
				mISystemManager.setDeviceInfo(type, sn);	
		} catch (Exception e) {
		}
	}
	
	/***
	 * destroy cosSystemManager
	 */
	public void destroy() {
		// Clearing the static instance lets getInstance rebuild; the cached HwSecurityManager and
		// NetManager belong to this object and are not carried over.
		try {
			if (mConnection != null) {
				mContext.unbindService(mConnection);
			}
		} catch (Exception e) {
			Log.e(TAG, "unbindServiceLocked "+ e.getMessage());
			e.printStackTrace();
		}
		
		mConnection = null;
		mISystemManager = null;
		mSystemManager = null;
		
	}
	
	/***
	 * get HwSecurityManager
	 * @return 
	 * HwSecurityManager: 硬件加密管理类，需要申请android.permission.ACCESS_HWSECURITYMANAGER权限
	 */
	public HwSecurityManager getHwSecurityManager() {
		try {
			if(!checkPermissions("android.permission.ACCESS_HWSECURITYMANAGER")){
				return null;
			}
			// Cached after the first success. If the binder is null the call throws, the catch
			// below returns null, and nothing is cached, so a later call can retry.
			if (mHwSecurityManager == null) {
				mHwSecurityManager = new HwSecurityManager(mISystemManager.getHwScurityManager(),mContext);
			}
			return mHwSecurityManager;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/***
	 * get NetManager
	 * @return
	 * NetManager: 网络管理类,需要申请android.permission.ACCESS_NETWORKMANAGER权限
	 */
	public NetManager getNetManager() {
		try {
			if(!checkPermissions("android.permission.ACCESS_NETWORKMANAGER")){
				return null;
			}
			if (mNetManager == null) {
				// This log line makes its own remote getNetManager call before the one whose
				// result is wrapped below.
				SzztDebug.d(TAG, "mISystemManager.getNetManager()-->"+mISystemManager.getNetManager());
				mNetManager = new NetManager(mISystemManager.getNetManager(),mTelephonyManager);
			}
			SzztDebug.d(TAG, "mNetManager-->"+mNetManager);
			return mNetManager;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}
	
	/***
	 * ota update
	 * @param path
	 * @return
	 * 0:成功,-1001:没权限，需要申请android.permission.CLOUDPOS_UPDATE_OTA 权限;-1:系统错误
	 */
	public int updateOta(final String path) {
		// Checks run in order: permission refused gives -1001, no binder gives -1, otherwise the
		// service's own result is returned.
		try {
			if(!checkPermissions("android.permission.CLOUDPOS_UPDATE_OTA")){
				return ERROR_NO_PERMSSION;
			}
			if (mISystemManager == null) {
				return -1;
			}
			return mISystemManager.updateOta(path);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	
	/**
	 * reboot
	 * @return
	 * 0:成功; -1001:没权限，需要申请android.permission.CLOUDPOS_REBOOT  权限;-1:系统错误
	 */
	public int reboot() {
		if(!checkPermissions("android.permission.CLOUDPOS_REBOOT")){
			return ERROR_NO_PERMSSION;
		}
		if (mISystemManager == null) {
			return -1;
		}
		try {
			// Success is reported as 0 whenever the remote call returns without throwing; no
			// result comes back from the service.
			mISystemManager.reboot();
		} catch (Exception e) {
			return -1;
		}		
		return 0;
	}
	
	
	/**
	 * shutdown
	 * @return
	 * 0:成功; -1001:没权限，需要申请android.permission.CLOUDPOS_SHUTDOWN  权限;-1:系统错误
	 */
	public int shutdown() {
		if(!checkPermissions("android.permission.CLOUDPOS_SHUTDOWN")){
			return ERROR_NO_PERMSSION;
		}
		if (mISystemManager == null) {
			return -1;
		}
		try {
			mISystemManager.shutdown();
		} catch (Exception e) {
			return -1;
		}		
		return 0;
	}
	
	
	/**
	 * sleep
	 * @param time：毫秒(millisecond)
	 * @return
	 * 0:成功; -1001:没权限，需要申请android.permission.CLOUDPOS_SLEEP  权限;-1:系统错误
	 */
	public int sleep(long time) {
		if(!checkPermissions("android.permission.CLOUDPOS_SLEEP")){
			return ERROR_NO_PERMSSION;
		}
		if (mISystemManager == null) {
			return -1;
		}
		try {
			// The time in milliseconds is passed to the service unchanged.
			mISystemManager.sleep(time);
		} catch (Exception e) {
			return -1;
		}		
		return 0;		
	}
	
	/**
	 * sendKeyEvent, 需要申请android.permission.CLOUDPOS_SEND_KEY  权限
	 * @param keyValue
	 */
	public void sendKeyEvent(int keyValue) {
		// With no return value, a missing permission or a missing binder both end silently.
		if(!checkPermissions("android.permission.CLOUDPOS_SEND_KEY")){
			return;
		}
		try {
			if (mISystemManager != null) {
				mISystemManager.sendKeyEvent(keyValue);			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * uninstall
	 * @param packageName
	 * @return
	 * 0:成功; -1001:没权限，需要申请android.permission.CLOUDPOS_UNINSTALL_SILENCE  权限;-1:系统错误
	 */
	public int uninstall(String packageName) {
		if(!checkPermissions("android.permission.CLOUDPOS_UNINSTALL_SILENCE")){
			return ERROR_NO_PERMSSION;
		}	
		try {
			// A null package name is refused before any remote call and reported as -1, the same
			// as a missing binder.
			if ((null == packageName) || (null == mISystemManager)) {
				return -1;
			}
			return mISystemManager.uninstall(packageName);
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * install
	 * @param path
	 * @return
	 * 0:成功; -1001:没权限，需要申请android.permission.CLOUDPOS_INSTALL_SILENCE  权限;-1:系统错误
	 */
	public int install(String path) {
		if(!checkPermissions("android.permission.CLOUDPOS_INSTALL_SILENCE")){
			return ERROR_NO_PERMSSION;
		}
		
		Log.d(TAG, "start install:"+path);
		Log.d(TAG, "mISystemManager:"+mISystemManager);
		
		try {
			if ((null == path) || (null == mISystemManager)) {
				return -1;
			}
			return mISystemManager.install(path);
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * replace
	 * @param path
	 * @return
	 * 0:成功; -1001:没权限，需要申请android.permission.CLOUDPOS_INSTALL_SILENCE  权限;-1:系统错误
	 */
	public int replace(String path) {
		// Uses the install permission but calls the service's update method, not install.
		if(!checkPermissions("android.permission.CLOUDPOS_INSTALL_SILENCE")){
			return ERROR_NO_PERMSSION;
		}
		try {
			if ((null == path) || (null == mISystemManager)) {
				return -1;
			}
			return mISystemManager.update(path);
		} catch (Exception e) {
			return -1;
		}
		
	}
	
	
	/**
	 * setTime
	 * @param time:UTC时间 毫秒
	 * @return
	 * 0:设置成功 ; <0:系统错误; -1001:没权限,需要申请android.permission.CLOUDPOS_SYSTEM_SETTIME  权限
	 */
	public int setTime(long time)
	{
		if(!checkPermissions("android.permission.CLOUDPOS_SYSTEM_SETTIME")){
			return ERROR_NO_PERMSSION;
		}
		
		
		if(mISystemManager == null){
			return -1;
		}
		try{
			// The service's value is passed through, so negatives other than -1 may come from it.
			return mISystemManager.setTime(time);
		}catch(Exception e){
			return -1;
		}
	}
	
	/**
	 * setAutoTime
	 * @param enable
	 * @return
	 * 0:设置成功 ; <0:系统错误; -1001:没权限,需要申请android.permission.CLOUDPOS_SYSTEM_SETTIME  权限
	 */
	public int setAutoTime(boolean enable)
	{
		if(!checkPermissions("android.permission.CLOUDPOS_SYSTEM_SETTIME")){
			return ERROR_NO_PERMSSION;
		}
		if(mISystemManager == null){
			return -1;
		}
		try{
			return mISystemManager.setAutoTime(enable);
		}catch(Exception e){
			return -1;
		}
	}
	
	/**
	 * setAutoTimeZone
	 * @param enable
	 * @return
	 * 0:设置成功 ; <0:系统错误; -1001:没权限,需要申请android.permission.CLOUDPOS_SYSTEM_SETTIME  权限
	 */
	public int setAutoTimeZone(boolean enable)
	{
		if(!checkPermissions("android.permission.CLOUDPOS_SYSTEM_SETTIME")){
			return ERROR_NO_PERMSSION;
		}
		if(mISystemManager == null){
			return -1;
		}
		try{
			return mISystemManager.setAutoTimeZone(enable);
		}catch(Exception e){
			return -1;
		}
	}
	
	/**
	 * 设备信息
	 * @return
	 * 设备信息,如果返回null，有多种可能:1.没权限，需要申请android.permission.CLOUDPOS_GET_DEVICE_INFO 权限   2.service 服务没有启动   3.获取失败
	 */
	public DeviceInfo getDeviceInfo() {
		// Null means one of three things: permission refused, no binder, or a remote or parse
		// failure.
		if(!checkPermissions("android.permission.CLOUDPOS_GET_DEVICE_INFO")){
			return null;
		}

		if (mISystemManager == null) {
			return null;
		}
		try {
			String deviceInfo = mISystemManager.getDeviceInfo();
			return new DeviceInfo(deviceInfo);
		} catch (Exception e) {
			return null;
		}
	}
	
	public class DeviceInfo{

		private int type;
		private String sn;
		private String model;
		private String hardwareSN;
		private String termianl_os_version;
		private String terminal_app_version;
		private String firmware_type;
		private String customSN;
		
		/**
		 * Fields fill in order, and the first missing or wrongly typed key stops parsing. That
		 * field and all later ones keep their defaults, 0 or null. For example, a missing "model"
		 * leaves type and sn set but model and everything after it null.
		 */
		public DeviceInfo(String result){
			try {
				JSONObject deviceJson = new JSONObject(result);
				type = deviceJson.getInt("type");
				sn = deviceJson.getString("sn");
				model = deviceJson.getString("model");
				hardwareSN = deviceJson.getString("hardwareSN");
				termianl_os_version = deviceJson.getString("termianl_os_version");
				terminal_app_version = deviceJson.getString("terminal_app_version");
				firmware_type = deviceJson.getString("firmware_type");
				customSN = deviceJson.getString("customSN");
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			} 
		}
		
		public String getFirmware_os_version() {
			return termianl_os_version;
		}
		
		public String getFirmware_app_version() {
			return terminal_app_version;
		}
		
		public String getModel() {
			return model;
		}
		
		public int getType() {
			return type;
		}

		public String getSn() {
			return sn;
		}
		
		/**
		 * customSN holds values separated by ";". With "A;B;C", index 1 gives "B" and index 3
		 * gives "". String.split drops trailing empty strings, so "A;B;" has length 2. A negative
		 * index throws ArrayIndexOutOfBoundsException.
		 */
		public String getCustomSN(int index) {
			if(customSN == null || customSN.equals("")){
				return "";
			}
			String[] customArray = customSN.split(";");
			if(customArray.length <= index) {
				return "";
			}
			return customArray[index];
		}
		
		public String getHardwareSN() {
			return hardwareSN;
		}
	}
	
	/**
	 * Gets the UnionPay encrypted serial number for the given UID
	 * @return
	 * encrypted serial number, or null on failure
	 */
	public byte[] getUnionPayEncryptedSN(String uPayUID) {
		// Unlike most operations here, no permission is checked; only the binder is needed.
		if (mISystemManager == null) {
			return null;
		}
		try {
			return mISystemManager.getUnionPayEncryptedSN(uPayUID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Whether the UnionPay serial number is supported
	 * @return
	 * boolean
	 */
	public boolean isSupportUinonPaySN(){
		// False covers an unsupported feature, a missing binder and a failed remote call alike.
		if (mISystemManager == null) {
			return false;
		}
		try {
			return mISystemManager.isSupportUinonPaySN();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	

}
