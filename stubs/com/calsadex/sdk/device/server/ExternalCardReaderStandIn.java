// Stand-in for the terminal's external (magnetic stripe) card reader, device type 14.
package com.calsadex.sdk.device.server;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IExternalCardReader;
import com.calsadex.sdk.device.aidl.IExternalCardReaderListener;
import com.calsadex.sdk.device.aidl.IOnMagneticStripeListener;

public class ExternalCardReaderStandIn extends IExternalCardReader.Stub {

    private final SwipedTracks swiped = new SwipedTracks();
    private IExternalCardReaderListener listener;

    /** Swipes a card; the opened reader and a pending listenForCard are told. */
    public void swipe(byte[] track1, byte[] track2, byte[] track3) throws RemoteException {
        if (listener != null) {
            listener.externalCardNotify();
        }
        swiped.swipe(track1, track2, track3);
    }

    @Override
    public int open(IExternalCardReaderListener l) {
        listener = l;
        return 0;
    }

    @Override
    public int close() {
        listener = null;
        swiped.cancel();
        return 0;
    }

    @Override
    public int get_track_error(int number) {
        return swiped.error(number);
    }

    @Override
    public int get_track_data_length(int number) {
        return swiped.length(number);
    }

    @Override
    public int get_track_data(int number, byte[] pbuffer) {
        return swiped.copy(number, pbuffer);
    }

    @Override
    public void set_check_lrc(int bCheckLRC) {
    }

    @Override
    public void listenForCard(int timeout, IOnMagneticStripeListener callback) throws RemoteException {
        swiped.listen(callback);
    }

    @Override
    public int waitForCard(int timeout) {
        return swiped.waitForCard();
    }

    @Override
    public int cancel() {
        swiped.cancel();
        return 0;
    }
}
