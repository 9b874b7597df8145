/*
 * Handles a failed magnetic card read for MagneticCardReaderActivity. It plays the failure sound,
 * then, depending on the error code, restarts reading, only closes the reader, or posts a
 * RetryDialogTask to the UI thread.
 */
package com.lanmedor.sdk.hybrid.api;

class ReadResultHandler implements DataCallback {
    final MagneticCardReaderActivity activity;

    ReadResultHandler(MagneticCardReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataInserted(Object... args) {
        activity.playFailureSound();
        // args[0] must be an Integer. The -2000 sent for a malformed track falls to the default
        // branch and shows the retry dialog.
        int errorCode = ((int) args[0]);
        // -113, -112 and -106 restart reading, -109 only closes the reader,
        // any other code shows the retry dialog
        switch (errorCode) {
            case SDKManager.DEVICE_USED:
            case SDKManager.DEVICE_NOT_OPEN:
            case SDKManager.TIMEOUT: {
                // The reader is closed before readCard so that reading restarts from a closed
                // reader.
                activity.reader.close();
                activity.reader.readCard(activity.cardReadCallback, activity.resultCallback);
                break;
            }
            case SDKManager.DEVICE_FORCE_CLOSED: {
                activity.reader.close();
                break;
            }
            default: {
                activity.runOnUiThread(new RetryDialogTask(this));
            }
        }
    }
}
