// Stand-in for the terminal's TMS channel service (package com.calsadex.tms.server.gz, action
// com.calsadex.tms.service.channel): keeps the registered channels with their listeners, answers
// each request on its channel's listener, and keeps the heartbeat text.
package com.calsadex.tms.server.gz;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.calsadex.ops.tms.TmsManager;
import com.calsadex.tms.server.channel.ChannelNotifyListener;
import com.calsadex.tms.server.channel.IChannelMonitor;

import java.util.HashMap;
import java.util.Map;

public class ChannelService extends IChannelMonitor.Stub {

    public static final String PACKAGE = "com.calsadex.tms.server.gz";
    public static final String ACTION = "com.calsadex.tms.service.channel";

    /** Answer code for a request the service cannot deliver (empty data). */
    public static final String ERROR = "99";

    private final Map<String, ChannelNotifyListener> channels = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int transCount;
    private String heartInfo;

    /** Registers the channel and answers REGISTER_SUCCESS naming the registering package. */
    @Override
    public void create(String channelId, String module, ChannelNotifyListener listener) {
        channels.put(channelId, listener);
        answer(() -> listener.onStatus(channelId, TmsManager.StatusCode.REGISTER_SUCCESS,
                "registered " + module, ""));
    }

    /**
     * Returns a new transaction id and answers after returning: "ack:" + data, or ERROR for empty
     * data. An unregistered channel gets no id.
     */
    @Override
    public String request(String channelId, String kv) {
        ChannelNotifyListener listener = channels.get(channelId);
        if (listener == null) {
            return "";
        }
        String transNo = channelId + "-" + (++transCount);
        boolean empty = kv == null || kv.isEmpty();
        answer(() -> listener.callback(channelId, transNo, empty ? ERROR : "00", empty ? "" : "ack:" + kv));
        return transNo;
    }

    @Override
    public void releaseChannel(String channelId) {
        channels.remove(channelId);
    }

    /** Keeps the heartbeat text (infomation) that the client with the given id sends. */
    @Override
    public int setHeartInfo(String channelId, String infomation) {
        this.heartInfo = infomation;
        return TmsManager.StatusCode.HEART_INFO_SET_OK;
    }

    public String getHeartInfo() {
        return heartInfo;
    }

    private interface Answer {
        void run() throws RemoteException;
    }

    /** Answers after the call returns, as a remote service would. */
    private void answer(Answer answer) {
        handler.post(() -> {
            try {
                answer.run();
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
