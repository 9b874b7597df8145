/*
 * Defines a two-call Binder callback interface. A receiving side extends Stub and implements
 * onStatus and callback, while asInterface gives senders either that local object or a Proxy that
 * marshals each call into a Parcel. Both sides must agree on DESCRIPTOR, on transaction codes 1
 * and 2, and on the order in which arguments are written and read.
 */
package com.calsadex.tms.server.channel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ChannelNotifyListener extends IInterface {

	void onStatus(String channelId,  int status, 
			String message, String transNo) throws RemoteException;
	
	void callback(String channelId,  String transNo, 
			String errorCode, String data) throws RemoteException;
	
	public static abstract class Stub extends Binder 
			implements ChannelNotifyListener {
		private static final String DESCRIPTOR = 
				"com.calsadex.tms.server.channel.ChannelNotifyListener";
		static final int TRANSACTION_onStatus = 1;
		static final int TRANSACTION_callback = 2;
		
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Returns null for a null binder and the object itself when the binder lives in this
		 * process, so no marshalling happens; otherwise it returns a Proxy around the binder.
		 */
		public static ChannelNotifyListener  asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof ChannelNotifyListener)) {
				return (ChannelNotifyListener) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Each case first checks the interface token that the Proxy wrote, then reads
			// arguments in the Proxy's write order; for onStatus that order is channelId, status,
			// message, transNo. Unknown codes go to Binder's default handling.
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onStatus:
				data.enforceInterface(DESCRIPTOR);
				this.onStatus(data.readString(), data.readInt(),
						data.readString(), data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_callback:
				data.enforceInterface(DESCRIPTOR);
				this.callback(data.readString(), data.readString(),
						data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ChannelNotifyListener {
			private IBinder mRemote;

			Proxy(IBinder bind) {
				mRemote = bind;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onStatus(String channelId,  int status, 
					String message, String transNo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(channelId);
					_data.writeInt(status);
					_data.writeString(message);
					_data.writeString(transNo);
					// Flag 0 makes this a two-way call that waits for the reply. readException
					// then rethrows any exception the remote side reported, and the finally block
					// recycles both parcels either way.
					mRemote.transact(Stub.TRANSACTION_onStatus, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void callback(String channelId,  String transNo, 
					String errorCode, String data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(channelId);
					_data.writeString(transNo);
					_data.writeString(errorCode);
					_data.writeString(data);
					mRemote.transact(Stub.TRANSACTION_callback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
		}
	}
}
