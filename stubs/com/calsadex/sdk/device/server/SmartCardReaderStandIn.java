// Stand-in for the terminal's contact smart card reader (IC and memory card slots), device type 3.
package com.calsadex.sdk.device.server;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IOnSmartCardReaderListener;
import com.calsadex.sdk.device.aidl.ISmartCardReader;
import com.calsadex.sdk.device.aidl.ISmartCardReaderListener;
import com.calsadex.sdk.device.card.SmartCardSlotInfo;

import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

public class SmartCardReaderStandIn extends ISmartCardReader.Stub {

    /** A card in a slot. */
    public static class Card {
        /** 0 CPU card, 1 or 2 memory card (SLE4442/4428). */
        public int type;
        public byte[] atr;
        /** Command (upper-case hex) -> response. Other commands get 6D00. */
        public final Map<String, byte[]> apdu = new HashMap<>();
        /** Memory card contents. */
        public byte[] memory;
    }

    /** Cards by slot; the slot count is its length. Handles are slot numbers. */
    public final Card[] slots = new Card[3];
    public final boolean[] opened = new boolean[3];
    public final boolean[] powered = new boolean[3];
    private ISmartCardReaderListener listener;

    /** Inserts a card into a slot and tells the reader (status 0). */
    public void insert(int slot, Card card) throws RemoteException {
        slots[slot] = card;
        if (listener != null) {
            listener.smartCardNotify(slot, 0);
        }
    }

    /** Takes the card out of a slot and tells the reader (status 1). */
    public void remove(int slot) throws RemoteException {
        slots[slot] = null;
        powered[slot] = false;
        if (listener != null) {
            listener.smartCardNotify(slot, 1);
        }
    }

    private Card card(int handle) {
        return (handle >= 0 && handle < slots.length && opened[handle]) ? slots[handle] : null;
    }

    @Override
    public int smartcardInit(ISmartCardReaderListener l) {
        listener = l;
        return 0;
    }

    @Override
    public int smartcardTerminate() {
        listener = null;
        return 0;
    }

    @Override
    public int smartcardQueryMaxNumber() {
        return slots.length;
    }

    @Override
    public int smartcardOpen(int slot) {
        if (slot < 0 || slot >= slots.length) {
            return -1;
        }
        opened[slot] = true;
        return slot;
    }

    @Override
    public int smartcardClose(int handle) {
        if (handle < 0 || handle >= slots.length) {
            return -1;
        }
        opened[handle] = false;
        powered[handle] = false;
        return 0;
    }

    @Override
    public int smartcardQueryPresence(int handle) {
        return card(handle) != null ? 1 : 0;
    }

    @Override
    public int waitForCard(int slot, int timeout) {
        return (slot >= 0 && slot < slots.length && slots[slot] != null) ? 0 : -1;
    }

    @Override
    public int listenerForCard(int slot, int timeout, IOnSmartCardReaderListener l) throws RemoteException {
        Card c = slots[slot];
        l.onNotify(slot, c != null ? 0 : -1, c != null ? c.type : 0);
        return 0;
    }

    @Override
    public int cancle(int handle) {
        return 0;
    }

    @Override
    public int smartcardGetCardType(int handle) {
        Card c = card(handle);
        return c == null ? -1 : c.type;
    }

    @Override
    public int smartcardConnect(int handle, byte[] params) {
        Card c = card(handle);
        if (c == null || c.memory == null) {
            return -1;
        }
        powered[handle] = true;
        return 0;
    }

    @Override
    public int smartcardDisconnect(int handle) {
        return smartcardPowerOff(handle);
    }

    @Override
    public int smartcardPowerOn(int handle, byte[] params, SmartCardSlotInfo slotInfo) {
        Card c = card(handle);
        if (c == null || c.atr == null) {
            return -1;
        }
        System.arraycopy(c.atr, 0, params, 0, c.atr.length);
        powered[handle] = true;
        return c.atr.length;
    }

    @Override
    public int smartcardPowerOff(int handle) {
        if (card(handle) == null) {
            return -1;
        }
        powered[handle] = false;
        return 0;
    }

    @Override
    public int smartcardTransmit(int handle, byte[] data, byte[] result) {
        Card c = card(handle);
        if (c == null || !powered[handle]) {
            return -1;
        }
        byte[] resp = c.apdu.get(HexFormat.of().withUpperCase().formatHex(data));
        if (resp == null) {
            resp = new byte[] {0x6D, 0x00};
        }
        System.arraycopy(resp, 0, result, 0, resp.length);
        return resp.length;
    }

    @Override
    public int smartcardSetSlotInfo(int handle, SmartCardSlotInfo slotInfo) {
        return card(handle) == null ? -1 : 0;
    }

    @Override
    public int smartcardVerify(int handle, byte[] key, int keyMode) {
        return -1;
    }

    @Override
    public int smartcardRead(int handle, int block, int len, byte[] data) {
        Card c = card(handle);
        if (c == null || c.memory == null || !powered[handle]) {
            return -1;
        }
        System.arraycopy(c.memory, block, data, 0, len);
        return len;
    }

    @Override
    public int smarcardWrite(int handle, int block, int len, byte[] data) {
        Card c = card(handle);
        if (c == null || c.memory == null || !powered[handle]) {
            return -1;
        }
        System.arraycopy(data, 0, c.memory, block, len);
        return len;
    }

    @Override
    public int swallow(int handle) {
        return 0;
    }

    @Override
    public int reject(int handle) {
        return 0;
    }
}
