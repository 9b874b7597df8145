/*
 * Keeps the cassettes and their counts in memory and drives no dispenser: cash_out only lowers a
 * loaded cassette's remain and raises its out, then tells the listener at once, on the caller's
 * thread and while still holding the lock. Status, type, reject and invalid stay as the test sets
 * them.
 */
package com.calsadex.sdk.device.server;

import android.os.RemoteException;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.aidl.IX86;
import com.calsadex.sdk.device.aidl.IX86Listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the terminal's cash dispenser (device type 16). It holds the cassettes the test
 * loads; cash_out takes bills from one while the box is open and unlocked, and reports the change
 * to the listener as (status, logic id, bills out, bills left). Status: STATUS_CLOSED, STATUS_IDLE
 * (open, locked) or STATUS_IN_ACTION (unlocked).
 */
public class CashBoxStandIn extends IX86.Stub {

    /** One cassette; records are written in the layout CashBoxImpl parses. */
    public static class Cassette {
        public final int logicId;
        public final String id;
        public final String currency;
        public final int denomination;
        public int status;
        public int type;
        public int total;
        public int out;
        public int reject;
        public int invalid;
        public int remain;

        Cassette(int logicId, String id, String currency, int denomination, int count) {
            this.logicId = logicId;
            this.id = id;
            this.currency = currency;
            this.denomination = denomination;
            this.total = count;
            this.remain = count;
        }

        void writeId(byte[] buf, int pos) {
            put(buf, pos, currency, 8);
            put(buf, pos + 8, id, 8);
            buf[pos + 19] = (byte) denomination;
            buf[pos + 20] = (byte) logicId;
            buf[pos + 21] = (byte) logicId;
        }

        void writeInfo(byte[] buf, int pos) {
            writeId(buf, pos);
            pos += 22;
            buf[pos++] = (byte) status;
            buf[pos++] = (byte) type;
            put(buf, pos, String.valueOf(invalid), 8);
            pos += 8;
            buf[pos++] = (byte) logicId;
            // The four counts are written as left-aligned decimal text, eight bytes each. For
            // example, remain 37 becomes "37" followed by six spaces.
            for (int n : new int[] {out, reject, remain, total}) {
                put(buf, pos, String.valueOf(n), 8);
                pos += 8;
            }
        }

        private static void put(byte[] buf, int pos, String s, int width) {
            byte[] b = String.format("%-" + width + "s", s).getBytes();
            System.arraycopy(b, 0, buf, pos, width);
        }
    }

    public final List<Cassette> cassettes = new ArrayList<>();
    public IX86Listener listener;
    public boolean opened;
    public boolean unlocked;

    /** Loads a cassette of count bills into the box. */
    public synchronized Cassette load(int logicId, String id, String currency, int denomination, int count) {
        Cassette c = new Cassette(logicId, id, currency, denomination, count);
        cassettes.add(c);
        return c;
    }

    @Override
    public synchronized int open(IX86Listener listener) {
        this.listener = listener;
        opened = true;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int close() {
        opened = false;
        unlocked = false;
        listener = null;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int cash_start() {
        if (!opened) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        unlocked = true;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int cash_stop() {
        if (!opened) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        unlocked = false;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int cash_status() {
        return !opened ? Device.STATUS_CLOSED : unlocked ? Device.STATUS_IN_ACTION : Device.STATUS_IDLE;
    }

    @Override
    public synchronized int cash_out(int logicId, int number) {
        if (!opened) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        if (!unlocked) {
            return Constants.Error.FAILD;
        }
        for (Cassette c : cassettes) {
            if (c.logicId == logicId) {
                if (number <= 0 || number > c.remain) {
                    return Constants.Error.DEVICE_PARAM_ERROR;
                }
                c.remain -= number;
                c.out += number;
                try {
                    if (listener != null) {
                        // The listener always gets the status that follows the dispense. Since the
                        // box must be unlocked to get here, that status is STATUS_IN_ACTION.
                        listener.onGetStatus(cash_status(), logicId, number, c.remain);
                    }
                } catch (RemoteException ignored) {
                    // the client is gone; the bills are out anyway
                }
                return Constants.Error.OK;
            }
        }
        return Constants.Error.DEVICE_PARAM_ERROR;
    }

    @Override
    public synchronized int getcassetteID(byte[] id) {
        for (int i = 0; i < cassettes.size(); i++) {
            cassettes.get(i).writeId(id, i * 22);
        }
        return cassettes.size() * 22;
    }

    @Override
    public synchronized int getcassetteInfo(byte[] data) {
        if (cassettes.size() * 65 > data.length) {
            return Constants.Error.FAILD;
        }
        for (int i = 0; i < cassettes.size(); i++) {
            cassettes.get(i).writeInfo(data, i * 65);
        }
        return cassettes.size() * 65;
    }

    // The functions below are not part of this stand-in.

    @Override
    public int cash_add(int count) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int cash_get_sn(int number, byte[] sn) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int adv_play(int option) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int adv_stop() {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int audio_play(int option) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int audio_stop() {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int cash_clear() {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int monitor_start(byte[] data) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int monitor_end() {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int get_hw_status() {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int led_control(int type, int on_off) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int load_mkey(byte[] key) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int load_wkey(byte[] key) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int encrypt_cash_out(byte[] data, int mac, int denom) {
        return Constants.Error.DEVICE_NOT_SUPPORT;
    }
}
