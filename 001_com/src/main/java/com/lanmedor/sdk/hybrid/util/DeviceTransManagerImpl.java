/*
 * Gives lazy, cached access to the terminal's printer, barcode camera and card readers through a
 * DeviceManager service. The constructor starts the manager and sleeps for one second so the
 * connection callback can set isConnected, and each getter then looks its device up only while
 * connected and keeps the handle. When the service reports a disconnect, the listener clears the
 * flag and every cached handle, then starts the manager again, so later getter calls fetch fresh
 * handles after the next connect event. Getters return null while disconnected or when the lookup
 * fails, and they retry on the next call.
 */
package com.lanmedor.sdk.hybrid.util;

import android.content.Context;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.barcode.CameraScan;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.printer.Printer;

public class DeviceTransManagerImpl extends DeviceTransManager{

    private DeviceManager mDeviceManager;
    private Printer mPrinter;
    private CameraScan cameraScan;
    private ContactlessCardReader mContactlessCardReader;
    private MagneticStripeCardReader magneticStripeCardReader;

    private String TAG = DeviceTransManagerImpl.class.getSimpleName();

    /**
     * Written from the service listener and read by every getter; it stays false until the
     * connected event arrives.
     */
    private boolean isConnected = false;

    DeviceTransManagerImpl(Context context){
        mDeviceManager = DeviceManager.createInstance(context);
        startDeviceManager();
        try {
            // Blocks the calling thread for one second. If the connected event has not arrived by
            // then, the getters keep returning null until it does. An interruption is only logged,
            // and construction continues.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            SzztDebug.d(TAG, "Get device manager failed:" + e.getMessage());
        }
    }

    private void startDeviceManager() {
        // This same method is called again from the listener on disconnect, which registers a new
        // listener each time.
        mDeviceManager.start(new DeviceManager.DeviceManagerListener() {
            @Override
            public int serviceEventNotify(int serviceEvent) {
                // 0: service connected, 1: service disconnected
                if (serviceEvent == EVENT_SERVICE_CONNECTED) {
                    SzztDebug.w(TAG, "Device manager connected");
                    isConnected = true;
                } else if (serviceEvent == EVENT_SERVICE_DISCONNECTED) {
                    SzztDebug.w(TAG, "Device manager disconnected");
                    isConnected = false;
                    // All device handles are cleared, so the getters look them up again after the
                    // reconnect.
                    mPrinter = null;
                    cameraScan = null;
                    mContactlessCardReader = null;
                    magneticStripeCardReader = null;
                    // Reconnect to the device service
                    startDeviceManager();
                }
                return 0;
            }

            @Override
            public int deviceEventNotify(Device device, int deviceEvent) {

                return 0;
            }
        });

    }

    @Override
    public Printer getPrinter() {
        // Only the first successful lookup queries the manager, and later calls return the cached
        // handle until a disconnect clears it.
        if (mPrinter == null) {
            if (isConnected) {
                if (mDeviceManager != null) {
                    Device[] printers = mDeviceManager.getDeviceByType(Device.TYPE_PRINTER);
                    // The first device of the requested type is the one used, and any others are
                    // ignored.
                    if (printers[0] != null) {
                        mPrinter = (Printer) printers[0];
                    } else {
                        SzztDebug.e(TAG, "Get device by type failed");
                    }
                }
            } else {
                SzztDebug.e(TAG, "Device manager is not connect");
            }
        }
        return mPrinter;
    }
    @Override
    public CameraScan getCameraScan() {
        if (cameraScan == null) {
            if (isConnected) {
                if (mDeviceManager != null) {
                    Device[] devices = mDeviceManager.getDeviceByType(Device.TYPE_CAMERA_SCAN);
                    if (devices[0] != null) {
                        cameraScan = (CameraScan) devices[0];
                    } else {
                        SzztDebug.e(TAG, "Get device by type failed");
                    }
                }
            } else {
                SzztDebug.e(TAG, "Device manager is not connect");
            }
        }
        return cameraScan;
    }

    @Override
    public ContactlessCardReader getContactlessCardReader() {
        if(mContactlessCardReader == null) {
            if (isConnected) {
                if (mDeviceManager != null) {
                    Device[] devices = mDeviceManager.getDeviceByType(Device.TYPE_CONTACTLESSCARDREADER);
                    if(devices[0] != null) {
                        mContactlessCardReader = (ContactlessCardReader) devices[0];
                    } else {
                        SzztDebug.e(TAG,"Get device by type failed");
                    }
                }
            } else {
                SzztDebug.e(TAG,"Device manager is not connect");
            }
        }
        return mContactlessCardReader;
    }

    @Override
    public MagneticStripeCardReader getMagneticStripeCardReader() {
        if(magneticStripeCardReader == null) {
            if (isConnected) {
                if (mDeviceManager != null) {
                    Device[] devices = mDeviceManager.getDeviceByType(Device.TYPE_MAGSTRIPECARDREADER);
                    if(devices[0] != null) {
                        magneticStripeCardReader = (MagneticStripeCardReader) devices[0];
                    } else {
                        SzztDebug.e(TAG,"Get device by type failed");
                    }
                }
            } else {
                SzztDebug.e(TAG,"Device manager is not connect");
            }
        }
        return magneticStripeCardReader;
    }

    /**
     * Reports the flag set by the listener without querying the service.
     */
    @Override
    public boolean isConnect() {
        SzztDebug.d(TAG, "isConnected=" + isConnected);
        return isConnected;
    }
}
