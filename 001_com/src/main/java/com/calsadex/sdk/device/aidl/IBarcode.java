/*
 * Defines a Binder IPC contract for a barcode service, together with Stub, which a service extends
 * to receive calls, and Proxy, which a client gets from asInterface to send them. Each Proxy
 * method writes the interface token and its arguments into a Parcel, makes a blocking transact
 * with a numeric code, then reads any exception and the results. Stub.onTransact reads the same
 * values in the same order, calls the implementation and writes the reply. barcode_scan_by_type
 * also hands the service an IBarcodeListener binder that it can call through OnNotity.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBarcode extends IInterface {

	/**
	 * barcodedata is used both ways: its contents are sent to the service, and the service's
	 * version of the array is copied back into it when the call returns.
	 */
	public int barcode_scan(byte[] barcodedata, int waitsecond)
			throws RemoteException;

	public int barcode_open() throws RemoteException;

	public int barcode_close() throws RemoteException;

	public int barcode_cancle() throws RemoteException;

	public int barcode_get_status() throws RemoteException;

	public void barcode_scan_by_type(Bundle mParameter, int waitsecond,
			IBarcodeListener mlistener) throws RemoteException;

	public void barcode_cancle_by_type() throws RemoteException;

	public static abstract class Stub extends Binder implements IBarcode {
		/**
		 * Interface token that every Proxy call writes and enforceInterface checks in onTransact,
		 * so both ends must use the same string; attachInterface also registers it so
		 * queryLocalInterface can find a Stub in the same process.
		 */
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IBarcode";
		/**
		 * onTransact's switch uses the literal values 1 to 7, so renumbering these without
		 * changing the cases sends calls to the wrong method.
		 */
		static final int TRANSACTION_barcode_scan = 1;
		static final int TRANSACTION_barcode_open = 2;
		static final int TRANSACTION_barcode_close = 3;
		static final int TRANSACTION_barcode_cancle = 4;
		static final int TRANSACTION_barcode_get_status = 5;
		static final int TRANSACTION_barcode_scan_by_type = 6;
		static final int TRANSACTION_barcode_cancle_by_type = 7;

		public Stub() {
			// Registering this object under DESCRIPTOR lets asInterface return it directly, with
			// no Parcel marshalling, when client and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the Stub itself if the binder lives in this process, and
		 * otherwise a new Proxy that marshals every call.
		 */
		public static IBarcode asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IBarcode)) {
				return (IBarcode) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case reads arguments in exactly the order the matching Proxy method wrote them, and
		 * writes the reply in the order that method reads it back.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
			switch (code) {
			// IBinder.INTERFACE_TRANSACTION: reply with the descriptor
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case 1: {
				// enforceInterface rejects a Parcel whose token is not DESCRIPTOR before any
				// argument is read.
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0;
				_arg0 = data.createByteArray();
				int _arg1;
				_arg1 = data.readInt();
				int _status = barcode_scan(_arg0, _arg1);
				reply.writeNoException();
				// The status goes first and the array second, matching the Proxy's readInt
				// followed by readByteArray.
				reply.writeInt(_status);
				reply.writeByteArray(_arg0);
				return true;
			}
			case 2: {
				data.enforceInterface(DESCRIPTOR);
				int _status = barcode_open();
				reply.writeNoException();
				reply.writeInt(_status);
				return true;
			}
			case 3: {
				data.enforceInterface(DESCRIPTOR);
				int _status = barcode_close();
				reply.writeNoException();
				reply.writeInt(_status);
				return true;
			}
			case 4: {
				data.enforceInterface(DESCRIPTOR);
				int _status = barcode_cancle();
				reply.writeNoException();
				reply.writeInt(_status);
				return true;
			}
			case 5: {
				data.enforceInterface(DESCRIPTOR);
				int _status = barcode_get_status();
				reply.writeNoException();
				reply.writeInt(_status);
				return true;
			}
			case 6: {
				data.enforceInterface(DESCRIPTOR);
				Bundle _arg0;
				// A leading int says whether a Bundle follows: 0 means the caller passed null, and
				// any other value means a serialized Bundle comes next.
				if (0 != data.readInt()) {
					_arg0 = Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				int _arg1;
				_arg1 = data.readInt();
				IBarcodeListener _arg2;
				// A null binder gives a null listener; a binder from another process is wrapped in
				// an IBarcodeListener Proxy.
				_arg2 = IBarcodeListener.Stub.asInterface(data.readStrongBinder());
				barcode_scan_by_type(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case 7: {
				data.enforceInterface(DESCRIPTOR);
				barcode_cancle_by_type();
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled here go to Binder's default handling.
			return super.onTransact(code, data, reply, flag);
		}

		private static class Proxy implements IBarcode {
			private IBinder mRemote;

			Proxy(IBinder obj) {
				mRemote = obj;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public int barcode_scan(byte[] barcodedata, int waitsecond)
					throws RemoteException {
				// The Parcels come from a pool and are recycled in finally even when transact or
				// readException throws, so they must not be used after that.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _status;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(barcodedata);
					_data.writeInt(waitsecond);
					// Flag 0 makes a two-way call that blocks until the service replies.
					mRemote.transact(Stub.TRANSACTION_barcode_scan, _data, _reply, 0);
					// Rethrows an exception the service wrote into the reply before any result is
					// read.
					_reply.readException();
					_status = _reply.readInt();
					// Parcel.readByteArray throws if the returned array's length differs from
					// barcodedata.length.
					_reply.readByteArray(barcodedata);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _status;
			}

			@Override
			public int barcode_open() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _status;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_barcode_open, _data, _reply, 0);
					_reply.readException();
					_status = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _status;
			}

			@Override
			public int barcode_close() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _status;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_barcode_close, _data, _reply, 0);
					_reply.readException();
					_status = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _status;
			}

			@Override
			public int barcode_cancle() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _status;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_barcode_cancle, _data, _reply, 0);
					_reply.readException();
					_status = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _status;
			}

			@Override
			public int barcode_get_status() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _status;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_barcode_get_status, _data, _reply, 0);
					_reply.readException();
					_status = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _status;
			}

			@Override
			public void barcode_scan_by_type(Bundle mParameter, int waitsecond,
					IBarcodeListener mlistener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 and then the Bundle, or a lone 0 for null, which is the flag that
					// case 6 of onTransact checks.
					if (mParameter != null) {
						_data.writeInt(1);
						mParameter.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(waitsecond);
					// The listener is sent as a binder reference, not a copy, so the service's
					// calls on it reach the caller's listener object.
					_data.writeStrongBinder((mlistener != null) ? mlistener
							.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_barcode_scan_by_type, _data,
							_reply, 0);
					// The reply carries only the exception status, with no result value.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void barcode_cancle_by_type() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_barcode_cancle_by_type,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
