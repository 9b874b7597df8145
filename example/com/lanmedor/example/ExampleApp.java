package com.lanmedor.example;

import android.content.ComponentName;

import com.calsadex.android.application.SZZTApplication;
import com.calsadex.sdk.device.server.DeviceManagerService;
import com.calsadex.sdk.device.server.Terminal;
import com.lanmedor.sdk.hostapp.HostPaymentApp;

import java.io.File;

/**
 * The example app's Application: the SDK's SZZTApplication. Under Robolectric the terminal's other
 * programs are the stand-ins from stubs/, joined here before SZZTApplication starts the SDK.
 */
public class ExampleApp extends SZZTApplication {

    static DeviceManagerService deviceServer;
    static HostPaymentApp hostApp;

    @Override
    public void onCreate() {
        deviceServer = Terminal.installDeviceServer(this);
        Terminal.installTmsService(this);
        new File("/sdcard").mkdirs();   // the terminal's storage, where the SDK's printer puts images
        hostApp = HostPaymentApp.install(this, new ComponentName("com.lanmedor.mehrana",
                "com.lanmedor.mehrana.activities.CardPaymentActivity"), "10203040", "880011", "Example shop");
        super.onCreate();
    }
}
