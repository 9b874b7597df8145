package com.calsadex.ops.tms.model;

/**
 * A channel the app registers with the TMS channel service, named by its id.
 */
public abstract class Channel implements ChannelListener {

    private final String channelId;

    public Channel(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
