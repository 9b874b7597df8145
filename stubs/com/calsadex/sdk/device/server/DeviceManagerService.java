package com.calsadex.sdk.device.server;

import android.os.IBinder;

import com.calsadex.sdk.device.aidl.IDeviceManagerService;
import com.calsadex.sdk.device.aidl.IDeviceManagerServiceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's device server app (package com.calsadex.sdk.device.server, service
 * DeviceManagerService). It drives no hardware: it hands the SDK one stand-in binder per device
 * type, each of which keeps what it is given and answers from it.
 */
public class DeviceManagerService extends IDeviceManagerService.Stub {

    public static final String PACKAGE = "com.calsadex.sdk.device.server";
    public static final String CLASS = PACKAGE + ".DeviceManagerService";

    /** The version reported to the SDK, which must not be newer than the SDK's own. */
    public String serverVersion = "3.0.9";
    public final Map<Integer, IBinder> devices = new HashMap<>();
    public IBinder emvKernel;
    public IDeviceManagerServiceListener client;
    public String clientPackage;

    public DeviceManagerService() {
        devices.put(0, new ContactlessCardReaderStandIn());
        devices.put(1, new MagStripeCardReaderStandIn());
        devices.put(2, new PrinterStandIn());
        devices.put(3, new SmartCardReaderStandIn());
        devices.put(5, new PinPadStandIn());
        devices.put(8, new IDCardReaderStandIn());
        devices.put(9, new LedStandIn());
        devices.put(10, new SerialPortStandIn());
        devices.put(11, new NetStandIn());
        devices.put(12, new FileSystemStandIn());
        devices.put(13, new PassBookPrinterStandIn());
        devices.put(14, new ExternalCardReaderStandIn());
        devices.put(16, new CashBoxStandIn());
        devices.put(17, new FingerPrintStandIn());
        devices.put(18, new BarcodeStandIn());
        devices.put(19, new CashBoxBaseStandIn());
        devices.put(20, new SecondaryDisplayStandIn());
        devices.put(22, new BeepStandIn());
        devices.put(23, new PinPadStandIn());
        devices.put(24, new CameraScanStandIn());
        emvKernel = new EmvKernelStandIn();
    }

    /** The stand-in handed out for a device type. */
    @SuppressWarnings("unchecked")
    public <T extends IBinder> T device(int type) {
        return (T) devices.get(type);
    }

    @Override
    public String getServerVersion() {
        return serverVersion;
    }

    @Override
    public int registerClient(IDeviceManagerServiceListener listener, String pkg) {
        client = listener;
        clientPackage = pkg;
        return 0;
    }

    @Override
    public int unregisterClient() {
        client = null;
        clientPackage = null;
        return 0;
    }

    @Override
    public IBinder getDeviceBinderByType(int type) {
        return devices.get(type);
    }

    @Override
    public IBinder getEmvKernelInterface() {
        return emvKernel;
    }
}
