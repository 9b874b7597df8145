/*
 * Splits raw magnetic-stripe track bytes into fields. The constructor parses track 1 with
 * parseTrack1 and both track 2 and track 3 with the track-2 layout. A field is left null when its
 * data is too short or malformed. isICCard then reads the service code of track 2.
 */
package com.calsadex.sdk.device.card;

import android.util.Log;

/**
 * ClassName: MagStripeCardTrack MagStripeCardTrack class, to parse the
 * ISO7811/ISO7812/ISO7813 mag card data 针对于ISO7811/ISO7812/ISO7813标准的磁条卡 读出来的磁道
 * 1/磁道2/磁道3数据，这里提供一个类进行解析
 */
public class MagStripeCardTrack {
	private static final String TAG = "SZZT-StripecardTrack";
	private static final int MASK = 0x1F;
	public MagStripeCardTrack.Track1 track1;
	public MagStripeCardTrack.Track2 track2;
	public MagStripeCardTrack.Track2 track3;
	public int trackIndex;
	public boolean bEffective;

	public MagStripeCardTrack(byte[] track1Data, byte[] track2Data, byte[] track3Data) {
		this.track1 = this.parseTrack1(track1Data);
		this.track2 = this.parseTrack2(track2Data);
		this.track3 = this.parseTrack2(track3Data);
		Log.e(TAG, "track1 data " + (this.track1 != null ? "parsed" : "null"));
		Log.e(TAG, "track2 data " + (this.track2 != null ? "parsed" : "null"));
		Log.e(TAG, "track3 data " + (this.track3 != null ? "parsed" : "null"));
	}

	public boolean isICCard() {
		return this.track2 != null ? this.track2.isICCard() : false;
	}

	public MagStripeCardTrack.Track2 parseTrack2(byte[] data) {
		// Track 2 needs at least TRACK_LENGTH (37) bytes. The PAN runs up to the first byte equal
		// to 61, followed by 4 expiry bytes, 3 service-code bytes and the rest up to byte 37, so
		// later bytes are dropped. Example: a 16-byte PAN puts the separator at 16, the expiry at
		// 17-20, the service code at 21-23 and 13 extended bytes at 24-36.
		if(data != null && data.length >= Track2.TRACK_LENGTH) {
			int length = 0;
			MagStripeCardTrack.Track2 track = new MagStripeCardTrack.Track2();

			int i;
			for(i = 0; i < data.length; ++i) {
				if(data[i] == Track2.FieldSeparator) {
					length = i;
					break;
				}
			}

			// Rejects a PAN longer than 29 bytes, since 29 + 1 + 4 + 3 = 37.
			if(length + 1 + 4 + 3 > Track2.TRACK_LENGTH) {
				return null;
			}

			track.PAN = new String(data, 0, length);
			i = length + 1;
			track.ExpireDate = new String(data, i, 4);
			i += 4;
			track.ServiceCode = new String(data, i, 3);
			i += 3;
			track.extenedData = new String(data, i, Track2.TRACK_LENGTH - i);
			return track;
		} else {
			return null;
		}
	}

	public MagStripeCardTrack.Track1 parseTrack1(byte[] data) {
		if(data != null && data.length != 0) {
			int length = 0;
			int dataLength = data.length;

			int i;
			for(i = 0; i < dataLength; ++i) {
				// Only the low five bits are compared, so the upper bits of each byte do not
				// affect the match.
				if((data[i] & MASK) == 5) {
					length = i;
					break;
				}
			}

			// A match on the last byte leaves nothing after it. If no match is found, length stays
			// 0 and parsing starts at index 2.
			if(length == dataLength - 1) {
				return null;
			} else {
				MagStripeCardTrack.Track1 track1 = new MagStripeCardTrack.Track1();

				// Skips the matched byte and the byte after it.
				int begin = length + 1 + 1;
				length = 0;
				// The separator '^' (94, or 62 in six-bit code) masked to five bits is 30.
				for(i = begin; i < dataLength; ++i) {
					if((data[i] & MASK) == 30) {
						length = i;
						break;
					}
				}

				int size = length - begin + 1;
				int start = length + 1;
				// Each field is copied from its beginning up to and including its separator.
				// Checked before each arraycopy, so malformed data returns null instead of
				// throwing.
				if(!fits(begin, size, dataLength)) {
					return null;
				}
				track1.data1 = new byte[size];
				System.arraycopy(data, begin, track1.data1, 0, track1.data1.length);

				// if no further separator is found, the previous position is kept
				for(i = start; i < dataLength; ++i) {
					if((data[i] & MASK) == 30) {
						length = i;
						break;
					}
				}

				// When no second separator was found, size is 0 and data2 comes out empty.
				size = length - start + 1;
				if(!fits(start, size, dataLength)) {
					return null;
				}
				track1.data2 = new byte[size];
				System.arraycopy(data, start, track1.data2, 0, track1.data2.length);
				start = length + 1;

				length = 0;
				// data3 ends at a byte whose low five bits are 31; without one, length stays 0,
				// size turns negative and fits makes the method return null.
				for(i = start; i < dataLength; ++i) {
					if((data[i] & MASK) == 31) {
						length = i;
						break;
					}
				}

				size = length - start + 1;
				if(!fits(start, size, dataLength)) {
					return null;
				}
				track1.data3 = new byte[size];
				System.arraycopy(data, start, track1.data3, 0, track1.data3.length);
				return track1;
			}
		} else {
			return null;
		}
	}

	private static boolean fits(int offset, int count, int total) {
		// Written as offset <= total - count so the sum cannot overflow; for example, offset 10,
		// count 5, total 14 fails because 10 > 9.
		return offset >= 0 && count >= 0 && offset <= total - count;
	}

	public static class Track2 {
		public String PAN;
		public String ExpireDate;
		public String ServiceCode;
		public String extenedData;
		public static final int STX = 59;
		public static final int FieldSeparator = 61;
		public static final int TRACK_LENGTH = 37;

		public Track2() {
		}

		public boolean isICCard() {
			return !this.ServiceCode.startsWith("6") && !this.ServiceCode.startsWith("2")?false:true;
		}

		@Override
		public String toString() {
			try {
				return "PAN:" + this.PAN + " Expire:" + this.ExpireDate + " Service:" + this.ServiceCode + " extended:" + this.extenedData;
			} catch (Exception ex) {
				return "Track Data Error";
			}
		}
	}

	public static class Track3 {
		public static final int FieldSeparator = 61;
		String PAN;
		String countryCode;
		String secretNumber;
		String periodLength;
		String beginDate;
		String expireDate;
		String peroidAuthMount;
		String balance;
		String currencyCode;
		String index;
		String passwordRetryCount;
		String formatCode;
		String TransferFlag;
		String SAN_1;
		String SAN_1_TAandSR;
		String SAN_2;
		String SAN_2_TAandSR;
		String TAandSR;
		String serielNumber;
		String PINParam;
		String encryptionVerificationNUmber;
		String controlParam;
		String extendData;

		public Track3() {
		}
	}

	public static class Track1 {
		public static final int FieldSeparator = 94;
		public byte[] data1;
		public byte[] data2;
		public byte[] data3;

		@Override
		public String toString() {
			try {
				// Each part is decoded with the platform default charset; a null part makes new
				// String throw, which yields the error text.
				return (new String(this.data1)).concat(new String(this.data2)).concat(new String(this.data3));
			} catch (Exception ex) {
				return "Track Data Error";
			}
		}

		public Track1() {
		}
	}
}
