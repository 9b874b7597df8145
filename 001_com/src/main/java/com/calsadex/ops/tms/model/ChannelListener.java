package com.calsadex.ops.tms.model;

/**
 * Receives a channel's data (notify) and its status and errors (onStatus).
 */
public interface ChannelListener {

    void notify(String channelId, String transNo, String data);

    void onStatus(ChannelError error);
}
