package com.lanmedor.sdk.hybrid.api;

import android.util.Log;

import com.lanmedor.sdk.hybrid.util.StringUtility;
import com.calsadex.sdk.device.card.ContactlessCardReader;

class ContactlessCardManager {

    private static volatile ContactlessCardManager instance;
    private String         uid    = "";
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
        if (result >= 0) {
            waitingForCallback.onDataInserted();
            reader.listenForCard(60000, new ContactlessCardReader.onContactlessListener() {
                @Override
                public void onNotify(int errCode, int code) {
                    if (code == 0) {
                        byte[] atr = new byte[256];
                        int len = reader.powerOn(atr);
                        Log.d("ContactlessCard", "Power On ATR:" + (len > 0 ? StringUtility.ByteArrayToString(atr, len) : ""));
                        int type = reader.getCardType();
                        switch (type) {
                            case 256: { Log.d("ContactlessCard", "Get Card Type: B_CPU"); break; }
                            case 1: { Log.d("ContactlessCard", "Get Card Type: CLASSIC_MINI"); break; }
                            case 2: { Log.d("ContactlessCard", "Get Card Type: CLASSIC_1K"); break; }
                            case 3: { Log.d("ContactlessCard", "Get Card Type: CLASSIC_4K"); break; }
                            case 4: { Log.d("ContactlessCard", "Get Card Type: UL_64"); break; }
                            case 5: { Log.d("ContactlessCard", "Get Card Type: UL_192"); break; }
                            case 6: { Log.d("ContactlessCard", "Get Card Type: MP_2K_SL1"); break; }
                            case 7: { Log.d("ContactlessCard", "Get Card Type: MP_4K_SL1"); break; }
                            case 8: { Log.d("ContactlessCard", "Get Card Type: MP_2K_SL2"); break; }
                            case 9: { Log.d("ContactlessCard", "Get Card Type: MP_4K_SL2"); break; }
                            default: { Log.d("ContactlessCard", "Get Card Type: A_CPU"); break; }
                        }

                        ContactlessCardReader.CardInfo cardInfo = reader.getCardInfo();
                        if (cardInfo != null) {
                            uid = StringUtility.getStringFormat(cardInfo.uid);
                        }
                        switch (type) {
                            case 256:
                            case 0:
                                Log.d("ContactlessCard", "It is ContactlessCardReaderIOApdu");
                                break;
                            case 2:
                            case 3:
                                Log.d("ContactlessCard", "It is ContactlessCardReaderIO_M1");
                                break;
                            default:
                                Log.d("ContactlessCard", "It is non defined ContactlessCardReaderIOApdu");
                        }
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
            if (reader.getStatus() != 242) {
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
