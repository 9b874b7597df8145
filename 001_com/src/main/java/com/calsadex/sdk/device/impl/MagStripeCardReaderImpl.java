/*
 * Drives a magnetic stripe reader through one of two remote interfaces, chosen by the type passed
 * to the constructor. TYPE_MAGSTRIPECARDREADER uses IMagneticStripeCardReader, and any other type
 * uses IExternalCardReader, so every method branches on mType the same way. open registers a
 * listener that marks a card as present, and the external reader's notification is routed into
 * that same listener. Track data, track length and error queries, LRC checking and cancel pass
 * through, with failures turned into -1 or null. listenForCard passes remote results to the
 * caller's listener on the main thread.
 */
package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.calsadex.sdk.device.aidl.IExternalCardReader;
import com.calsadex.sdk.device.aidl.IExternalCardReaderListener;
import com.calsadex.sdk.device.aidl.IMagStripeCardReaderListener;
import com.calsadex.sdk.device.aidl.IMagneticStripeCardReader;
import com.calsadex.sdk.device.aidl.IOnMagneticStripeListener;
import com.calsadex.sdk.device.card.MagneticStripeCardListener;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;

public class MagStripeCardReaderImpl extends MagneticStripeCardReader {


	private String TAG = "CPos"+MagStripeCardReaderImpl.class.getSimpleName()+"-SDK:";
    private DeviceManagerImpl mHolder;
    private IExternalCardReader mIExternalCardReader;
    private IMagneticStripeCardReader mIMStripeCardReader;
    /**
     * volatile because magStripeCardNotify sets it from a binder callback thread, not the thread
     * that opened the reader.
     */
    private volatile boolean hasCard;
    private MagStripeCardReaderListener mListener = null;
    /**
     * Main-looper handler through which listenForCard sends each result, so
     * MagneticStripeCardListener.onNotify runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * mType is set before the binder lookup so the lookup uses the given type; only the interface
     * matching that type is created, and the other stays null.
     */
    public MagStripeCardReaderImpl(DeviceManagerImpl holder, int type){
        mHolder = holder;
        mType = type;
        if(type==TYPE_MAGSTRIPECARDREADER) {
        	mIMStripeCardReader = IMagneticStripeCardReader.Stub.asInterface(mHolder.getDeviceBinderByType(mType));
        } else {
        	mIExternalCardReader = IExternalCardReader.Stub.asInterface(mHolder.getDeviceBinderByType(mType));
        }
        mListener = new MagStripeCardReaderListener();
    }

    /**
     * True for TRACK_INDEX_1 through TRACK_INDEX_3 inclusive; getTrackDataLength and getTrackError
     * check it, and getTrackData passes any index to the remote.
     */
    private boolean isIndexInCorrectRange(int index) {
        if(index >= TRACK_INDEX_1 && index <= TRACK_INDEX_3){
            return true;
        }
        return false;
    }

    @Override
    public int open() {
        try {
            // Both force flags are cleared on every open, so a reader that was closed or cancelled
            // before starts fresh.
            mbForceClosed = false;
            mbForceCancle = false;
            if(mType==TYPE_MAGSTRIPECARDREADER) {
            	return mIMStripeCardReader.open(mListener);
            } else {
            	// Adapts the external reader's callback to the same MagStripeCardReaderListener,
            	// so both reader types set hasCard the same way; it always returns 0.
            	return mIExternalCardReader.open(new IExternalCardReaderListener.Stub() {
					@Override
					public int externalCardNotify() {
						mListener.magStripeCardNotify();
						return 0;
					}
				});
            }
        } catch (Exception e) {
        	Log.e(TAG,"open failed "+e.getMessage());
            return -1;
        }
    }

    @Override
    public int close() {
        try {
        	// The flag and mStatus STATUS_CLOSED are set before the remote close, so they hold even
        	// if that call fails.
        	mbForceClosed = true;
        	mStatus = STATUS_CLOSED;
            Log.e(TAG,("mIMStripeCardReader:"+mIMStripeCardReader));
            if(mType==TYPE_MAGSTRIPECARDREADER) {
            	return mIMStripeCardReader.close();
            } else {
            	return mIExternalCardReader.close();
            }
        } catch (Exception e) {
        	Log.e(TAG,"close failed "+e.getMessage());
            return -1;
        }
    }

    @Override
    public byte[] getTrackData(int trackIndex) {
        try {
            // 一个磁道最大长度为256
            byte[] rawData = new byte[256];
            int len = -1;
            if(mType==TYPE_MAGSTRIPECARDREADER) {
            	len = mIMStripeCardReader.get_track_data(trackIndex, rawData);
            } else {
            	len = mIExternalCardReader.get_track_data(trackIndex, rawData);
            }
            // A length of zero or less means no data, so the result is null. Otherwise the
            // 256-byte buffer is trimmed, for example 37 bytes to a 37-byte array, and a length
            // above 256 makes arraycopy throw, which also gives null.
            if (len <= 0) {
                return null;
            }

            byte[] realData = new byte[len];
            System.arraycopy(rawData, 0, realData, 0, len);
            return realData;
        } catch (Exception e) {
            return null;
        }
    }

	/**
	 * Only RemoteException is caught; the result is the remote's value, or -1 after a remote
	 * failure.
	 */
	@Override
	public int waitForCard(int timeout) {
		try {
			if(mType==TYPE_MAGSTRIPECARDREADER) {
				return mIMStripeCardReader.waitForCard(timeout);
			} else {
				return mIExternalCardReader.waitForCard(timeout);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
    public int getTrackDataLength(int trackIndex) {
        if(!isIndexInCorrectRange(trackIndex)){
            return -1;
        }
        try {
            if(mType==TYPE_MAGSTRIPECARDREADER) {
            	return mIMStripeCardReader.get_track_data_length(trackIndex);
            } else {
            	return mIExternalCardReader.get_track_data_length(trackIndex);
            }
        } catch (Exception e) {
        	Log.e(TAG,"close failed "+e.getMessage());
        }
        return -1;
    }

    public int getTrackError(int trackIndex) {
        if(!isIndexInCorrectRange(trackIndex)){
            return -1;
        }
        try {
            if(mType==TYPE_MAGSTRIPECARDREADER) {
            	return mIMStripeCardReader.get_track_error(trackIndex);
            } else {
            	return mIExternalCardReader.get_track_error(trackIndex);
            }
        } catch (Exception e) {
        	Log.e(TAG,"close failed "+e.getMessage());
        }
        return -1;
    }

    /**
     * Binder stub handed to the built-in reader at open; each notification sets hasCard and
     * returns 0 to the service.
     */
    private class MagStripeCardReaderListener extends IMagStripeCardReaderListener.Stub {

		@Override
		public int magStripeCardNotify() {
			Log.e(TAG, "magStripeCardNotify");
			hasCard = true;
			return 0;
		}
    }

    @Override
    public int getStatus() {
        // Reads mStatus under the instance lock; close sets it to STATUS_CLOSED.
        synchronized (this) {
            return mStatus;
        }
    }

    @Override
    public void setCheckLrc(int status) {
        try {
            if(mType==TYPE_MAGSTRIPECARDREADER) {
            	mIMStripeCardReader.set_check_lrc(status);
            } else {
            	mIExternalCardReader.set_check_lrc(status);
            }
        } catch (Exception e) {
        	Log.e(TAG,"setCheckLrc failed "+e.getMessage());
        }
    }

	@Override
	public void cancle() {
		try {
			if(mType==TYPE_MAGSTRIPECARDREADER) {
				mIMStripeCardReader.cancel();
			} else {
				mIExternalCardReader.cancel();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void listenForCard(int timeout, final MagneticStripeCardListener listener) {
		// If neither interface exists, the call does nothing and the listener is never notified.
		// listener is called without a null check, so the caller must pass one.
		if(mIMStripeCardReader!=null || mIExternalCardReader!=null) {
			try {
				if(mType==TYPE_MAGSTRIPECARDREADER) {
					mIMStripeCardReader.listenForCard(timeout, new IOnMagneticStripeListener.Stub() {
						
						@Override
						public void onNotify(final int result) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									listener.onNotify(result);
								}
							});
						}
					});
				} else {
					mIExternalCardReader.listenForCard(timeout, new IOnMagneticStripeListener.Stub() {
						
						@Override
						public void onNotify(final int result) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									listener.onNotify(result);
								}
							});
						}
					});
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
