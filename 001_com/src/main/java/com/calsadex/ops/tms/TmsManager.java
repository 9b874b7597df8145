/*
 * Static entry point that forwards every call to the single shared ChannelHandler, which binds to
 * a separate service and talks to it. init must run first. Until the binding completes, isReady is
 * false, registerChannel and setHeartInfo return StatusCode.UNINIT, and sendData returns an empty
 * string. StatusCode gathers the integer results that these calls return.
 */
package com.calsadex.ops.tms;

import android.content.Context;

import com.calsadex.ops.tms.manager.ChannelHandler;
import com.calsadex.ops.tms.model.Channel;

public class TmsManager {

    /**
     * Binding is asynchronous, so isReady can still be false right after this returns.
     */
    public static void init(Context context){
        ChannelHandler.getInstance().init(context);
    }

    public static void release(){
        ChannelHandler.getInstance().release();
    }

    public static boolean isReady(){
        return ChannelHandler.getInstance().isConnected();
    }

    public static int registerChannel(Channel channel){
        return ChannelHandler.getInstance().registerChannel(channel);
    }

    /**
     * Returns the request id given by the service, or "" when not bound or when the remote call
     * fails.
     */
    public static String sendData(String channelId ,String data){
        return ChannelHandler.getInstance().sendData(channelId,data);
    }

    /**
     * Heart info must be non-empty and at most 100 characters, or a HEART_INFO_EMPTY or
     * HEART_INFO_TOO_LONG code comes back without any remote call.
     */
    public static int setHeartInfo(String heart){
        return ChannelHandler.getInstance().setHeart(heart);
    }

    public static class StatusCode{
        public static final int UNINIT = 10000;
        public static final int HEART_INFO_EMPTY = 30001;
        public static final int HEART_INFO_TOO_LONG = 30002;
        public static final int HEART_INFO_SET_OK = 30003;
        public static final int HEART_INFO_SET_FAIL = 30004;
        public static final int HEART_INFO_SET_FULL = 30005;
        public static final int REGISTER_SEND = 40000;
        public static final int REGISTER_SUCCESS = 40001;
        public static final int REGISTER_LEAK_PARAM = 40002;
        public static final int REGISTER_ERROR = 40003;
        public static final int CHANNEL_UNREGISTER = 40004;
        public static final int SEND_DATA_ERROR = 50001;
        public static final int SEND_EMPTY_ERROR =50002;
    }
}
