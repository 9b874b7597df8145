package com.calsadex.sdk.device.aidl;

import com.calsadex.sdk.device.aidl.IEmvKernelListener;

interface IEmvKernel {
    int initialize(IEmvKernelListener listener);
    String getVersion();
    int preprocess(int checkCard);
    int setCardType(int cardType);
    int setTerminalParam(in byte[] paramBuffer);
    int setTransAmount(long amount);
    int setOtherAmount(long otherAmount);
    int setTransType(byte transType);
    int setAccountTypeSelected(int accountType);
    int setForceOnline(int forceOnline);
    int process();
    int processExit();
    int isNeedAdvice();
    int isNeedSignature();
    int getCardCandidateList(out byte[] list);
    int setCardCandidateListResult(int selectedIndex);
    int setIdCheckResult(int result);
    int setOnlinePinEntered(int type, in byte[] pinBlock, int len);
    int setOfflinePinEntered(int type, in byte[] pinBlock, int len);
    int setPinByPassConfirmed(int confirmed);
    int setOnlineResult(int onlineResult, in byte[] arPC, int arPCLen);
    int setIssrefResult(int issrefResult);
    int clearAidParam();
    int updateAidParam(int operate, in byte[] aidParam);
    int clearCAPKParam();
    int updateCAPKParam(int operate, in byte[] capkParam);
    int addCardBlack(in byte[] cardBlack);
    int addCertBlack(in byte[] certBlack);
    int clearCardBlack();
    int clearCertBlack();
    int getTagData(int tag, out byte[] data);
    int getICCTagData(int tag, out byte[] data);
    int setICCTagData(int tag, in byte[] data);
    int getTransLog(int operate, out byte[] transLog, int len);
}
