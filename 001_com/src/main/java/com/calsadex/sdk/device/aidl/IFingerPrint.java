/*
 * Defines a fingerprint-device service contract and the binder plumbing that carries its calls
 * between processes. A client passes a binder to Stub.asInterface. In the same process it gets the
 * service object itself; otherwise it gets a Proxy. The Proxy writes the interface token and the
 * arguments into a Parcel, sends them under a numbered transaction and reads the result back. On
 * the service side, Stub.onTransact checks the token, reads the arguments in the same order, calls
 * the matching abstract method and writes the result, so codes and argument order must stay in
 * step on both sides.
 */
package com.calsadex.sdk.device.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IFingerPrint extends IInterface
{
	/**
	 * The listener is sent as a binder so the service can call back into the caller's process. A
	 * null listener is sent as a null binder and reaches the service as null.
	 */
	public abstract int open(int mode, String licensePath, String licenseData, 
			IFingerPrintListener listener)
		throws RemoteException;

	/**
	 * The array is both input and output: its contents are sent, and the service's version of it
	 * is copied back into the caller's array after the call returns.
	 */
	public abstract int getSensorType(int types[])
		throws RemoteException;

	public abstract int getNextID()
		throws RemoteException;

	public abstract int enroll(int fingerId, long timeout)
		throws RemoteException;

	public abstract int close()
		throws RemoteException;

	public abstract int deleteAllFinger()
		throws RemoteException;

	public abstract int deleteFinger(int fingerId)
		throws RemoteException;

	public abstract int getAllFingers()
		throws RemoteException;

	public abstract byte[] getSN()
		throws RemoteException;

	public abstract byte[] getImage(long timeout, int mode)
		throws RemoteException;

	public abstract Bitmap PTBitmapFromRaw(byte[] raw) 
			throws RemoteException;

	public abstract byte[] getFingerTemplate(int timeout, int fileType, int fingerId, int index)
		throws RemoteException;

	public abstract int storeFinger(byte[] finger, int fingerId)
		throws RemoteException;

	public abstract byte[] loadFinger(int fingerId)
		throws RemoteException;

	public abstract int match(byte[] finger, byte[] finger2)
		throws RemoteException;

	public abstract int verify(int timeout, int fingerId)
		throws RemoteException;

	public abstract int verifyAll(int timeout)
		throws RemoteException;

	public abstract byte[] getCapture(long timeout)
		throws RemoteException;

	public abstract String getCodeMessage(int code)
		throws RemoteException;

	/**
	 * Implemented by the service side: a subclass supplies the abstract methods, and onTransact
	 * turns each incoming parcel into one of those calls.
	 */
	public static abstract class Stub extends Binder
	implements IFingerPrint
{

	/**
	 * Both sides write or check this token first, so a parcel built for a different interface is
	 * refused by enforceInterface before any argument is read.
	 */
	private static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IFingerPrint";
	/**
	 * These codes identify each method on the wire. The Proxy passes the same values as literals
	 * to transact, so renumbering one here also means changing the matching transact call.
	 */
	static final int TRANSACTION_open = 1;
	static final int TRANSACTION_getSensorType = 2;
	static final int TRANSACTION_getNextID = 3;
	static final int TRANSACTION_enroll = 4;
	static final int TRANSACTION_close = 5;
	static final int TRANSACTION_deleteAllFinger = 6;
	static final int TRANSACTION_deleteFinger = 7;
	static final int TRANSACTION_getAllFingers = 8;
	static final int TRANSACTION_getSN = 9;
	static final int TRANSACTION_getImage = 10;
	static final int TRANSACTION_PTBitmapFromRaw = 11;
	static final int TRANSACTION_getFingerTemplate = 12;
	static final int TRANSACTION_storeFinger = 13;
	static final int TRANSACTION_loadFinger = 14;
	static final int TRANSACTION_match = 15;
	static final int TRANSACTION_verify = 16;
	static final int TRANSACTION_verifyAll = 17;
	static final int TRANSACTION_getCapture = 18;
	static final int TRANSACTION_getCodeMessage = 19;

	private static class Proxy
	implements IFingerPrint
	{

		/**
		 * Binder of the remote service. Every call goes through it, and asBinder hands it back so
		 * the proxy can be passed on as a binder itself.
		 */
		private IBinder mRemote;

		public IBinder asBinder()
		{
			return mRemote;
		}

		public String getInterfaceDescriptor()
		{
			return DESCRIPTOR;
		}

		public int open(int mode, String licensePath, String licenseData, IFingerPrintListener listener)
		throws RemoteException
		{
			// Both parcels come from a shared pool and are recycled in the finally block, so they
			// are returned even when transact or readException throws.
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(mode);
				data.writeString(licensePath);
				data.writeString(licenseData);
				IBinder binder = null;
				if(listener != null)
					binder = listener.asBinder();
				data.writeStrongBinder(binder);
				// Flags of 0 make this a two-way call: the thread blocks until the service has run
				// open and written its reply.
				mRemote.transact(1, data, reply, 0);
				// Rethrows an exception the service reported in place of a result, so the result
				// is read only after a normal reply.
				reply.readException();
				result = reply.readInt();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public int getSensorType(int types[])
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeIntArray(types);
				mRemote.transact(2, data, reply, 0);
				reply.readException();
				result = reply.readInt();
				// Copies the returned values into the caller's own array rather than allocating a
				// new one. This relies on the reply carrying an array of the same length as the
				// one sent.
				reply.readIntArray(types);
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public int getNextID()
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				mRemote.transact(3, data, reply, 0);
				reply.readException();
				result = reply.readInt();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public int enroll(int fingerId, long timeout)
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(fingerId);
				data.writeLong(timeout);
				mRemote.transact(4, data, reply, 0);
				reply.readException();
				result = reply.readInt();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public int close()
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				mRemote.transact(5, data, reply, 0);
				reply.readException();
				result = reply.readInt();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public int deleteAllFinger()
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				mRemote.transact(6, data, reply, 0);
				reply.readException();
				result = reply.readInt();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public int deleteFinger(int fingerId)
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(fingerId);
				mRemote.transact(7, data, reply, 0);
				reply.readException();
				result = reply.readInt();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public int getAllFingers()
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				mRemote.transact(8, data, reply, 0);
				reply.readException();
				result = reply.readInt();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public byte[] getSN()
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			byte sn[];
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				mRemote.transact(9, data, reply, 0);
				reply.readException();
				sn = reply.createByteArray();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return sn;
		}

		/**
		 * Unlike getFingerTemplate and verify, the timeout here is a long, and the stub reads it
		 * with readLong. Each side must use the same width for every argument.
		 */
		public byte[] getImage(long timeout, int mode)
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			byte image[];
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeLong(timeout);
				data.writeInt(mode);
				mRemote.transact(10, data, reply, 0);
				reply.readException();
				image = reply.createByteArray();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return image;
		}
		
		public Bitmap PTBitmapFromRaw(byte[] raw) 
		throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			Bitmap bitmap;
			
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeByteArray(raw);
				mRemote.transact(11, data, reply, 0);
				reply.readException();
				
				// A leading int marks whether a Bitmap follows: 0 means the service returned null
				// and no bitmap data is in the reply.
				if (0 != reply.readInt()) {
					bitmap = Bitmap.CREATOR.createFromParcel(reply);
				} else {
					bitmap = null;
				}
				
				// The raw array is copied back after the bitmap, matching the order in which the
				// stub writes it.
				reply.readByteArray(raw);
			} finally {
				reply.recycle();
				data.recycle();
			}
			
			return bitmap;
		}

		public byte[] getFingerTemplate(int timeout, int fileType, int fingerId, int index)
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			byte template[];
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				// These four ints are read by the stub in this exact order: timeout, fileType,
				// fingerId, index.
				data.writeInt(timeout);
				data.writeInt(fileType);
				data.writeInt(fingerId);
				data.writeInt(index);
				mRemote.transact(12, data, reply, 0);
				reply.readException();
				template = reply.createByteArray();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return template;
		}

		public int storeFinger(byte finger[], int fingerId)
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeByteArray(finger);
				data.writeInt(fingerId);
				mRemote.transact(13, data, reply, 0);
				reply.readException();
				result = reply.readInt();
				// The array was sent before fingerId, and the reply returns it after the result,
				// copied into the caller's array.
				reply.readByteArray(finger);
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public byte[] loadFinger(int fingerId)
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			byte finger[];
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(fingerId);
				mRemote.transact(14, data, reply, 0);
				reply.readException();
				finger = reply.createByteArray();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return finger;
		}

		public int match(byte finger[], byte finger2[])
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeByteArray(finger);
				data.writeByteArray(finger2);
				mRemote.transact(15, data, reply, 0);
				reply.readException();
				result = reply.readInt();
				// Both templates come back in the order they were sent, each copied into the
				// matching caller array.
				reply.readByteArray(finger);
				reply.readByteArray(finger2);
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public int verify(int timeout, int fingerId)
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(timeout);
				data.writeInt(fingerId);
				mRemote.transact(16, data, reply, 0);
				reply.readException();
				result = reply.readInt();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public int verifyAll(int timeout)
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int result;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(timeout);
				mRemote.transact(17, data, reply, 0);
				reply.readException();
				result = reply.readInt();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public byte[] getCapture(long timeout)
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			byte capture[];
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeLong(timeout);
				mRemote.transact(18, data, reply, 0);
				reply.readException();
				capture = reply.createByteArray();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return capture;
		}

		public String getCodeMessage(int code)
		throws RemoteException
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			String message;
			try
			{
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(code);
				mRemote.transact(19, data, reply, 0);
				reply.readException();
				message = reply.readString();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
			return message;
		}

		/**
		 * Only asInterface creates proxies, each wrapping a binder that does not belong to this
		 * process.
		 */
		Proxy(IBinder remote)
		{
			mRemote = remote;
		}
	}


	public Stub()
	{
		// Registers this object under the descriptor, so queryLocalInterface in the same process
		// finds it and asInterface can skip parceling.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns null for a null binder. It returns the local object when the binder belongs to this
	 * process and implements IFingerPrint; otherwise it wraps the binder in a new Proxy.
	 */
	public static IFingerPrint asInterface(IBinder binder)
	{
		if(binder == null)
			return null;
		IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
		if(localInterface != null && (localInterface instanceof IFingerPrint))
			return (IFingerPrint)localInterface;
		else
			return new Proxy(binder);
	}

	public IBinder asBinder()
	{
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	throws RemoteException
	{
		switch(code)
		{
		case 1: // '\001'
			{
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the parcel is read as int, string,
				// string, binder, the same order the Proxy writes them.
				int result = open(data.readInt(), data.readString(), data.readString(), IFingerPrintListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

		case 2: // '\002'
			{
				data.enforceInterface(DESCRIPTOR);
				// createIntArray allocates a fresh array from the parcel. Whatever getSensorType
				// puts into it is written back after the result.
				int types[] = data.createIntArray();
				int result = getSensorType(types);
				reply.writeNoException();
				reply.writeInt(result);
				reply.writeIntArray(types);
				return true;
			}

		case 3: // '\003'
			{
				data.enforceInterface(DESCRIPTOR);
				int nextId = getNextID();
				reply.writeNoException();
				reply.writeInt(nextId);
				return true;
			}

		case 4: // '\004'
			{
				data.enforceInterface(DESCRIPTOR);
				// fingerId is read into a variable first so the int is consumed before the long
				// timeout, matching the Proxy's write order.
				int fingerId = data.readInt();
				int result = enroll(fingerId, data.readLong());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

		case 5: // '\005'
			{
				data.enforceInterface(DESCRIPTOR);
				int result = close();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

		case 6: // '\006'
			{
				data.enforceInterface(DESCRIPTOR);
				int result = deleteAllFinger();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

		case 7: // '\007'
			{
				data.enforceInterface(DESCRIPTOR);
				int result = deleteFinger(data.readInt());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

		case 8: // '\b'
			{
				data.enforceInterface(DESCRIPTOR);
				int allFingers = getAllFingers();
				reply.writeNoException();
				reply.writeInt(allFingers);
				return true;
			}

		case 9: // '\t'
			{
				data.enforceInterface(DESCRIPTOR);
				byte sn[] = getSN();
				reply.writeNoException();
				reply.writeByteArray(sn);
				return true;
			}

		case 10: // '\n'
			{
				data.enforceInterface(DESCRIPTOR);
				// The long timeout is read before the int mode, the reverse of the types in the
				// method signature's order of reading.
				long timeout = data.readLong();
				byte image[] = getImage(timeout, data.readInt());
				reply.writeNoException();
				reply.writeByteArray(image);
				return true;
			}
			
		case 11:
		{
			data.enforceInterface(DESCRIPTOR);
			byte raw[] = data.createByteArray();
			Bitmap bitmap = PTBitmapFromRaw(raw);
			reply.writeNoException();
			// Writes 1 followed by the bitmap, or only 0 for null, which is the marker the Proxy
			// checks before reading a Bitmap.
			if (bitmap != null) {
				reply.writeInt(1);
				// The return-value flag tells the bitmap it is being written as a method result
				// rather than as an argument.
				bitmap.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			reply.writeByteArray(raw);
			return true;
		}

		case 12: // '\f'
			{
				data.enforceInterface(DESCRIPTOR);
				// The reads are held in separate variables to keep the parcel order timeout,
				// fileType, fingerId, index.
				int timeout = data.readInt();
				int fileType = data.readInt();
				int fingerId = data.readInt();
				byte template[] = getFingerTemplate(timeout, fileType, fingerId, data.readInt());
				reply.writeNoException();
				reply.writeByteArray(template);
				return true;
			}

		case 13: // '\r'
			{
				data.enforceInterface(DESCRIPTOR);
				// The array is read before the fingerId, matching the Proxy's write order. The
				// possibly changed array is returned after the result.
				byte finger[] = data.createByteArray();
				int result = storeFinger(finger, data.readInt());
				reply.writeNoException();
				reply.writeInt(result);
				reply.writeByteArray(finger);
				return true;
			}

		case 14: // '\016'
			{
				data.enforceInterface(DESCRIPTOR);
				int fingerId = data.readInt();
				byte finger[] = loadFinger(fingerId);
				reply.writeNoException();
				reply.writeByteArray(finger);
				return true;
			}

		case 15: // '\017'
			{
				data.enforceInterface(DESCRIPTOR);
				// The two templates are read in the order the Proxy wrote them and written back in
				// that order after the result.
				byte finger[] = data.createByteArray();
				byte finger2[] = data.createByteArray();
				int result = match(finger, finger2);
				reply.writeNoException();
				reply.writeInt(result);
				reply.writeByteArray(finger);
				reply.writeByteArray(finger2);
				return true;
			}

		case 16: // '\020'
			{
				data.enforceInterface(DESCRIPTOR);
				int timeout = data.readInt();
				int result = verify(timeout, data.readInt());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

		case 17: // '\021'
			{
				data.enforceInterface(DESCRIPTOR);
				int result = verifyAll(data.readInt());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

		case 18: // '\022'
			{
				data.enforceInterface(DESCRIPTOR);
				long timeout = data.readLong();
				byte capture[] = getCapture(timeout);
				reply.writeNoException();
				reply.writeByteArray(capture);
				return true;
			}

		case 19: // '\023'
			{
				data.enforceInterface(DESCRIPTOR);
				int messageCode = data.readInt();
				String message = getCodeMessage(messageCode);
				reply.writeNoException();
				reply.writeString(message);
				return true;
			}

		// INTERFACE_TRANSACTION: reply with the interface descriptor
		case INTERFACE_TRANSACTION: 
			{
				// Answers a query for the interface name. No token is checked here because the
				// caller does not yet know which interface it is talking to.
				reply.writeString(DESCRIPTOR);
				return true;
			}
		}
		// Codes not handled above are passed to Binder's own handling.
		return super.onTransact(code, data, reply, flags);
	}
	}
}
