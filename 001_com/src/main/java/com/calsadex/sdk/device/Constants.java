package com.calsadex.sdk.device;

public abstract class Constants {
	public static int WAIT_INFINITE = -1;

	/*********************************************************
	 ** DEVICE OPERATION ERROR
	 *********************************************************/
	public interface Error {
		/**
		 * Fields in this interface are implicitly public static final. OK is 0 and every failure
		 * is negative. Each device family takes a base value and counts down from it, so a code's
		 * range shows which family it came from.
		 */
		final static int OK = 0;
		final static int FAILD = -1;					//common faild

		/**
		 * ERROR_PUBLIC marks the start of the common device range; the codes below it run from
		 * -101 to -114.
		 */
		final static int ERROR_PUBLIC = -100;
		final static int DEVICE_NO_PERMISSION = -101;		//has not get permiss
		final static int DEVICE_API_PARAM_ERROR = -102;		//API interface params check error
		final static int DEVICE_MALFUNCTION = -103;		//device exception
		final static int DEVICE_PARAM_ERROR = -104;		//device param error
		final static int DEVICE_NOT_SUPPORT = -105;		//not support the device or command
		final static int TIMEOUT = -106;					//operation timout
		final static int SYSTEM_ERROR = -107;				//system call error
		final static int DEVICE_FORCE_CANCLE = -108;		//user force cancled operation
		final static int DEVICE_FORCE_CLOSED = -109;		//user force close device
		final static int ERROR_UNKNOWN = -110;		//UNKNOWN ERROR
		final static int DEVICE_CONNECT_FAILD = -111;	//device connet faild
		final static int DEVICE_NOT_OPEN = -112;			//device no open
		final static int DEVICE_USED = -113;			//device used by other process
		final static int DEVICE_OPENED = -114;		//Device is already open

		
		//PRINT ERROR
		final static int ERROR_PRINTER = -200;
		/**
		 * Printer codes count down from -200, so PRINTER_NO_PAPER is -201 and PRINTER_JAM is -202.
		 */
		final static int PRINTER_NO_PAPER = ERROR_PRINTER -1;
		final static int PRINTER_JAM = ERROR_PRINTER -2;

		//PINPAD ERROR
		final static int ERROR_PINPAD = -1000;
		/**
		 * PIN pad codes count down from -1000, running from -1001 here to -1009 for
		 * PINPAD_TIMES_EXCEED.
		 */
		final static int PINPAD_SELF_DESTRUCTION = ERROR_PINPAD -1;		//destruction state of pinpad 
		final static int PINPAD_PWD_NULL = ERROR_PINPAD -2;				//user do not input passwd, or cancled without input passwd
		final static int PINPAD_KEY_NOT_EXIST = ERROR_PINPAD -3;		//need use key not exist
		final static int PINPAD_KEY_USAGE_ERROR = ERROR_PINPAD -4;		//The key usage is not match for using
		final static int PINPAD_KEY_NOT_AUTHENTICATE = ERROR_PINPAD -5;	//key can not be authenticate ,maybe has not writen key.
		final static int PINPAD_USER_CANCEL	= ERROR_PINPAD -6;			//user cancel pin entry
		final static int PINPAD_USER_TIMEOUT = ERROR_PINPAD -7;			//user do not enter pin, for a long time
		final static int PINPAD_KEY_PRESS	= ERROR_PINPAD -8;				//key confused, read key after power off and restored
		final static int PINPAD_TIMES_EXCEED = ERROR_PINPAD -9;			//Too many wrong pin entries ,app need reload master key

		//PINPAD KEYMANAGEMENT ERROR
		final static int ERROR_PINPAD_KEY = -2000;
		/**
		 * Key management codes count down from -2000: this one is -2001 and the last,
		 * PINPAD_PINUARTCANCEL, is -2066. A new code needs an offset that is not already taken in
		 * this block.
		 */
		final static int PINPAD_KEYMKINDEX_ERR = ERROR_PINPAD_KEY -1;
		final static int PINPAD_KEYWKINDEX_ERR = ERROR_PINPAD_KEY -2;
		final static int PINPAD_KEYBUFFNULL_ERR = ERROR_PINPAD_KEY -3;
		final static int PINPAD_KEYLEN_ERR = ERROR_PINPAD_KEY -4;
		final static int PINPAD_KEYTYPE_ERR = ERROR_PINPAD_KEY -5;
		final static int PINPAD_KEYUSEAGE_ERR = ERROR_PINPAD_KEY -6;
		final static int PINPAD_KEYKVCBUFFNULL_ERR = ERROR_PINPAD_KEY -7;
		final static int PINPAD_KEYKVCLEN_ERR = ERROR_PINPAD_KEY -8;
		final static int PINPAD_KEYMKENC_ERR = ERROR_PINPAD_KEY -9;
		final static int PINPAD_KEYKVCDIFF_ERR = ERROR_PINPAD_KEY -10;
		final static int PINPAD_KEYMMKREAD_ERR = ERROR_PINPAD_KEY -11;
		final static int PINPAD_KEYELRCKREAD_ERR = ERROR_PINPAD_KEY -12;
		final static int PINPAD_KEYLRC_ERR = ERROR_PINPAD_KEY -13;
		final static int PINPAD_KEYMODE_ERR = ERROR_PINPAD_KEY -14;
		final static int PINPAD_KEYDESMODE_ERR = ERROR_PINPAD_KEY -15;
		final static int PINPAD_KEYDESPIVNULL_ERR = ERROR_PINPAD_KEY -16;
		final static int PINPAD_KEYDESPSRCLEN_ERR = ERROR_PINPAD_KEY -17;
		final static int PINPAD_KEYDESPSRCNULL_ERR = ERROR_PINPAD_KEY -18;
		final static int PINPAD_KEYDESPOUTNULL_ERR = ERROR_PINPAD_KEY -19;
		final static int PINPAD_KEYDESOUTSIZE_ERR = ERROR_PINPAD_KEY -20;
		final static int PINPAD_KEYDESOUTLEN_ERR = ERROR_PINPAD_KEY -21;
		final static int PINPAD_KEYDESTEXT_ERR = ERROR_PINPAD_KEY -22;
		final static int PINPAD_KEYDESVOICE_ERR = ERROR_PINPAD_KEY -23;
		final static int PINPAD_KEYDESPININLEN_ERR = ERROR_PINPAD_KEY -24;
		final static int PINPAD_KEYDESPINTYPE_ERR = ERROR_PINPAD_KEY -25;
		final static int PINPAD_KEYDESOUTLENNULL_ERR = ERROR_PINPAD_KEY -26;
		final static int PINPAD_KEYDESNOTINPUT_ERR = ERROR_PINPAD_KEY -27;
		final static int PINPAD_KEYDESPINXOR_ERR = ERROR_PINPAD_KEY -28;
		final static int PINPAD_KEYDESPINPAD_ERR = ERROR_PINPAD_KEY -29;
		final static int PINPAD_KEYDESPINTIMEOUT_ERR = ERROR_PINPAD_KEY -30;
		final static int PINPAD_KEYDESPINTITLE_ERR = ERROR_PINPAD_KEY -31;
		final static int PINPAD_KEYDESPINFIRPRO_ERR = ERROR_PINPAD_KEY -32;
		final static int PINPAD_KEYDESPINSECPRO_ERR = ERROR_PINPAD_KEY -33;
		final static int PINPAD_KEYDESPINAMOUT_ERR = ERROR_PINPAD_KEY -34;
		final static int PINPAD_KEYDESPINTITLELEN_ERR = ERROR_PINPAD_KEY -35;
		final static int PINPAD_NVSRAMREAD_ERR = ERROR_PINPAD_KEY -36;
		final static int PINPAD_NVSRAMWRITE_ERR = ERROR_PINPAD_KEY -37;
		final static int PINPAD_KEYUSEDINDEXMAX_ERR = ERROR_PINPAD_KEY -38;
		final static int PINPAD_KEYUSEDINDEXREAD_ERR = ERROR_PINPAD_KEY -39;
		final static int PINPAD_KEYCMPSAME_ERR = ERROR_PINPAD_KEY -40;
		final static int PINPAD_KEYREAD_ERR = ERROR_PINPAD_KEY -41;
		/**
		 * The offset jumps from -41 to -43, so this is -2043. Each value comes from its written
		 * offset, not from its place in the list.
		 */
		final static int PINPAD_KEYFILEOPEN_ERR = ERROR_PINPAD_KEY -43;
		final static int PINPAD_KEYFILEREADLEN_ERR = ERROR_PINPAD_KEY -44;
		final static int PINPAD_KEYFILEWRITELEN_ERR = ERROR_PINPAD_KEY -45;
		final static int PINPAD_NVSRAMCRC_ERR = ERROR_PINPAD_KEY -46;
		final static int PINPAD_NVSRAMINDEX_ERR = ERROR_PINPAD_KEY -47;
		final static int PINPAD_NVSRAMBPKFLAG_ERR = ERROR_PINPAD_KEY -48;
		final static int PINPAD_DESECB_ERR = ERROR_PINPAD_KEY -49;
		final static int PINPAD_ANTIEXHTYPE_ERR = ERROR_PINPAD_KEY -50;
		final static int PINPAD_ANTIEXHCNT_ERR = ERROR_PINPAD_KEY -51;
		final static int PINPAD_ANTIEXHMODE_ERR = ERROR_PINPAD_KEY -52;
		final static int PINPAD_ANTIEXHPTRNULL_ERR = ERROR_PINPAD_KEY -53;
		final static int PINPAD_RESTRICTKEY_ERR = ERROR_PINPAD_KEY -54;
		final static int PINPAD_KEYTYPEINDEX_ERR = ERROR_PINPAD_KEY -55;
		final static int PINPAD_ENCDECMODE_ERR = ERROR_PINPAD_KEY -56;
		final static int PINPAD_KEYTYPEENCINDEX_ERR = ERROR_PINPAD_KEY -57;
		final static int PINPAD_VERTYPE_ERR = ERROR_PINPAD_KEY -58;
		final static int PINPAD_VERBUFFNULL_ERR = ERROR_PINPAD_KEY -59;
		final static int PINPAD_VERBUFFSIZE_ERR = ERROR_PINPAD_KEY -60;
		final static int PINPAD_PINOUTLENINPUT_ERR = ERROR_PINPAD_KEY -61;
		final static int PINPAD_DESSM4MODE_ERR = ERROR_PINPAD_KEY -62;
		final static int PINPAD_DESSM4LEN_ERR = ERROR_PINPAD_KEY -63;
		final static int PINPAD_DESSM4SIZE_ERR = ERROR_PINPAD_KEY -64;
		final static int PINPAD_DESSM4PIN_ERR = ERROR_PINPAD_KEY -65;
		final static int PINPAD_PINUARTCANCEL = ERROR_PINPAD_KEY -66;


		//CARD READER ERROR 
		final static int ERROR_CARD = -1700;
		/**
		 * Card reader codes count down from -1700 (-1701 to -1706). This range sits between the
		 * PIN pad and key management bases without overlapping either.
		 */
		final static int CARD_TYPE_ERR = ERROR_CARD -1;
		final static int CARD_SECTOR_AUTH_ERR = ERROR_CARD -2; //sector auth error, the key may be wrong
		final static int CARD_SECTOR_NOT_AUTH = ERROR_CARD -3; //sector not auth, meas do not auth first.
		final static int CARD_REMOVED = ERROR_CARD -4;
		final static int CARD_MALFUNCTION = ERROR_CARD -5;	//card reponse data malformed
		final static int CARD_NOT_POWER = ERROR_CARD -6;	//Card not power up


	}

}
