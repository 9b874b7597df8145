// Stand-in for the terminal's contactless (RF) card reader, device type 0.
package com.calsadex.sdk.device.server;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IContactlessCardReader;
import com.calsadex.sdk.device.aidl.IContactlessCardReaderListener;
import com.calsadex.sdk.device.aidl.IONContactlessCardReaderLisener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

public class ContactlessCardReaderStandIn extends IContactlessCardReader.Stub {

    /** A card held to the reader. */
    public static class Card {
        public int type;
        public byte sak;
        public byte atqa0;
        public byte atqa1;
        public byte[] uid;
        public byte[] ats;
        /** Answer to attachTarget. */
        public byte[] atr;
        /** Command (upper-case hex) -> response. Other commands get 6D00. */
        public final Map<String, byte[]> apdu = new HashMap<>();
        /** Mifare sectors by number. */
        public final Map<Integer, Sector> sectors = new HashMap<>();
    }

    public static class Sector {
        /** Key type -> 6-byte key. */
        public final Map<Integer, byte[]> keys = new HashMap<>();
        public final byte[][] blocks = new byte[4][16];
    }

    public Card card;
    public boolean opened;
    private IContactlessCardReaderListener listener;
    private IONContactlessCardReaderLisener waiting;
    private int authSector = -1;

    /** Holds a card to the reader; a pending listenForCard is told at once. */
    public void present(Card c) throws RemoteException {
        card = c;
        authSector = -1;
        if (waiting != null) {
            IONContactlessCardReaderLisener l = waiting;
            waiting = null;
            found(l);
        }
    }

    private void found(IONContactlessCardReaderLisener l) throws RemoteException {
        if (listener != null) {
            byte[] buf = new byte[3 + card.uid.length];
            buf[0] = card.sak;
            buf[1] = card.atqa0;
            buf[2] = card.atqa1;
            System.arraycopy(card.uid, 0, buf, 3, card.uid.length);
            // The notice here always carries result 0, followed by sak, atqa0, atqa1 and the UID.
            // The mode, type and timeout arguments of waitForCard and listenForCard are never
            // read: with no card, waitForCard returns -1 at once, and listenForCard waits until
            // present is called.
            listener.contactlessCardNotify(0, buf);
        }
        if (l != null) {
            l.onNitify(0, 0);
        }
    }

    private static int copy(byte[] from, byte[] to) {
        if (from == null) {
            return -1;
        }
        System.arraycopy(from, 0, to, 0, from.length);
        return from.length;
    }

    @Override
    public int open(IContactlessCardReaderListener l) {
        listener = l;
        opened = true;
        return 0;
    }

    @Override
    public int close() {
        listener = null;
        waiting = null;
        opened = false;
        return 0;
    }

    @Override
    public int status() {
        return opened ? 0 : -1;
    }

    @Override
    public int cancel() {
        waiting = null;
        return 0;
    }

    @Override
    public int sendControlCommand(int command, byte[] info) {
        return -1;
    }

    @Override
    public int waitForCard(int mode, int type, int timeout) throws RemoteException {
        if (card == null) {
            return -1;
        }
        found(null);
        return 0;
    }

    @Override
    public int listenForCard(int mode, int type, int timeout, IONContactlessCardReaderLisener l)
            throws RemoteException {
        if (card == null) {
            waiting = l;
        } else {
            found(l);
        }
        return 0;
    }

    @Override
    public int getCardtype(int[] cardType, int[] cpuCardType) {
        if (card == null) {
            return -1;
        }
        cardType[0] = card.type;
        return card.type;
    }

    @Override
    public int getUid(byte[] uid) {
        return card == null ? -1 : copy(card.uid, uid);
    }

    @Override
    public int getAts(byte[] ats) {
        return card == null ? -1 : copy(card.ats, ats);
    }

    @Override
    public int attachTarget(byte[] atr) {
        return card == null ? -1 : copy(card.atr, atr);
    }

    @Override
    public int searchTargetEnd() {
        return 0;
    }

    @Override
    public int detachTarget() {
        return 0;
    }

    @Override
    public int transmit(byte[] inData, byte[] outData) {
        if (card == null) {
            return -1;
        }
        // Replies are looked up by the whole command in upper-case hex, with no APDU parsing. Any
        // command the card has no entry for gets 6D00.
        byte[] resp = card.apdu.get(HexFormat.of().withUpperCase().formatHex(inData));
        return copy(resp != null ? resp : new byte[] {0x6D, 0x00}, outData);
    }

    @Override
    public int transmit2(int timeout, byte[] inData, byte[] outData) {
        return transmit(inData, outData);
    }

    @Override
    public int verifyPinMifare(int keyType, int sector, byte[] key) {
        Sector s = card == null ? null : card.sectors.get(sector);
        // Only one sector is authenticated at a time. A failed verify clears it, and so does a new
        // present.
        authSector = (s != null && Arrays.equals(s.keys.get(keyType), key)) ? sector : -1;
        return authSector == sector ? 0 : -1;
    }

    @Override
    public int readMifare(int sector, int block, byte[] data) {
        if (sector != authSector) {
            return -1;
        }
        return copy(card.sectors.get(sector).blocks[block], data);
    }

    @Override
    public int writeMifare(int sector, int block, byte[] data) {
        if (sector != authSector) {
            return -1;
        }
        byte[] b = card.sectors.get(sector).blocks[block];
        System.arraycopy(data, 0, b, 0, Math.min(data.length, b.length));
        return 0;
    }

    @Override
    public int mifareOpValue(int op, int mode, int blockNo, byte[] data) {
        // sendControlCommand and value operations are refused here with -1.
        return -1;
    }
}
