/*
 * Robolectric tests of the card checks: validate must accept 4111111111111111 and reject it with
 * one digit changed, and checkSum must return 0 for a number that already passes.
 */
package com.lanmedor.sdk.hybrid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankCardValidatorTest {

    @Test
    public void validNumberPassesAndMistypedDigitFails() {
        assertTrue(BankCardValidator.validate("4111111111111111"));
        assertFalse(BankCardValidator.validate("4111111111111121"));
    }

    @Test
    public void checkSumGivesTheMissingCheckDigitOrZeroForAValidNumber() {
        assertEquals(1, BankCardValidator.checkSum("4111111111111110", false));
        assertEquals(0, BankCardValidator.checkSum("6037997312045686"));
        // This is not the check digit itself. The valid number ends in 6 and its weighted sum is
        // 70; ending in 1 makes the sum 65, which is 5 short of a multiple of 10, so 5 comes back.
        assertEquals(5, BankCardValidator.checkSum("6037997312045681"));
    }
}
