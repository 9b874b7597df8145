package com.lanmedor.sdk.hybrid.api;

/**
 * Constants naming host apps, plus UNKNOWN for one not listed.
 */
public enum HostApp {
    FANAVA,

    IKC,

    PEC,

    NAVACO,

    SEP,

    SEPEHR,

    PEC_MEHRANA,

    SEP_IKCC,

    SAYAN_CARD,

    UNKNOWN
}
