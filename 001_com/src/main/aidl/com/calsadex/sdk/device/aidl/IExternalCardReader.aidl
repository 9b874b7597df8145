package com.calsadex.sdk.device.aidl;

import com.calsadex.sdk.device.aidl.IExternalCardReaderListener;
import com.calsadex.sdk.device.aidl.IOnMagneticStripeListener;

interface IExternalCardReader {
    int open(IExternalCardReaderListener listener);
    int close();
    int get_track_data(int number, out byte[] pbuffer);
    int waitForCard(int timeout);
    int get_track_data_length(int number);
    int get_track_error(int number);
    void set_check_lrc(int bCheckLRC);
    int cancel();
    void listenForCard(int timeout, IOnMagneticStripeListener callback);
}
