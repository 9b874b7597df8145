package com.calsadex.sdk.device.card;

import com.calsadex.sdk.device.Device;

/**
 * Sets device type 0. The other readers use 1 (magnetic stripe), 3 (smart card) and 8 (ID card).
 */
public abstract class ContactlessCardReader extends Device {
	
	/**
	 * Mode values for waitForCard: AUTO searches for A and B cards together, the others for one
	 * type only.
	 */
	public static final int CONTACTLESS_CARD_MODE_AUTO   = 0; //A,B型卡同时查找，
	public static final int CONTACTLESS_CARD_MODE_TYPE_A = 1; //该模式只查找A型卡
	public static final int CONTACTLESS_CARD_MODE_TYPE_B = 2; //该模式只查找B型卡
	public static final int CONTACTLESS_CARD_MODE_TYPE_C = 3; //该模式只查找C型卡
	
	public static final int RC500_COMMON_CMD_GET_READER_VERSION      =  (0x40); //获取射频模块版本信息
	public static final int RC500_COMMON_CMD_RF_CONTROL			  =  (0x38); //开关射频天线

	/*
	 * 用于返回getCardType()所获取到的卡片类型值的宏定义
	 */
	public static final int CONTACTLESS_CARD_TYPE_A_CPU = 0;
	/**
	 * CPU card types are 0 and 0x0100, kept apart from the Mifare values 1 to 9 below. 0x0100 is
	 * the same value as SmartCardReader.CONTACT_CARD_TYPE_B_CPU.
	 */
	public static final int CONTACTLESS_CARD_TYPE_B_CPU = 0x0100;
	/*
	 * card types for type A cards
	 */
	public static final int CONTACTLESS_CARD_TYPE_A_CLASSIC_MINI = 1;
	public static final int CONTACTLESS_CARD_TYPE_A_CLASSIC_1K   = 2;
	public static final int CONTACTLESS_CARD_TYPE_A_CLASSIC_4K   = 3;
	public static final int CONTACTLESS_CARD_TYPE_A_UL_64        = 4;
	public static final int CONTACTLESS_CARD_TYPE_A_UL_192       = 5;
	public static final int CONTACTLESS_CARD_TYPE_A_MP_2K_SL1    = 6; // Mifare Plus M2K, SL1
	public static final int CONTACTLESS_CARD_TYPE_A_MP_4K_SL1    = 7; // Mifare Plus M4K, SL1
	public static final int CONTACTLESS_CARD_TYPE_A_MP_2K_SL2    = 8; // Mifare Plus M2K, SL2
	public static final int CONTACTLESS_CARD_TYPE_A_MP_4K_SL2    = 9; // Mifare Plus M4K, SL2

	/**
	 * The listener interface for receiving contactless card events.
	 */
	public interface onContactlessListener {

	/**
	 * On notify.
	 *
	 * @param event
	 *            the event
	 * @param data
	 *            the data
	 */
		public void onNotify(int event, int data);
	}

	/**
	 * Instantiates a new rFCard reader.
	 */
	public ContactlessCardReader() {
		/*
		 * 初始化子设备类型
		 */
		super.mType = TYPE_CONTACTLESSCARDREADER;
	}

	/**
	 * Open.
	 *
	 * @return the int
	 */
	public abstract int open();
	
	public abstract int waitForCard(int mode);

	public abstract int cancel();

	public abstract void listenForCard(int timeout, onContactlessListener listener);

	public abstract ATR getATR();

	public abstract int powerOn(byte[] resp);

	public abstract int powerOff();

	public abstract int sendCommand(int cmd, byte[] data);

	/**
	 * Transmit.
	 *
	 * @param send
	 *            the send
	 * @param recv
	 *            the recv
	 * @return the int
	 */
	public abstract int transmit(byte[] send, byte[] recv);

	/**
	 * Plain holder returned by getCardInfo; all fields are public and mutable.
	 */
	public static class CardInfo {
		public byte SAK;
		public byte ATQA0;
		public byte ATQA1;
		public byte[] uid;
	}
	
	public abstract CardInfo getCardInfo();

	/*
	 * get the type of the card
	 */
	public abstract int getCardType();

	public abstract int verifyPinMifare(int loadKey_block, int loadKey_type, byte[] loadKey);

	public abstract int readMifare(int block, int loadKey_type, byte[] loadKey);

	public abstract int writeMifare(int block, int loadKey_type, byte[] blockValue);

	public abstract int mifareOpValue(int block, int loadKey_type, int op_type, byte[] param);

	public abstract byte[] getUid();
	
	public abstract byte[] getAts();

	/**
	 * Overload of transmit that takes an extra int before the send and receive buffers.
	 */
	public abstract int transmit(int optional, byte[] send, byte[] recv);

}
