/*
 * Defines a Binder IPC contract for a magnetic stripe card reader, with a Stub that unpacks
 * incoming transactions and dispatches them to a local implementation, and a Proxy that packs each
 * call into a Parcel and sends it across an IBinder. A client gets an instance through
 * Stub.asInterface, which returns the local object when it lives in the same process and otherwise
 * wraps the binder in a Proxy. Each method has its own transaction code, and the Proxy and
 * onTransact must write and read that call's arguments in exactly the same order. get_track_data
 * is the only call that carries a byte array both ways: the service fills a copy, and the proxy
 * copies the reply back into the caller's buffer.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because, through a Proxy, a failed binder call or an
 * exception written by the service is rethrown in the caller. The int results travel back
 * unchanged, and their meaning is defined entirely by the implementing service.
 */
public interface IMagneticStripeCardReader extends IInterface {
    /**
     * 打开功能
     */
    int open(IMagStripeCardReaderListener listener) throws RemoteException;

    /**
     * 关闭功能
     */
    int close() throws RemoteException;

    /**
     * 注册通知程序
     */
    int register_notifier() throws RemoteException;

    /**
     * 取消注册通知程序
     */
    int unregister_notifier() throws RemoteException;

    /**
     * 获取磁条卡轨道错误
     *
     * @param track_no （轨道号）
     */
    int get_track_error(int track_no) throws RemoteException;

    /**
     * 获取磁条卡轨道数据长度
     *
     * @param track_no（轨道号）
     */
    int get_track_data_length(int track_no) throws RemoteException;

    /**
     * 获取磁条卡轨道数据
     *
     * @param track_no（轨道号）
     */
    int get_track_data(int track_no, byte[] pbuffer) throws RemoteException;

    /**
     * The flag is an int rather than a boolean and crosses the binder unchanged through
     * writeInt/readInt. The reply carries only the exception status.
     */
    void set_check_lrc(int bCheckLRC) throws RemoteException;

    /**
     * listener for card events
     */
    void listenForCard(int timeout, IOnMagneticStripeListener callback) throws RemoteException;

    /**
     * The Proxy sends this call with flags 0, so the calling thread stays blocked until the
     * service returns the int.
     */
    int waitForCard(int timeout) throws RemoteException;

    /**
     * Takes no arguments and returns the service's int status, in the same way as close.
     */
    int cancel() throws RemoteException;

    //--------------------------------------------------------------------------------------
    //Stub class
    //--------------------------------------------------------------------------------------
    public static abstract class Stub extends Binder implements IMagneticStripeCardReader {
        /**
         * Serves three purposes: it is the token every Proxy call writes, the value that
         * enforceInterface checks in onTransact, and the key for attachInterface and
         * queryLocalInterface. A mismatch between the two sides makes every call fail the token
         * check.
         */
        private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IMagneticStripeCardReader";
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, and both sides share these
         * constants. Reordering or inserting an entry changes the wire protocol, so a peer built
         * with the old numbering would dispatch to the wrong method.
         */
        static final int TRANSACTION_open = (IBinder.FIRST_CALL_TRANSACTION+0);
        static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION+1);
        static final int TRANSACTION_register_notifier = (IBinder.FIRST_CALL_TRANSACTION+2);
        static final int TRANSACTION_unregister_notifier = (IBinder.FIRST_CALL_TRANSACTION+3);
        static final int TRANSACTION_get_track_error = (IBinder.FIRST_CALL_TRANSACTION+4);
        static final int TRANSACTION_get_track_data_length = (IBinder.FIRST_CALL_TRANSACTION+5);
        static final int TRANSACTION_get_track_data = (IBinder.FIRST_CALL_TRANSACTION+6);
        static final int TRANSACTION_set_check_lrc = (IBinder.FIRST_CALL_TRANSACTION+7);
        static final int TRANSACTION_listenForCard = (IBinder.FIRST_CALL_TRANSACTION+8);
        static final int TRANSACTION_waitForCard = (IBinder.FIRST_CALL_TRANSACTION+9);
        static final int TRANSACTION_cancel = (IBinder.FIRST_CALL_TRANSACTION+10);

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface find it
         * within the same process, so local callers skip Parcel marshalling entirely.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a binder whose local interface is this type is returned as
         * is. Anything else, such as a binder from another process, whose queryLocalInterface
         * yields null, is wrapped in a new Proxy.
         */
        public static IMagneticStripeCardReader asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMagneticStripeCardReader) {
                return (IMagneticStripeCardReader) iin;
            }
            return new Proxy(binder);
        }

        /**
         * The Stub is itself the Binder, so it returns this, whereas a Proxy returns the remote
         * binder it wraps.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token, reads arguments in the order the Proxy wrote them,
         * calls the implementation, then writes writeNoException followed by any result. Codes not
         * listed fall through to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // Shared by the cases that store their int return here instead of in a local _result.
            int result;
            switch (code) {
                // The framework's descriptor query is answered without enforceInterface, because
                // the caller sends no token for it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_open: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder becomes a null listener. A binder from another process becomes
                    // that listener type's Proxy.
                    IMagStripeCardReaderListener _arg0 = IMagStripeCardReaderListener.Stub.asInterface(data.readStrongBinder());
                    int _result = open(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    result = this.close();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_register_notifier: {
                    data.enforceInterface(DESCRIPTOR);
                    result = this.register_notifier();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_unregister_notifier: {
                    data.enforceInterface(DESCRIPTOR);
                    result = this.unregister_notifier();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_get_track_error: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.get_track_error(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_get_track_data_length: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.get_track_data_length(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_get_track_data: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // createByteArray allocates a new array holding the caller's contents, so the
                    // implementation writes into this copy rather than into the client's array.
                    byte _arg1[] = data.createByteArray();
                    int _result = this.get_track_data(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The array goes after the int so that the Proxy, which calls readInt and then
                    // readByteArray, reads the fields in the same order. Because this is the same
                    // array created from the request, its length equals the caller's buffer
                    // length.
                    reply.writeByteArray(_arg1);
                    return true;
                }
                case TRANSACTION_set_check_lrc: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The method is void, so the reply holds only the no-exception marker.
                    this.set_check_lrc(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_listenForCard: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    IOnMagneticStripeListener _arg1 = IOnMagneticStripeListener.Stub.asInterface(data.readStrongBinder());
                    // The reply holds no value, so nothing beyond exception status returns to the
                    // client through this transaction.
                    this.listenForCard(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_waitForCard: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    result = this.waitForCard(_arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    result = this.cancel();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            // Unknown codes are passed to the superclass, which handles framework codes such as
            // dump or ping and otherwise returns false.
            return super.onTransact(code, data, reply, flag);
        }

        private static class Proxy implements IMagneticStripeCardReader {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * This is not part of the interface. It returns the same DESCRIPTOR that the Proxy
             * writes as its token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int open(IMagStripeCardReaderListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the Stub turns back into a
                    // null listener.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // Flags 0 makes this a two-way call, so the thread waits here for the reply
                    // Parcel to be filled.
                    mRemote.transact(TRANSACTION_open, data, reply, 0);
                    // readException has to come first because the Stub writes the exception marker
                    // before the int. Reading the int first would misread the reply.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_close, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int register_notifier() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_register_notifier, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int unregister_notifier() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_unregister_notifier, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int get_track_error(int trackNo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(trackNo);
                    mRemote.transact(TRANSACTION_get_track_error, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int get_track_data_length(int trackNo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(trackNo);
                    mRemote.transact(TRANSACTION_get_track_data_length, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * pbuffer is both input and output. Its contents are sent to the service, and the
             * reply is copied back into the same array in place. For example, a 64-byte buffer
             * comes back as the same 64-byte array with its bytes replaced by what the service
             * wrote.
             */
            @Override
            public int get_track_data(int trackNo, byte[] pbuffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(trackNo);
                    data.writeByteArray(pbuffer);
                    mRemote.transact(TRANSACTION_get_track_data, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // readByteArray copies into the existing array and requires the incoming
                    // length to equal pbuffer.length. This holds because the Stub writes back the
                    // array it built from this request.
                    reply.readByteArray(pbuffer);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void set_check_lrc(int bCheckLRC) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(bCheckLRC);
                    mRemote.transact(TRANSACTION_set_check_lrc, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void listenForCard(int timeout, IOnMagneticStripeListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(timeout);
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_listenForCard, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int waitForCard(int timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(timeout);
                    mRemote.transact(TRANSACTION_waitForCard, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int cancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_cancel, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }
}
