/*
 * Drives cash handling hardware through a remote IX86 service. Most methods forward one call and
 * turn any exception into -1. open stores the caller's CashListener, and status reports from the
 * service reach it through X86ListenerImpl. getCassetteID and getCassetteInfo ask the service to
 * fill a 2048-byte buffer with back-to-back records and decode them into CASSETTEID and
 * CASSETTEINFO arrays. Both return null on a negative total size or when any exception occurs.
 */
package com.calsadex.sdk.device.impl;

import android.util.Log;

import com.calsadex.sdk.device.aidl.IX86;
import com.calsadex.sdk.device.aidl.IX86Listener;
import com.calsadex.sdk.device.cash.CashBox;

public class CashBoxImpl extends CashBox {

    private String TAG = "CPos" + CashBoxImpl.class.getSimpleName();

    private DeviceManagerImpl mHolder;
    private IX86 mIX86 = null;

    /**
     * Set by open. Every X86ListenerImpl reads this one field at callback time, so events from any
     * earlier registration also go to the listener from the most recent open.
     */
    private CashListener mX86Listener;

    public CashBoxImpl(DeviceManagerImpl holder) {
        mHolder = holder;
        mIX86 = IX86.Stub.asInterface(holder.getDeviceBinderByType(mType));
    }

    /**
     * Binder stub passed to the service by open. It relays onGetStatus to mX86Listener and drops
     * the event when no listener is set.
     */
    private class X86ListenerImpl extends IX86Listener.Stub {

        @Override
        public void onGetStatus(int nHw, int lGroup, int iBox, int iStatus) {
            if (mX86Listener != null)
                mX86Listener.onGetStatus(nHw, lGroup, iBox, iStatus);
        }

    }

    /**
     * Decodes one cassette ID record. Bytes 0 to 7 become cCurrency and bytes 8 to 15 become cID.
     * Single bytes 16 to 21 go to nBillHorizontal, nBillThickness, nBillVertical, nDenomination,
     * nHopper and nID, in that order. Only buf is read, and it must hold at least 22 bytes.
     */
    private CASSETTEID parseCassettleID(byte[] buf, int size) {
        CASSETTEID cassetteId = new CASSETTEID();

        byte[] cCurrency = new byte[8];
        System.arraycopy(buf, 0, cCurrency, 0, 8);
        // The text uses the platform default charset and is not trimmed, so any padding bytes stay
        // in the string.
        cassetteId.cCurrency = new String(cCurrency);

        byte[] cID = new byte[8];
        System.arraycopy(buf, 8, cID, 0, 8);
        cassetteId.cID = new String(cID);

        // Java bytes are signed, so a raw value above 127 is stored as a negative number. For
        // example, 0xC8 becomes -56.
        cassetteId.nBillHorizontal = buf[16];
        cassetteId.nBillThickness = buf[17];
        cassetteId.nBillVertical = buf[18];
        cassetteId.nDenomination = buf[19];
        cassetteId.nHopper = buf[20];
        cassetteId.nID = buf[21];

        return cassetteId;
    }

    @Override
    public int getHwStatus() {
        try {
            // Any exception, remote or runtime, becomes -1 here and in the forwarding methods
            // below.
            return mIX86.get_hw_status();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int open(CashListener listener) {
        try {
            // The listener is stored before the remote open, so it is in place for events that
            // arrive during the call. It also stays stored if open fails.
            mX86Listener = listener;
            return mIX86.open(new X86ListenerImpl());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int close() {
        try {
            return mIX86.close();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int cashUnlock() {
        try {
            return mIX86.cash_start();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int cashLock() {
        try {
            return mIX86.cash_stop();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getStatus() {
        try {
            return mIX86.cash_status();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int cashOut(int denomination, int num) {
        try {
            return mIX86.cash_out(denomination, num);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int cashGetSN(int iPort, byte[] sn) {
        try {
            return mIX86.cash_get_sn(iPort, sn);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int advPlay(int type) {
        try {
            return mIX86.adv_play(type);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int advStop() {
        try {
            return mIX86.adv_stop();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int audioPlay(int PlayCount) {
        try {
            return mIX86.audio_play(PlayCount);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int audioStop() {
        try {
            return mIX86.audio_stop();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int cashClear() {
        try {
            return mIX86.cash_clear();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public CASSETTEID[] getCassetteID() {
        try {
            // The fixed 2048-byte buffer limits how many records one call can return.
            byte[] cassetteIDBuff = new byte[2048];

            int lOutTotalSize = mIX86.getcassetteID(cassetteIDBuff);
            if (lOutTotalSize >= 0) {
                // Integer division drops a trailing partial record. If the record length were 30,
                // a total of 95 would give 3 records and ignore the last 5 bytes. A total of 0
                // gives an empty array, not null.
                int len = lOutTotalSize / CASSETTEID.getCassettleIDLen();
                int currentPos = 0;
                CASSETTEID[] cassetteIds = new CASSETTEID[len];
                for (int i = 0; i < len; i++) {
                    byte[] bufID = new byte[CashBox.CASSETTEID.getCassettleIDLen()];
                    // currentPos advances by exactly one record length each pass, so records are
                    // read back to back from offset 0.
                    System.arraycopy(cassetteIDBuff, currentPos, bufID, 0, bufID.length);
                    CASSETTEID mCashCassette = parseCassettleID(bufID, bufID.length);

                    currentPos += bufID.length;

                    cassetteIds[i] = mCashCassette;
                }

                return cassetteIds;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public CASSETTEINFO[] getCassetteInfo() {
        try {
            byte[] cassetteInfoBuff = new byte[2048];

            int lOutTotalSize = mIX86.getcassetteInfo(cassetteInfoBuff);
            // A negative total is an error code and gives null, as in getCassetteID.
            if (lOutTotalSize < 0) {
                return null;
            }
            // A total of 0 gives an empty array. Integer division drops any partial trailing
            // record.
            int len = lOutTotalSize / CASSETTEINFO.getCassettleInfoLen();
            int currentPos = 0;
            Log.e(null, "len-->" + len);
            CASSETTEINFO[] cassetteInfos = new CASSETTEINFO[len];
            // each record: cassette id, status, type, invalid count (8 chars), logic id,
            // then out, reject, remain and total counts (8 chars each)
            for (int i = 0; i < len; i++) {
                CASSETTEINFO info = new CASSETTEINFO();

                // A full cassette ID record comes first in each info record and is decoded by
                // parseCassettleID.
                byte[] bufID = new byte[CashBox.CASSETTEID.getCassettleIDLen()];
                System.arraycopy(cassetteInfoBuff, currentPos, bufID, 0, bufID.length);
                info.sCassetteID = parseCassettleID(bufID, bufID.length);

                currentPos += bufID.length;
                // eStatus and eType are one raw byte each and are sign-extended like the ID
                // fields.
                info.eStatus = cassetteInfoBuff[currentPos++];
                info.eType = cassetteInfoBuff[currentPos++];

                byte[] nInvalidCount = new byte[8];
                System.arraycopy(cassetteInfoBuff, currentPos, nInvalidCount, 0, nInvalidCount.length);
                currentPos += nInvalidCount.length;
                // Each count is 8 bytes of digit text with surrounding whitespace trimmed. Blank
                // or non-numeric text throws NumberFormatException, which the outer catch turns
                // into a null result for the whole call.
                info.nInvalidCount = Integer.parseInt(new String(nInvalidCount).trim());

                // As parsed, one info record spans the ID record plus 43 bytes: two status bytes,
                // five 8-byte counts and the logic ID byte. The loop stays aligned with the buffer
                // only when getCassettleInfoLen() equals that sum.
                info.nLogicID = cassetteInfoBuff[currentPos++];

                byte[] nOutCount = new byte[8];
                System.arraycopy(cassetteInfoBuff, currentPos, nOutCount, 0, nOutCount.length);
                currentPos += nOutCount.length;
                info.nOutCount = Integer.parseInt(new String(nOutCount).trim());

                byte[] nRejectCount = new byte[8];
                System.arraycopy(cassetteInfoBuff, currentPos, nRejectCount, 0, nRejectCount.length);
                currentPos += nRejectCount.length;
                info.nRejectCount = Integer.parseInt(new String(nRejectCount).trim());

                byte[] nRemainCount = new byte[8];
                System.arraycopy(cassetteInfoBuff, currentPos, nRemainCount, 0, nRemainCount.length);
                currentPos += nRemainCount.length;
                info.nRemainCount = Integer.parseInt(new String(nRemainCount).trim());

                byte[] nTotalCount = new byte[8];
                System.arraycopy(cassetteInfoBuff, currentPos, nTotalCount, 0, nTotalCount.length);
                currentPos += nTotalCount.length;
                info.nTotalCount = Integer.parseInt(new String(nTotalCount).trim());

                cassetteInfos[i] = info;
            }

            Log.e(null, "mCASSETTEINFO-->" + cassetteInfos);

            return cassetteInfos;

        } catch (Exception e) {
            // Remote failures and parse errors both end up here, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int cashAdd(int AddCount) {
        try {
            return mIX86.cash_add(AddCount);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int monitorStart(byte[] signal) {
        try {
            return mIX86.monitor_start(signal);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int monitorEnd() {
        try {
            return mIX86.monitor_end();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int LedControl(int iStatus, int iLED) {
        try {
            return mIX86.led_control(iStatus, iLED);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int loadMkey(byte[] MKey) {
        try {
            return mIX86.load_mkey(MKey);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int loadWkey(byte[] WKey) {
        try {
            return mIX86.load_wkey(WKey);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int encryptCashOut(byte[] billMsg, int nDenom, int cassID) {
        try {
            return mIX86.encrypt_cash_out(billMsg, nDenom, cassID);
        } catch (Exception e) {
            return -1;
        }
    }

}
