/*
 * Checks that ATR splits an answer-to-reset byte array into interface bytes, history bytes and
 * TCK, and derives a card type from them.
 */
package com.calsadex.sdk.device.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ATRTest {

    @Test
    public void parsesInterfaceBytesHistoryAndTck() {
        // TS T0(TA1,TD1, 2 history) TA1 TD1(TA2? no: TD1=0x90 -> TA2,TD2) TA2 TD2(0x10 -> TA3) TA3=0x03 hist hist TCK
        byte[] raw = {0x3B, (byte) 0x92, 0x11, (byte) 0x90, 0x22, 0x10, 0x03, 0x41, 0x42, 0x55};
        ATR atr = new ATR(raw);
        assertEquals(0x11, atr.TA1);
        assertEquals((byte) 0x90, atr.TD1);
        assertEquals(0x22, atr.TA2);
        assertEquals(0x03, atr.TA3);
        assertArrayEquals(new byte[] {0x41, 0x42}, atr.THistory);
        assertEquals(0x55, atr.TCK);
        assertEquals(ATR.CARD_TYPE_A | ATR.CARD_TYPE_B, atr.getCardType());
    }

    @Test
    public void withoutTd1TheLastByteIsHistoryNotTck() {
        // T0 0x02 announces two history bytes and no interface bytes, so both remaining bytes are
        // history and TCK stays 0.
        ATR atr = new ATR(new byte[] {0x3B, 0x02, 0x14, 0x50});
        assertArrayEquals(new byte[] {0x14, 0x50}, atr.THistory);
        assertEquals(0, atr.TCK);
        assertEquals(ATR.CARD_TYPE_UNKNOWN, atr.getCardType());
    }
}
