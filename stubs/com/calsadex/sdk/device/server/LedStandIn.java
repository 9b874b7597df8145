package com.calsadex.sdk.device.server;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.ILedWrapper;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the terminal's LEDs (device type 9): keeps each LED's switch value and blink settings. */
public class LedStandIn extends ILedWrapper.Stub {

    /** LED number -> switch value (0 off). */
    public final Map<Integer, Integer> switches = new HashMap<>();
    /** LED number -> {onTime, count, onInterval, offInterval} while it blinks. */
    public final Map<Integer, int[]> blinks = new HashMap<>();

    @Override
    public synchronized int set_led_switch(int ledLight, int value) {
        if (ledLight < 0 || ledLight > 31) {
            return Constants.Error.DEVICE_PARAM_ERROR;
        }
        blinks.remove(ledLight);
        switches.put(ledLight, value);
        return Constants.Error.OK;
    }

    @Override
    public synchronized int setSetLedBlink(int ledLight, int blinkOnTime, int blinkNum, int blinkOnInterval,
            int blinkOffInterval) {
        if (ledLight < 0 || ledLight > 31) {
            return Constants.Error.DEVICE_PARAM_ERROR;
        }
        blinks.put(ledLight, new int[] {blinkOnTime, blinkNum, blinkOnInterval, blinkOffInterval});
        return Constants.Error.OK;
    }

    @Override
    public synchronized int cancelLedBlink(int ledLight) {
        return blinks.remove(ledLight) == null ? Constants.Error.FAILD : Constants.Error.OK;
    }

    /** One bit per LED that is switched on or blinking (bit n = LED n). */
    @Override
    public synchronized int getLedStatus() {
        int status = 0;
        for (Map.Entry<Integer, Integer> e : switches.entrySet()) {
            if (e.getValue() != 0) {
                status |= 1 << e.getKey();
            }
        }
        for (int led : blinks.keySet()) {
            status |= 1 << led;
        }
        return status;
    }
}
