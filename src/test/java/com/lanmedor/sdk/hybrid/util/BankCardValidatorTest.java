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
    public void checkSumGivesTheCheckDigitOfTheNumberWithoutIt() {
        assertEquals(1, BankCardValidator.checkSum("4111111111111110", false));
    }
}
