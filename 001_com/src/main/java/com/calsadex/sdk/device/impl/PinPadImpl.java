/*
 * Wraps a PIN pad service reached through a binder from DeviceManagerImpl, forwarding key loading,
 * encryption, MAC, text display and PIN entry to IPinPad. Most methods turn a thrown exception
 * into -1 or null instead of propagating it. open, close and getStatus share mStatus and
 * mbForceClosed under the instance lock; the other calls do not check that status. PIN results
 * arrive on a binder thread and are re-posted through a main-looper handler, while key presses
 * from open(listener) reach the listener directly on the binder thread.
 */
package com.calsadex.sdk.device.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IOnPinpadKeyListener;
import com.calsadex.sdk.device.aidl.IOnPinpadResultListener;
import com.calsadex.sdk.device.aidl.IPinPad;
import com.calsadex.sdk.device.pinpad.PinPad;

public class PinPadImpl extends PinPad {
	private IPinPad mIPinPad;
	private String TAG = "CPos" + PinPadImpl.class.getSimpleName();
	private DeviceManagerImpl mHolder;
	
	/**
	 * Bound to the main looper so every OnInputResultListener callback, including the failure path
	 * of calculatePinBlock, runs on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public PinPadImpl(DeviceManagerImpl mHolder,int mType) {
		this.mHolder = mHolder;
		this.mType = mType;
		// The binder is looked up once, using the type passed in, and every later call goes
		// through this proxy.
		mIPinPad = IPinPad.Stub.asInterface(mHolder.getDeviceBinderByType(mType));
	}

	/**
	 * 读取序列号，失败返回null
	 */
	@Override
	public byte[] getSerialNo() {
		try {
			// The service writes into this buffer and returns a length; a return of 8 yields an
			// 8-byte copy of arr[0..7], while 0 or a negative code yields null.
			byte[] arr = new byte[512];
			int len = mIPinPad.pinpadGetSerialNo(arr);
			if (len <= 0) {
				return null;
			} else {
				byte[] temp = new byte[len];
				System.arraycopy(arr, 0, temp, 0, len);
				return temp;
			}
		} catch (Exception e) {
			return null;
		}
	}

	public int open() {
		// Same lock as close and getStatus, so a status read never interleaves with an open or
		// close.
		synchronized (this) {
			// When the status is already STATUS_IDLE or STATUS_IN_ACTION, this returns 0 without
			// calling the service.
			if (this.mStatus != STATUS_IDLE && this.mStatus != STATUS_IN_ACTION) {
				try {
					int ret = mIPinPad.open();
					if (ret == 0) {
						mbForceClosed = false;
						// The status becomes STATUS_IDLE only when the service returns 0. Any other
						// code is returned and the status is left unchanged.
						mStatus = STATUS_IDLE;
					}
					return ret;
				} catch (Exception e) {
					return -1;
				}
			} else {
				return 0;
			}
		}
	}

	@Override
	public int close() {
		 synchronized (this) {
			try {
				// The flag and STATUS_CLOSED are set before the service call, so the status reads
				// closed even if the call fails or throws, and the next open() will call the
				// service again.
				mbForceClosed = true;
				mStatus = STATUS_CLOSED;
				return mIPinPad.close();
			} catch (Exception e) {
				return -1;
			}
		 }
	}

	@Override
	public int getStatus() {
		synchronized (this) {
			return mStatus;
		}
	}

	@Override
	/**
	 * 开启监听，监测PinPad按键
	 * */
	public int open(final OnSendKeyListerner listener) {
		try {
			// This key stub calls the listener on the binder thread, without the handler the PIN
			// result listeners use.
			return mIPinPad.pinpadOpen(new IOnPinpadKeyListener.Stub() {
				@Override
				public void onSendKey(int key) throws RemoteException {
					listener.onSendKey(key);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int updateUserKey(int keyId, int srcKeyId, int keyType, byte[] key) {
		try {
			// srcKeyId is passed ahead of keyId; the short form sends no KCV and fixes the mode at
			// 1.
			return mIPinPad.pinpadDownloadWKey(srcKeyId, keyId, keyType, key, null, 1);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int updateUserKey(int keyId, int srcKeyId, int keyType, byte[] key, byte[] kcv, int mode) {
		try {
			return mIPinPad.pinpadDownloadWKey(srcKeyId, keyId, keyType, key, kcv, mode);
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int updateMasterKey(int mode, int keyId, byte[] key, byte[] kcv, int scheme) {
		try {
			return mIPinPad.pinpadDownloadMKey(mode, keyId, key, kcv, scheme);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int updateMasterKey(int keyId, byte[] key, byte[] kcv) {
		try {
			// The short form fixes the first argument at -1 and the scheme at 1.
			return mIPinPad.pinpadDownloadMKey(-1, keyId, key, kcv, 1);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int encryptData(int keyId, byte[] plain, byte[] enc) {
		try {
			// The short form sends no IV, 0 as the second argument (what the long form sends when
			// descrypt is true) and flag 1.
			return mIPinPad.pinpadEncryptOrDecrypt(keyId, 0, 1, null, plain, enc);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int encryptData(int keyId, boolean descrypt, byte[] iv, byte[] in, byte[] out, int flag) {
		try {
			// descrypt true maps to 0 and false to 1.
			return mIPinPad.pinpadEncryptOrDecrypt(keyId, descrypt?0:1, flag, iv, in, out);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int calculateMac(int keyId, byte[] data, int len, byte[] mac) {
		try {
			// The short form sends no IV and fixes the mode at 1; len is passed through unchanged.
			return mIPinPad.pinpadMacCalculate(keyId, null, data, len, mac, 1);
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int calculateMac(int keyId, byte[] iv, byte[] data, int len, byte[] mac, int mode) {
		try {
			return mIPinPad.pinpadMacCalculate(keyId, iv, data, len, mac, mode);
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int showText(int type, byte[] text, boolean blpending) {
		try {
			// The pending flag is sent as 1 or 0.
			return mIPinPad.pinpadShowText(type, text, blpending?1:0);
		} catch (Exception e) {
			return -1;
		}
	}
	/**
	 * 同时输入pin和加密处理
	 */
	@Override
	public void calculatePinBlock(int minLen, byte[] mode, int encryptionFlag, int maxLen, final OnInputResultListener listener) {
		try {
			// The short form fixes pinType 2 and timeout 1. If the call throws, the listener gets
			// -1 and no data.
			mIPinPad.pinpadGetPin(minLen, mode, encryptionFlag, maxLen, 2,1, new IOnPinpadResultListener.Stub() {			
				@Override
				public void onInputResult(final int ret, final byte[] result) throws RemoteException {
					// Moves the result from the binder thread to the main thread; ret and result
					// are captured as final for the Runnable.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							listener.onInputResult(ret, result);
						}
					});
				}
			});
		} catch (Exception e) {
			// A failed request still reaches the listener, with -1 and null, through the main
			// looper rather than synchronously on the caller's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInputResult(-1, null);
				}
			});
		}

	}

	@Override
	public int confirmInput() {
		try {
			return mIPinPad.pinpadConfirmInput();
		} catch (Exception e) {
		}
		// Any exception is swallowed and reported as -1.
		return -1;
	}

	@Override
	public int calculateOfflinePin(int cancelKey, int minLen, boolean isPINbyPASS, final OnInputResultListener listener) {
		try {
			// The return is only the service's code for starting the request; the PIN result comes
			// later through the listener on the main thread. Unlike calculatePinBlock, a
			// RemoteException here gives -1 and the listener is never called.
			return mIPinPad.pinpadGetOfflinePin(cancelKey, minLen, isPINbyPASS?1:0,new IOnPinpadResultListener.Stub() {
				public void onInputResult(final int ret, final byte[] result) throws RemoteException {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onInputResult(ret, result);
						}
					});
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int isKeyExist(int keyId, int keyType, int keyHandle) {
		// Stays -1 when the remote call throws.
		int ret = -1;
		try {
			ret = mIPinPad.isKeyExistBymode(keyId, keyType, keyHandle);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return  ret;
	}

	@Override
	public int setPinLimit(byte[] pin) {
		int ret = -1;
		try {
			ret = mIPinPad.setPinLimit(pin);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int cancleInput() {
		try {
			return mIPinPad.pinpadCancleInput();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return -1;
	}

	@Override
	public int updatePTK(int keyId, byte[] plain, byte[] kcv, int scheme) {
		try {
			return mIPinPad.pinpadDownloadPTK(keyId,plain,kcv,scheme);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public void calculatePinBlock(int minLen, byte[] mode, int encryptionFlag, int maxLen, int pinType, int timeout,
			final OnInputResultListener listener) {
		try {
			// Same flow as the short form, but the caller chooses pinType and timeout.
			mIPinPad.pinpadGetPin(minLen, mode, encryptionFlag, maxLen, pinType, timeout, new IOnPinpadResultListener.Stub() {			
				@Override
				public void onInputResult(final int ret, final byte[] result) throws RemoteException {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							listener.onInputResult(ret, result);
						}
					});
				}
			});
		} catch (Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInputResult(-1, null);
				}
			});
		}
	}

	@Override
	public byte[] getKCV(int keyType, int keyIndex, int mode) {
		// 16-byte buffer; a returned length of 4 yields a 4-byte copy, and 0 or less yields null.
		byte[] pKcv = new byte[16];
		try {
			int length = mIPinPad.pinpadGetKCV(keyType, keyIndex, pKcv, mode);
			if(length <= 0){
				return null;
			}else{
			byte[] temp = new byte[length];
			System.arraycopy(pKcv, 0, temp, 0, length);
			return temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int setPinViewStyle(Bundle bundle) {
            // With no binder this returns -1 directly rather than going through the catch.
            if(mIPinPad != null){
                try {
                    return mIPinPad.pinpadSetPinStyle(bundle);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return -1;
                }
            }else{
                return -1;
            }
	}
}
