/*
 * Each call records its argument or bumps a counter in a public field for a test to read. install,
 * update and updateOta check only that the path names an existing file. uninstall succeeds only
 * for a name first put into packages. The methods after the "Not called" marker throw
 * UnsupportedOperationException.
 */
package com.calsadex.sdk.device.server;

import android.graphics.Rect;

import com.calsadex.sdk.system.aidl.IHwSecurityManager;
import com.calsadex.sdk.system.aidl.INetManager;
import com.calsadex.sdk.system.aidl.ISystemManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the terminal's system service (package com.calsadex.sdk.device.server, service
 * SystemManagerService). It drives no system: it keeps the device info, settings and requests it
 * is given and answers from them, and hands out the HW security and network manager stand-ins.
 */
public class SystemManagerService extends ISystemManager.Stub {

    public static final String PACKAGE = "com.calsadex.sdk.device.server";
    public static final String CLASS = PACKAGE + ".SystemManagerService";

    /** Device info, reported as the JSON that SystemManager.DeviceInfo parses. */
    public int type;
    public String sn, model, hardwareSN, osVersion, appVersion, firmwareType, customSN;

    public long time;
    public boolean autoTime, autoTimeZone;

    /** Apps on the terminal by package name; uninstall removes them. */
    public final Set<String> packages = new HashSet<>();
    public final List<String> installed = new ArrayList<>();
    public final List<String> replaced = new ArrayList<>();
    public final List<String> uninstalled = new ArrayList<>();
    public String ota;

    public final List<Integer> keys = new ArrayList<>();
    public int reboots, shutdowns;
    public final List<Long> sleeps = new ArrayList<>();

    /** UnionPay encrypted SN by app UID; supported only when the terminal holds one. */
    public final Map<String, byte[]> unionPaySN = new HashMap<>();

    public final HwSecurityManagerStandIn hwSecurity = new HwSecurityManagerStandIn();
    public final NetManagerStandIn net = new NetManagerStandIn();

    @Override
    public IHwSecurityManager getHwScurityManager() {
        return hwSecurity;
    }

    @Override
    public INetManager getNetManager() {
        return net;
    }

    @Override
    public synchronized void sendKeyEvent(int keyCode) {
        keys.add(keyCode);
    }

    @Override
    public synchronized void reboot() {
        reboots++;
    }

    @Override
    public synchronized void shutdown() {
        shutdowns++;
    }

    @Override
    public synchronized void sleep(long ms) {
        sleeps.add(ms);
    }

    /** Installs a package file; fails when there is no such file. */
    @Override
    public synchronized int install(String path) {
        if (!new File(path).isFile()) {
            return -1;
        }
        installed.add(path);
        return 0;
    }

    @Override
    public synchronized int update(String path) {
        if (!new File(path).isFile()) {
            return -1;
        }
        replaced.add(path);
        return 0;
    }

    @Override
    public synchronized int uninstall(String packageName) {
        if (!packages.remove(packageName)) {
            return -1;
        }
        uninstalled.add(packageName);
        return 0;
    }

    @Override
    public synchronized int updateOta(String path) {
        if (!new File(path).isFile()) {
            return -1;
        }
        ota = path;
        return 0;
    }

    @Override
    public synchronized int setTime(long ms) {
        time = ms;
        return 0;
    }

    @Override
    public synchronized int setAutoTime(boolean enable) {
        autoTime = enable;
        return 0;
    }

    @Override
    public synchronized int setAutoTimeZone(boolean enable) {
        autoTimeZone = enable;
        return 0;
    }

    @Override
    public synchronized String getDeviceInfo() {
        try {
            return new JSONObject().put("type", type).put("sn", sn).put("model", model)
                    .put("hardwareSN", hardwareSN).put("termianl_os_version", osVersion)
                    .put("terminal_app_version", appVersion).put("firmware_type", firmwareType)
                    .put("customSN", customSN).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public synchronized byte[] getUnionPayEncryptedSN(String uid) {
        return unionPaySN.get(uid);
    }

    @Override
    public synchronized boolean isSupportUinonPaySN() {
        return !unionPaySN.isEmpty();
    }

    // Not called by the SDK.

    @Override
    public int getAutoTimeEnabled() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getAutoTimeZoneEnable() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAdminPassword(String password) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean changePassword(String oldPassword, String newPassword) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean resetPassword(String password) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDeviceInfo(int deviceinfo, String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int enableDevice(int device, boolean enable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getEnableDevice(int device) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setKeyCodeStats(boolean enable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setTouchRect(Rect rect) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDropStats(boolean enable) {
        throw new UnsupportedOperationException();
    }
}
