/*
 * Keeps string settings by key in a private SharedPreferences file named "systemInfo", behind a
 * lazily created single instance. The first construction seeds a fixed set of INFO_ defaults once,
 * guarded by a stored boolean marker. Because of that marker, later launches keep any values
 * changed through setString. getString and setString each read or write one key, and writes are
 * committed synchronously.
 */
package com.calsadex.sdk.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * system info manager
 * support save and get system info
 * use INFO_**** define key
 */
public class SystemInfoManager {
    /**
     * The instance keeps the Context from the first getInstance call for its whole life.
     */
    private static SystemInfoManager instance = null;
    private Context mContext = null;
    private SharedPreferences share = null; //sharedpreferences保存的配置

    private SystemInfoManager(Context context){
        mContext = context;
        share = mContext.getSharedPreferences("systemInfo",Context.MODE_PRIVATE);
        init();
    }

    private void init(){
        //是否已写入默认配置
        if(share!=null&&!share.getBoolean("mInfoFlag",false)){
            SharedPreferences.Editor editor = share.edit();
            editor.putString("INFO_LCD_TYPE", "00000008");
            editor.putString("INFO_ENUM_KEY", "08");
            editor.putString("INFO_ENUM_ICC", "01,02");
            editor.putString("INFO_ENUM_MAG", "3");
            editor.putString("INFO_ENUM_UART", "1,2");

            editor.putString("INFO_ENUM_NET", "05");
            editor.putString("INFO_ENUM_PLAY", "01,02");
            editor.putString("INFO_ENUM_IMAGE", "01,02,04");
            editor.putString("INFO_ENUM_LED", "00000001,00000002,00000004,00000008");
            editor.putBoolean("mInfoFlag",true);
            editor.commit();
        }
    }

    /**
     * Only the first call's context is used; later calls return the cached instance and ignore
     * their argument.
     */
    public static SystemInfoManager getInstance(Context context) {
        if(instance==null){
            instance = new SystemInfoManager(context);
        }
        return instance;
    }

    //获取SharedPreferences配置信息参数
    public String getString(String key){
        String tmp = null;
        // Returns null for a key that was never stored.
        if(share!=null) tmp = share.getString(key,null);
        return tmp;
    }

    public void setString(String key,String value){
        if(share!=null){
            SharedPreferences.Editor editor = share.edit();
            editor.putString(key,value);
            // commit writes to disk before returning.
            editor.commit();
        }
    }

}
