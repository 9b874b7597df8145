/*
 * Parses an ISO 7816 answer-to-reset byte array into the TS, T0, interface, historical and TCK
 * fields and a card-type bit set. The byte-array constructor parses at once. With the default
 * constructor, buffer and nLength must be filled before calling parseATR or getCardType, which
 * parse lazily. Parsing happens only when TS is 0x3B or 0x3F, and a parsed flag makes later calls
 * return immediately.
 */
package com.calsadex.sdk.device.card;

/**
 * ATR (answer to reset) of a card, parsed according to ISO 7816.
 */
public class ATR {
	public static final int CARD_TYPE_UNKNOWN = 0x00;
	/* for A type card,other than b type,c type */
	public static final int CARD_TYPE_A = 0x01;
	/* for B type card */
	public static final int CARD_TYPE_B = 0x10;
	/* for C type card */
	public static final int CARD_TYPE_C = 0x100;

	/**
	 * Bit set of CARD_TYPE_A, CARD_TYPE_B and CARD_TYPE_C, filled from TA3 only; it stays
	 * CARD_TYPE_UNKNOWN when no TA3 byte is present.
	 */
	private int mCardType;
	/* true if the ATR ends with a TCK byte */
	private boolean mbHasTCK;
	private boolean mbATRParsed;

	public static int ATR_BUFFER_LENGTH = 64;
	public byte[] buffer;
	public int nLength;

	public byte TS;
	/* total 1 byte, the low 4 bits indicates the length of historical bytes */
	public byte T0;

	/* interface byte groups TA1-TD1, TA2-TD2, TA3-TD3, TA4-TD4 */
	public byte TA1;
	public byte TB1;
	public byte TC1;
	public byte TD1;
	public byte TA2;
	public byte TB2;
	public byte TC2;
	public byte TD2;
	public byte TA3;
	public byte TB3;
	public byte TC3;
	public byte TD3;
	public byte TA4;
	public byte TB4;
	public byte TC4;
	public byte TD4;

	public byte[] THistory;
	/* check byte, only valid if mbHasTCK is true */
	public byte TCK;

	public ATR() {
		mCardType = CARD_TYPE_UNKNOWN;
		mbHasTCK = true;
		buffer = new byte[ATR_BUFFER_LENGTH];
		nLength = 0;
	}

	public ATR(byte[] data) {
		mCardType = CARD_TYPE_UNKNOWN;
		mbHasTCK = true;
		nLength = data.length;
		// The caller's array is kept, not copied, so later changes to it show through buffer.
		buffer = data;
		parseATR();
	}

	/* analysis historical bytes */
	private void parseHistoricalBytes() {

	}

	/**
	 * Interface bytes follow T0 in the order TA, TB, TC, TD. The high nibble of T0 and of each TD
	 * byte says which bytes of the next group are present, and indx advances past each one read.
	 * Example: 3B 02 14 50 has no interface bytes, so indx stays 2; TD1 is absent, so there is no
	 * TCK; and the two history bytes are 14 50.
	 */
	private void parse7816() {
		int indx = 2;
		/* get the T0 byte which low 4 bit is the history bytes length */
		T0 = buffer[1];
		/* the low 4bit is the history len */
		if ((T0 & 0x0f) != 0) {
			THistory = new byte[T0 & 0x0f];
		}

		/* check if these groups exists or not */
		boolean[] bFlags = new boolean[4];
		checkABCDExist(bFlags, T0);
		if (bFlags[0]) {
			TA1 = buffer[indx++];
			bFlags[0] = false;
		}

		if (bFlags[1]) {
			TB1 = buffer[indx++];
			bFlags[1] = false;
		}

		if (bFlags[2]) {
			TC1 = buffer[indx++];
			bFlags[2] = false;
		}

		if (bFlags[3]) {
			TD1 = buffer[indx++];
			bFlags[3] = false;
			checkABCDExist(bFlags, TD1);
		} else {
			// Only a missing TD1 clears the TCK flag; when TD1 is present the last byte of the
			// buffer is taken as TCK.
			mbHasTCK = false;
		}

		if (bFlags[0]) {
			TA2 = buffer[indx++];
			bFlags[0] = false;
		}

		if (bFlags[1]) {
			TB2 = buffer[indx++];
			bFlags[1] = false;
		}

		if (bFlags[2]) {
			TC2 = buffer[indx++];
			bFlags[2] = false;
		}

		if (bFlags[3]) {
			TD2 = buffer[indx++];
			bFlags[3] = false;
			checkABCDExist(bFlags, TD2);
		}

		if (bFlags[0]) {
			TA3 = buffer[indx++];
			parseCardType();
			bFlags[0] = false;
		}

		if (bFlags[1]) {
			TB3 = buffer[indx++];
			bFlags[1] = false;
		}

		if (bFlags[2]) {
			TC3 = buffer[indx++];
			bFlags[2] = false;
		}

		if (bFlags[3]) {
			TD3 = buffer[indx++];
			bFlags[3] = false;
			checkABCDExist(bFlags, TD3);
		}

		if (bFlags[0]) {
			TA4 = buffer[indx++];
			bFlags[0] = false;
		}

		if (bFlags[1]) {
			TB4 = buffer[indx++];
			bFlags[1] = false;
		}

		if (bFlags[2]) {
			TC4 = buffer[indx++];
			bFlags[2] = false;
		}

		if (bFlags[3]) {
			TD4 = buffer[indx++];
			bFlags[3] = false;
		}

		int i = nLength - 1;
		if (mbHasTCK) {
			TCK = buffer[i];
			i--;
		}

		if (THistory != null && THistory.length != 0) {
			int index = indx;
			// History bytes run from indx to the byte before TCK; any bytes beyond THistory.length
			// are skipped.
			while (index <= i) {
				if ((index - indx) < THistory.length) {
					THistory[index - indx] = buffer[index];
				}
				index++;
			}

			parseHistoricalBytes();

		}
	}

	/**
	 * Clears all four flags, then sets indexes 0 to 3 from bits 0x10, 0x20, 0x40 and 0x80 (TA, TB,
	 * TC, TD).
	 */
	private void checkABCDExist(boolean[] Flags, byte Td) {
		for (int i = 0; i < Flags.length; i++) {
			Flags[i] = false;
		}

		if ((Td & 0x80) == 0x80) {
			Flags[3] = true;
		}

		if ((Td & 0x40) == 0x40) {
			Flags[2] = true;
		}

		if ((Td & 0x20) == 0x20) {
			Flags[1] = true;
		}

		if ((Td & 0x10) == 0x10) {
			Flags[0] = true;
		}
	}

	private void parseCardType() {
		if ((TA3 & 0x01) == 0x01) {
			mCardType |= CARD_TYPE_A;
		}

		if ((TA3 & 0x02) == 0x02) {
			mCardType |= CARD_TYPE_B;
		}

		if ((TA3 & 0x04) == 0x04) {
			mCardType |= CARD_TYPE_C;
		}
	}

	public void parseATR() {
		if (mbATRParsed) {
			return;
		}

		TS = buffer[0];
		if ((TS == 0x3b) || (TS == 0x3f)) {
			parse7816();
			mbATRParsed = true;
		}
	}

	public void destroy() {
		buffer = null;
	}

	public int getCardType() {
		if (!mbATRParsed) {
			parseATR();
		}

		return mCardType;
	}

	@Override
	public String toString() {
		// Hex-dumps the first nLength bytes; the parsed fields are appended only after a
		// successful parse.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("0x");
		int i = 0;
		while (i < nLength) {
			sBuffer.append(String.format("%02X ", buffer[i++]));
		}

		if (!mbATRParsed) {
			return sBuffer.toString();
		}

		sBuffer.append("\n");
		sBuffer.append("parsed ATR:");
		sBuffer.append("TS=" + String.format("0x%02X ", TS));
		sBuffer.append(" T0="+ String.format("0x%02X ", T0));
		sBuffer.append( " cardType="+ mCardType);

		if (THistory != null) {
			sBuffer.append(" History:0x");
			for ( i = 0; i < THistory.length; i++) {
				sBuffer.append(String.format("%02X ", THistory[i]));
			}
		}

		if (mbHasTCK) {
			sBuffer.append(" TCK="+ String.format("0x%02X ", TCK));
		}

		return sBuffer.toString();
	}
}
