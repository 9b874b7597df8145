/*
 * Implements the smart card reader API by forwarding each call to a remote ISmartCardReader
 * service and keeping one SCReaderSlotClient per opened slot in a concurrent map keyed by slot
 * index. Callers open a slot first. open registers the notification listener with the service,
 * gets a handle and stores the client. powerOn or isCardReady then move the slot to the powered
 * state that transmit requires. close releases handles and terminates the service once no slot is
 * left open. Card insert and remove notifications arrive on a binder thread, update the slot
 * status under the reader lock, and reach the caller's listener on the main thread through a
 * shared Handler.
 */
package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.aidl.IOnSmartCardReaderListener;
import com.calsadex.sdk.device.aidl.ISmartCardReader;
import com.calsadex.sdk.device.aidl.ISmartCardReaderListener;
import com.calsadex.sdk.device.card.ATR;
import com.calsadex.sdk.device.card.SmartCardReader;
import com.calsadex.sdk.device.card.SmartCardSlotInfo;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Methods that change slot state hold the reader's monitor; verify, read, write, lock, unlock,
 * getCardType, powerOn, powerOff and queryPresence do not, and rely only on the concurrent map.
 */
public class SmartCardReaderImpl extends SmartCardReader {

    /**
     * STATUS_ values are stored in SCReaderSlotClient.mStatus; only 4 and 5 make setStatus post a
     * listener event.
     */
    private static final int STATUS_OPENED = 0;

    private static final int STATUS_CLOSED = 1;

    private static final int STATUS_POWERONED = 2;

    private static final int STATUS_POWEROFFED = 3;

    private static final int STATUS_CARD_INSERT = 4;

    private static final int STATUS_CARD_REMOVE = 5;

    /**
     * Raw codes passed to smartCardNotify by the service: 0 and 1 map to STATUS_CARD_INSERT and
     * STATUS_CARD_REMOVE. CARD_POWERONED and CARD_POWEROFFED share the values 2 and 3 with
     * STATUS_POWERONED and STATUS_POWEROFFED, so powerOn and isCardReady leave a slot in the same
     * state that transmit checks.
     */
    private static final int CARD_INSERT = 0;

    /**
     * 拔卡
     */
    private static final int CARD_REMOVED = 1;

    /**
     * 已上电
     */
    private static final int CARD_POWERONED = 2;

    /**
     * 未上电
     */
    private static final int CARD_POWEROFFED = 3;

    private String TAG = "CPos" + SmartCardReaderImpl.class.getSimpleName();

    private DeviceManagerImpl mHolder;

    private ISmartCardReader mISmartCard;

    private int mMaxSlotNumber = -1;

    private ATR powerOnATR;


    /**
     * Bound to the main looper, so card events from setStatus and the service callbacks in
     * listenerForCard reach listeners on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The service proxy is resolved once from the holder using the inherited mType and is not
     * looked up again later.
     */
    public SmartCardReaderImpl(DeviceManagerImpl mHolder) {
        this.mHolder = mHolder;
        mISmartCard = ISmartCardReader.Stub.asInterface(mHolder.getDeviceBinderByType(mType));
        mSmartCardListener = new SmartCardReaderListener();

        mOpendedSlot = new ConcurrentHashMap<>();
    }

    /**
     * Only an upper bound is checked: with 2 slots, index 1 passes and 2 fails. If the count
     * cannot be read it stays -1, so index 0 and above fail.
     */
    private boolean checkIndex(int nSlotIndex) {

        Log.e(TAG, "nSlotIndex-->" + nSlotIndex + " queryMaxSlotNumber-->" + queryMaxSlotNumber());
        return !(nSlotIndex >= queryMaxSlotNumber());

    }

    @Override
    public ATR getATR() {
        // Returns the ATR from the latest positive power-on on any slot through the non-connect
        // path. It is null before that, and powerOff and close do not clear it.
        return powerOnATR;
    }

    @Override
    public int transmit(int nSlotIndex, byte[] data, byte[] result) {
        if ((data == null) || (result == null)) {
            return Constants.Error.DEVICE_API_PARAM_ERROR;
        }

        int ret = -1;
        synchronized (this) {
            SCReaderSlotClient client = getClient(nSlotIndex);
            if (client == null) {
                return ret;
            }
            // Only a slot whose status is 2, stored by powerOn or isCardReady, can transmit; a
            // later insert, remove or powerOff status blocks it again.
            if (client.mStatus != CARD_POWERONED) {
                Log.e(TAG, "Slot " + nSlotIndex + " is not powered on");
                return ret;
            }

            try {
                Log.e(TAG, "client.nHandle:" + client.nHandle);
                // The call runs under the reader lock, so it is serialised with open, close and
                // card notifications; cancle avoids that lock.
                ret = mISmartCard.smartcardTransmit(client.nHandle, data, result);
            } catch (Exception e) {
                Log.e(TAG, " " + e.getMessage());
            }
        }
        return ret;

    }

    @Override
    /**
     * 在上电后且找到ATR以后，调用该函数配置SLOT信息
     */
    public int setSlotInfo(int nSlotIndex, SmartCardSlotInfo slotInfo) {
        if (slotInfo == null) {
            return Constants.Error.DEVICE_API_PARAM_ERROR;
        }

        int res = 0;
        synchronized (this) {
            SCReaderSlotClient client = getClient(nSlotIndex);
            if (client == null) {
                return -1;
            }
            try {
                // The info is stored on the client whatever res is, so powerOn later passes this
                // object to the service; if the call throws, res stays 0.
                res = mISmartCard.smartcardSetSlotInfo(client.nHandle, slotInfo);
            } catch (Exception e) {
                Log.e(TAG, " " + e.getMessage());
            }
            client.slotInfo = null;
            client.slotInfo = slotInfo;

            return res;
        }

    }

    @Override
    public int isCardReady(int nSlotIndex) {
        synchronized (this) {
            SCReaderSlotClient client = getClient(nSlotIndex);
            if (client == null) {
                return -1;
            }
            int res = 0;
            try {
                res = mISmartCard.smartcardQueryPresence(client.nHandle);
                // A positive presence result marks the slot powered (2), which lets transmit
                // proceed; setStatus posts no listener event for this status. An exception returns
                // 0.
                if (res > 0) {
                    client.setStatus(STATUS_POWERONED);
                }
            } catch (Exception e) {
                Log.e(TAG, " " + e.getMessage());
            }
            return res;
        }
    }

    @Override
    public int queryMaxSlotNumber() {
        // -1 means not yet known. A failed query resets it to -1 so the next call asks the service
        // again, while any other value is cached for the reader's lifetime.
        if (mMaxSlotNumber != -1) {
            return mMaxSlotNumber;
        }

        try {
            mMaxSlotNumber = mISmartCard.smartcardQueryMaxNumber();
        } catch (Exception e) {
            Log.e(TAG, " " + e.getMessage());
            mMaxSlotNumber = -1;
        }

        return mMaxSlotNumber;
    }

    @Override
    /**
     * 等待是否有卡进卡,可以在线程中等待
     */
    public int waitForCard(int nSlotIndex, int iTimeout) {

        int result = -1;

        // Timeouts below WAIT_INFINITE are rejected. The service waits by slot index, not by
        // handle, so the slot need not be open; -1 is returned when there is no proxy or the call
        // throws.
        if (iTimeout < Constants.WAIT_INFINITE) {
            return Constants.Error.DEVICE_API_PARAM_ERROR;
        }
        if (!checkIndex(nSlotIndex)) {
            return Constants.Error.DEVICE_API_PARAM_ERROR;
        }

        try {


            if (mISmartCard != null) {
                result = mISmartCard.waitForCard(nSlotIndex, iTimeout);
            }

        } catch (Exception e) {
            Log.e(TAG, " " + e.getMessage());

        }

        return result;
    }

    /**
     * @param nSlotIndex
     * @return 成功则返回安全车槽索引值，失败则返回小于0的数
     */
    @Override
    public int open(int nSlotIndex, SCReaderListener listener) {


        synchronized (this) {
            // Clearing these inherited flags undoes the mbForceClosed that any earlier client
            // close set.
            mbForceClosed = false;
            mbForceCancle = false;

            if (!checkIndex(nSlotIndex)) {
                return Constants.Error.DEVICE_API_PARAM_ERROR;
            }
            // The listener is registered with the service on every open, before the slot is
            // opened, so notifications for the new handle reach smartCardNotify.
            initLocked();
            SCReaderSlotClient client = getClient(nSlotIndex);
            // Reopening an open slot first closes its old handle and drops its entry, so the map
            // keeps at most one client per index.
            if (client != null) {
                boolean powered = (client.mStatus == STATUS_POWERONED) ? true : false;
                closeDirectly(client.nHandle, powered);
                mOpendedSlot.remove(nSlotIndex);

            }

            client = new SCReaderSlotClient(nSlotIndex, listener);
            int res = -1;
            try {
                // A non-negative result is the handle later passed to every slot call; negative
                // values are error codes returned unchanged.
                res = mISmartCard.smartcardOpen(nSlotIndex);
                if (res < 0) {
                    Log.e(TAG, "open slot " + nSlotIndex + " fail: " + Device.getErrorCodeInHex(res));
                    return res;
                }

                client.nHandle = res;
                client.mStatus = STATUS_OPENED;
                if (mOpendedSlot.containsKey(nSlotIndex)) {
                    mOpendedSlot.remove(nSlotIndex);
                }
                mOpendedSlot.put(nSlotIndex, client);
                mStatus = STATUS_IDLE;
                // The caller gets the slot index back, not the handle, which stays inside the
                // client.
                return client.nSlotIndex;

            } catch (Exception e) {
                // If smartcardOpen throws, res is still -1 and that is returned.
                e.printStackTrace();
                Log.e(TAG, "open slot " + nSlotIndex + " fail: " + e.getMessage());
                return res;
            }
        }


    }

    /**
     * 关闭所有卡槽
     */
    @Override
    public int close() {
        Log.e(TAG, "close");
        synchronized (this) {
            // Each client close releases its handle and sets mbForceClosed. Clearing the map
            // before terminateLocked makes it terminate the service.
            Iterator iterator = mOpendedSlot.values().iterator();
            while (iterator.hasNext()) {
                SCReaderSlotClient it = (SCReaderSlotClient) iterator.next();
                it.close();

            }
            mOpendedSlot.clear();
            terminateLocked();
            mStatus = 1;
            return 0;
        }

    }

    @Override
    public int close(int nSlotIndex) {

        // This check runs before the lock and asks the service for the slot count if it is not
        // cached yet.
        if (!checkIndex(nSlotIndex)) {
            return Constants.Error.DEVICE_API_PARAM_ERROR;
        }

        synchronized (this) {
            SCReaderSlotClient client = getClient(nSlotIndex);
            if (client == null) {
                return -1;
            }
            client.close();
            mOpendedSlot.remove(nSlotIndex);
            // The service is terminated only when this was the last open slot.
            terminateLocked();
            return 0;
        }

    }

    @Override
    public SmartCardSlotInfo getSlotInfo(int nSlotIndex) {
        synchronized (this) {
            SCReaderSlotClient client = getClient(nSlotIndex);
            if (client == null) {
                return null;
            }
            // Null until setSlotInfo or powerOn has set an info for this slot.
            return client.slotInfo;
        }

    }

    @Override
    public int[] getOpenedSlotIndexes() {
        synchronized (this) {
            if (mOpendedSlot.size() == 0) {
                return new int[0];
            }
            int[] res = new int[mOpendedSlot.size()];
            int index = 0;
            // The order follows map iteration, not slot number.
            for (SCReaderSlotClient it : mOpendedSlot.values()) {
                res[index++] = it.nSlotIndex;
            }
            return res;
        }

    }

    @Override
    public int getStatus() {
        synchronized (this) {
            return mStatus;
        }
    }

    @Override
    /**
     * 智能卡上电
     * @param params :上电操作参数
     *	 操作参数，用于说明后期如何读取该智能卡数据，包括：
     *	 1.传入长度为0，则以智能卡自动方式上电并复位（包括自动识别是T0或T1协议，以及识别卡类型）；
     *	 2.除了自动参数方式，必须指明通讯接口（智能卡只有一个接口则为TRANSFER_INTERFACE_SINGLE；
     *	 如果智能卡具有多个接口，则为其他两个指定参数，或TRANSFER_INTERFACE_CONTACTLESS、
     *	 TRANSFER_INTERFACE_CONTACT_T0、TRANSFER_INTERFACE_CONTACT_T1
     *	 3.接触式(IC)和非接触式(RF)卡又指定对应的I向量
     * @return 失败则返回小于0的数
     */
    public int powerOn(int nSlotIndex, byte[] params) {
        if (params == null) {
            return Constants.Error.DEVICE_API_PARAM_ERROR;
        }
        // Unlike transmit, this runs without the reader lock and catches only RemoteException, so
        // other runtime errors reach the caller.
        SCReaderSlotClient client = getClient(nSlotIndex);
        if (client == null) {
            return -1;
        }
        int res = -1;
        try {
            // Creating a default here means the service call below receives a non-null slot info.
            if (client.slotInfo == null) {
                client.slotInfo = new SmartCardSlotInfo();
            }
            Log.e(TAG, "client.slotInfo:" + client.slotInfo);
            int type = mISmartCard.smartcardGetCardType(client.nHandle);

            // 卡类型1、2走连接方式，其余走上电方式
            if(type == CONTACT_CARD_TYPE_4442 || type == CONTACT_CARD_TYPE_4448){
                // On the connect path no ATR is recorded and getATR keeps its previous value.
                res = mISmartCard.smartcardConnect(client.nHandle, params);
            }else{
                res = mISmartCard.smartcardPowerOn(client.nHandle, params, client.slotInfo);
                if (res > 0) {
                    // params is also the output buffer: the service writes the ATR into it and
                    // returns its length, so res 12 keeps the first 12 bytes. A length above
                    // params.length pads the copy with zeros.
                    powerOnATR = new ATR(Arrays.copyOf(params, res));
                }

            }

            if (res < 0) {
                return res;
            }

            // Any non-negative result, including 0 from connect, marks the slot powered (2) so
            // transmit is allowed.
            client.setStatus(CARD_POWERONED);

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return res;

    }

    @Override
    public int powerOff(int nSlotIndex) {
        SCReaderSlotClient client = getClient(nSlotIndex);
        if (client == null) {
            return -1;
        }
        int res = -1;
        try {

            // The same card-type test as powerOn picks disconnect or power off, so both methods
            // must agree on the type.
            int type = mISmartCard.smartcardGetCardType(client.nHandle);

            if(type == CONTACT_CARD_TYPE_4442 || type == CONTACT_CARD_TYPE_4448){
                res = mISmartCard.smartcardDisconnect(client.nHandle);

            }else{
                res = mISmartCard.smartcardPowerOff(client.nHandle);
            }
            if (res < 0) {
                return res;
            }
            // Status 3 makes transmit refuse the slot until it is powered on again.
            client.setStatus(CARD_POWEROFFED);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;

    }

    @Override
    public int queryPresence(int nHandle) {

        int res = 0;
        try {

            // Takes a service handle directly, not a slot index, and leaves slot status untouched;
            // an exception returns 0.
            res = mISmartCard.smartcardQueryPresence(nHandle);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, " " + e.getMessage());
        }

        return res;
    }

    @Override
    public void cancle(int nSlotIndex) {
        // The reader lock is not held here, so a cancel is not held up by a pending transmit.
        SCReaderSlotClient client = getClient(nSlotIndex);
        if (client != null) {
            client.cancle();
        }

    }

    @Override
    public int verify(int nSlotIndex, byte[] key, int iKeyMode) {
        // verify, read and write run without the reader lock, return -1 when the slot is not open
        // or the call throws, and otherwise pass the service result through.
        if (key == null) {
            return Constants.Error.DEVICE_API_PARAM_ERROR;
        }
        int res = -1;
        try {
            SCReaderSlotClient client = getClient(nSlotIndex);
            if (client != null) {
                res = mISmartCard.smartcardVerify(client.nHandle, key, iKeyMode);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, " " + e.getMessage());
        }
        return res;
    }

    @Override
    public int read(int nSlotIndex, int iBlockNumber, int iLen, byte[] data) {
        if (data == null) {
            return Constants.Error.DEVICE_API_PARAM_ERROR;
        }
        int res = -1;
        try {
            SCReaderSlotClient client = getClient(nSlotIndex);
            if (client != null) {
                res = mISmartCard.smartcardRead(client.nHandle, iBlockNumber, iLen, data);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, " " + e.getMessage());
        }
        return res;
    }

    @Override
    public int write(int nSlotIndex, int iBlockNumber, int iLen, byte[] data) {
        if (data == null) {
            return Constants.Error.DEVICE_API_PARAM_ERROR;
        }
        int res = -1;
        try {
            SCReaderSlotClient client = getClient(nSlotIndex);
            if (client != null) {
                res = mISmartCard.smarcardWrite(client.nHandle, iBlockNumber, iLen, data);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, " " + e.getMessage());
        }
        return res;
    }


    /**
     * 等待卡的方式(轮询)
     * @param nSlotIndex    参数含义等同于POS_Open
     * @param iTimeout      参数含义等同于POS_WaitForCard
     */
    @Override
    public int listenerForCard(int nSlotIndex, int iTimeout, SmartCardReaderForCardListener listener) {

        // A bad timeout returns without notifying the listener, while a bad index also notifies it
        // directly on the calling thread with event -1.
        if (iTimeout < Constants.WAIT_INFINITE) {
            return Constants.Error.DEVICE_API_PARAM_ERROR;
        }
        if (!checkIndex(nSlotIndex)) {
            listener.onNotify(nSlotIndex, -1, Constants.Error.DEVICE_API_PARAM_ERROR);
            return Constants.Error.DEVICE_API_PARAM_ERROR;
        }
        try {

            if (mISmartCard != null) {
                // Each service event is reposted to the main thread through the shared Handler and
                // the binder callback returns 0 at once, so the caller's listener does not run on
                // a binder thread.
                mISmartCard.listenerForCard(nSlotIndex, iTimeout, new IOnSmartCardReaderListener.Stub() {
                    @Override
                    public int onNotify(int nCard, int nEvent, int retCode) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onNotify(nCard, nEvent, retCode);
                            }
                        });

                        return 0;
                    }
                });
            }
        } catch (Exception e) {

            // If registration throws, the listener is told on the main thread with event and code
            // -1. The method still returns 0, as it does when there is no proxy, in which case
            // nothing is sent.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNotify(nSlotIndex, -1, -1);
                }
            });

        }
        return 0;
    }

    /**
     * 对卡片加锁
     *
     * @param nSlotIndex 卡槽序号
     * @return 成功返回0
     */
    @Override
    public int lock(int nSlotIndex) {
        // An unopened slot or a failed call returns -1, like read and write.
        int res = -1;
        try {
            SCReaderSlotClient client = getClient(nSlotIndex);
            if (client != null) {
                res = mISmartCard.swallow(client.nHandle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, " " + e.getMessage());
        }
        return res;
    }

    /**
     * 对卡片解锁
     *
     * @param nSlotIndex 卡槽序号
     * @return 成功返回0
     */
    @Override
    public int unlock(int nSlotIndex) {
        int res = -1;
        try {
            SCReaderSlotClient client = getClient(nSlotIndex);
            if (client != null) {
                res = mISmartCard.reject(client.nHandle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, " " + e.getMessage());
        }
        return res;
    }

    /**
     * 查询卡的类型
     *
     * @param nSlotIndex 卡槽序号
     * @return 返回值参考卡类型描述
     */
    @Override
    public int getCardType(int nSlotIndex) {
        // -1 is returned both when the slot is not open and when the service call fails; 0 is
        // CONTACT_CARD_TYPE_A_CPU.
        int res = -1;
        try {
            SCReaderSlotClient client = getClient(nSlotIndex);
            if (client != null) {
                res = mISmartCard.smartcardGetCardType(client.nHandle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, " " + e.getMessage());
        }
        return res;
    }

    /**
     * 初始化设备服务，失败时只记录日志
     */
    private void initLocked() {
        try {
            // mSmartCardListener receives the insert and remove events; a non-zero result is
            // logged in hex and open continues regardless.
            int res = mISmartCard.smartcardInit(mSmartCardListener);
            if (res != 0) {
                Log.e(TAG, "init error:" + String.format("0x%x", res));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "init error:" + e.getMessage());
        }
        return;
    }

    /**
     * 没有已打开的卡槽时终止设备服务，失败时只记录日志
     */
    private void terminateLocked() {
        // The service is torn down only when the map is empty, so callers must remove the closing
        // slot before calling this.
        if (mOpendedSlot.isEmpty()) {
            try {
                int res = mISmartCard.smartcardTerminate();
                if (res != 0) {
                    Log.e(TAG, "terminate error:" + Device.getErrorCodeInHex(res));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "init error:" + e.getMessage());
            }
        }
        return;
    }

    /**
     * Takes no lock: the map is concurrent, so callers outside a synchronized (this) block, such as
     * cancle, read it safely without waiting for a pending transmit.
     *
     * @param nSlotIndex
     */
    private SCReaderSlotClient getClient(int nSlotIndex) {
        return mOpendedSlot.get(nSlotIndex);
    }


    /**
     * Created once in the constructor and registered again with the service on every open.
     */
    SmartCardReaderListener mSmartCardListener = null;
    /**
     * Maps slot index to client; open adds entries, and both close methods remove them.
     */
    private ConcurrentHashMap<Integer, SCReaderSlotClient> mOpendedSlot;

    /**
     * 强制关闭handle
     */
    private void closeDirectly(int nHandle, boolean isPowerOn) {
        // Takes the reader lock, which is reentrant for the synchronized callers. A failing close
        // is only printed, so callers go on to reset their state either way.
        synchronized (this) {

            try {
                mISmartCard.smartcardClose(nHandle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Per-slot state. A new client starts as STATUS_CLOSED until open stores its handle, and
     * mStatus mixes STATUS_ and CARD_ values, which coincide at 2 and 3.
     */
    private class SCReaderSlotClient {
        int nSlotIndex = -1;
        int nHandle = -1;
        SCReaderListener listener = null;
        int mStatus = STATUS_CLOSED;
        SmartCardSlotInfo slotInfo = null;
        ATR powerOnATR = null;

        public SCReaderSlotClient(int nSlotIndex, SCReaderListener listener) {
            this.nSlotIndex = nSlotIndex;
            this.listener = listener;

        }

        /**
         * The status is written first, then threads waiting on this client's monitor are woken. A
         * listener event is posted only when the value changed, so two inserts in a row give one
         * event. The result is 0 in every case.
         */
        public int setStatus(int Status) {
            boolean result = false;

            if (Status != mStatus) {
                result = true;
            }

            mStatus = Status;

            synchronized (this) {
                notifyAll();
            }

            if (result && listener != null) {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SzztDebug.w(TAG,"mStatus-->" + Status);
                            // Each post reports the status it was made for, so a quick insert and
                            // removal give both events. Insert (4) reports event 1, remove (5)
                            // reports event 2, and any other status reports nothing. A slot closed
                            // in the meantime has no listener left and reports nothing.
                            SCReaderListener l = listener;
                            if (l != null && Status == STATUS_CARD_INSERT) {
                                l.notify(EVENT_SMARTCARD_READY, nSlotIndex);
                            }
                            if (l != null && Status == STATUS_CARD_REMOVE) {
                                l.notify(EVENT_SMARTCARD_NOT_READY, nSlotIndex);
                            }

                        }
                    });

                } catch (Exception e) {
                }
            }
            return 0;
        }

        /**
         * The power state is read before the reset. The handle, index and listener are cleared so
         * later calls see a closed slot, and the reader-wide mbForceClosed flag is set.
         */
        public void close() {
            boolean isPowerOn = (mStatus == STATUS_POWERONED) ? true : false;
            closeDirectly(nHandle, isPowerOn);
            nHandle = -1;
            nSlotIndex = -1;
            listener = null;
            mStatus = STATUS_CLOSED;
            mbForceClosed = true;
            slotInfo = null;
            if (powerOnATR != null) {
                powerOnATR.destroy();

            }
            powerOnATR = null;

            synchronized (this) {
                notifyAll();
            }
        }

        /**
         * Synchronises on the client rather than the reader, so it can reach the service while
         * transmit holds the reader lock; after close the handle is -1.
         */
        public void cancle() {
            synchronized (this) {
                try {
                    mISmartCard.cancle(nHandle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on a binder thread and takes the reader lock, so a notification waits until any
     * transmit, open or close in progress finishes.
     */
    private class SmartCardReaderListener extends ISmartCardReaderListener.Stub {

        @Override
        public int smartCardNotify(int nSlotIndex, int nStatus) {
            Log.e(TAG, String.format("SmartCard Notify:%d,%d", nSlotIndex, nStatus));
            synchronized (SmartCardReaderImpl.this) {
                SCReaderSlotClient client = getClient(nSlotIndex);
                if (client == null) {
                    Log.e(TAG, "no client opened slot " + nSlotIndex);
                    return 0;
                }

                // Service code 0 becomes STATUS_CARD_INSERT (4) and 1 becomes STATUS_CARD_REMOVE
                // (5). Other codes are ignored, events for unopened slots are only logged, and 0
                // is returned in each case.
                if (nStatus == CARD_INSERT) {
                    Log.w(TAG, "card " + nSlotIndex + " is inserted");
                    client.setStatus(STATUS_CARD_INSERT);
                } else if (nStatus == CARD_REMOVED) {
                    Log.w(TAG, "card " + nSlotIndex + " is removed");
                    client.setStatus(STATUS_CARD_REMOVE);
                }
            }
            return 0;
        }
    }

}
