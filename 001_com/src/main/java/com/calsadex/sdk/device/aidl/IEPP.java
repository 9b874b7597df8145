/*
 * Defines a Binder contract of int-returning device operations and carries each call between
 * processes. A client turns an IBinder into an IEPP with Stub.asInterface. In the service's own
 * process that gives the registered Stub, which is called directly. Elsewhere it gives a Proxy
 * that writes the arguments into a Parcel, sends them under a numeric transaction code, and reads
 * back an int result plus any byte arrays the call returns. On the serving side, Stub.onTransact
 * checks the interface token, reads the fields in the order the Proxy wrote them, calls the
 * subclass's method and writes the result and arrays back, so both sides must keep that order for
 * every method.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns an int computed on the serving side. Byte-array parameters that the Stub
 * writes back into the reply act as in/out buffers: when the call goes through a Proxy, the bytes
 * the serving side leaves in its copy are copied back into the caller's own array.
 */
public interface IEPP extends IInterface {

    /**
     * The listener travels as a binder object rather than as data, so whatever the serving side
     * calls on it runs back in the caller's process.
     */
    public abstract int init(IEPPListener listener) throws RemoteException;

    /**
     * KCV is sent out and copied back in place, so the caller allocates it at the size it expects.
     * For example, an 8-byte array goes out as 8 bytes, and the 8 bytes the serving side leaves in
     * its copy are written into the caller's array.
     */
    public abstract int calcWKeyKCV(int key_id, int keylen, byte[] KCV) throws RemoteException;

    /**
     * key is round-tripped like an in/out buffer even though it is also the input; keylen travels
     * as a separate int and is not derived from key.length.
     */
    public abstract int loadPlainMKey(int id, byte[] key, int keylen, int mode) throws RemoteException;

    /**
     * parent_id and mode are plain ints; key is sent and then overwritten in place with whatever
     * bytes the serving side leaves in its copy.
     */
    public abstract int loadEncryptMKey(int id, byte[] key, int keylen, int parent_id, int mode) throws RemoteException;

    public abstract int loadWKey(int master, int id, byte[] key, int keylen) throws RemoteException;

    /**
     * There is no explicit length argument here; the serving side sees the array with the length
     * the caller allocated.
     */
    public abstract int loadPlainDesKey(int id, byte[] key, int mode) throws RemoteException;

    /**
     * Both in_buf and out_buf are round-tripped, so out_buf must be allocated by the caller before
     * the call. in_len and enc_len are independent ints and may differ from the arrays' actual
     * lengths.
     */
    public abstract int desEncByWKey( int workkey_id, int enc_type, byte[] in_buf,int in_len, int enc_len, int mode, byte[] out_buf) throws RemoteException;

    /**
     * maclen is sent before the two arrays; in_data and macBuff both come back, in that order,
     * into the caller's arrays.
     */
    public abstract int getMac(int work_key_id, int mac_mode, int maclen, byte[] in_data, byte[] macBuff) throws RemoteException;

    /**
     * key and in_data both return in place; the int arguments are not tied to either array's
     * length by this code.
     */
    public abstract int desByPlainKey(int id, byte[] key, int in_len, int mode, int keyType, byte[] in_data) throws RemoteException;

    public abstract int deleteMKey(int id) throws RemoteException;

    public abstract int format() throws RemoteException;

    /**
     * The number of bytes that can come back is fixed by random.length; size is only passed along
     * as a separate int.
     */
    public abstract int getRandom(byte[] random, int size) throws RemoteException;

    /**
     * Only the int travels; nothing besides the result comes back.
     */
    public abstract int inputText(int pinSize) throws RemoteException;

    /**
     * buff is sent and refilled in place, so the caller allocates it before starting the call.
     */
    public abstract int inputOnlinePin(byte[] buff, int max_len, int timeout) throws RemoteException;

    public abstract int isInputting() throws RemoteException;

    public abstract int cancleInput() throws RemoteException;

    public abstract int setTimeOut(int timeout) throws RemoteException;

    /**
     * text is round-tripped like the other buffers, so the caller's array may be overwritten by
     * the reply.
     */
    public abstract int ppDispText(byte[] text, int align) throws RemoteException;

    public abstract int setSupportPinLen(byte[] len) throws RemoteException;


    /**
     * key and kcv are both copied back into the caller's arrays after the call; key_id sits
     * between them on the wire.
     */
    public abstract int loadSM4MKey(byte[] key, int key_id, byte[] kcv) throws RemoteException;

    /**
     * mkey and key are both returned in place, mkey first.
     */
    public abstract int loadSM4WKey(byte[] mkey, int id, byte[] key) throws RemoteException;

    /**
     * key and in_buf are both returned in place. Any output therefore has to come back through one
     * of these arrays or the int result.
     */
    public abstract int SM4Encrypt(byte[] key, int keyType, byte[] in_buf) throws RemoteException;

    /**
     * Server-side base: a service subclasses Stub and implements the IEPP methods; Stub supplies
     * the Binder plumbing that unpacks incoming calls and dispatches to them.
     */
    abstract class Stub extends Binder implements IEPP {
        /**
         * The token written by every Proxy call and checked by every Stub case, and the key under
         * which the local implementation is registered; both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IEPP";
        /**
         * Each method has its own code, shared by the Proxy when sending and by onTransact when
         * dispatching. Two methods with the same value would make the Stub run the wrong one.
         */
        static final int TRANSACTION_init = 1;
        static final int TRANSACTION_calcWKeyKCV = 2;
        static final int TRANSACTION_loadPlainMKey = 3;
        static final int TRANSACTION_loadEncryptMKey = 4;
        static final int TRANSACTION_loadWKey = 5;
        static final int TRANSACTION_loadPlainDesKey = 6;
        static final int TRANSACTION_desEncByWKey = 7;
        static final int TRANSACTION_getMac = 8;
        static final int TRANSACTION_desByPlainKey = 9;
        static final int TRANSACTION_deleteMKey = 10;
        static final int TRANSACTION_format = 11;
        static final int TRANSACTION_getRandom = 12;
        static final int TRANSACTION_inputText = 13;
        static final int TRANSACTION_inputOnlinePin = 14;
        static final int TRANSACTION_isInputting = 15;
        static final int TRANSACTION_cancleInput = 16;
        static final int TRANSACTION_setTimeOut = 17;
        static final int TRANSACTION_ppDispText = 18;
        static final int TRANSACTION_setSupportPinLen = 19;


        /**
         * The codes continue the sequence without gaps, 20 to 22, after setSupportPinLen's 19.
         */
        static final int TRANSACTION_loadSM4MKey = 20;
        static final int TRANSACTION_loadSM4WKey = 21;
        static final int TRANSACTION_SM4Encrypt = 22;


        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, or a new Proxy wrapping a remote binder. The local path skips Parcel
         * marshalling altogether, so in-process callers share array objects with the
         * implementation directly.
         */
        public static IEPP asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // queryLocalInterface finds an implementation only if attachInterface registered
                // one under this exact descriptor; for a binder from another process it yields
                // null and the Proxy branch is taken.
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                return iInterface != null && iInterface instanceof IEPP ? (IEPP) iInterface : new Proxy(binder);
            }
        }

        /**
         * Registering this object under DESCRIPTOR is what lets asInterface hand back the Stub
         * itself to callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The Stub is its own Binder, so it can be passed across processes as is.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads fields in exactly the order the matching Proxy method wrote them, then
         * writes the no-exception header, the int result and any returned arrays. The Proxy reads
         * them back in that same order.
         */
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Codes not listed below fall through to Binder's own handling. Placing the
                // default label first does not change which case a code matches.
                default:
                    return super.onTransact(code, parcel, reply, flags);
                // interface descriptor query
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query without checking the interface
                    // token, since that query carries no token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_init: {
                    // Rejects the call with a SecurityException when the caller's token differs
                    // from DESCRIPTOR, before any argument is read.
                    parcel.enforceInterface(DESCRIPTOR);
                    // The raw binder read from the Parcel is wrapped through the listener's own
                    // asInterface, which gives the implementation a callable IEPPListener.
                    int _result = init(IEPPListener.Stub.asInterface(parcel.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_calcWKeyKCV: {
                    parcel.enforceInterface(DESCRIPTOR);


                    int key_id = parcel.readInt();
                    int keylen = parcel.readInt();
                    // createByteArray allocates a fresh array of the length the caller sent, so
                    // the implementation fills a copy, not the caller's memory.
                    byte[] KCV = parcel.createByteArray();
                    int _result = calcWKeyKCV(key_id, keylen, KCV);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The same array object is written back after the call, so its length matches
                    // what the Proxy sent. Only its contents can differ.
                    reply.writeByteArray(KCV);
                    return true;
                }
                case TRANSACTION_loadPlainMKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int id = parcel.readInt();
                    byte[] key = parcel.createByteArray();
                    int keylen = parcel.readInt();
                    int mode = parcel.readInt();
                    int _result = loadPlainMKey(id, key, keylen, mode);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // key is returned even though this call treats it as input, which keeps the
                    // reply layout in step with the Proxy's readByteArray.
                    reply.writeByteArray(key);
                    return true;
                }

                case TRANSACTION_loadEncryptMKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int id = parcel.readInt();
                    byte[] key = parcel.createByteArray();
                    int keylen = parcel.readInt();
                    int parent_id = parcel.readInt();
                    int mode = parcel.readInt();
                    int _result = loadEncryptMKey(id, key, keylen, parent_id, mode);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Reply layout: result int, then key, matching the Proxy's two reads.
                    reply.writeByteArray(key);
                    return true;
                }
                case TRANSACTION_loadWKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int master = parcel.readInt();
                    int id = parcel.readInt();
                    byte[] key = parcel.createByteArray();
                    int keylen = parcel.readInt();
                    int _result = loadWKey(master, id, key, keylen);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Same layout as the other key-loading cases: result first, then the key
                    // array.
                    reply.writeByteArray(key);
                    return true;
                }
                case TRANSACTION_loadPlainDesKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int id = parcel.readInt();
                    byte[] key = parcel.createByteArray();
                    int mode = parcel.readInt();
                    int _result = loadPlainDesKey(id, key, mode);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(key);
                    return true;
                }
                case TRANSACTION_desEncByWKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int workkey_id = parcel.readInt();
                    int enc_type = parcel.readInt();
                    byte[] in_buf = parcel.createByteArray();
                    int in_len = parcel.readInt();
                    int enc_len = parcel.readInt();
                    int mode = parcel.readInt();
                    byte[] out_buf = parcel.createByteArray();
                    int _result = desEncByWKey(workkey_id, enc_type, in_buf, in_len, enc_len, mode, out_buf);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Both arrays go back in argument order, in_buf first and then out_buf;
                    // reversing them would swap the buffers the caller receives.
                    reply.writeByteArray(in_buf);
                    reply.writeByteArray(out_buf);
                    return true;
                }
                case TRANSACTION_getMac: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int work_key_id = parcel.readInt();
                    int mac_mode = parcel.readInt();
                    int maclen = parcel.readInt();
                    byte[] in_data = parcel.createByteArray();
                    byte[] macBuff = parcel.createByteArray();
                    int _result = getMac(work_key_id, mac_mode, maclen, in_data, macBuff);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // in_data is written before macBuff to match the Proxy's read order.
                    reply.writeByteArray(in_data);
                    reply.writeByteArray(macBuff);
                    return true;
                }
                case TRANSACTION_desByPlainKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int id = parcel.readInt();
                    byte[] key = parcel.createByteArray();
                    int in_len = parcel.readInt();
                    int mode = parcel.readInt();
                    int keyType = parcel.readInt();
                    byte[] in_data = parcel.createByteArray();
                    int _result = desByPlainKey(id, key, in_len, mode, keyType, in_data);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // key precedes in_data here, matching the order in the request.
                    reply.writeByteArray(key);
                    reply.writeByteArray(in_data);
                    return true;
                }
                case TRANSACTION_deleteMKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int id = parcel.readInt();
                    int _result = deleteMKey(id);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_format: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int _result = format();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getRandom: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The array must be read before the size int because the Proxy writes random
                    // first; the readInt inside the call's argument list runs only after this
                    // line.
                    byte[] random = parcel.createByteArray();
                    int _result = getRandom(random, parcel.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(random);
                    return true;
                }
                case TRANSACTION_inputText: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The single int read here is passed straight through as the method's only
                    // argument.
                    int inputType = parcel.readInt();
                    int _result = inputText(inputType);
                    reply.writeNoException();
                    reply.writeInt(_result);

                    return true;
                }

                case TRANSACTION_inputOnlinePin: {
                    parcel.enforceInterface(DESCRIPTOR);
                    byte[] buff = parcel.createByteArray();
                    int max_len = parcel.readInt();
                    int timeout = parcel.readInt();
                    int _result = inputOnlinePin(buff, max_len, timeout);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // buff is written after the result, as in the other buffer-returning cases.
                    reply.writeByteArray(buff);
                    return true;
                }
                case TRANSACTION_isInputting: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int _result = isInputting();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_cancleInput: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int _result = cancleInput();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setTimeOut: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int timeout = parcel.readInt();
                    int _result = setTimeOut(timeout);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_ppDispText: {
                    parcel.enforceInterface(DESCRIPTOR);
                    byte[] text = parcel.createByteArray();
                    int align = parcel.readInt();
                    int _result = ppDispText(text, align);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // text comes back after the result, so ppDispText's caller sees any change
                    // made on the serving side.
                    reply.writeByteArray(text);
                    return true;
                }


                case TRANSACTION_setSupportPinLen: {
                    parcel.enforceInterface(DESCRIPTOR);
                    byte[] len = parcel.createByteArray();
                    int _result = setSupportPinLen(len);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The single array is returned in place after the result.
                    reply.writeByteArray(len);

                    return true;
                }

                case TRANSACTION_loadSM4MKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // Field order for this call is array, int, array, different from the int-first
                    // order of most DES calls; the Proxy writes in the same order.
                    byte[] _key = parcel.createByteArray();
                    int _key_id = parcel.readInt();


                    byte[] _kcv = parcel.createByteArray();

                    int _result = loadSM4MKey(_key, _key_id, _kcv);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Both arrays are returned: _key first, then _kcv.
                    reply.writeByteArray(_key);
                    reply.writeByteArray(_kcv);

                    return true;
                }

                case TRANSACTION_loadSM4WKey: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // _mkey is read first, then _id, then _key, mirroring the Proxy's writes.
                    byte[] _mkey = parcel.createByteArray();
                    int _id = parcel.readInt();


                    byte[] _key = parcel.createByteArray();

                    int _result = loadSM4WKey(_mkey, _id, _key);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Reply carries _mkey before _key.
                    reply.writeByteArray(_mkey);
                    reply.writeByteArray(_key);

                    return true;
                }

                case TRANSACTION_SM4Encrypt: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The key type int sits between the two arrays on the wire.
                    byte[] _key = parcel.createByteArray();
                    int _type = parcel.readInt();
                    byte[] _data = parcel.createByteArray();

                    int _result = SM4Encrypt(_key, _type, _data);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // _key then _data are written back, the order SM4Encrypt's Proxy reads them.
                    reply.writeByteArray(_key);
                    reply.writeByteArray(_data);

                    return true;
                }

            }
        }

        private static class Proxy  implements IEPP {
            /**
             * The only state: the remote binder every call is sent through.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder, not the proxy, so passing this object on forwards
             * the real endpoint.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same descriptor the Stub registers and checks.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }


            /**
             * Sends the listener as a strong binder, so the serving side can hold it and call back
             * later.
             */
            public int init(IEPPListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null listener is sent as a null binder instead of calling asBinder on
                    // null.
                    IBinder _binder = null;
                    if (listener != null) {
                        _binder = listener.asBinder();
                    }
                    data.writeStrongBinder(_binder);
                    // Flags 0 makes this a two-way call: transact blocks until the serving side
                    // has written its reply.
                    this.mRemote.transact(TRANSACTION_init, data, reply, 0);
                    // Consumes the exception header first; if the remote side reported an
                    // exception it is rethrown here and the int is never read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }

            }


            /**
             * The result is held in _result so the return happens only after finally has recycled
             * the Parcels.
             */
            public int calcWKeyKCV(int key_id, int keylen, byte[] KCV) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(key_id);
                    _data.writeInt(keylen);
                    _data.writeByteArray(KCV);
                    this.mRemote.transact(TRANSACTION_calcWKeyKCV, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // Copies the reply bytes into the caller's existing KCV array, so the result
                    // reaches the caller through the same array it passed in.
                    reply.readByteArray(KCV);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }



            /**
             * Writes id, key, keylen, mode in that order, the order the Stub reads them.
             */
            public int loadPlainMKey(int id, byte[] key, int keylen, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeByteArray(key);
                    _data.writeInt(keylen);
                    _data.writeInt(mode);
                    this.mRemote.transact(TRANSACTION_loadPlainMKey, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // Overwrites the caller's key array with the bytes returned by the Stub.
                    reply.readByteArray(key);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * parent_id goes after keylen and before mode; moving it would shift every field the
             * Stub reads after it.
             */
            public int loadEncryptMKey(int id, byte[] key, int keylen, int parent_id, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeByteArray(key);
                    _data.writeInt(keylen);
                    _data.writeInt(parent_id);
                    _data.writeInt(mode);
                    this.mRemote.transact(TRANSACTION_loadEncryptMKey, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(key);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
            /**
             * master is written first, before the slot id, then the key and its length.
             */
            public int loadWKey(int master, int id, byte[] key, int keylen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(master);
                    _data.writeInt(id);
                    _data.writeByteArray(key);
                    _data.writeInt(keylen);
                    this.mRemote.transact(TRANSACTION_loadWKey, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(key);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * No length int is sent; the Stub takes the length from the array itself.
             */
            public int loadPlainDesKey(int id, byte[] key, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeByteArray(key);
                    _data.writeInt(mode);
                    this.mRemote.transact(TRANSACTION_loadPlainDesKey, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(key);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
            /**
             * Seven arguments go out; the two arrays come back in place with in_buf before
             * out_buf.
             */
            public int desEncByWKey( int workkey_id, int enc_type, byte[] in_buf, int in_len, int enc_len, int mode, byte[] out_buf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(workkey_id);
                    _data.writeInt(enc_type);
                    _data.writeByteArray(in_buf);
                    _data.writeInt(in_len);
                    _data.writeInt(enc_len);
                    _data.writeInt(mode);
                    _data.writeByteArray(out_buf);
                    this.mRemote.transact(TRANSACTION_desEncByWKey, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // Reads mirror the Stub's writes: in_buf first, then out_buf.
                    reply.readByteArray(in_buf);
                    reply.readByteArray(out_buf);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * The three ints precede both arrays on the wire.
             */
            public int getMac(int work_key_id, int mac_mode, int maclen, byte[] in_data, byte[] macBuff) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(work_key_id);
                    _data.writeInt(mac_mode);
                    _data.writeInt(maclen);
                    _data.writeByteArray(in_data);
                    _data.writeByteArray(macBuff);
                    this.mRemote.transact(TRANSACTION_getMac, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(in_data);
                    // macBuff is filled last, from the second array in the reply.
                    reply.readByteArray(macBuff);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * key is written right after id, and in_data last, after the three ints.
             */
            public int desByPlainKey(int id, byte[] key, int in_len, int mode, int keyType, byte[] in_data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeByteArray(key);
                    _data.writeInt(in_len);
                    _data.writeInt(mode);
                    _data.writeInt(keyType);
                    _data.writeByteArray(in_data);
                    this.mRemote.transact(TRANSACTION_desByPlainKey, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(key);
                    reply.readByteArray(in_data);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Only the id is sent and only the int result is read.
             */
            public int deleteMKey(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(id);
                    this.mRemote.transact(TRANSACTION_deleteMKey, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Sends just the token; the result int is the whole reply.
             */
            public int format() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_format, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * random is written before size, matching the Stub's read order.
             */
            public int getRandom(byte[] random, int size) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(random);
                    _data.writeInt(size);
                    this.mRemote.transact(TRANSACTION_getRandom, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // The returned bytes are copied into random itself, so its length, not size,
                    // bounds what the caller receives.
                    reply.readByteArray(random);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * One int out, one int back.
             */
            public int inputText(int pinSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(pinSize);
                    this.mRemote.transact(TRANSACTION_inputText, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * buff is sent first, then max_len and timeout; the refilled buff comes back after the
             * result.
             */
            public int inputOnlinePin(byte[] buff, int max_len, int timeout) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(buff);
                    _data.writeInt(max_len);
                    _data.writeInt(timeout);
                    this.mRemote.transact(TRANSACTION_inputOnlinePin, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(buff);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Sends only the token and returns the serving side's int unchanged.
             */
            public int isInputting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isInputting, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Same shape as isInputting: token out, int back, no arguments.
             */
            public int cancleInput() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_cancleInput, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * The timeout is sent as a raw int; this side does not check its range.
             */
            public int setTimeOut(int timeout) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(timeout);
                    this.mRemote.transact(TRANSACTION_setTimeOut, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * text is written before align and copied back into the caller's array after the
             * result.
             */
            public int ppDispText(byte[] text, int align) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(text);
                    _data.writeInt(align);
                    this.mRemote.transact(TRANSACTION_ppDispText, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(text);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * The single array is sent and then refreshed from the reply.
             */
            public int setSupportPinLen(byte[] len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(len);

                    this.mRemote.transact(TRANSACTION_setSupportPinLen, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(len);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;

            }



            /**
             * Sends key, key_id, kcv; both arrays are refreshed from the reply in that order.
             */
            public int loadSM4MKey(byte[] key, int key_id, byte[] kcv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(key);
                    _data.writeInt(key_id);
                    _data.writeByteArray(kcv);
                    this.mRemote.transact(TRANSACTION_loadSM4MKey, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // key is read back before kcv, mirroring the Stub's writes.
                    reply.readByteArray(key);
                    reply.readByteArray(kcv);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * mkey goes first, then id, then key; both arrays return in place.
             */
            public int loadSM4WKey(byte[] mkey, int id, byte[] key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(mkey);
                    _data.writeInt(id);
                    _data.writeByteArray(key);
                    this.mRemote.transact(TRANSACTION_loadSM4WKey, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(mkey);
                    reply.readByteArray(key);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }


            /**
             * Writes key, keyType, in_buf; the reply returns key and then in_buf into the caller's
             * arrays.
             */
            public int SM4Encrypt(byte[] key,int keyType,byte[] in_buf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(key);
                    _data.writeInt(keyType);
                    _data.writeByteArray(in_buf);
                    this.mRemote.transact(TRANSACTION_SM4Encrypt, _data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // Any output has to arrive through these two in-place copies or through the
                    // int result.
                    reply.readByteArray(key);
                    reply.readByteArray(in_buf);
                } finally {
                    reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
