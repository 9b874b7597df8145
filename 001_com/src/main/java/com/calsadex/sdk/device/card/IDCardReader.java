package com.calsadex.sdk.device.card;

import android.graphics.Bitmap;

import com.calsadex.sdk.device.Device;

public abstract class IDCardReader extends Device {
	public static final String TAG = "IDCardReader";

	/**
	 * Instantiates a new iDCard reader.
	 */
	public IDCardReader() {
		// Device type 8 identifies this reader among the Device subclasses.
		super.mType = TYPE_IDCARDREADER;
	}

	/**
	 * Open.
	 *
	 * @param strParam
	 *            the str param
	 * @param nLen
	 *            the n len
	 * @return the int
	 */
	public abstract int open(byte[] strParam, int nLen);

	/**
	 * Close.
	 */
	@Override
	public abstract int close();

	/**
	 * Cancle.
	 */
	public abstract int cancle();

	/**
	 * Read card.
	 *
	 * @param timeout
	 *            the timeout
	 * @param listener
	 *            the listener
	 */
	public abstract void readCard(int timeout, OnIDCardListener listener);

	/**
	 * Gets the card info.
	 *
	 * @param bufData
	 *            the buf data
	 * @return the card info
	 */
	public abstract int getCardInfo(byte[] bufData);

	/**
	 * Gets the card info.
	 *
	 * @return the card info
	 */
	public abstract IDCardInfo getCardInfo();

	/**
	 * The listener interface for receiving ID card read events.
	 */
	public interface OnIDCardListener {

		/**
		 * On notify.
		 *
		 * @param retVal
		 *            the result value
		 */
		public abstract void onNotify(int retVal);
	}

	/**
	 * The Class IDCardInfo.
	 */

	public static class IDCardInfo {
		/**
		 * Field names such as brithDay and sina are accessed directly by callers, so they stay as
		 * spelled.
		 */
		public String name;
		public String sex;
		public String nation;
		public String brithDay;
		public String address;
		public String idCardNo;
		public String sina;
		public String startTime;
		public String endTime;
		public byte[] data;
		public Bitmap bitmap;
	}

}
