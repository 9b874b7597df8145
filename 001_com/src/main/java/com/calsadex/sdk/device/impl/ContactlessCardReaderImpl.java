/*
 * Wraps a remote IContactlessCardReader service for contactless cards. open registers one reusable
 * listener stub. Under the instance lock, that stub records each card event and the SAK, ATQA and
 * UID, then wakes threads waiting on the instance. waitForCard clears the card data before asking
 * the service to wait, and getCardInfo reads it under the same lock. powerOn keeps the returned
 * bytes as the ATR for getATR. Other methods forward to the service and mostly return -1 on an
 * exception.
 */
package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.calsadex.sdk.device.aidl.IContactlessCardReader;
import com.calsadex.sdk.device.aidl.IContactlessCardReaderListener;
import com.calsadex.sdk.device.aidl.IONContactlessCardReaderLisener;
import com.calsadex.sdk.device.card.ATR;
import com.calsadex.sdk.device.card.ContactlessCardReader;

import java.util.Arrays;

public class ContactlessCardReaderImpl extends ContactlessCardReader {

    public static int CONTACTLESS_CARD_EVENT_FOUND_CARD = 0;
    public static int CONTACTLESS_CARD_EVENT_TIME_OUT = 1;
    public static int CONTACTLESS_CARD_EVENT_COMM_ERROR = 2;
    public static int CONTACTLESS_CARD_EVENT_USER_CANCEL = 3;

    /**
     * Holds -1 until the first callback, then the latest raw event code from the service. It is
     * written under the instance lock.
     */
    private int mCardEvent = -1;

    private String TAG = "CPos" + ContactlessCardReaderImpl.class.getSimpleName();
    private DeviceManagerImpl mHolder;
    private IContactlessCardReader mIContactlessReader;
    /**
     * Created by the first open and reused by later ones, so the service always receives the same
     * stub from this object.
     */
    private ContactlessCardReaderListener mListener = null;
    /**
     * Guarded by the instance lock. The callback and waitForCard write it; getCardInfo reads it.
     */
    private CardInfo mCardInfo;
    /**
     * Replaced only by a powerOn that returns a positive length. It is null before the first such
     * call and otherwise keeps the last stored ATR.
     */
    private ATR attachATR;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ContactlessCardReaderImpl(DeviceManagerImpl holder) {
        mHolder = holder;
        mIContactlessReader = IContactlessCardReader.Stub.asInterface(holder.getDeviceBinderByType(mType));
    }

    private class ContactlessCardReaderListener extends IContactlessCardReaderListener.Stub {
        @Override
        public int contactlessCardNotify(int event, byte[] buf) {
            // Runs on a binder thread. Locking the outer instance makes notifyAll legal and pairs
            // with the locks in waitForCard and getCardInfo.
            synchronized (ContactlessCardReaderImpl.this) {
                try {
                    mCardEvent = event;
                    Log.e(TAG, "mCardEvent:" + mCardEvent);
                    // buf: SAK, ATQA0, ATQA1, then the UID
                    if (buf.length > 3) {
                        // A 7-byte buffer gives a 4-byte UID from bytes 3 to 6. A buffer of 3
                        // bytes or fewer records only the event and leaves mCardInfo as it was,
                        // null if waitForCard cleared it.
                        mCardInfo = new CardInfo();
                        mCardInfo.SAK = buf[0];
                        mCardInfo.ATQA0 = buf[1];
                        mCardInfo.ATQA1 = buf[2];
                        mCardInfo.uid = new byte[buf.length - 3];
                        System.arraycopy(buf, 3, mCardInfo.uid, 0, mCardInfo.uid.length);
                    }
                    // Wakes every thread blocked in wait() on this instance. If an exception is
                    // thrown earlier in the block, the catch logs it and this line is skipped.
                    ContactlessCardReaderImpl.this.notifyAll();
                } catch (Exception e) {
                    Log.e(TAG, " " + e.getMessage());
                }
            }
            // The service always gets 0, whether or not handling succeeded.
            return 0;
        }

    }

    @Override
    public int open() {
        try {
            int iRet = -1;
            if (mListener == null) {
                mListener = new ContactlessCardReaderListener();
            }

            // The inherited mbForceClosed flag is cleared on every open before the remote call,
            // whatever the call's outcome.
            mbForceClosed = false;

            // A failed or throwing remote open leaves mStatus unchanged.
            iRet = mIContactlessReader.open(mListener);
            if (iRet >= 0) {
                // STATUS_IDLE is set only on a non-negative open result. getCardInfo hides card
                // data while the status is STATUS_CLOSED.
                mStatus = STATUS_IDLE;
            }
            return iRet;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
            return -1;
        }
    }

    @Override
    public int waitForCard(int second) {
        int iRet = -1;
        // Cleared first so that getCardInfo returns null until the callback for this wait stores
        // new card data. Under the same lock as the callback.
        synchronized (this) {
            mCardInfo = null;
        }

        try {
            // The service gets the fixed arguments 0 and 1 plus the caller's timeout. A
            // RemoteException is printed and the method returns -1.
            iRet = mIContactlessReader.waitForCard(0, 1, second);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iRet;
    }

    @Override
    public ATR getATR() {
        // Returns the ATR from the last powerOn that returned a positive length, which may belong
        // to an earlier card.
        return attachATR;
    }

    @Override
    public int sendCommand(int command, byte[] info) {
        try {
            return mIContactlessReader.sendControlCommand(command, info);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int close() {
        try {
            return mIContactlessReader.close();
        } catch (Exception e) {
            // Unlike the other methods, an exception here is reported as 0, not -1.
            return 0;
        }
    }

    @Override
    public int transmit(byte[] inData, byte[] outData) {
        try {
            return mIContactlessReader.transmit(inData, outData);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int transmit(int timeout, byte[] inData, byte[] outData) {
        int iRet = -1;

        try {
            iRet = mIContactlessReader.transmit2(timeout, inData, outData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }

    @Override
    public CardInfo getCardInfo() {
        synchronized (this) {
            // Returns null while mStatus is STATUS_CLOSED. Otherwise it returns whatever the last
            // callback stored, or null after waitForCard cleared it and no callback with enough
            // bytes has arrived since.
            if (mStatus == STATUS_CLOSED) {
                return null;
            } else {
                return mCardInfo;
            }
        }
    }

    @Override
    public int getCardType() {
        // Both one-element arrays go to the service, but only its return value reaches the caller;
        // anything written into them is discarded.
        int[] CardType = new int[1];
        int[] CpuCardType = new int[1];
        try {
            return mIContactlessReader.getCardtype(CardType, CpuCardType);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int verifyPinMifare(int KeyType, int iSectorNum, byte[] data) {
        try {
            return mIContactlessReader.verifyPinMifare(KeyType, iSectorNum, data);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int readMifare(int sector, int block, byte[] data) {
        try {
            return mIContactlessReader.readMifare(sector, block, data);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int writeMifare(int sector, int block, byte[] data) {
        try {
            return mIContactlessReader.writeMifare(sector, block, data);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getStatus() {
        try {
            return mIContactlessReader.status();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int powerOn(byte[] buf) {
        int iRet = -1;

        try {
            iRet = mIContactlessReader.attachTarget(buf);
            // A positive length copies that many leading bytes of buf into a new ATR; a return of
            // 12 keeps buf[0] to buf[11]. A zero or negative return leaves attachATR as it was.
            if (iRet > 0) {
                attachATR = new ATR(Arrays.copyOf(buf, iRet));
            }
        } catch (Exception e) {
            // The method returns iRet as it stands. That is -1 if attachTarget threw, or its
            // positive length if building the ATR threw.
            return iRet;
        }

        return iRet;
    }

    @Override
    public int powerOff() {
        int iRet = -1;

        try {
            // The search is ended first. detachTarget runs only when that step succeeds; otherwise
            // its negative code is returned.
            iRet = mIContactlessReader.searchTargetEnd();
            if (iRet >= 0) {
                iRet = mIContactlessReader.detachTarget();
            }
        } catch (Exception e) {
            return iRet;
        }

        return iRet;
    }

    @Override
    public int mifareOpValue(int op, int mode, int blockNo, byte[] data) {
        int iRet = -1;

        try {
            iRet = mIContactlessReader.mifareOpValue(op, mode, blockNo, data);
        } catch (Exception e) {
            return iRet;
        }

        return iRet;
    }

    @Override
    public int cancel() {
        int iRet = -1;
        try {
            iRet = mIContactlessReader.cancel();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iRet;
    }

    @Override
    public void listenForCard(int timeout, final onContactlessListener listener) {
        try {
            // Uses the same fixed 0 and 1 as waitForCard. The stub answers the service with 0 at
            // once and posts the listener call to run later on the main thread.
            mIContactlessReader.listenForCard(0, 1, timeout, new IONContactlessCardReaderLisener.Stub() {

                        @Override
                        public int onNitify(final int nEvent, final int errorCode) throws RemoteException {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    listener.onNotify(nEvent, errorCode);
                                }
                            });
                            return 0;
                        }
                    });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getUid() {
        try {
            // A result of 0 or less gives null; a result of 7 gives a 7-byte copy of the UID.
            byte[] data = new byte[256];
            int len = mIContactlessReader.getUid(data);
            if (len <= 0) {
                return null;
            }
            byte[] out = new byte[len];
            System.arraycopy(data, 0, out, 0, out.length);
            return out;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] getAts() {
        try {
            // Works the same way as getUid: a result of 0 or less gives null, otherwise the first
            // len bytes are copied.
            byte[] data = new byte[256];
            int len = mIContactlessReader.getAts(data);
            if (len <= 0) {
                return null;
            }
            byte[] out = new byte[len];
            System.arraycopy(data, 0, out, 0, out.length);
            return out;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

}
