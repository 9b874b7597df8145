/*
 * Defines a Binder IPC contract with two calls, beep and get_adapter_status, each returning an int
 * from the service. Proxy packs the interface token and any argument into a Parcel, performs a
 * blocking transact with the call's code, and reads back an exception marker and the int.
 * Stub.onTransact reverses those steps for the service implementation. asInterface returns a
 * direct reference for a service in the same process and a Proxy otherwise.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBeepWrapper extends IInterface {

	public int beep(int type) throws RemoteException;

	public int get_adapter_status() throws RemoteException;

	public static abstract class Stub extends Binder implements IBeepWrapper {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IBeepWrapper";
		/**
		 * These must stay equal to the literal case labels 1 and 2 in onTransact.
		 */
		static final int TRANSACTION_beep = 1;
		static final int TRANSACTION_get_adapter_status = 2;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IBeepWrapper asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IBeepWrapper)) {
				return (IBeepWrapper) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
				throws RemoteException {
			switch (code) {
			// IBinder.INTERFACE_TRANSACTION: reply with the descriptor
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case 1: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				// The type is passed through unchanged; this layer does not check its range.
				_arg0 = data.readInt();
				int _status = beep(_arg0);
				reply.writeNoException();
				reply.writeInt(_status);
				return true;
			}
			case 2: {
				data.enforceInterface(DESCRIPTOR);
				int _status = get_adapter_status();
				reply.writeNoException();
				reply.writeInt(_status);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flag);
		}

		private static class Proxy implements IBeepWrapper {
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
			public int beep(int type) throws RemoteException {
				// Both Parcels are recycled in finally, so they return to the pool even when
				// transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _status;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					mRemote.transact(Stub.TRANSACTION_beep, _data, _reply, 0);
					// Throws any exception the service reported before the status int is read.
					_reply.readException();
					_status = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _status;
			}

			@Override
			public int get_adapter_status() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _status;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_get_adapter_status, _data,
							_reply, 0);
					_reply.readException();
					_status = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _status;
			}
		}
	}
}
