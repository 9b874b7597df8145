/*
 * Declares the operations of a magnetic-stripe reader device: open and close, waiting or listening
 * for a swipe, an LRC check flag, cancel, and fetching raw bytes per track; the constructor tags
 * the device type.
 */
package com.calsadex.sdk.device.card;

import com.calsadex.sdk.device.Device;

public abstract class MagneticStripeCardReader extends Device {
	public static final int TRACK_INDEX_1 = 0;// 磁道索引
	public static final int TRACK_INDEX_2 = 1;
	public static final int TRACK_INDEX_3 = 2;

	/**
	 * Instantiates a new mag stripe card reader.
	 */
	public MagneticStripeCardReader() {
		super.mType = TYPE_MAGSTRIPECARDREADER;
	}

	/**
	 * Open.
	 *
	 * @return the int
	 */
	public abstract int open();

	/**
	 * Close.
	 */
	@Override
	public abstract int close();

	public abstract byte[] getTrackData(int whichTrack);

	public abstract int waitForCard(int timeout);

	public abstract void setCheckLrc(int flag);

	public abstract void listenForCard(int timeout, MagneticStripeCardListener listener);

	public abstract void cancle();

}
