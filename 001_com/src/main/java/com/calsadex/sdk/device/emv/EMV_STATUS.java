package com.calsadex.sdk.device.emv;

/**
 * Lists the integer result and state codes of the EMV flow in one flat class, arranged as value
 * ranges: 0 and small negatives for general results, -101 to -110 for step errors, 0x01 to 0x18
 * for in-progress states and requests, and 0x64 to 0x69 for final outcomes. A caller can classify
 * a returned code by its range before matching a name.
 */
public class EMV_STATUS {
	/**
	 * EMV_OK and EMV_ERR are both 0, and EMV_FAIL and EMV_NULPORTING are both -1, so these pairs
	 * cannot be told apart by value or used as separate switch cases.
	 */
	public static final int EMV_OK = 0;
	public static final int EMV_FAIL = -1;
	public static final int EMV_ERR = 0;
	public static final int EMV_NULPORTING = -1;
	public static final int EMV_GETTERMPARAMERR = -2;
	public static final int EMV_GETTERMAPPSERR = -3;
	public static final int EMV_ALLOCBUFFERERR = -4;
	public static final int EMV_UNINITIALIZED = -5;
	public static final int EMV_NONIDLE = -6;
	public static final int EMV_AMOUNTOVER = -7;
	public static final int EMV_AMOUNTZERO = -8;
	public static final int EMV_QPBOCUNSUPPORTED = -9;
	public static final int EMV_CARDTYPEILL = -10;
	public static final int EMV_PROCESSOVER = -11;
	public static final int EMV_UNKNOWNSTATUS = -12;
	public static final int EMV_APPSELUNDONE = -13;
	public static final int EMV_PBOCLOGSFINOTFOUND = -14;
	public static final int EMV_PBOCLOGFMTNOTFOUND = -15;
	public static final int EMV_PBOCLOGRDRECFAILED = -16;
	public static final int EMV_PBOCLOGRECNOINV = -17;
	/**
	 * Codes -18 to -26 each carry a name matching one EMV_REQ_ state below, for example
	 * EMV_SELCANDIDATENOTREQ against EMV_REQ_SEL_CANDIDATES at 0x03.
	 */
	public static final int EMV_SELCANDIDATENOTREQ = -18;
	public static final int EMV_SELACCOUNTNOTREQ = -19;
	public static final int EMV_CHECKIDNOTREQ = -20;
	public static final int EMV_ONLINEPINNOTREQ = -21;
	public static final int EMV_OFFLINEPINNOTREQ = -22;
	public static final int EMV_BYPASSPINNOTREQ = -23;
	public static final int EMV_FORCEONLINENOTREQ = -24;
	public static final int EMV_GOONLINENOTREQ = -25;
	public static final int EMV_ISSREFERRALNOTREQ = -26;
	/**
	 * The step errors start at -101, leaving -27 to -100 unused, so they never collide with the
	 * general codes above.
	 */
	public static final int AS_ERR = -101;
	public static final int IA_ERR = -102;
	public static final int RD_ERR = -103;
	public static final int DA_ERR = -104;
	public static final int RE_ERR = -105;
	public static final int CV_ERR = -106;
	public static final int RM_ERR = -107;
	public static final int AA_ERR = -108;
	public static final int CO_ERR = -109;
	public static final int CL_ERR = -110;

	public static final int EMV_STA_IDLE = 0x01;
	public static final int EMV_STA_CANDIDATES_BUILT = 0x02;
	public static final int EMV_REQ_SEL_CANDIDATES = 0x03;
	public static final int EMV_REQ_SEL_CANDIDATES_AGAIN = 0x04;
	public static final int EMV_STA_APP_SELECTED = 0x05;
	public static final int EMV_REQ_SEL_ACCOUNTTYPE = 0x06;
	public static final int EMV_STA_APP_INITIALIZED = 0x07;
	public static final int EMV_REQ_DEACTIVATE_CARD = 0x08;
	public static final int EMV_STA_CARD_DEACTIVATED = 0x09;
	public static final int EMV_STA_READ_APP_DATA_COMPLETED = 0x0A;
	public static final int EMV_STA_DATA_AUTH_COMPLETED = 0x0B;
	public static final int EMV_STA_PROCESS_RESTRICT_COMPLETED = 0x0C;
	public static final int EMV_REQ_CHECK_ID = 0x0D;
	public static final int EMV_REQ_ONLINE_PIN = 0x0E;
	public static final int EMV_REQ_OFFLINE_PIN = 0x0F;
	public static final int EMV_REQ_OFFLINE_PIN_LAST = 0x10;
	public static final int EMV_REQ_CONFIRM_BYPASS_PIN = 0x11;
	public static final int EMV_STA_CARDHOLDER_VERIFY_COMPLETED = 0x12;
	public static final int EMV_REQ_CONFIRM_FORCE_ONLINE = 0x13;
	public static final int EMV_STA_RISK_MANAGEMENT_COMPLETED = 0x14;
	public static final int EMV_STA_ACTION_ANALYSE_COMPLETED = 0x15;
	public static final int EMV_REQ_GO_ONLINE = 0x16;
	public static final int EMV_REQ_ISSUER_REFERRAL = 0x17;
	public static final int EMV_REQ_CARD_CONFIRM = 0x18;
	/**
	 * Final outcomes jump from 0x18 (24) to 0x64 (100); the six codes 100 to 105 stay clear of the
	 * state range, so a test for a value >= 0x64 picks out a finished flow.
	 */
	public static final int EMV_COMPLETED = 0x64;
	public static final int EMV_ACCEPTED_OFFLINE = 0x65;
	public static final int EMV_DENIALED_OFFLINE = 0x66;
	public static final int EMV_ACCEPTED_ONLINE = 0x67;
	public static final int EMV_DENIALED_ONLINE = 0x68;
	public static final int EMV_FALLBACK = 0x69;
}
