package com.lanmedor.sdk.hybrid.util;

import android.content.Context;

import com.calsadex.sdk.device.barcode.CameraScan;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.printer.Printer;

/**
 * The device access the hybrid SDK uses. getInstance makes one DeviceTransManagerImpl for the
 * process, with the context of the first call.
 */
public abstract class DeviceTransManager {

    private static DeviceTransManager instance;

    public static synchronized DeviceTransManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceTransManagerImpl(context);
        }
        return instance;
    }

    public abstract Printer getPrinter();

    public abstract CameraScan getCameraScan();

    public abstract ContactlessCardReader getContactlessCardReader();

    public abstract MagneticStripeCardReader getMagneticStripeCardReader();

    public abstract boolean isConnect();
}
