package com.calsadex.sdk.device.server;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.IPassBookPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the passbook printer (device type 13). The test inserts a passbook; each print
 * keeps its text at (index, row) on the page in the printer; rejectPaper hands the page out into
 * ejected. Status: OK with a passbook in, PRINTER_NO_PAPER without.
 */
public class PassBookPrinterStandIn extends IPassBookPrinter.Stub {

    public boolean opened;
    public boolean paperIn;
    /** The page in the printer: index -> (row -> text). */
    public final Map<Integer, Map<Integer, String>> page = new TreeMap<>();
    /** Pages handed back out, in order. */
    public final List<Map<Integer, Map<Integer, String>>> ejected = new ArrayList<>();

    /** Someone inserts a passbook. */
    public synchronized void insertPaper() {
        paperIn = true;
    }

    @Override
    public synchronized int printer_open() {
        opened = true;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int printer_close() {
        opened = false;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int printer_status() {
        if (!opened) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        return paperIn ? Constants.Error.OK : Constants.Error.PRINTER_NO_PAPER;
    }

    /** Clears the page in the printer. */
    @Override
    public synchronized int printer_reset() {
        if (!opened) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        page.clear();
        return Constants.Error.OK;
    }

    @Override
    public synchronized int printer_rejectPaper() {
        int status = printer_status();
        if (status != Constants.Error.OK) {
            return status;
        }
        ejected.add(new TreeMap<>(page));
        page.clear();
        paperIn = false;
        return Constants.Error.OK;
    }

    /** The furthest row printed at index, or -1 when nothing was printed there. */
    @Override
    public synchronized int printer_get_position(int index) {
        Map<Integer, String> rows = page.get(index);
        return rows == null ? -1 : ((TreeMap<Integer, String>) rows).lastKey();
    }

    @Override
    public synchronized int printer_print_in_position(int index, int row, byte[] info) {
        int status = printer_status();
        if (status != Constants.Error.OK) {
            return status;
        }
        Map<Integer, String> rows = page.get(index);
        if (rows == null) {
            rows = new TreeMap<>();
            page.put(index, rows);
        }
        rows.put(row, new String(info));
        return Constants.Error.OK;
    }
}
