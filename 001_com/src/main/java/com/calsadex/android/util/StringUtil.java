package com.calsadex.android.util;

public class StringUtil {

    /**
     * Hex of b[start] to b[endExclusive - 1], two digits per byte with no separator; upperCase gives
     * upper case digits.
     */
    public static String toHexString(byte[] b, int start, int endExclusive, boolean upperCase) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < endExclusive; i++) {
            sb.append(String.format(upperCase ? "%02X" : "%02x", b[i] & 0xff));
        }
        return sb.toString();
    }
}
