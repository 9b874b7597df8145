/*
 * Tests of the email check. A dotted domain in mixed case passes. An address fails if its domain
 * has no dot, its last label has one or six letters, it contains a space, or it has nothing before
 * the @.
 */
package com.lanmedor.sdk.hybrid.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LocalUtilsTest {

    @Test
    public void acceptsAddressWithDottedDomainInAnyCase() {
        assertTrue(LocalUtils.isEmailValid("ali.rezaei-1@mail.example.COM"));
    }

    @Test
    public void rejectsMissingDomainDotBadEndingAndSpaces() {
        assertFalse(LocalUtils.isEmailValid("ali@localhost"));
        assertFalse(LocalUtils.isEmailValid("ali@example.museum"));
        assertFalse(LocalUtils.isEmailValid("ali@example.c"));
        assertFalse(LocalUtils.isEmailValid("ali rezaei@example.com"));
        assertFalse(LocalUtils.isEmailValid("@example.com"));
    }
}
