package com.calsadex.sdk.device.aidl;

interface IPassBookPrinter {
    int printer_open();
    int printer_close();
    int printer_status();
    int printer_reset();
    int printer_rejectPaper();
    int printer_get_position(int index);
    int printer_print_in_position(int index, int row, in byte[] info);
}
