package com.lanmedor.sdk.hybrid.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BillIdCheckDigitTest {

    // bill 811472500413 + check 8; payment 12000 (amount) 4 (year) 03 (period) + check 4 + pair check 3
    private static final String BILL = "8114725004138";
    private static final String PAYMENT = "1200040343";

    @Test
    public void validBillAndPaymentPass() {
        assertTrue(Tools.checkBillID(BILL));
        assertTrue(Tools.checkPaymentID(PAYMENT));
        assertTrue(Tools.checkBillIDAndPaymentID(BILL, PAYMENT));
    }

    @Test
    public void remainderZeroOrOneGivesCheckDigitZero() {
        assertTrue(Tools.checkBillID("1000020"));   // weighted sum mod 11 = 0
        assertTrue(Tools.checkBillID("1000080"));   // weighted sum mod 11 = 1
        assertFalse(Tools.checkBillID("1000081"));
    }

    @Test
    public void wrongDigitsFail() {
        assertFalse(Tools.checkBillID("8114725004137"));
        assertFalse(Tools.checkBillID("8124725004138"));
        assertFalse(Tools.checkPaymentID("1200040353"));                 // its own check digit
        assertFalse(Tools.checkBillIDAndPaymentID(BILL, "1200040342"));  // the pair's check digit
        assertFalse(Tools.checkBillIDAndPaymentID("1000020", PAYMENT));  // paid under another bill
        assertFalse(Tools.checkBillID("81147250041a8"));
        assertFalse(Tools.checkBillID("8"));
    }
}
