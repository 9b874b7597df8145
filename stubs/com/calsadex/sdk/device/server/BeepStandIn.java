package com.calsadex.sdk.device.server;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.IBeepWrapper;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the terminal's beeper (device type 22): keeps the beeps it was asked for. */
public class BeepStandIn extends IBeepWrapper.Stub {

    /** The times of each beep request, in order. */
    public final List<Integer> beeps = new ArrayList<>();
    /** The power adapter state the terminal reports (the test sets it; 1 = plugged in). */
    public int adapterStatus;

    @Override
    public synchronized int beep(int times) {
        if (times <= 0) {
            return Constants.Error.DEVICE_PARAM_ERROR;
        }
        beeps.add(times);
        return Constants.Error.OK;
    }

    @Override
    public int get_adapter_status() {
        return adapterStatus;
    }
}
