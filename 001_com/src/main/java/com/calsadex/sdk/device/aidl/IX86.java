/*
 * Defines a Binder contract for a device service that dispenses cash, queries cassettes, plays
 * advertising and audio, runs monitoring, switches LEDs and loads keys, with every call returning
 * an int status. A client passes the service's binder to Stub.asInterface and gets either the
 * in-process implementation or a Proxy. The Proxy packs each call into a Parcel under a numbered
 * transaction code. The service's Stub.onTransact unpacks it, calls the concrete method, and
 * writes back the status. Byte-array parameters travel both ways, and open hands the service an
 * IX86Listener binder.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method returns the service's int status. RemoteException covers a failed binder call or an
 * exception the service recorded in the reply parcel.
 */
public interface IX86 extends IInterface {
	public int open(IX86Listener listener) throws RemoteException;

	public int close() throws RemoteException;

	public int cash_start() throws RemoteException;

	public int cash_stop() throws RemoteException;

	public int cash_status() throws RemoteException;

	public int cash_out(int denomination, int number) throws RemoteException;

	public int cash_add(int count) throws RemoteException;

	/**
	 * sn is an in-out buffer: its bytes are sent to the service, and the array the service leaves
	 * behind is copied back into it after the call.
	 */
	public int cash_get_sn(int number, byte[] sn) throws RemoteException;

	public int adv_play(int option) throws RemoteException;

	public int adv_stop() throws RemoteException;

	public int audio_play(int option) throws RemoteException;

	public int audio_stop() throws RemoteException;

	public int cash_clear() throws RemoteException;

	/**
	 * Like cash_get_sn, id is sent and then overwritten with the service's returned bytes.
	 */
	public int getcassetteID(byte[] id) throws RemoteException;

	public int getcassetteInfo(byte[] data) throws RemoteException;

	public int monitor_start(byte[] data) throws RemoteException;

	public int monitor_end() throws RemoteException;

	public int get_hw_status() throws RemoteException;

	public int led_control(int type, int on_off) throws RemoteException;

	public int load_mkey(byte[] key) throws RemoteException;

	public int load_wkey(byte[] key) throws RemoteException;

	/**
	 * data is sent before mac and denom and, like the other array parameters, is overwritten with
	 * the bytes the service returns.
	 */
	public int encrypt_cash_out(byte[] data, int mac, int denom) throws RemoteException;

	/**
	 * Service side: a concrete subclass implements the IX86 methods, and the binder framework
	 * delivers each incoming call to onTransact. onTransact reads the arguments in the same order
	 * the Proxy wrote them.
	 */
	public static abstract class Stub extends Binder implements IX86 {
		/**
		 * Every Proxy call writes this string as the interface token, and every Stub case checks
		 * it with enforceInterface, which throws on a mismatch. Both ends must therefore carry the
		 * identical string.
		 */
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IX86";
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION and do not follow the declaration order
		 * above: get_hw_status is 0 and open is 1. Proxy and Stub share this table, so renumbering
		 * breaks any peer built against the old numbers.
		 */
		static final int TRANSACTION_get_hw_status = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_cash_start = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_cash_stop = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_cash_status = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_cash_out = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_cash_add = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_cash_get_sn = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_adv_play = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_adv_stop = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_audio_play = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_audio_stop = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_cash_clear = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_getcassetteID = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_getcassetteInfo = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_monitor_start = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_monitor_end = IBinder.FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_led_control = IBinder.FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_load_mkey = IBinder.FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_load_wkey = IBinder.FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_encrypt_cash_out = IBinder.FIRST_CALL_TRANSACTION + 21;

		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface returns it, which
			// is what lets asInterface avoid a Proxy inside the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder yields null. A binder whose local interface is an IX86 is returned as is,
		 * so calls run without parcels and arrays are passed by reference. Any other binder is
		 * wrapped in a Proxy, and each call crosses the process boundary with arrays copied out
		 * and back.
		 */
		public static IX86 asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iInterface != null && iInterface instanceof IX86) {
				return (IX86) iInterface;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// funcret carries the implementation's status into the reply. varret is what this
			// method reports back to the binder, true meaning the code was handled.
			int funcret = 0;
			boolean varret = true;
			switch (code) {
			// Answers the framework's descriptor query with the bare string and no exception
			// header.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				varret = true;
				break;
			case TRANSACTION_get_hw_status: {
				data.enforceInterface(DESCRIPTOR);
				funcret = this.get_hw_status();
				// This header must come before the status, because the Proxy's readException
				// consumes it before calling readInt.
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				// The strong binder written by Proxy.open is turned back into an IX86Listener
				// before open is called.
				funcret = open(IX86Listener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				funcret = close();
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;
			case TRANSACTION_cash_start: {
				data.enforceInterface(DESCRIPTOR);
				funcret = cash_start();
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;
			case TRANSACTION_cash_stop: {
				data.enforceInterface(DESCRIPTOR);
				funcret = cash_stop();
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;
			case TRANSACTION_cash_status: {
				data.enforceInterface(DESCRIPTOR);
				funcret = cash_status();
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;
			case TRANSACTION_cash_out: {
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates the two readInt calls left to right, so the first value is
				// denomination and the second is number. For example, a Proxy call cash_out(100,
				// 3) arrives as cash_out(100, 3), not (3, 100).
				funcret = this.cash_out(data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;
			case TRANSACTION_cash_add: {
				data.enforceInterface(DESCRIPTOR);
				funcret = this.cash_add(data.readInt());
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;
			case TRANSACTION_cash_get_sn: {
				data.enforceInterface(DESCRIPTOR);
				int number = data.readInt();
				// createByteArray allocates a fresh array from the client's bytes, or null if the
				// client sent null. The implementation fills this array, and the same array is
				// written back after the status.
				byte[] sn = data.createByteArray();
				funcret = cash_get_sn(number, sn);

				reply.writeNoException();
				reply.writeInt(funcret);
				reply.writeByteArray(sn);
				varret = true;
			}
				break;
			case TRANSACTION_adv_play: {
				data.enforceInterface(DESCRIPTOR);
				funcret = adv_play(data.readInt());
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;
			case TRANSACTION_adv_stop: {
				data.enforceInterface(DESCRIPTOR);
				funcret = adv_stop();
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;
			case TRANSACTION_audio_play: {
				data.enforceInterface(DESCRIPTOR);
				funcret = audio_play(data.readInt());
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;
			case TRANSACTION_audio_stop: {
				data.enforceInterface(DESCRIPTOR);
				funcret = audio_stop();
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;
			case TRANSACTION_cash_clear: {

				data.enforceInterface(DESCRIPTOR);
				funcret = cash_clear();
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;

			case TRANSACTION_getcassetteID: {
				data.enforceInterface(DESCRIPTOR);
				// Same in-out round trip as cash_get_sn: the array the implementation received is
				// what goes back to the client.
				byte[] strId = data.createByteArray();
				funcret = getcassetteID(strId);
				reply.writeNoException();
				reply.writeInt(funcret);
				reply.writeByteArray(strId);
				varret = true;
			}
				break;
			case TRANSACTION_getcassetteInfo: {
				data.enforceInterface(DESCRIPTOR);
				byte[] cassetteInfo = data.createByteArray();
				funcret = getcassetteInfo(cassetteInfo);
				reply.writeNoException();
				reply.writeInt(funcret);
				reply.writeByteArray(cassetteInfo);
				varret = true;
			}
				break;

			case TRANSACTION_monitor_start: {
				data.enforceInterface(DESCRIPTOR);
				// The buffer is written back after the call, so whatever monitor_start stores into
				// it reaches the client's array.
				byte[] imageInfo = data.createByteArray();

				funcret = this.monitor_start(imageInfo);
				reply.writeNoException();
				reply.writeInt(funcret);
				reply.writeByteArray(imageInfo);
				varret = true;
			}
				break;

			case TRANSACTION_monitor_end: {

				data.enforceInterface(DESCRIPTOR);
				funcret = this.monitor_end();
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;

			case TRANSACTION_led_control: {
				data.enforceInterface(DESCRIPTOR);
				// Left-to-right evaluation makes the first readInt type and the second on_off,
				// matching the Proxy's write order.
				funcret = this.led_control(data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(funcret);
				varret = true;
			}
				break;

			case TRANSACTION_load_mkey: {
				data.enforceInterface(DESCRIPTOR);
				// The key bytes are echoed back after the call, so the client's array ends up
				// holding whatever the implementation left in it.
				byte[] mkey = data.createByteArray();

				funcret = this.load_mkey(mkey);
				reply.writeNoException();
				reply.writeInt(funcret);
				reply.writeByteArray(mkey);
				varret = true;
			}
				break;

			case TRANSACTION_load_wkey: {
				data.enforceInterface(DESCRIPTOR);
				// Same echo-back of the key array as load_mkey.
				byte[] wkey = data.createByteArray();

				funcret = this.load_wkey(wkey);
				reply.writeNoException();
				reply.writeInt(funcret);
				reply.writeByteArray(wkey);
				varret = true;
			}
				break;

			case TRANSACTION_encrypt_cash_out: {
				data.enforceInterface(DESCRIPTOR);
				// The array is read first because Proxy.encrypt_cash_out writes it before the two
				// ints. The readInt calls that follow then yield mac and denom, in that order.
				byte[] billMsg = data.createByteArray();

				funcret = this.encrypt_cash_out(billMsg, data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(funcret);
				reply.writeByteArray(billMsg);
				varret = true;
			}
				break;

			default:
				// Codes not listed here go to Binder.onTransact, which handles the framework's own
				// codes and returns false for any other.
				varret = super.onTransact(code, data, reply, flags);
				break;
			}
			return varret;
		}

		/**
		 * Client side: each method writes its arguments into a Parcel and makes a blocking
		 * transact call on mRemote, then decodes the reply.
		 */
		private static class Proxy implements IX86 {
			/**
			 * Binder of the remote service. Every call is sent through it, and asBinder returns
			 * it.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public int get_hw_status() throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_get_hw_status, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int open(IX86Listener listener) throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is sent as a null binder instead of being dereferenced.
					data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
					mRemote.transact(TRANSACTION_open, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int close() throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_close, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int cash_start() throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_cash_start, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int cash_stop() throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_cash_stop, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int cash_status() throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_cash_status, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int cash_out(int denomination, int number) throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Written in the order the Stub reads them: denomination, then number.
					data.writeInt(denomination);
					data.writeInt(number);
					mRemote.transact(TRANSACTION_cash_out, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int cash_add(int count) throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(count);
					mRemote.transact(TRANSACTION_cash_add, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int cash_get_sn(int number, byte[] sn) throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(number);
					data.writeByteArray(sn);
					mRemote.transact(TRANSACTION_cash_get_sn, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
					reply.readByteArray(sn);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int adv_play(int option) throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// option is the only argument; the Stub reads it back with a single readInt.
					data.writeInt(option);
					mRemote.transact(TRANSACTION_adv_play, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int adv_stop() throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_adv_stop, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int audio_play(int option) throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(option);
					mRemote.transact(TRANSACTION_audio_play, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int audio_stop() throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_audio_stop, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int cash_clear() throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_cash_clear, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int getcassetteID(byte[] id) throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(id);
					mRemote.transact(TRANSACTION_getcassetteID, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
					reply.readByteArray(id);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int getcassetteInfo(byte[] data) throws RemoteException {
				int funcret = 0;
				Parcel mydata = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					mydata.writeInterfaceToken(DESCRIPTOR);
					mydata.writeByteArray(data);
					mRemote.transact(TRANSACTION_getcassetteInfo, mydata, reply, 0);
					reply.readException();
					funcret = reply.readInt();
					reply.readByteArray(data);
				} finally {
					reply.recycle();
					mydata.recycle();
				}
				return funcret;
			}

			@Override
			public int monitor_start(byte[] data) throws RemoteException {
				int funcret = 0;
				Parcel mydata = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					mydata.writeInterfaceToken(DESCRIPTOR);
					mydata.writeByteArray(data);
					mRemote.transact(TRANSACTION_monitor_start, mydata, reply, 0);
					reply.readException();
					funcret = reply.readInt();
					reply.readByteArray(data);
				} finally {
					reply.recycle();
					mydata.recycle();
				}
				return funcret;

			}

			@Override
			public int monitor_end() throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_monitor_end, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();

				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int led_control(int type, int on_off) throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					data.writeInt(on_off);
					mRemote.transact(TRANSACTION_led_control, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int load_mkey(byte[] key) throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(key);
					mRemote.transact(TRANSACTION_load_mkey, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
					reply.readByteArray(key);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int load_wkey(byte[] key) throws RemoteException {
				int funcret = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(key);
					mRemote.transact(TRANSACTION_load_wkey, data, reply, 0);
					reply.readException();
					funcret = reply.readInt();
					reply.readByteArray(key);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return funcret;
			}

			@Override
			public int encrypt_cash_out(byte[] data, int mac, int denom) throws RemoteException {
				int funcret = 0;
				Parcel mydata = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					mydata.writeInterfaceToken(DESCRIPTOR);
					mydata.writeByteArray(data);
					mydata.writeInt(mac);
					mydata.writeInt(denom);
					mRemote.transact(TRANSACTION_encrypt_cash_out, mydata, reply, 0);
					reply.readException();
					funcret = reply.readInt();
					reply.readByteArray(data);
				} finally {
					reply.recycle();
					mydata.recycle();
				}
				return funcret;
			}

		}
	}
}
