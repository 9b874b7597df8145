/*
 * Adapts the SDK's EmvInterface to an EMV kernel reached through a binder taken from the
 * DeviceManagerImpl. Nearly every method forwards its arguments to the kernel call of the same
 * name and turns any thrown exception into a fixed fallback, mostly -1, so callers see failures
 * only through return values. Kernel notifications come back through a private listener stub
 * registered in initialize, which forwards them as Messages to the Handler passed there, so
 * initialize must run before the kernel can report progress or card events. Card events are also
 * stored and signalled on this object's monitor.
 */
package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.device.aidl.IEmvKernel;
import com.calsadex.sdk.device.aidl.IEmvKernelListener;
import com.calsadex.sdk.device.emv.EmvInterface;

public class EmvInterfaceImpl extends EmvInterface {
  private static final String TAG =
      EmvInterfaceImpl.class.getSimpleName() + "-SDK:";
  /**
   * Kernel proxy resolved once in the constructor; every kernel call in this class goes through
   * it.
   */
  private IEmvKernel mIEmvKernel;
  private DeviceManagerImpl mHolder;
  protected boolean mbForceClosed = false;
  protected int mStatus = -1;
  /**
   * Handler supplied by initialize; it stays null until then, and both post methods drop events
   * while it is null.
   */
  private Handler mMyHandler;
  /**
   * The constructor creates one listener, but initialize replaces it with a fresh instance before
   * registering, so the constructor's instance is never passed to the kernel.
   */
  private EmvKernelListener mIEmvKernelListener;
  private boolean mbSmartCardReaderOpened = false;
  private boolean mbContactlessCardReaderOpened = false;
  /**
   * Last card event reported by the kernel, -1 until the first one arrives; written under this
   * object's monitor in emvCardEventCallback.
   */
  private int mCardEvent = -1;

  public EmvInterfaceImpl(DeviceManagerImpl holder) {
    mHolder = holder;
    // asInterface wraps the raw binder in a proxy, or returns the local object if the kernel lives
    // in this process; no kernel call is made yet.
    mIEmvKernel = IEmvKernel.Stub.asInterface(holder.getEmvKernelInterface());
    mIEmvKernelListener = new EmvKernelListener();
  }

  /**
   * Relays a kernel status to the caller's Handler. The Message has what = EMV_PROCESS_MSG, arg1
   * = status and arg2 = code. Events that arrive before initialize supplies a Handler are logged
   * and dropped.
   */
  private void postEmvProcessEvent(int status, int code) {
    if (mMyHandler == null) {
      Log.e(TAG, "Missed one emv message-status=" + status + " code=" + code);
      return;
    }
    Message m = Message.obtain(mMyHandler, EMV_PROCESS_MSG, status, code);
    SzztDebug.d(TAG, "postEmvProcessEvent status=" + status + " code=" + code);
    mMyHandler.sendMessage(m);
  }

  private void postCardEvent(int cardEvent) {
    if (mMyHandler == null) {
      Log.e(TAG, "Missed one emv card event =" + cardEvent);
      return;
    }
    // Card events use what = EMV_CARD_MSG with the event in arg1 and arg2 fixed at 0; like process
    // events, they are logged and dropped before initialize.
    Message m = Message.obtain(mMyHandler, EMV_CARD_MSG, cardEvent, 0);
    mMyHandler.sendMessage(m);
  }

  @Override
  public void initialize(Handler h) {
    try {
      // The Handler is stored before registration so callbacks fired during or right after
      // initialize can be posted; any exception from registration is swallowed, leaving the caller
      // no signal that the kernel never got the listener.
      mbForceClosed = false;
      mMyHandler = h;
      mIEmvKernelListener = new EmvKernelListener();
      Log.w(TAG, "mIEmvKernelListener-->" + mIEmvKernelListener);
      mIEmvKernel.initialize(mIEmvKernelListener);
    } catch (Exception e) {}
  }

  /**
   * Like most wrappers below, this maps any exception, remote or otherwise, to -1, which callers
   * cannot tell apart from a kernel result of -1.
   */
  @Override
  public int getTagData(int tag, byte[] out) {
    try {
      return mIEmvKernel.getTagData(tag, out);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int preprocess(int checkCard) {
    try {
      return mIEmvKernel.preprocess(checkCard);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public String getVersion() {
    try {
      return mIEmvKernel.getVersion();
    } catch (Exception e) {
    }
    return null;
  }

  @Override
  public int setTransAmount(long amount) {
    try {
      return mIEmvKernel.setTransAmount(amount);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setOtherAmount(long otherAmount) {
    try {
      return mIEmvKernel.setOtherAmount(otherAmount);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setTransType(byte transType) {
    try {
      return mIEmvKernel.setTransType(transType);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setAccountTypeSelected(int accountType) {
    try {
      return mIEmvKernel.setAccountTypeSelected(accountType);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int process() {
    try {
      return mIEmvKernel.process();
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int isNeedAdvice() {
    try {
      return mIEmvKernel.isNeedAdvice();
    } catch (Exception e) {
    }
    // Falls back to 0, not -1, so a failed call reads the same as a kernel result of 0.
    return 0;
  }

  @Override
  public int isNeedSignature() {
    try {
      return mIEmvKernel.isNeedSignature();
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setForceOnline(int forceOnline) {
    try {
      return mIEmvKernel.setForceOnline(forceOnline);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int getCardCandidateList(byte[] out) {
    try {
      return mIEmvKernel.getCardCandidateList(out);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setCardCandidateListResult(int iSelectedIndex) {
    try {
      return mIEmvKernel.setCardCandidateListResult(iSelectedIndex);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setIdCheckResult(int result) {
    try {
      return mIEmvKernel.setIdCheckResult(result);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setOnlinePinEntered(int type, byte[] pinBlock, int len) {
    try {
      return mIEmvKernel.setOnlinePinEntered(type, pinBlock, len);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setPinByPassConfirmed(int confirmed) {
    try {
      return mIEmvKernel.setPinByPassConfirmed(confirmed);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setOnlineResult(int onlineResult, byte[] arPC, int arPCLen) {
    try {
      return mIEmvKernel.setOnlineResult(onlineResult, arPC, arPCLen);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int clearAidParam() {
    try {
      return mIEmvKernel.clearAidParam();
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int updateAidParam(int operate, byte[] aidParamBuffer) {
    try {
      return mIEmvKernel.updateAidParam(operate, aidParamBuffer);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int clearCAPKParam() {
    try {
      return mIEmvKernel.clearCAPKParam();
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int updateCAPKParam(int operate, byte[] capkParamBuffer) {
    try {
      return mIEmvKernel.updateCAPKParam(operate, capkParamBuffer);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setTerminalParam(byte[] paramBuffer) {
    try {
      return mIEmvKernel.setTerminalParam(paramBuffer);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setCardType(int cardType) {
    try {
      return mIEmvKernel.setCardType(cardType);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int addCardBlack(byte[] cardBlack) {
    try {
      return mIEmvKernel.addCardBlack(cardBlack);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int addCertBlack(byte[] certBlack) {
    try {
      return mIEmvKernel.addCertBlack(certBlack);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int clearCardBlack() {
    try {
      return mIEmvKernel.clearCardBlack();
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int clearCertBlack() {
    try {
      return mIEmvKernel.clearCertBlack();
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int processExit() {
    try {
      return mIEmvKernel.processExit();
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setIssrefResult(int issrefResult) {
    try {
      return mIEmvKernel.setIssrefResult(issrefResult);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setOfflinePinEntered(int type, byte[] pinBlockOrCurrency, int len) {
    try {
      return mIEmvKernel.setOfflinePinEntered(type, pinBlockOrCurrency, len);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int getTransLog(int operate, byte[] transLog) {
    try {
      // The kernel receives the buffer length explicitly: a 512-byte array sends 512, and a null
      // buffer is passed with length 0.
      return mIEmvKernel.getTransLog(operate, transLog, transLog == null ? 0 : transLog.length);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int getICCTagData(int tag, byte[] out) {
    try {
      return mIEmvKernel.getICCTagData(tag, out);
    } catch (Exception e) {
    }
    return -1;
  }

  @Override
  public int setICCTagData(int tag, byte[] out) {
    try {
      return mIEmvKernel.setICCTagData(tag, out);
    } catch (Exception e) {
    }
    return -1;
  }

  /**
   * As an AIDL stub its methods run on the thread the incoming call is delivered on, typically a
   * binder thread, and they hand events to the caller's Handler so handling code runs on that
   * Handler's thread.
   */
  private class EmvKernelListener extends IEmvKernelListener.Stub {
    @Override
    public void emvCallback(int status, int code) {
      Log.e(TAG, "emvCallback");
      // Each progress callback makes a further kernel call just to log the version; if that call
      // fails, getVersion yields null and the log shows null.
      Log.e(TAG, "EMV Vserion:" + getVersion());
      postEmvProcessEvent(status, code);
    }

    @Override
    public void emvCardEventCallback(int cardEvent) {
      // Locking this instance lets notify wake one thread waiting on the same monitor; mCardEvent
      // is set first so the woken thread sees the new value once it reacquires the lock.
      synchronized (EmvInterfaceImpl.this) {
        try {
          mCardEvent = cardEvent;
          EmvInterfaceImpl.this.notify();
          // Exceptions here are swallowed so a failed post does not propagate back into the
          // kernel's callback.
          postCardEvent(cardEvent);
        } catch (Exception e) {
        }
      }
    }
  }
}
