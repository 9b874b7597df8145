package com.calsadex.sdk.device.server;

import com.calsadex.sdk.device.aidl.ICashBoxBaseWrapper;

/**
 * Stand-in for the cash drawer base (device type 19): open() pops the drawer open, status is
 * 1 while it is open and 0 once someone pushes it shut (shut()).
 */
public class CashBoxBaseStandIn extends ICashBoxBaseWrapper.Stub {

    public boolean drawerOpen;
    public int opens;

    @Override
    public synchronized int open() {
        drawerOpen = true;
        opens++;
        return 0;
    }

    @Override
    public synchronized int getStatus() {
        return drawerOpen ? 1 : 0;
    }

    /** Someone pushes the drawer shut. */
    public synchronized void shut() {
        drawerOpen = false;
    }
}
