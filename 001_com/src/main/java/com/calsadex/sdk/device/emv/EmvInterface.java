/*
 * Declares the abstract EMV kernel API: an implementation is given an Android Handler in
 * initialize, is configured through the set and update methods for card type, amounts, transaction
 * type and parameter lists, and runs through process. Most methods return int codes, and many take
 * caller-supplied byte arrays as buffers or input, with separate length arguments where shown.
 */
package com.calsadex.sdk.device.emv;

import android.os.Handler;

public abstract class EmvInterface {
	/**
	 * Contact is 1 and contactless is 2, as separate bits, while READER_TYPE_ALL is 0 rather than
	 * their combination 3.
	 */
	public static final int READER_TYPE_ALL = 0x00000000;
	public static final int READER_TYPE_CONTACT_CARD = 0x00000001;
	public static final int READER_TYPE_CONTACTLESS_CARD = 0x00000002;
	public static final int STATUS_ERROR = 0;
	public static final int STATUS_CONTINUE = 1;
	public static final int STATUS_COMPLETION = 2;
	/**
	 * These byte codes are a separate set from EMV_TRANSTYPE: TRANS_CASH and TRANS_CASHBACK match
	 * 0x01 and 0x09 there, but TRANS_INQUIRY is 4 whereas EMV_TRANSTYPE_BALANCE_INQUIRY is 0x31.
	 */
	public static final byte TRANS_GOODS_SERVICE = 0;
	public static final byte TRANS_CASH = 1;
	public static final byte TRANS_INQUIRY = 4;
	public static final byte TRANS_TRANSFER = 5;
	public static final byte TRANS_PAYMENT = 6;
	public static final byte TRANS_ADMIN = 7;
	public static final byte TRANS_CASHBACK = 9;
	public static final byte TRANS_CARD_RECORD = 10;
	public static final byte TRANS_EC_BALANCE = 11;
	public static final byte TRANS_LOAD_RECORD = 12;
	public static final byte PBOC_KERNAL = 1;
	public static final byte QPBOC_KERNAL = 2;
	public static final byte UPCASH_KERNAL = 3;
	public static final int CARD_INSERT = 0;
	public static final int CARD_REMOVED = 1;
	public static final int EMV_PREPROCESS_OFFLINE = 0;
	public static final int EMV_PREPROCESS_ONLINE = 1;
	/**
	 * 0x7FFFFFFF equals Integer.MAX_VALUE, 2147483647, and 0x70000000 - 1 is 0x6FFFFFFF,
	 * 1879048191; both sit far above every other code in this class.
	 */
	public static final int EMV_PROCESS_MSG = 0x7FFFFFFF;
	public static final int EMV_CARD_MSG = 0x70000000 - 1;

	public abstract void initialize(Handler handler);

	public abstract String getVersion();

	public abstract int preprocess(int offlineOnline);

	public abstract int setCardType(int type);

	/**
	 * Both amounts take long, so values above Integer.MAX_VALUE fit.
	 */
	public abstract int setTransAmount(long amount);

	public abstract int setOtherAmount(long otherAmount);

	public abstract int setTransType(byte transType);

	public abstract int setAccountTypeSelected(int accountType);

	public abstract int process();

	public abstract int getTagData(int wTag, byte[] dataIn);

	public abstract int isNeedAdvice();

	public abstract int isNeedSignature();

	public abstract int setForceOnline(int forceOnline);

	public abstract int getCardCandidateList(byte[] sCandidateList);

	public abstract int setCardCandidateListResult(int selectResult);

	public abstract int setIdCheckResult(int result);

	public abstract int setOnlinePinEntered(int result, byte[] ucPin,
			int enterByte);

	public abstract int setPinByPassConfirmed(int ucPbc);

	public abstract int setOnlineResult(int result, byte[] field55,
			int len);
	@Deprecated
	public abstract int clearAidParam();

	public abstract int updateAidParam(int nParamType, byte[] sAidList);
	@Deprecated
	public abstract int clearCAPKParam();

	public abstract int updateCAPKParam(int nParamType, byte[] sKeyList);

	public abstract int setTerminalParam(byte[] sTermParam);

	public abstract int addCardBlack(byte[] sCardNo);

	public abstract int addCertBlack(byte[] sCertNo);

	public abstract int clearCardBlack();

	public abstract int clearCertBlack();

	public abstract int processExit();

	public abstract int setIssrefResult(int result);

	public abstract int setOfflinePinEntered(int result, byte[] ucPin,
			int nKeyByte);

	public abstract int getTransLog(int nLogType,
			 byte[] sLog);

	public abstract int getICCTagData(int dwOffset,
									  byte[] dataIn);

	public abstract int setICCTagData(int dwOffset, byte[] data);
}
