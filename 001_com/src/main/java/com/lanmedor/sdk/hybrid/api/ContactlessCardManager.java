/*
 * A lazily created singleton around one contactless card reader. startListening opens the reader,
 * reports that it is waiting, and listens with a timeout value of 60000. When a card arrives, it
 * powers the card on, logs its ATR and type, keeps its UID, and reports through one of three
 * DataCallbacks. The Mifare read, write and PIN methods, close and getStatus act on the reader
 * kept by the last startListening call. Before any such call they return -999, or -1 for
 * getStatus.
 */
package com.lanmedor.sdk.hybrid.api;

import android.util.Log;

import com.lanmedor.sdk.hybrid.util.StringUtility;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.card.ContactlessCardReader;

class ContactlessCardManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile ContactlessCardManager instance;
    /**
     * Stays empty until a card with card info is read, and keeps the previous card's value if
     * getCardInfo returns null.
     */
    private String         uid    = "";
    /**
     * Replaced on each startListening call and never cleared, so after close the later calls still
     * reach the same reader.
     */
    private ContactlessCardReader reader;

    static ContactlessCardManager getInstance() {
        if (instance == null) {
            synchronized (ContactlessCardManager.class) {
                if (instance == null) {
                    instance = new ContactlessCardManager();
                }
            }
        }
        return instance;
    }

    void startListening(DataCallback waitingForCallback,
                        DataCallback successCallback,
                        DataCallback failureCallback) {
        reader = SDKManager.getContactlessCardReader();
        int result = reader.open();
        // A negative open result skips listening and reports failure code -2000; zero or above
        // counts as opened.
        if (result >= 0) {
            // The waiting callback fires before listenForCard is called, while no card is present
            // yet.
            waitingForCallback.onDataInserted();
            reader.listenForCard(60000, new ContactlessCardReader.onContactlessListener() {
                @Override
                public void onNotify(int event, int code) {
                    // Only code 0 goes on to read the card; any other code is passed unchanged to
                    // failureCallback.
                    if (code == 0) {
                        byte[] atr = new byte[256];
                        // powerOn fills the 256-byte buffer and returns the ATR length; only that
                        // many bytes are logged, and nothing when the length is 0 or less.
                        int len = reader.powerOn(atr);
                        Log.d("ContactlessCard", "Power On ATR:" + (len > 0 ? StringUtility.ByteArrayToString(atr, len) : ""));
                        int type = reader.getCardType();
                        // This switch only logs; any type not listed is logged as A_CPU.
                        switch (type) {
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_B_CPU: { Log.d("ContactlessCard", "Get Card Type: B_CPU"); break; }
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_MINI: { Log.d("ContactlessCard", "Get Card Type: CLASSIC_MINI"); break; }
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_1K: { Log.d("ContactlessCard", "Get Card Type: CLASSIC_1K"); break; }
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_4K: { Log.d("ContactlessCard", "Get Card Type: CLASSIC_4K"); break; }
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_UL_64: { Log.d("ContactlessCard", "Get Card Type: UL_64"); break; }
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_UL_192: { Log.d("ContactlessCard", "Get Card Type: UL_192"); break; }
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_MP_2K_SL1: { Log.d("ContactlessCard", "Get Card Type: MP_2K_SL1"); break; }
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_MP_4K_SL1: { Log.d("ContactlessCard", "Get Card Type: MP_4K_SL1"); break; }
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_MP_2K_SL2: { Log.d("ContactlessCard", "Get Card Type: MP_2K_SL2"); break; }
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_MP_4K_SL2: { Log.d("ContactlessCard", "Get Card Type: MP_4K_SL2"); break; }
                            default: { Log.d("ContactlessCard", "Get Card Type: A_CPU"); break; }
                        }

                        ContactlessCardReader.CardInfo cardInfo = reader.getCardInfo();
                        if (cardInfo != null) {
                            // The UID bytes are formatted to a string and kept for getUid.
                            uid = StringUtility.getStringFormat(cardInfo.uid);
                        }
                        // This second switch also only logs which IO style fits the card type;
                        // nothing else depends on it.
                        switch (type) {
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_B_CPU:
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CPU:
                                Log.d("ContactlessCard", "It is ContactlessCardReaderIOApdu");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_1K:
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_4K:
                                Log.d("ContactlessCard", "It is ContactlessCardReaderIO_M1");
                                break;
                            default:
                                Log.d("ContactlessCard", "It is non defined ContactlessCardReaderIOApdu");
                        }
                        // successCallback gets no arguments; the UID is available through getUid.
                        successCallback.onDataInserted();
                    } else {
                        failureCallback.onDataInserted(code);
                    }
                }
            });
        } else {
            failureCallback.onDataInserted(-2000);
        }
    }

    int writeBlock(int sector, int block, byte[] buf) {
        // Returns the reader's own result code; -999 means no reader is held.
        if (reader != null)
            return reader.writeMifare(sector, block, buf);
        return -999;
    }

    int readBlock(int sector, int block, byte[] buf) {
        if (reader != null)
            return reader.readMifare(sector, block, buf);
        return -999;
    }

    int verifyPin(int sector, int mode, byte[] buf) {
        if (reader != null)
            return reader.verifyPinMifare(sector, mode, buf);
        return -999;
    }

    void close() {
        if (reader != null) {
            // The reader is closed only if it is not already closed, so a second close call does
            // nothing.
            if (reader.getStatus() != Device.STATUS_CLOSED) {
                reader.close();
            }
        }
    }

    int getStatus() {
        if (reader != null)
            return reader.getStatus();
        return -1;
    }

    String getUid() {
        return uid;
    }
}
