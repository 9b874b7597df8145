package com.calsadex.sdk.device.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;

import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.tms.server.gz.ChannelService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Joins the stand-ins for the terminal's own apps to the SDK under Robolectric, the way Android
 * would: installs their packages and hands their binders to the SDK's own bindService calls.
 * Shared by the tests and the example.
 */
public final class Terminal {

    private Terminal() {
    }

    /** Installs an app package (with no signature) so that the SDK's package checks find it. */
    public static void installPackage(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Binds the explicit component to the stand-in binder. */
    public static void bind(Application app, Intent intent, IBinder binder) {
        ComponentName component = intent.getComponent();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
        // As on Android, unbindService does not call onServiceDisconnected (only a dying service does).
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** Installs the device server app and joins the stand-in to DeviceManager's bindService. */
    public static DeviceManagerService installDeviceServer(Application app) {
        DeviceManagerService server = new DeviceManagerService();
        installPackage(app, DeviceManagerService.PACKAGE);
        bind(app, new Intent().setComponent(
                new ComponentName(DeviceManagerService.PACKAGE, DeviceManagerService.CLASS)), server);
        return server;
    }

    /** Installs the server app and joins the system service stand-in to SystemManager's bindService. */
    public static SystemManagerService installSystemService(Application app) {
        SystemManagerService service = new SystemManagerService();
        installPackage(app, SystemManagerService.PACKAGE);
        bind(app, new Intent().setComponent(
                new ComponentName(SystemManagerService.PACKAGE, SystemManagerService.CLASS)), service);
        return service;
    }

    /** Joins the TMS channel service stand-in to ChannelHandler's bindService (its action and package). */
    public static ChannelService installTmsService(Application app) {
        ChannelService service = new ChannelService();
        Intent intent = new Intent(ChannelService.ACTION).setPackage(ChannelService.PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(ChannelService.PACKAGE, ChannelService.class.getName()), service);
        return service;
    }

    /** Starts the SDK's DeviceManager as an app does and waits until the server reports it connected. */
    public static DeviceManager startDeviceManager(Application app) throws InterruptedException {
        DeviceManager dm = DeviceManager.createInstance(app);
        CountDownLatch connected = new CountDownLatch(1);
        int started = dm.start(new DeviceManager.DeviceManagerListener() {
            @Override
            public int serviceEventNotify(int event) {
                if (event == 0) {
                    connected.countDown();
                }
                return 0;
            }

            @Override
            public int deviceEventNotify(Device dev, int event) {
                return 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        if (started != 0 || !connected.await(5, TimeUnit.SECONDS)) {
            throw new IllegalStateException("device server did not connect: start gave " + started);
        }
        return dm;
    }
}
