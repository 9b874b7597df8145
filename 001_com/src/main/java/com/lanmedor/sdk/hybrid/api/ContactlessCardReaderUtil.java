/*
 * Wraps one contactless card reader obtained from SDKManager. initContactlessCardReader opens it,
 * waits for a card, powers it on, records its UID and reports through three DataCallback
 * listeners. The Mifare read, write and PIN methods, the status query and close all act on the
 * reader stored by that call, so it must run first; before it they return -999 or -1 or do
 * nothing. The UID field is written from the listener and read by getCardUID. One lazily created
 * instance is shared through getInstance.
 */
package com.lanmedor.sdk.hybrid.api;

import android.util.Log;

import com.lanmedor.sdk.hybrid.util.StringUtility;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.card.ContactlessCardReader;

class ContactlessCardReaderUtil {

    /**
     * volatile so the double-checked lock in getInstance does not hand another thread a partly
     * built instance.
     */
    private static volatile ContactlessCardReaderUtil singleton = null;

    static ContactlessCardReaderUtil getInstance() {
        if (singleton == null) {
            synchronized (ContactlessCardReaderUtil.class) {
                if (singleton == null) {
                    singleton = new ContactlessCardReaderUtil();
                }
            }
        }
        return singleton;
    }

    private ContactlessCardReader mContactlessCardReader;

    /**
     * Empty until a card is read; it keeps the previous UID if a later read returns no card info.
     */
    private String uid = "";

    void initContactlessCardReader(final DataCallback openCallBack, final DataCallback readSuccessCallback, final DataCallback readErrorCallback) {

        mContactlessCardReader = SDKManager.getContactlessCardReader();
        // A negative open result skips listening and reports -2000 to readErrorCallback;
        // openCallBack fires only on success, before any card is seen.
        int openRet = mContactlessCardReader.open();
        if (openRet >= 0) {
            openCallBack.onDataInserted();
            // 60000 is the timeout passed to the reader. Any nonzero result in the listener is
            // passed unchanged to readErrorCallback.
            mContactlessCardReader.listenForCard(60000, new ContactlessCardReader.onContactlessListener() {

                @Override
                public void onNotify(int event, int result) {
                    if (result == 0) {
                        // This 256-byte buffer receives the ATR. powerOn returns the number of
                        // bytes filled, so only that many are logged: a result of 12 logs the
                        // first 12 bytes, and zero or less logs nothing.
                        byte[] data = new byte[256];

                        result = mContactlessCardReader.powerOn(data);
                        Log.d("ContactlessCard", "Power On ATR:" + (result > 0 ? StringUtility.ByteArrayToString(data, result) : ""));

                        // Get card type. Get card uid.
                        int cardType = mContactlessCardReader.getCardType();
                        // The card type only selects a log message; unknown types fall into
                        // default and are logged as A_CPU.
                        switch (cardType) {
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CPU:
                                Log.d("ContactlessCard", "Get Card Type: A_CPU");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_B_CPU:
                                Log.d("ContactlessCard", "Get Card Type: B_CPU");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_UL_64:
                                Log.d("ContactlessCard", "Get Card Type: UL_64");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_UL_192:
                                Log.d("ContactlessCard", "Get Card Type: UL_192");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_MINI:
                                Log.d("ContactlessCard", "Get Card Type: CLASSIC_MINI");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_1K:
                                Log.d("ContactlessCard", "Get Card Type: CLASSIC_1K");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_4K:
                                Log.d("ContactlessCard", "Get Card Type: CLASSIC_4K");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_MP_2K_SL1:
                                Log.d("ContactlessCard", "Get Card Type: MP_2K_SL1");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_MP_4K_SL1:
                                Log.d("ContactlessCard", "Get Card Type: MP_4K_SL1");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_MP_2K_SL2:
                                Log.d("ContactlessCard", "Get Card Type: MP_2K_SL2");
                                break;
                            case ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_MP_4K_SL2:
                                Log.d("ContactlessCard", "Get Card Type: MP_4K_SL2");
                                break;
                            default:
                                Log.d("ContactlessCard", "Get Card Type: A_CPU");
                                break;
                        }

                        ContactlessCardReader.CardInfo cardInfo = mContactlessCardReader.getCardInfo();
                        if (cardInfo != null) {
                            uid = StringUtility.getStringFormat(cardInfo.uid);
                        }

                        // Log which IO type the card type maps to
                        if (cardType == ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CPU || cardType == ContactlessCardReader.CONTACTLESS_CARD_TYPE_B_CPU) {
                            Log.d("ContactlessCard", "It is ContactlessCardReaderIOApdu");
                        } else if (cardType == ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_1K || cardType == ContactlessCardReader.CONTACTLESS_CARD_TYPE_A_CLASSIC_4K) {
                            Log.d("ContactlessCard", "It is ContactlessCardReaderIO_M1");
                        } else {
                            Log.d("ContactlessCard", "It is non defined ContactlessCardReaderIOApdu");
                        }

                        // Success is reported whether or not card info was available, so
                        // getCardUID may still return an older or empty UID.
                        readSuccessCallback.onDataInserted();
                    } else {
                        readErrorCallback.onDataInserted(result);
                    }
                }
            });
        } else {
            readErrorCallback.onDataInserted(-2000);
        }
    }

    int writeMifare(int iSecIdx, int iBlkIdx, byte[] inData) {
        // -999 signals that initContactlessCardReader has never run; other results come straight
        // from the reader.
        return mContactlessCardReader != null ? mContactlessCardReader.writeMifare(iSecIdx, iBlkIdx, inData) : -999;
    }

    int readMifare(int iSecIdx, int iBlkIdx, byte[] outBuf) {
        return mContactlessCardReader != null ? mContactlessCardReader.readMifare(iSecIdx, iBlkIdx, outBuf) : -999;
    }

    int verifyPinMifare(int iSecIdx, int pinType, byte[] arrPin) {
        return mContactlessCardReader != null ? mContactlessCardReader.verifyPinMifare(iSecIdx, pinType, arrPin) : -999;
    }

    void closeContactlessCardReader() {
        // Skips closing when no reader exists or its status already reports closed, so repeated
        // calls do nothing further.
        if (mContactlessCardReader != null && mContactlessCardReader.getStatus() != Device.STATUS_CLOSED) {
            mContactlessCardReader.close();
        }
    }

    int getContactlessCardReaderStatus() {
        // -1 means no reader has been created yet.
        return mContactlessCardReader != null ? mContactlessCardReader.getStatus() : -1;
    }

    String getCardUID() {
        return uid;
    }

}
