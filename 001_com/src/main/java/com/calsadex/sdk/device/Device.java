package com.calsadex.sdk.device;

public abstract class Device {

	/**
	 * Type values double as indexes into DEVICE_NAME, and the unused numbers 4, 6, 7 and 15 still
	 * have names there. TYPE__MAXIMUM equals the array length, 25.
	 */
	public static final int 
		TYPE_UNKNOWN = -1,
		TYPE_CONTACTLESSCARDREADER = 0, 
		TYPE_MAGSTRIPECARDREADER = 1, 
		TYPE_PRINTER = 2, 
		TYPE_SMARTCARDREADER = 3, 
		TYPE_PINPAD = 5, 
		TYPE_IDCARDREADER = 8,
		TYPE_LED = 9,
		TYPE_SERIALPORT = 10,
		TYPE_NET = 11,
		TYPE_FILESYSTEM = 12,
		TYPE_PASSBOOKPRINTER = 13,
		TYPE_EXTERNALCARDREADER = 14,
		TYPE_CASH = 16,
		TYPE_FINGERPRINT = 17,
		TYPE_BARCODE = 18,
		TYPE_CASH_BASE = 19,
		TYPE_DISPLAY = 20,
		TYPE_EXTERNALBASE =21,
		TYPE_BEEP = 22,
		TYPE_PINPAD_PLUGGABLE = 23,
		TYPE_CAMERA_SCAN = 24,
		TYPE__MAXIMUM = 25;
	
	/**
	 * This array is indexed by device type, so the order of entries must match the TYPE_ values. A
	 * new type needs its name at the matching index.
	 */
	public static final String[] DEVICE_NAME 
		= {
		"ContactlessCardReader", 
		"MagneticStripeCardReader", 
		"Printer", 
		"SmartCardReader", 
		"SerialDevice", 
		"PinPad", 
		"Camera",
		"customerdisplay",
		"IdCardReader",
		"Led",
		"SerialPort",
		"net",
		"FileSystem",
		"PassBookPrinter",
		"ExternalCardReader",
		"EPP",
		"CashBox",
		"Fingerprint",
		"Barcode",
		"CashBase",
		"SecondaryDisplay",
		"externalBase",
		"beep",
		"pinpadPluggable",
		"cameraScan"} ;
	
	public final static int STATUS_UNKNOWN = -1;		// status is unknown
	
	public final static int 
		STATUS_IDLE = 240, 		// status is in 'idle' status 
		STATUS_IN_ACTION = 241,
		STATUS_CLOSED = 242;
	/**
	 * 硬件属供安装的类型
	 */
	public final static int	DEVICE_BUILTIN = 0;		//built-in device. that has intergrated inside the CPOS normally
	public final static int	DEVICE_PLUGGABLE = 1;	//External device. normally has pluggable to the CPOS.

	protected int mType = TYPE_UNKNOWN;
	/**
	 * The default 0 is DEVICE_BUILTIN unless a subclass sets something else.
	 */
	protected int mIntegrationType = DEVICE_BUILTIN;
	protected boolean mbForceClosed = false;
	protected boolean mbForceCancle = false;
	protected int mStatus = STATUS_UNKNOWN;

	protected Device(){};
	
	/**
	 * Format an operation error code as hex
	 * @return hex string of the operation error code
	 */
	public static String getErrorCodeInHex(int nErrCode) {
		// Negative codes print as 32-bit two's complement, e.g. -106 gives "0xffffff96".
		return String.format("0x%x", new Object[]{nErrCode});
	};

	/**
	 * The base class returns -1, the same value as Constants.Error.FAILD, until a subclass
	 * overrides it.
	 */
	public int close(){
		return -1;
		};
	public int getStatus(){
		return -1;
	}

	/** Get the device type
	 */
	public int getDeviceType() { return mType; }

	/** Get the device Integration type
	 */
	public int getIntegrationType() { return mIntegrationType; }

	@Override
	public String toString() {
		// The default TYPE_UNKNOWN (-1) has no entry in DEVICE_NAME and is shown as "Unknown".
		return String.format("Device[%s:%d]", new Object[]{mType == TYPE_UNKNOWN ? "Unknown" : DEVICE_NAME[mType], mIntegrationType});
	}
}
