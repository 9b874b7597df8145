/*
 * Defines the abstract cash-box device: concrete subclasses implement the dispensing, cassette,
 * lock, media, key and LED operations, while the constructor tags every instance with TYPE_CASH in
 * the inherited mType. Status changes reach the caller through the CashListener given to open, and
 * cassette state is returned as arrays of the nested CASSETTEINFO and CASSETTEID holders.
 */
package com.calsadex.sdk.device.cash;

import com.calsadex.sdk.device.Device;

public abstract class CashBox extends Device {
    public interface CashListener {
        void onGetStatus(int type, int status, int event, int extra);
    }

    public static class CASSETTEID {
        public int nHopper;
        public int nID;
        public int nDenomination;
        public String cID;
        public String cCurrency;
        public int nBillThickness;
        public int nBillHorizontal;
        public int nBillVertical;
        /**
         * Fixed record length reported by getCassettleIDLen; nothing shown here assigns it again.
         */
        private static int cassettleIDLen = 22;

        public static int getCassettleIDLen() {
            return cassettleIDLen;
        }
    }

    public static class CASSETTEINFO {
        private static final String TAG = "CASSETTEINFO";
        /**
         * Record length reported by getCassettleInfoLen, kept separate from the ID length of the
         * nested CASSETTEID held in sCassetteID.
         */
        private static int cassettleInfoLen = 65;
        public int nLogicID;
        public int eType;
        public CASSETTEID sCassetteID;
        public int nTotalCount;
        public int nOutCount;
        public int nRejectCount;
        public int nInvalidCount;
        public int nRemainCount;
        public int eStatus;

        public static int getCassettleInfoLen() {
            return cassettleInfoLen;
        }
    }

    /**
     * LED_ON and LED_OFF reuse the values 0x30 and 0x31 of LED_PRINT and LED_READ_CARD, so a value
     * alone cannot tell which group it came from.
     */
    public static class LED {
        public final static int LED_PRINT=0x30;
        public final static int LED_READ_CARD=0x31;
        public final static int LED_EPP=0x32;
        public final static int LED_ON=0x30;
        public final static int LED_OFF=0x31;
    }

    public CashBox() {
        // device type code of the cash box
        mType = TYPE_CASH;
    }

    /**
     * Takes the listener that is to receive onGetStatus calls with type, status, event and extra
     * codes.
     */
    public abstract int open(CashListener listener);

    @Override
    public abstract int close();

    @Override
    public abstract int getStatus();

    public abstract int getHwStatus();

    public abstract int cashOut(int nLogicID, int nCount);

    public abstract int cashUnlock();

    public abstract int cashLock();

    public abstract int cashClear();

    public abstract int cashAdd(int nLogicID);

    public abstract CASSETTEINFO[] getCassetteInfo();

    public abstract CASSETTEID[] getCassetteID();

    public abstract int cashGetSN(int nLogicID, byte[] sn);

    public abstract int advPlay(int nLogicID);

    public abstract int advStop();

    public abstract int audioPlay(int nLogicID);

    public abstract int audioStop();

    public abstract int monitorStart(byte[] bImage);

    public abstract int monitorEnd();

    public abstract int loadMkey(byte[] bKeyData);

    public abstract int loadWkey(byte[] bKeyData);

    public abstract int encryptCashOut(byte[] bKeyData, int nLogicID, int nCount);

    public abstract int LedControl(int color,int bEnable);
}
