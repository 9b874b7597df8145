/*
 * Holds one shared reader that opens the SDK magnetic stripe device and waits up to a minute for a
 * swipe. On a good swipe it turns the three tracks into strings and hands them to a callback.
 * readCard fetches and opens the device and stores it in the reader field. The listener then reads
 * tracks from that same field, and close releases it. Failures are reported to a second callback
 * as integer codes: SDK results, or -2000 and -1000 for this class's own failures.
 */
package com.lanmedor.sdk.hybrid.api;

import com.calsadex.sdk.device.card.MagneticStripeCardListener;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;

public class MagneticCardReader {

    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the lock
     * in getInstance.
     */
    private static volatile MagneticCardReader instance;
    private MagneticStripeCardReader reader;

    /**
     * Double-checked locking: the field is re-read inside the synchronized block, so two threads
     * racing past the first null check still create only one instance.
     */
    public static MagneticCardReader getInstance() {
        MagneticCardReader magneticCardReader = instance;
        if (magneticCardReader == null) {
            synchronized (MagneticCardReader.class) {
                magneticCardReader = instance;
                if (magneticCardReader == null) {
                    instance = magneticCardReader = new MagneticCardReader();
                }
            }
        }
        return instance;
    }

    /**
     * A missing track becomes a fixed placeholder text instead of null. This keeps all three
     * callback arguments non-null.
     */
    private String trackToString(byte[] t) {
        return t == null ? "no track info" : new String(this.trimTrailingZeros(t));
    }

    /**
     * Drops the zero padding at the end of a track buffer. For example, {0x41, 0x42, 0, 0} stops
     * scanning at index 1 and returns the two bytes {0x41, 0x42}.
     */
    private byte[] trimTrailingZeros(byte[] b) {
        if (b == null) {
            return null;
        }
        // len ends as the index of the last non-zero byte, or -1 when every byte is zero.
        int len = b.length - 1;
        while (len >= 0) {
            if (b[len] != 0) break;
            --len;
        }
        // an all-zero track keeps its first byte
        if (len < 0) {
            len = 0;
        }
        byte[] r = new byte[len + 1];
        System.arraycopy(b, 0, r, 0, len + 1);
        return r;
    }

    public void close() {
        MagneticStripeCardReader magneticStripeCardReader = this.reader;
        if (magneticStripeCardReader != null) {
            magneticStripeCardReader.close();
        }
    }

    void readCard(final DataCallback callback, final DataCallback errCallback) {
        // The device is fetched again on every call and replaces the stored reference. If it comes
        // back null, neither callback is ever called.
        this.reader = SDKManager.getMagneticStripeCardReader();
        if (this.reader != null) {
            // A negative open result is reported as -2000 and no listener is registered.
            if (this.reader.open() < 0) {
                errCallback.onDataInserted(-2000);
            } else {
                // Waits up to 60,000 ms. onNotify receives 0 for a swipe that was read; any other
                // value is forwarded unchanged to the error callback.
                this.reader.listenForCard(1000 * 60, new MagneticStripeCardListener() {

                    @Override
                    public void onNotify(int result) {
                        if (result == 0) {
                            byte[] t0 = MagneticCardReader.this.reader.getTrackData(0);
                            byte[] t1 = MagneticCardReader.this.reader.getTrackData(1);
                            byte[] t2 = MagneticCardReader.this.reader.getTrackData(2);
                            // Only track index 1 is required. A null there is reported as -1000,
                            // while null tracks 0 and 2 still reach the callback as the
                            // placeholder text.
                            if (t1 == null) {
                                errCallback.onDataInserted(-1000);
                            } else {
                                String trackString0 = MagneticCardReader.this.trackToString(t0);
                                String trackString1 = MagneticCardReader.this.trackToString(t1);
                                String trackString2 = MagneticCardReader.this.trackToString(t2);
                                callback.onDataInserted(trackString0, trackString1, trackString2);
                                // The device is closed only after a successful read. The error
                                // paths leave it open.
                                MagneticCardReader.this.close();
                            }
                        } else {
                            errCallback.onDataInserted(result);
                        }
                    }
                });
            }
        }

    }

}
