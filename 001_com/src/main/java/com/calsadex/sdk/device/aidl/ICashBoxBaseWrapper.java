/*
 * Defines a Binder IPC contract with two calls that take no arguments, open and getStatus, each
 * returning an int from the service. Each Proxy method writes only the interface token, performs a
 * blocking transact with the call's code, and reads an exception marker and then the int.
 * Stub.onTransact checks the token, calls the implementation and writes that pair back.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICashBoxBaseWrapper extends IInterface {

	public int open() throws RemoteException;

	public int getStatus() throws RemoteException;

	public static abstract class Stub extends Binder implements
			ICashBoxBaseWrapper {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.ICashBoxBaseWrapper";
		/**
		 * These must stay equal to the literal case labels 1 and 2 in onTransact, or calls reach
		 * the wrong method.
		 */
		static final int TRANSACTION_open = 1;
		static final int TRANSACTION_getStatus = 2;

		public Stub() {
			this.attachInterface(this,
					DESCRIPTOR);
		}

		public static ICashBoxBaseWrapper asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof ICashBoxBaseWrapper)) {
				return (ICashBoxBaseWrapper) iin;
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
				// The token check runs before open() is called, so a call carrying a different
				// descriptor never reaches the implementation.
				data.enforceInterface(DESCRIPTOR);
				int _status = open();
				reply.writeNoException();
				reply.writeInt(_status);
				return true;
			}
			case 2: {
				data.enforceInterface(DESCRIPTOR);
				int _status = getStatus();
				reply.writeNoException();
				reply.writeInt(_status);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flag);
		}

		private static class Proxy implements ICashBoxBaseWrapper {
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
			public int open() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _status;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes this call block until the service has finished open and
					// replied.
					mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
					_reply.readException();
					_status = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _status;
			}

			@Override
			public int getStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _status;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply,
							0);
					// Throws any exception the service reported before the status int is read.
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
