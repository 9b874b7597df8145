// Part of the magnetic stripe reader stand-ins (device types 1 and 14): the tracks of the last swipe
// and the listenForCard call waiting for one.
package com.calsadex.sdk.device.server;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IOnMagneticStripeListener;

final class SwipedTracks {

    /** Tracks 1 to 3 of the last swipe (index 0 to 2); null before a swipe. */
    private byte[][] tracks;
    private IOnMagneticStripeListener waiting;
    /** A swipe that no listenForCard has been told of yet. */
    private boolean unreported;

    void swipe(byte[] track1, byte[] track2, byte[] track3) throws RemoteException {
        tracks = new byte[][] {track1, track2, track3};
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

    int error(int number) {
        return track(number) == null ? -1 : 0;
    }

    int length(int number) {
        byte[] t = track(number);
        return t == null ? 0 : t.length;
    }

    int copy(int number, byte[] buffer) {
        byte[] t = track(number);
        if (t == null) {
            return 0;
        }
        System.arraycopy(t, 0, buffer, 0, t.length);
        return t.length;
    }

    void listen(IOnMagneticStripeListener callback) throws RemoteException {
        if (unreported) {
            unreported = false;
            callback.onNotify(0);
        } else {
            waiting = callback;
        }
    }

    int waitForCard() {
        return tracks != null ? 0 : -1;
    }

    void cancel() {
        waiting = null;
    }
}
