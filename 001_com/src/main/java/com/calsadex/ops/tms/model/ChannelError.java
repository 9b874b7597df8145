package com.calsadex.ops.tms.model;

/**
 * A status or error code reported for a channel, with its message and the transaction it concerns
 * ("" when none).
 */
public class ChannelError {

    private final String channelId;
    private final int code;
    private final String message;
    private final String transNo;

    private ChannelError(String channelId, int code, String message, String transNo) {
        this.channelId = channelId;
        this.code = code;
        this.message = message;
        this.transNo = transNo;
    }

    public static ChannelError factory(String channelId, int code, String message) {
        return new ChannelError(channelId, code, message, "");
    }

    public static ChannelError factory(String channelId, int code, String message, String transNo) {
        return new ChannelError(channelId, code, message, transNo);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
