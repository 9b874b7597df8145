/*
 * Carries a status callback with four int arguments across Binder. A caller wraps a remote IBinder
 * with Stub.asInterface, which returns either the local Stub or a Proxy. The Proxy writes the
 * interface token and the four ints into a parcel and transacts. The receiving Stub's onTransact
 * checks the token, reads the ints back in the same order and calls the implementation's
 * onGetStatus.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IX86Listener extends IInterface {
	 void onGetStatus(int Event, int Data, int Data1, int Data2) throws RemoteException;
	 
    public static abstract class Stub extends Binder implements IX86Listener {
    	
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IX86Listener";
		static final int TRANSACTION_onGetStatus = IBinder.FIRST_CALL_TRANSACTION + 0;

    	
		private static class Proxy implements IX86Listener {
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
			public void onGetStatus(int Event, int Data, int Data1, int Data2) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(Event);
					_data.writeInt(Data);
					_data.writeInt(Data1);
					_data.writeInt(Data2);

					// Flags 0 makes the call synchronous, so the caller blocks until the remote
					// side has run onGetStatus and written its reply.
					mRemote.transact(Stub.TRANSACTION_onGetStatus, _data, _reply, 0);
					_reply.readException();
					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Within one process queryLocalInterface finds the Stub itself, so calls skip parceling;
		 * otherwise a Proxy wraps the binder.
		 */
		public static IX86Listener asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			if (localInterface != null && (localInterface instanceof IX86Listener)) {
				return (IX86Listener) localInterface;
			} else {
				return new Proxy(iBinder);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onGetStatus: {
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the four reads match the write order
				// in Proxy.onGetStatus.
				this.onGetStatus(data.readInt(), data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}
	}

}
