/*
 * Defines the callback contract that a barcode client implements and passes to
 * IBarcode.barcode_scan_by_type, with a Stub that receives OnNotity calls and a Proxy used to make
 * them. Proxy.OnNotity sends the type and the byte array in a blocking transaction.
 * Stub.onTransact unpacks them, invokes OnNotity and sends the array back, so the caller's array
 * is overwritten with it.
 */
package com.calsadex.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBarcodeListener extends IInterface {

	/**
	 * Any changes the implementation makes to the contents of data are copied back into the
	 * caller's array.
	 */
	public void OnNotity(int type, byte[] data) throws RemoteException;

	public static abstract class Stub extends Binder implements
			IBarcodeListener {
		private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IBarcodeListener";
		/**
		 * Must stay equal to the literal case label 1 in onTransact.
		 */
		static final int TRANSACTION_OnNotity = 1;

		public Stub() {
			this.attachInterface(this,
					DESCRIPTOR);
		}

		public static IBarcodeListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IBarcodeListener)) {
				return (IBarcodeListener) iin;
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
				_arg0 = data.readInt();
				byte[] _arg1;
				_arg1 = data.createByteArray();
				OnNotity(_arg0, _arg1);
				reply.writeNoException();
				reply.writeByteArray(_arg1);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flag);
		}

		private static class Proxy implements IBarcodeListener {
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
			public void OnNotity(int type, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeByteArray(data);
					// Flag 0 blocks the caller until the listener's OnNotity has returned.
					mRemote.transact(Stub.TRANSACTION_OnNotity, _data, _reply, 0);
					_reply.readException();
					_reply.readByteArray(data);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
