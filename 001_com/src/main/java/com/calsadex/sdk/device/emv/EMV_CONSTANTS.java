/*
 * Groups EMV integer codes into nested holder classes by role: transaction types, account types,
 * online authorisation results, operator-interaction results and parameter-list operations. The
 * classes hold only constants and are read statically.
 */
package com.calsadex.sdk.device.emv;

public class EMV_CONSTANTS {
	public static class EMV_TRANSTYPE {
		public static final int EMV_TRANSTYPE_GOODS_SERVICES = 0x00;
		public static final int EMV_TRANSTYPE_CASH = 0x01;
		public static final int EMV_TRANSTYPE_ADJUSTMENT_DEBIT = 0x02;
		public static final int EMV_TRANSTYPE_CHEQUE_GUARANTEE = 0x03;
		public static final int EMV_TRANSTYPE_CHEQUE_VERIFICATION = 0x04;
		public static final int EMV_TRANSTYPE_EUROCHEQUE = 0x05;
		public static final int EMV_TRANSTYPE_TRAVELLER_CHEQUE = 0x06;
		public static final int EMV_TRANSTYPE_LETTER_OF_CREDIT = 0x07;
		public static final int EMV_TRANSTYPE_GLRO = 0x08;
		/**
		 * GOODS_SERVICES_WITH_CASH and CASHBACK share 0x09, so both cannot be case labels in one
		 * switch, and a received 0x09 maps back to either name.
		 */
		public static final int EMV_TRANSTYPE_GOODS_SERVICES_WITH_CASH = 0x09;
		public static final int EMV_TRANSTYPE_CASHBACK = 0x09;
		public static final int EMV_TRANSTYPE_RETURNS = 0x20;
		public static final int EMV_TRANSTYPE_DEPOSITS = 0x21;
		public static final int EMV_TRANSTYPE_ADJUSTMENT_CREDIT = 0x22;
		public static final int EMV_TRANSTYPE_CHEQUE_DEPOSIT_GUARANTEE = 0x23;
		public static final int EMV_TRANSTYPE_CHEQUE_DEPOSIT = 0x24;
		public static final int EMV_TRANSTYPE_AVAILABLE_FUNDS_INQUIRY = 0x30;
		public static final int EMV_TRANSTYPE_BALANCE_INQUIRY = 0x31;
		public static final int EMV_TRANSTYPE_TRANFER = 0x40;

		/**
		 * The underscore-prefixed types occupy 0xF0 to 0xF5 plus 0xFF, above every unprefixed type
		 * here, whose largest value is 0x40.
		 */
		public static final int _EMV_TRANSTYPE_PBOCLOG = 0xF0;
		public static final int _EMV_TRANSTYPE_READ_PAN = 0xF1;
		public static final int _EMV_TRANSTYPE_READ_TRACK2 = 0xF2;
		public static final int _EMV_TRANSTYPE_CL_INQUIRY = 0xF3;
		public static final int _EMV_TRANSTYPE_EC_INQUIRY = 0xF4;
		public static final int _EMV_TRANSTYPE_LITE_FLOW = 0xF5;
		public static final int _EMV_TRANSTYPE_UNKNOWN = 0xFF;
	}

	public static class EMV_ACCOUNTTYPE {
		public static final int EMV_ACCOUNT_DEFAULT = 0x00;
		public static final int EMV_ACCOUNT_SAVINGS = 0x10;
		public static final int EMV_ACCOUNT_CHEQUE_DEBIT = 0x20;
		public static final int EMV_ACCOUNT_CREDIT = 0x30;
	};

	/**
	 * Value 1 is not assigned; the codes run 0 and then 2 to 6.
	 */
	public static class EMV_ONLINERESULTS {
		public static final int EMV_ONLINE_NOT = 0;
		public static final int EMV_ONLINE_FAIL = 2;
		public static final int EMV_ONLINE_SUCC_ACCEPT = 3;
		public static final int EMV_ONLINE_SUCC_DENIAL = 4;
		public static final int EMV_ONLINE_SUCC_ISSREF = 5;
		public static final int _EMV_2GAC_AAC = 6;
	};

	/**
	 * Zero means success and every other outcome is a distinct negative number from -1 to -7, so a
	 * caller can test result < 0 for any non-OK path.
	 */
	public static class EMV_OPERRESULTS {
		public static final int EMV_OPER_OK = 0;
		public static final int EMV_OPER_CANCEL = -1;
		public static final int EMV_OPER_BACK = -2;
		public static final int EMV_OPER_QUIT = -3;
		public static final int EMV_OPER_TIMEOUT = -4;
		public static final int EMV_OPER_BYPASS = -5;
		public static final int EMV_OPER_UNSUPPORTED = -6;
		public static final int EMV_OPER_REPORT_APP = -7;
	};

	/**
	 * Codes start at 1, so 0 matches none of them.
	 */
	public static class ParamOper {
		public static final int ADD_PARAM = 1;
		public static final int DELETE_PARAM = 2;
		public static final int CLEAR_PARAM = 3;
	}
}
