package com.calsadex.sdk.device.printer;

import com.calsadex.sdk.device.Device;

public abstract class PassBookPrinter extends Device {

    public PassBookPrinter() {
        mType = TYPE_PASSBOOKPRINTER;
    }

    public abstract int open();

    public abstract int reset();

    public abstract int rejectPaper();

    public abstract int getPosition(int index);

    public abstract int printInPosition(int index, int row, byte[] outInfo);
}
