/*
 * Defines a Binder service interface with four calls. create sends a channel id, a module string
 * and a listener binder; request and setHeartInfo send two strings and return a String or an int;
 * releaseChannel sends only a channel id. Stub is extended by the implementing side and decodes
 * incoming transactions, while Proxy, obtained through asInterface, encodes calls on the client
 * side. DESCRIPTOR, codes 1 to 4 and the argument order must match on both ends.
 */
package com.calsadex.tms.server.channel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IChannelMonitor extends IInterface {

	void create(String channelId, String module, 
			ChannelNotifyListener listener) throws RemoteException;

	String request(String channelId, String kv) throws RemoteException;
	
	void releaseChannel(String channelId) throws RemoteException;
	
	int setHeartInfo(String channelId, String infomation) throws RemoteException;
	
	
	public static abstract class Stub extends Binder 
			implements IChannelMonitor {
		private static final String DESCRIPTOR = "com.calsadex.tms.server.channel.IChannelMonitor";
		/**
		 * These transaction numbers are shared by Stub and Proxy; changing them on one side only
		 * sends calls to the wrong case or to super.onTransact.
		 */
		static final int TRANSACTION_create = 1;
		static final int TRANSACTION_request = 2;
		static final int TRANSACTION_releaseChannel = 3;
		static final int TRANSACTION_setHeartInfo = 4;
		
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		public static IChannelMonitor asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof IChannelMonitor)) {
				return (IChannelMonitor) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			// The listener arrives as a raw binder and is turned back into a
			// ChannelNotifyListener, which is a Proxy when the binder comes from another process;
			// a null binder stays null.
			case TRANSACTION_create:
				data.enforceInterface(DESCRIPTOR);
				this.create(data.readString(), data.readString(),
						ChannelNotifyListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_request:
				data.enforceInterface(DESCRIPTOR);
				// The reply carries the no-exception marker first and the result string after it,
				// which matches the Proxy's order of readException then readString.
				String requestId = this.request(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(requestId);
				return true;
			case TRANSACTION_releaseChannel:
				data.enforceInterface(DESCRIPTOR);
				this.releaseChannel(data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_setHeartInfo:
				data.enforceInterface(DESCRIPTOR);
				int result = this.setHeartInfo(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IChannelMonitor {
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
			public void create(String channelId, String module, 
					ChannelNotifyListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(channelId);
					_data.writeString(module);
					// A null listener is sent as a null binder rather than failing here.
					_data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_create, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void releaseChannel(String channelId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(channelId);
					mRemote.transact(Stub.TRANSACTION_releaseChannel, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public String request(String channelId, String kv) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(channelId);
					_data.writeString(kv);
					// The call waits until the remote side returns, and the string is read only
					// after readException has confirmed that no remote exception was reported.
					mRemote.transact(Stub.TRANSACTION_request, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public int setHeartInfo(String channelId, String infomation) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(channelId);
					_data.writeString(infomation);
					mRemote.transact(Stub.TRANSACTION_setHeartInfo, _data, _reply, 0);
					_reply.readException();
					// This is the int the service wrote after writeNoException; the finally block
					// recycles the parcels only after this value has been read.
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
		}
	}
}
