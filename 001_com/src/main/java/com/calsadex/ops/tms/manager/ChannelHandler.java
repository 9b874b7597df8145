/*
 * Binds to a separate package's service through an explicit intent and keeps the returned
 * IChannelMonitor for register, send and heart calls. init binds, and the ServiceConnection
 * supplies the monitor. registerChannel gives the service a callback stub whose results are posted
 * to the main thread and sent to the last registered listener. sendData records each returned
 * request id in pendingRequests so a later callback can be matched to it. release unbinds and lets
 * a later init bind again.
 */
package com.calsadex.ops.tms.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.calsadex.ops.tms.TmsManager;
import com.calsadex.ops.tms.model.Channel;
import com.calsadex.ops.tms.model.ChannelError;
import com.calsadex.ops.tms.model.ChannelListener;
import com.calsadex.tms.server.channel.ChannelNotifyListener;
import com.calsadex.tms.server.channel.IChannelMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelHandler {


    /**
     * Set by the connect callback and cleared by the disconnect callback and by release.
     */
    private boolean isConnected = false;
    private Context context;
    /**
     * Together with SERVICE_ACTION, this forms the explicit intent used in bindService.
     */
    private final String PKG = "com.calsadex.tms.server.gz";
    private final String SERVICE_ACTION = "com.calsadex.tms.service.channel";
    private IChannelMonitor channelMonitor;
    private String heartInfo = "";
    /**
     * A heart string of 101 characters returns HEART_INFO_TOO_LONG, while one of 100 characters is
     * passed on.
     */
    private int mLimitLength = 100;
    private ChannelListener channelListener;
    private String TAG = "ChannelSDK";

    private static ChannelHandler channelHandler = null;

    /**
     * A callback whose errorCode equals this value is reported as status 20002 instead of data.
     */
    private String sendErrorCode = "99";
    /**
     * Maps request id to its send time. sendData adds entries and the remote callback removes
     * them, so they are touched from both sides of the binder.
     */
    private Map<String, String> pendingRequests;
    /**
     * Filled by init and sent with create and setHeartInfo. It stays null if the package lookup
     * throws.
     */
    private String packageName = "";

    /**
     * Creates the shared instance on first use. TmsManager reaches the handler only through this
     * method.
     */
    public static ChannelHandler getInstance(){
        if(channelHandler == null){
            channelHandler = new ChannelHandler();
        }
        return channelHandler;
    }

    public ChannelHandler(){
        pendingRequests = new ConcurrentHashMap<>();
    }

    /**
     * This is the only place that sets channelMonitor and isConnected. A disconnect clears both and
     * reports status 20004 to the current listener.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isConnected = true;
            channelMonitor = IChannelMonitor.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isConnected = false;
            channelMonitor = null;
            if(channelListener != null){
                // 20004: service disconnected
                channelListener.onStatus(ChannelError.factory("", 20004, "service disconnect"));
            }
        }
    };

    /**
     * BIND_AUTO_CREATE starts the service if needed. The monitor arrives later in
     * onServiceConnected, not from this call.
     */
    private void bindService(Context context){
        Intent intent = new Intent();
        intent.setAction(SERVICE_ACTION);
        intent.setPackage(PKG);
        context.bindService(intent,connection,Context.BIND_AUTO_CREATE);
    }

    /**
     * 向服务端注册
     */
    public int registerChannel(final Channel newChannel){
        // Without a bound monitor, nothing is sent and UNINIT is returned.
        if(isConnected && channelMonitor != null){
            if(TextUtils.isEmpty(newChannel.getChannelId())){
                return TmsManager.StatusCode.REGISTER_LEAK_PARAM;
            }
            // The field is replaced before the remote call. Every callback reads the field, so
            // results for channels registered earlier also go to this newest listener.
            this.channelListener = newChannel;
            try {
                channelMonitor.create(newChannel.getChannelId(), packageName, new ChannelNotifyListener.Stub() {
                    @Override
                    public void callback(final String channelID, String transNo, String errorCode, final String response) {
                        if(channelListener == null){
                            Log.w(TAG, "ChannelListener is null,pls check");
                            return;
                        }

                        // A transNo that is not pending is replaced by "". A matched transNo is
                        // removed, so a second callback with the same id reaches the listener with
                        // "".
                        if(!isContain(transNo)){
                            transNo = "";
                        }else {
                            if(pendingRequests != null){
                                pendingRequests.remove(transNo);
                            }
                        }

                        if(sendErrorCode.equals(errorCode)){
                            // This copy is effectively final, so the Runnable posted to the main
                            // looper can capture it.
                            final String finalTransNo = transNo;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // 20002: data send error
                                        channelListener.onStatus(ChannelError.factory(channelID, 20002, "send Data error",finalTransNo));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }else {
                            final String finalTransNo = transNo;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        channelListener.notify(channelID, finalTransNo, response);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onStatus(final String channelId, final int status, final String message, final String transNo) {
                        Log.w(TAG,"onStatus ： " + status);
                        if(channelListener == null){
                            Log.w(TAG, "ChannelListener is null,pls check");
                            return;
                        }
                        // The service's status, message and transNo are passed through unchanged,
                        // on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    channelListener.onStatus(ChannelError.factory(channelId, status, message,transNo));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                });
            } catch (RemoteException e) {
                Log.w(TAG, "register error : " + e.getLocalizedMessage());
                e.printStackTrace();
                return TmsManager.StatusCode.REGISTER_ERROR;
            }
            // REGISTER_SEND means only that the request was sent. The result arrives later through
            // onStatus.
            return TmsManager.StatusCode.REGISTER_SEND;
        }else {
            return TmsManager.StatusCode.UNINIT;
        }
    }

    /**
     *向服务端发送数据
     */
    public String sendData(String channelId ,String data){
        if(isConnected && channelMonitor != null){
            if(channelMonitor != null){
                try {
                    // An empty or null id is returned as is but is not tracked, so a callback for
                    // it reports an empty transNo.
                    String requestId = channelMonitor.request(channelId, data);
                    if(!TextUtils.isEmpty(requestId)){
                        // The timestamp is stored only as the map value. Matching in isContain
                        // uses keys alone.
                        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                        pendingRequests.put(requestId,dateFormat.format(new Date()));
                    }
                    return requestId;
                } catch (RemoteException e) {
                    Log.w(TAG,"send data error : " + e.getLocalizedMessage());
                }
            }
        }
        // Reached when not bound or when request throws. Callers cannot tell these two cases
        // apart.
        return "";
    }

    /**
     * Checks run in this order: not bound gives UNINIT, empty gives HEART_INFO_EMPTY, too long
     * gives HEART_INFO_TOO_LONG, otherwise the service's own return code; a RemoteException falls
     * through to HEART_INFO_SET_FAIL.
     */
    public int setHeart(String heartInfo){
        if(isConnected && channelMonitor != null){
            if(TextUtils.isEmpty(heartInfo)){
                return TmsManager.StatusCode.HEART_INFO_EMPTY;
            }else if(heartInfo.length() > mLimitLength){
                return TmsManager.StatusCode.HEART_INFO_TOO_LONG;
            }else {
                // Kept locally before the remote call, so it holds the new value even if the call
                // throws.
                this.heartInfo = heartInfo;
                try {
                    return channelMonitor.setHeartInfo(packageName,heartInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return TmsManager.StatusCode.HEART_INFO_SET_FAIL;
        }else {
            return TmsManager.StatusCode.UNINIT;
        }
    }

    /**
     * context is cleared after unbinding, so a later init with the same Context binds again.
     */
    public void release(){
        // channelMonitor is left set here. isConnected() still reports false because the flag is
        // cleared.
        if(context != null && isConnected){
            context.unbindService(connection);
            isConnected = false;
            context = null;
        }
    }

    /**
     * Scans the keys one by one. A null key gives false, since no stored id equals null.
     */
    private boolean isContain(String key){
        if(pendingRequests != null){
            Iterator<String> it = pendingRequests.keySet().iterator();
            while (it.hasNext()) {
                String requestId = it.next();
                if(requestId.equals(key)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs both a monitor and the flag. After release the monitor may remain, but the cleared
     * flag makes this false.
     */
    public boolean isConnected() {
        if(channelMonitor == null){
            return false;
        }else {
            return isConnected;
        }
    }

    /**
     * Asks PackageManager for this app's own ApplicationInfo and returns its package name, or null
     * if the lookup throws.
     */
    private String getOwnPackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return appInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Locks on the class while it checks and binds. packageName is refreshed on every call, even
     * when the method returns early.
     */
    public void init(Context context){
        synchronized (ChannelHandler.class){
            packageName = getOwnPackageName(context);
            // A second init with the same Context before the connection completes does not bind
            // twice, while a different Context binds again.
            if(this.context == context){
                return;
            }
            if(isConnected){
                return;
            }
            this.context = context;
            bindService(context);
        }
    }
}
