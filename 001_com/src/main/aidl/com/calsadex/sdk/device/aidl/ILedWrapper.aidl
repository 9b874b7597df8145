package com.calsadex.sdk.device.aidl;

interface ILedWrapper {
    int set_led_switch(int ledLight, int value);
    int setSetLedBlink(int ledLight, int blinkOnTime, int blinkNum, int blinkOnInterval, int blinkOffInterval);
    int cancelLedBlink(int ledLight);
    int getLedStatus();
}
