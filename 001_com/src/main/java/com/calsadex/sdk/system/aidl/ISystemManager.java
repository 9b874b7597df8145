/*
 * Carries twenty-seven remote calls across processes over Android Binder; their arguments are
 * ints, longs, strings, booleans and a Rect, and their replies are ints, booleans, strings, a byte
 * array or two further Binder interfaces. A client passes an IBinder to Stub.asInterface: inside
 * the owning process it gets the service object back directly, elsewhere it gets a Proxy that
 * packs each call into a Parcel, sends it under a numeric transaction code and unpacks the reply.
 * On the service side Stub.onTransact switches on that code, reads the arguments back in the same
 * order, calls the abstract method a concrete subclass supplies, and writes a no-exception header
 * followed by any result. The descriptor string and the TRANSACTION_ codes are the only things
 * both halves must agree on, so client and service must be built from the same definition.
 */
package com.calsadex.sdk.system.aidl;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Contract shared by the service implementation (a Stub subclass) and remote callers (the Proxy);
 * every method declares RemoteException because, through the Proxy, any call can fail in
 * transport.
 */
public interface ISystemManager extends IInterface
{
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements ISystemManager
    {
        /**
         * Interface token that the Proxy writes at the head of every request and that onTransact
         * checks before reading arguments; it is also the key that queryLocalInterface matches, so
         * the same string must be used in every process that talks over this interface.
         */
        private static final String DESCRIPTOR = "com.calsadex.sdk.system.aidl.ISystemManager";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub()
        {
            // Registering this object under the descriptor is what lets asInterface, called in the
            // same process, find it through queryLocalInterface and skip the Proxy and all
            // parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.calsadex.sdk.system.aidl.ISystemManager interface,
         * generating a proxy if needed.
         */
        public static ISystemManager asInterface(IBinder obj)
        {
            // A null binder, for example from a service that failed to bind, gives a null
            // interface rather than a Proxy around null.
            if (obj==null) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached with the same
            // descriptor; the instanceof check guards against an object registered under that
            // string that does not implement this interface.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null))&&(iin instanceof ISystemManager)) {
                return ((ISystemManager)iin);
            }
            // Every other binder is wrapped, so each interface call becomes a blocking transact to
            // the remote process.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            // The Stub is itself the Binder, so the object handed to other processes is this
            // instance.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Each case reads exactly the values the matching Proxy method wrote, in the same
            // order and with the same types; reading one field too many or too few shifts every
            // later read and corrupts the call.
            switch (code)
            {
                // Answers the framework's descriptor query so a remote caller can learn which
                // interface this binder speaks without invoking any method.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Returns a nested interface as a raw binder; a null result is sent as a null
                // binder, and on the caller's side asInterface turns that back into null.
                case TRANSACTION_getHwScurityManager:
                {
                    // Rejects the request when its leading token is not this descriptor, so a
                    // parcel meant for a different interface is never read as arguments here.
                    data.enforceInterface(DESCRIPTOR);
                    IHwSecurityManager _result = this.getHwScurityManager();
                    // The no-exception header must precede any result, because the Proxy calls
                    // readException first and only then reads the value; if the implementation
                    // throws, this line is not reached and onTransact exits with that exception.
                    reply.writeNoException();
                    reply.writeStrongBinder((_result!=null)?_result.asBinder():null);
                    return true;
                }
                case TRANSACTION_getNetManager:
                {
                    data.enforceInterface(DESCRIPTOR);
                    INetManager _result = this.getNetManager();
                    reply.writeNoException();
                    reply.writeStrongBinder((_result!=null)?_result.asBinder():null);
                    return true;
                }
                case TRANSACTION_sendKeyEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Key code travels as a plain int and is passed unchanged to the
                    // implementation.
                    int keyCode = data.readInt();
                    this.sendKeyEvent(keyCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reboot:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.reboot();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shutdown:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.shutdown();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sleep:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Duration read as a 64-bit long, matching writeLong on the sending side.
                    long ms = data.readLong();
                    this.sleep(ms);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAdminPassword:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String password = data.readString();
                    boolean result = this.isAdminPassword(password);
                    reply.writeNoException();
                    // Booleans cross the wire as int 1 or 0; the Proxy treats any nonzero value as
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_changePassword:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The old value is read before the new one, mirroring the write order in the
                    // Proxy; swapping these would swap the two arguments.
                    String oldPassword = data.readString();
                    String newPassword = data.readString();
                    boolean result = this.changePassword(oldPassword, newPassword);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_resetPassword:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The single string is the only argument, so this request carries just the
                    // token and one string.
                    String newPassword = data.readString();
                    boolean result = this.resetPassword(newPassword);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_install:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    // The int status is passed back unchanged; its meaning is set entirely by the
                    // implementation.
                    int _result = this.install(path);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_uninstall:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // Argument is read as a string and may be null if the caller passed null.
                    int _result = this.uninstall(packageName);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_update:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    int _result = this.update(path);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setTime:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Value read as a long and the int status from the implementation is returned
                    // as is.
                    long ms = data.readLong();
                    int _result = this.setTime(ms);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setAutoTime:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // A flag is decoded as true for any nonzero int, so 1 and, for example, 7 both
                    // mean true and only 0 means false.
                    boolean enable = (0!=data.readInt());
                    int _result = this.setAutoTime(enable);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setAutoTimeZone:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enable = (0!=data.readInt());
                    int _result = this.setAutoTimeZone(enable);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getAutoTimeEnabled:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Returns the implementation's answer as an int rather than a boolean, so
                    // callers receive whatever numeric values the implementation uses.
                    int _result = this.getAutoTimeEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getAutoTimeZoneEnable:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getAutoTimeZoneEnable();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDeviceInfo:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // A null string from the implementation is written as a null marker and read
                    // back as null by the Proxy.
                    String _result = this.getDeviceInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setDeviceInfo:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // First an int selector, then its string value; the pair must stay in this
                    // order to line up with the Proxy.
                    int deviceinfo = data.readInt();
                    String value = data.readString();
                    this.setDeviceInfo(deviceinfo, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableDevice:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int device = data.readInt();
                    // Device selector first, then the flag as 0 or nonzero.
                    boolean enable = (0!=data.readInt());
                    int _result = this.enableDevice(device, enable);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getEnableDevice:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int device = data.readInt();
                    // Unlike enableDevice, this query replies with a boolean encoded as 1 or 0.
                    boolean result = this.getEnableDevice(device);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateOta:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Path string is forwarded unchanged and an int status comes back.
                    String path = data.readString();
                    int _result = this.updateOta(path);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setKeyCodeStats:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // One-way style setter that still replies with the no-exception header so the
                    // caller knows the call finished.
                    boolean enable = (0!=data.readInt());
                    this.setKeyCodeStats(enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTouchRect:
                {
                    data.enforceInterface(DESCRIPTOR);
                    Rect rect;
                    // A leading int tells whether a Rect follows: 0 means the caller passed null
                    // and nothing else is read, any other value means the Rect's fields come next
                    // and are rebuilt through its CREATOR.
                    if ((0!=data.readInt())) {
                        rect = Rect.CREATOR.createFromParcel(data);
                    } else {
                        rect = null;
                    }
                    this.setTouchRect(rect);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDropStats:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Same flag decoding as the other setters: only 0 is false.
                    boolean enable = (0!=data.readInt());
                    this.setDropStats(enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUnionPayEncryptedSN:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // One string argument in, a byte array out.
                    String key = data.readString();
                    byte[] _result = this.getUnionPayEncryptedSN(key);
                    reply.writeNoException();
                    // writeByteArray records a length before the bytes and marks a null array
                    // specially, so a null result reaches the caller as null rather than as an
                    // empty array.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_isSupportUinonPaySN:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments; only the interface token is checked before the call.
                    boolean result = this.isSupportUinonPaySN();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            // Codes not listed here, including framework codes other than the descriptor query,
            // fall through to Binder's default handling, which returns false for codes it does not
            // know.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISystemManager
        {
            /**
             * Remote binder to which every request is sent; set once in the constructor and never
             * replaced.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                // Returns the remote binder, so passing this Proxy on to another process hands
                // over the original service binder, not a wrapper.
                return mRemote;
            }

            /**
             * Answered locally from the constant with no transaction, unlike the
             * INTERFACE_TRANSACTION query the Stub answers.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public IHwSecurityManager getHwScurityManager() throws RemoteException
            {
                // Each Proxy method follows the same sequence: obtain request and reply parcels,
                // write the token and arguments, transact, rethrow any remote exception, read the
                // result, and recycle both parcels in finally so they return to the pool even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IHwSecurityManager _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call: the calling thread blocks until the
                    // service has run the method and filled the reply.
                    mRemote.transact(Stub.TRANSACTION_getHwScurityManager, data, reply, 0);
                    reply.readException();
                    // The reply holds a binder; asInterface wraps it in that interface's own
                    // proxy, returns the local object when it lives in this process, and gives
                    // null when the service returned null.
                    _result = IHwSecurityManager.Stub.asInterface(reply.readStrongBinder());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public INetManager getNetManager() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                INetManager _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNetManager, data, reply, 0);
                    reply.readException();
                    // Same nested-interface handling as the previous method, using the other
                    // interface's Stub.
                    _result = INetManager.Stub.asInterface(reply.readStrongBinder());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void sendKeyEvent(int keyCode) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token and before transact, matching the single readInt on
                    // the service side.
                    data.writeInt(keyCode);
                    mRemote.transact(Stub.TRANSACTION_sendKeyEvent, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reboot() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Even with no arguments or result, the call waits for the reply and checks it
                    // for an exception before returning.
                    mRemote.transact(Stub.TRANSACTION_reboot, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void shutdown() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same no-argument, no-result pattern: only the token is sent and only the
                    // exception header is read back.
                    mRemote.transact(Stub.TRANSACTION_shutdown, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sleep(long ms) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as a long so values above the int range are preserved.
                    data.writeLong(ms);
                    mRemote.transact(Stub.TRANSACTION_sleep, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAdminPassword(String password) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The string is written as given; a null argument arrives at the service as
                    // null.
                    data.writeString(password);
                    mRemote.transact(Stub.TRANSACTION_isAdminPassword, data, reply, 0);
                    reply.readException();
                    // Decodes the 1/0 reply; any nonzero int counts as true.
                    _result = (0!=reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean changePassword(String oldPassword, String newPassword) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Old value first, new value second; the service reads them in this order.
                    data.writeString(oldPassword);
                    data.writeString(newPassword);
                    mRemote.transact(Stub.TRANSACTION_changePassword, data, reply, 0);
                    reply.readException();
                    _result = (0!=reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean resetPassword(String newPassword) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // One string, then the call; the boolean comes back as a 1/0 int.
                    data.writeString(newPassword);
                    mRemote.transact(Stub.TRANSACTION_resetPassword, data, reply, 0);
                    reply.readException();
                    _result = (0!=reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int install(String path) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_install, data, reply, 0);
                    reply.readException();
                    // The int is returned without interpretation; 0, negatives or other values
                    // mean whatever the implementation decides.
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int uninstall(String packageName) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_uninstall, data, reply, 0);
                    reply.readException();
                    // Reads the int status exactly as the service wrote it.
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int update(String path) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Path string only; the service replies with an int status.
                    data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_update, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int setTime(long ms) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written as a long, matching readLong in onTransact.
                    data.writeLong(ms);
                    mRemote.transact(Stub.TRANSACTION_setTime, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int setAutoTime(boolean enable) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the flag as 1 for true and 0 for false, the form the service
                    // decodes.
                    data.writeInt(((enable)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setAutoTime, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int setAutoTimeZone(boolean enable) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same 1/0 encoding for the flag.
                    data.writeInt(((enable)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setAutoTimeZone, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getAutoTimeEnabled() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAutoTimeEnabled, data, reply, 0);
                    reply.readException();
                    // Returned as a raw int, not converted to a boolean.
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getAutoTimeZoneEnable() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAutoTimeZoneEnable, data, reply, 0);
                    reply.readException();
                    // Also returned as a raw int; callers must compare with the values the
                    // implementation uses.
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getDeviceInfo() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceInfo, data, reply, 0);
                    reply.readException();
                    // May return null when the service sent a null string.
                    _result = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setDeviceInfo(int deviceinfo, String value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes first and the string second, matching the service's read order.
                    data.writeInt(deviceinfo);
                    data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_setDeviceInfo, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int enableDevice(int device, boolean enable) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Device selector then flag; both are ints on the wire.
                    data.writeInt(device);
                    data.writeInt(((enable)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_enableDevice, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getEnableDevice(int device) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(device);
                    mRemote.transact(Stub.TRANSACTION_getEnableDevice, data, reply, 0);
                    reply.readException();
                    // Converted to a boolean here, so callers never see the raw int.
                    _result = (0!=reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int updateOta(String path) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Path string goes out unchanged; the int status returned by the service comes
                    // back as is.
                    data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_updateOta, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setKeyCodeStats(boolean enable) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag as 1/0; no result is read beyond the exception header.
                    data.writeInt(((enable)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setKeyCodeStats, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTouchRect(Rect rect) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence marker the service checks: 1 followed by the Rect's
                    // fields, or 0 alone for null.
                    if (rect!=null) {
                        data.writeInt(1);
                        // Flags 0 is the normal write; the service rebuilds the Rect through
                        // Rect.CREATOR.
                        rect.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setTouchRect, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDropStats(boolean enable) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same 1/0 flag encoding as the other setters.
                    data.writeInt(((enable)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setDropStats, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] getUnionPayEncryptedSN(String key) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The single string argument; the service replies with a byte array.
                    data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getUnionPayEncryptedSN, data, reply, 0);
                    reply.readException();
                    // createByteArray reads the length written by writeByteArray and returns null
                    // when the service sent a null array.
                    _result = reply.createByteArray();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSupportUinonPaySN() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isSupportUinonPaySN, data, reply, 0);
                    reply.readException();
                    // Nonzero reply means true.
                    _result = (0!=reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order, 0 to 26; the Proxy
         * and the Stub match calls only by these numbers, so inserting or reordering an entry
         * misroutes calls between builds that disagree.
         */
        static final int TRANSACTION_getHwScurityManager = (IBinder.FIRST_CALL_TRANSACTION+0);
        static final int TRANSACTION_getNetManager = (IBinder.FIRST_CALL_TRANSACTION+1);
        static final int TRANSACTION_sendKeyEvent = (IBinder.FIRST_CALL_TRANSACTION+2);
        static final int TRANSACTION_reboot = (IBinder.FIRST_CALL_TRANSACTION+3);
        static final int TRANSACTION_shutdown = (IBinder.FIRST_CALL_TRANSACTION+4);
        static final int TRANSACTION_sleep = (IBinder.FIRST_CALL_TRANSACTION+5);
        static final int TRANSACTION_isAdminPassword = (IBinder.FIRST_CALL_TRANSACTION+6);
        static final int TRANSACTION_changePassword = (IBinder.FIRST_CALL_TRANSACTION+7);
        static final int TRANSACTION_resetPassword = (IBinder.FIRST_CALL_TRANSACTION+8);
        static final int TRANSACTION_install = (IBinder.FIRST_CALL_TRANSACTION+9);
        static final int TRANSACTION_uninstall = (IBinder.FIRST_CALL_TRANSACTION+10);
        static final int TRANSACTION_update = (IBinder.FIRST_CALL_TRANSACTION+11);
        static final int TRANSACTION_setTime = (IBinder.FIRST_CALL_TRANSACTION+12);
        static final int TRANSACTION_setAutoTime = (IBinder.FIRST_CALL_TRANSACTION+13);
        static final int TRANSACTION_setAutoTimeZone = (IBinder.FIRST_CALL_TRANSACTION+14);
        static final int TRANSACTION_getAutoTimeEnabled = (IBinder.FIRST_CALL_TRANSACTION+15);
        static final int TRANSACTION_getAutoTimeZoneEnable = (IBinder.FIRST_CALL_TRANSACTION+16);
        static final int TRANSACTION_getDeviceInfo = (IBinder.FIRST_CALL_TRANSACTION+17);
        static final int TRANSACTION_setDeviceInfo = (IBinder.FIRST_CALL_TRANSACTION+18);
        static final int TRANSACTION_enableDevice = (IBinder.FIRST_CALL_TRANSACTION+19);
        static final int TRANSACTION_getEnableDevice = (IBinder.FIRST_CALL_TRANSACTION+20);
        static final int TRANSACTION_updateOta = (IBinder.FIRST_CALL_TRANSACTION+21);
        static final int TRANSACTION_setKeyCodeStats = (IBinder.FIRST_CALL_TRANSACTION+22);
        static final int TRANSACTION_setTouchRect = (IBinder.FIRST_CALL_TRANSACTION+23);
        static final int TRANSACTION_setDropStats = (IBinder.FIRST_CALL_TRANSACTION+24);
        static final int TRANSACTION_getUnionPayEncryptedSN = (IBinder.FIRST_CALL_TRANSACTION+25);
        static final int TRANSACTION_isSupportUinonPaySN = (IBinder.FIRST_CALL_TRANSACTION+26);
    }

    /**
     * Returns a further interface; across processes the result is a proxy for a binder the service
     * handed back, or null.
     */
    public IHwSecurityManager getHwScurityManager() throws RemoteException;

    public INetManager getNetManager() throws RemoteException;

    /**
     * Parameter names here differ from the names used in the Stub and Proxy; only position and
     * type matter on the wire.
     */
    public void sendKeyEvent(int key_code) throws RemoteException;

    public void reboot() throws RemoteException;

    public void shutdown() throws RemoteException;

    /**
     * Takes a long in milliseconds, marshalled with writeLong.
     */
    public void sleep(long milliseconds) throws RemoteException;

    public boolean isAdminPassword(String password) throws RemoteException;

    public boolean changePassword(String oldPassword, String newPassword) throws RemoteException;

    /**
     * The parameter is named password here and newPassword in the Stub and Proxy; both refer to
     * the same single string.
     */
    public boolean resetPassword(String password) throws RemoteException;

    public int install(String path) throws RemoteException;

    public int uninstall(String packageName) throws RemoteException;

    public int update(String path) throws RemoteException;

    /**
     * Reports its outcome as an int status rather than a boolean.
     */
    public int setTime(long milliseconds) throws RemoteException;

    public int setAutoTime(boolean enable) throws RemoteException;

    public int setAutoTimeZone(boolean enable) throws RemoteException;

    /**
     * Returns an int, unlike getEnableDevice, which returns a boolean.
     */
    public int getAutoTimeEnabled() throws RemoteException;

    public int getAutoTimeZoneEnable() throws RemoteException;

    public String getDeviceInfo() throws RemoteException;

    /**
     * Returns nothing; the caller learns only whether the call threw.
     */
    public void setDeviceInfo(int deviceinfo, String value) throws RemoteException;

    public int enableDevice(int device, boolean enable) throws RemoteException;

    /**
     * Boolean answer for one device selector, sent as 1 or 0.
     */
    public boolean getEnableDevice(int device) throws RemoteException;

    public int updateOta(String path) throws RemoteException;

    public void setKeyCodeStats(boolean enable) throws RemoteException;

    /**
     * Accepts null; a null Rect is sent as a 0 marker and reaches the implementation as null.
     */
    public void setTouchRect(Rect rect) throws RemoteException;

    public void setDropStats(boolean enable) throws RemoteException;

    /**
     * The parameter is called uniqueAppId here and key in the Stub and Proxy; it is sent as a
     * single string and the result may be null.
     */
    public byte [] getUnionPayEncryptedSN(String uniqueAppId) throws RemoteException;

    /**
     * No arguments; the boolean reply travels as 1 or 0.
     */
    public boolean isSupportUinonPaySN() throws RemoteException;
}
