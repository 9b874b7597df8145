/*
 * Starts the device-manager SDK when the process starts and passes its service connect and
 * disconnect events to the rest of the app as local broadcasts. onCreate creates the shared
 * manager, starts it with deviceManagerListener, and only then obtains the LocalBroadcastManager
 * that the listener sends through. onTerminate stops and destroys the manager.
 */
package com.calsadex.android.application;

import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.DeviceManager;

public class SZZTApplication extends Application{

	
	/**
	 * Static, so one manager is shared process-wide; it is null when createInstance failed or
	 * after onTerminate has run.
	 */
	private static DeviceManager mDeviceManager;
	LocalBroadcastManager localBroadcastManager;
	/**
	 * Receivers register for these two actions to follow the service connection state.
	 */
	public static String ACTION_SERVICE_CONNECTED="DEVICEMANAGER_SERVICE_CONNECTED";
	public static String ACTION_SERVICE_DISCONNECTED="DEVICEMANAGER_SERVICE_DISCONNECTED";
	/**
	 * Built once and reused for every broadcast, since they carry no per-event data.
	 */
	Intent mServiceConnectedIntent = new Intent(ACTION_SERVICE_CONNECTED);
	Intent mServiceDisConnectedIntent = new Intent(ACTION_SERVICE_DISCONNECTED);
	@Override
	public void onCreate() 
	{
		mDeviceManager = DeviceManager.createInstance(this);
		// On a null instance only a toast is shown and no listener is registered, so neither
		// broadcast is ever sent.
		if (mDeviceManager != null) {
			DeviceManager.getInstance().getSystemManager();
			
			mDeviceManager.start(deviceManagerListener);
		}
		else {
            Toast.makeText(SZZTApplication.this, "Service start failed!", Toast.LENGTH_SHORT).show();
        }
		

		// The listener sends through this field, so it has to be set for the broadcasts at 72 and
		// 77 to work.
		if(localBroadcastManager==null) {
			localBroadcastManager = LocalBroadcastManager.getInstance(this);
		}
		super.onCreate();
		
	}

	
	@Override
	public void onTerminate() {

		if ( mDeviceManager != null ) {
			mDeviceManager.stop();
			DeviceManager.destroy();
			// Clearing the field makes a repeated onTerminate skip the stop and destroy calls.
			mDeviceManager = null;
		}

		super.onTerminate();

	}
    
		/*
     * DeviceManager listener for SDK use
     */
    DeviceManager.DeviceManagerListener deviceManagerListener = new DeviceManager.DeviceManagerListener() {
		
		@Override
		public int serviceEventNotify(int nEventID) {
			
			/*
			 * Service connected (0), SDK version mismatch (2), service disconnected (1)
			 */
			if (nEventID == EVENT_SERVICE_CONNECTED) {
				
				SzztDebug.i("SZZTApplication", "EVENT_SERVICE_CONNECTED");
				localBroadcastManager.sendBroadcast(mServiceConnectedIntent);
				
			} else if (nEventID == EVENT_SERVICE_VERSION_NOT_COMPATABLE){
				Toast.makeText(SZZTApplication.this, "SDK Version is not compatable!!!", Toast.LENGTH_SHORT).show();
			} else if (nEventID == EVENT_SERVICE_DISCONNECTED){
				// Receivers are told about the drop first, then start is called again with this
				// same listener to reconnect.
				localBroadcastManager.sendBroadcast(mServiceDisConnectedIntent);
				mDeviceManager.start(this);
			}
			return 0;
		}
		
		/*
		 * Device added/removed
		 */
		@Override
		public int deviceEventNotify(Device device, int nEventID) {
			return 0;
		}
	};

};
