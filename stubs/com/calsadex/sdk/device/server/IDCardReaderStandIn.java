// Stand-in for the terminal's ID card reader, device type 8.
package com.calsadex.sdk.device.server;

import com.calsadex.sdk.device.aidl.IIDCardReader;

public class IDCardReaderStandIn extends IIDCardReader.Stub {

    /** The card data the reader answers with (the layout IDCardReaderImpl parses); null: no card. */
    public byte[] card;
    public boolean opened;
    private boolean cancelled;

    /** Places a card on the reader and wakes a waitForCard. */
    public synchronized void present(byte[] data) {
        card = data;
        notifyAll();
    }

    @Override
    public int open(byte[] port, int baudrate) {
        opened = true;
        return 0;
    }

    @Override
    public int close() {
        opened = false;
        return 0;
    }

    @Override
    public synchronized int getCardInfo(byte[] cardinfo) {
        if (card == null) {
            return -1;
        }
        System.arraycopy(card, 0, cardinfo, 0, card.length);
        return card.length;
    }

    @Override
    public synchronized int cancle() {
        cancelled = true;
        notifyAll();
        return 0;
    }

    /** Waits up to timeout ms for a card: 0 when one is there, -1 otherwise. */
    @Override
    public synchronized int waitForCard(int timeout) {
        long end = System.currentTimeMillis() + timeout;
        cancelled = false;
        try {
            while (card == null && !cancelled && System.currentTimeMillis() < end) {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return card != null ? 0 : -1;
    }
}
