/*
 * Declares a slot-based contact smart-card reader. Most operations take a slot number and cover
 * power, transmit, presence and readiness checks, locking, and read, write and verify calls with
 * area and offset arguments. Listener interfaces report slot events and per-slot card results, and
 * the constructor tags the device type.
 */
package com.calsadex.sdk.device.card;

import com.calsadex.sdk.device.Device;

public abstract class SmartCardReader extends Device {

	/**
	 * The CPU type values 0 and 256 equal CONTACTLESS_CARD_TYPE_A_CPU and
	 * CONTACTLESS_CARD_TYPE_B_CPU (0 and 0x0100).
	 */
	public static final int CONTACT_CARD_TYPE_A_CPU = 0;
	public static final int CONTACT_CARD_TYPE_B_CPU = 256;
	public static final int CONTACT_CARD_TYPE_4442 = 1;
	public static final int CONTACT_CARD_TYPE_4448 = 2;

	public static final int EVENT_SMARTCARD_READY = 1;
	public static final int EVENT_SMARTCARD_NOT_READY = 2;

	public static final int KEY_TYPE_A = 1;
	public static final int KEY_TYPE_B = 2;

	protected SmartCardReader() {
		this.mType = TYPE_SMARTCARDREADER;
	}

	// **************************************************************************
	public interface SCReaderListener {
		void notify(int evt, int slot);
	}

	public interface SmartCardReaderForCardListener {
		void onNotify(int slot, int resultCode, int cardType);
	}

	/**
	 * Holds only constants: three memory-area codes numbered 0 to 2.
	 */
	public interface SLE4442 {
		public static final int MEMORY_CARD_AREA_MAIN = 0;
		public static final int MEMORY_CARD_AREA_PROTECTED = 1;
		public static final int MEMORY_CARD_AREA_SECURITY = 2;
	}

	// **************************************************************************
	public abstract int open(int slot, SmartCardReader.SCReaderListener listener);

	public abstract int powerOn(int slot, byte[] atr);

	public abstract int powerOff(int slot);

	public abstract int close(int slot);

	public abstract int transmit(int slot, byte[] send, byte[] recv);

	public abstract int setSlotInfo(int slot, SmartCardSlotInfo slotInfo);

	public abstract SmartCardSlotInfo getSlotInfo(int slot);

	public abstract int[] getOpenedSlotIndexes();

	public abstract int waitForCard(int slot, int timeout);

	public abstract int listenerForCard(int slot, int timeout,
			SmartCardReader.SmartCardReaderForCardListener listener);

	public abstract ATR getATR();

	public abstract int isCardReady(int slot);

	public abstract int queryMaxSlotNumber();
	
	public abstract int queryPresence(int slot);

	public abstract int lock(int slot);

	public abstract int unlock(int slot);

	public abstract void cancle(int slot);

	public abstract int verify(int slot, byte[] data, int length);

	public abstract int read(int slot, int area, int offset, byte[] data);

	public abstract int write(int slot, int area, int offset, byte[] data);

	public abstract int getCardType(int slot);
}
