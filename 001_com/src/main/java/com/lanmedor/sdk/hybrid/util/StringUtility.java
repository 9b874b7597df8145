package com.lanmedor.sdk.hybrid.util;

import java.util.Locale;

public class StringUtility {

    /**
     * The first len bytes of buf as upper-case hex, two digits per byte, e.g. {0x3B, 0x8F} gives
     * "3B8F".
     */
    public static String ByteArrayToString(byte[] buf, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) {
            sb.append(String.format(Locale.ENGLISH, "%02X", buf[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The whole card UID as upper-case hex.
     */
    public static String getStringFormat(byte[] uid) {
        return ByteArrayToString(uid, uid.length);
    }
}
