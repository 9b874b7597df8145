/*
 * Adapts the SDK's FingerPrint API to a fingerprint service reached through a binder the holder
 * looks up by the inherited mType. Most methods forward their arguments to the matching service
 * call and turn any exception into -1 or null, so failures show only as those values. open stores
 * the caller's listener and registers a new FingerPrintListenerImpl with the service; that stub
 * relays each service callback to whichever listener was stored last. getImage also builds a
 * FingerImage from the raw bytes and a bitmap the service derives from them.
 */
package com.calsadex.sdk.device.impl;

import android.util.Log;

import com.calsadex.sdk.device.aidl.IFingerPrint;
import com.calsadex.sdk.device.aidl.IFingerPrintListener;
import com.calsadex.sdk.device.finger.FingerPrint;

public class FingerPrintImpl extends FingerPrint {

  private DeviceManagerImpl mHolder;
  private String TAG = "CPos" + FingerPrintImpl.class.getSimpleName();
  /**
   * Caller's listener from the latest open; read by FingerPrintListenerImpl on each callback and
   * replaced on every later open.
   */
  private FingerPrintListener mListener;
  private IFingerPrint mFingerPrint = null;

  public FingerPrintImpl(DeviceManagerImpl holder) {
    mHolder = holder;
    mFingerPrint = IFingerPrint.Stub.asInterface(holder.getDeviceBinderByType(mType));
  }

  @Override
  public int getSensorType(int[] supportType) {
    try {
      return mFingerPrint.getSensorType(supportType);
    } catch (Exception e) {}
    return -1;
  }

  @Override
  public int enroll(int fingerID, long uOverTime) {
    try {
      return mFingerPrint.enroll(fingerID, uOverTime);
    } catch (Exception e) {}
    return -1;
  }

  @Override
  public int close() {
    try {
      return mFingerPrint.close();
    } catch (Exception e) {}
    return -1;
  }

  @Override
  public int open(int otherMode, String licensePath, String licenseData, FingerPrintListener listener) {
    try {
      // The listener is stored before the service call, so callbacks the service fires while open
      // is still running already find it.
      mListener = listener;
      return mFingerPrint.open(otherMode, licensePath, licenseData, new FingerPrintListenerImpl());
    } catch (Exception e) {}
    return -1;
  }

  @Override
  public int getNextId() {
    try {
      return mFingerPrint.getNextID();
    } catch (Exception e) {}
    return -1;
  }

  @Override
  public int deleteFinger(int fingerID) {
    try {
      return mFingerPrint.deleteFinger(fingerID);
    } catch (Exception e) {}
    return -1;
  }

  @Override
  public int deleteAllFingers() {
    try {
      return mFingerPrint.deleteAllFinger();
    } catch (Exception e) {}
    return -1;
  }

  @Override
  public int getAllFingers() {
    try {
      return mFingerPrint.getAllFingers();
    } catch (Exception e) {}
    return -1;
  }

  @Override
  public byte[] getSN() {
    try {
      return mFingerPrint.getSN();
    } catch (Exception e) {}
    return null;
  }

  @Override
  public FingerImage getImage(long timeOut, int mode) {
    try {
      byte[] out = mFingerPrint.getImage(timeOut, mode);
      for (int i = 0; i < out.length; i++) {
        if (out[i] != 0) {
          Log.e("img", out[i] + " " + i);

        }
      }
      // On success the raw bytes are kept as mImgData and converted to a bitmap by a second
      // service call, so each image costs two service calls.
      if (out != null) {
        FingerImage mFingerImage = new FingerImage();
        mFingerImage.mImgData = out;
        mFingerImage.mBitmap = mFingerPrint.PTBitmapFromRaw(out);
        Log.e(TAG, "mFingerImage.mBitmap-->" + mFingerImage.mBitmap
            + "-->" + out.length);
        return mFingerImage;
      }
      return null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public byte[] getFingerTemplate(int timeOut, int fileType, int fingerID, int Index) {
    try {
      return mFingerPrint.getFingerTemplate(timeOut, fileType, fingerID, Index);
    } catch (Exception e) {}
    return null;
  }

  @Override
  public int storeFinger(byte[] fileBuffer, int fingerID) {
    try {
      return mFingerPrint.storeFinger(fileBuffer, fingerID);
    } catch (Exception e) {}
    return -1;
  }

  @Override
  public byte[] loadFinger(int fingerID) {
    try {
      return mFingerPrint.loadFinger(fingerID);
    } catch (Exception e) {}
    return null;
  }

  @Override
  public int match(byte[] arFileRef1, byte[] arFileRef2) {
    try {
      return mFingerPrint.match(arFileRef1, arFileRef2);
    } catch (Exception e) {}
    return -1;
  }

  @Override
  public int verify(int timeOut, int FingerID) {
    try {
      return mFingerPrint.verify(timeOut, FingerID);
    } catch (Exception e) {}
    return -1;
  }

  @Override
  public int verifyAll(int timeOut) {
    try {
      return mFingerPrint.verifyAll(timeOut);
    } catch (Exception e) {}
    return -1;
  }

  @Override
  public byte[] getCapture(long uOverTime) {
    try {
      return mFingerPrint.getCapture(uOverTime);
    } catch (Exception e) {}
    return null;
  }
  
  @Override
  public String getCodeMessage(int code) {
    try {
      return mFingerPrint.getCodeMessage(code);
    } catch (Exception e) {}
    return null;
  }
  
  /**
   * Binder stub handed to the service in open; its callback runs on the thread the service's call
   * arrives on, and invokes the SDK listener on that same thread.
   */
  public class FingerPrintListenerImpl extends IFingerPrintListener.Stub {

    @Override
    public void OnFingerPrintCallback(int event, int code, String message) {
      // Callbacks arriving while no listener is stored, for example after open was given null, are
      // dropped.
      if (mListener != null) {
        mListener.onFingerPrintCallback(event, code, message);
      }
    }
  };

}
