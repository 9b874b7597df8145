// Stand-in for the terminal's external (magnetic stripe) card reader, device type 14.
package com.calsadex.sdk.device.server;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IExternalCardReader;
import com.calsadex.sdk.device.aidl.IExternalCardReaderListener;
import com.calsadex.sdk.device.aidl.IOnMagneticStripeListener;

public class ExternalCardReaderStandIn extends IExternalCardReader.Stub {

    /** Tracks 1 to 3 of the last swipe (index 0 to 2); null before a swipe. */
    public byte[][] tracks;
    private IExternalCardReaderListener listener;
    private IOnMagneticStripeListener waiting;
    /** A swipe that no listenForCard has been told of yet. */
    private boolean unreported;

    /** Swipes a card; the opened reader and a pending listenForCard are told. */
    public void swipe(byte[] track1, byte[] track2, byte[] track3) throws RemoteException {
        tracks = new byte[][] {track1, track2, track3};
        if (listener != null) {
            listener.externalCardNotify();
        }
        unreported = waiting == null;
        if (waiting != null) {
            IOnMagneticStripeListener l = waiting;
            waiting = null;
            l.onNotify(0);
        }
    }

    private byte[] track(int number) {
        return (tracks == null || number < 0 || number > 2) ? null : tracks[number];
    }

    @Override
    public int open(IExternalCardReaderListener l) {
        listener = l;
        return 0;
    }

    @Override
    public int close() {
        listener = null;
        waiting = null;
        return 0;
    }

    @Override
    public int get_track_data(int number, byte[] pbuffer) {
        byte[] t = track(number);
        if (t == null) {
            return 0;
        }
        System.arraycopy(t, 0, pbuffer, 0, t.length);
        return t.length;
    }

    @Override
    public int waitForCard(int timeout) {
        return tracks != null ? 0 : -1;
    }

    @Override
    public int get_track_data_length(int number) {
        byte[] t = track(number);
        return t == null ? 0 : t.length;
    }

    @Override
    public int get_track_error(int number) {
        return track(number) == null ? -1 : 0;
    }

    @Override
    public void set_check_lrc(int bCheckLRC) {
    }

    @Override
    public int cancel() {
        waiting = null;
        return 0;
    }

    @Override
    public void listenForCard(int timeout, IOnMagneticStripeListener callback) throws RemoteException {
        if (unreported) {
            unreported = false;
            callback.onNotify(0);
        } else {
            waiting = callback;
        }
    }
}
