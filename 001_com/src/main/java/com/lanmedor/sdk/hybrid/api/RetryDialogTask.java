/*
 * Runs on the UI thread: closes the activity's reader, then shows the retry dialog only if it is
 * not already showing, so a repeated failure does not show it twice.
 */
package com.lanmedor.sdk.hybrid.api;

import com.lanmedor.sdk.hybrid.util.Tools;

class RetryDialogTask implements Runnable {
    final ReadResultHandler readResultHandler;

    RetryDialogTask(ReadResultHandler readResultHandler) {
        this.readResultHandler = readResultHandler;
    }

    @Override
    public void run() {
        readResultHandler.activity.reader.close();
        if (!readResultHandler.activity.announceDialog.isShowing()) {
            Tools.displaySafeDialog(readResultHandler.activity, readResultHandler.activity.announceDialog, null);
        }
    }
}
