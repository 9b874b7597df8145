// Stand-in for the terminal's fingerprint reader, device type 17.
package com.calsadex.sdk.device.server;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.RemoteException;

import com.calsadex.sdk.device.Constants.Error;
import com.calsadex.sdk.device.aidl.IFingerPrint;
import com.calsadex.sdk.device.aidl.IFingerPrintListener;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * The test lays a finger (any bytes) on the sensor with {@link #finger}; its template is the
 * SHA-256 of those bytes. Enrolled templates are kept by finger id. enroll and verify report
 * their result to the listener given to open as (EVENT_ENROLL or EVENT_VERIFY, code, message).
 * Arguments are read in the order the SDK's FingerPrint sends them (verify: timeout, finger id).
 * The finger's bytes are also its raw image, one grey byte a pixel, {@link #width} pixels a row.
 */
public class FingerPrintStandIn extends IFingerPrint.Stub {

    public static final int EVENT_ENROLL = 1;
    public static final int EVENT_VERIFY = 2;
    public static final int NO_MATCH = -1;
    public static final int NOT_ENROLLED = -2;
    public static final int NO_FINGER = Error.TIMEOUT;

    /** The finger on the sensor, or null. */
    public byte[] finger;
    public byte[] sn = new byte[0];
    /** Pixels a row of the raw image (one grey byte a pixel). */
    public int width = 256;
    public final Map<Integer, byte[]> enrolled = new TreeMap<>();
    private IFingerPrintListener listener;

    private byte[] template() {
        try {
            return finger == null ? null : MessageDigest.getInstance("SHA-256").digest(finger);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private int report(int event, int code) throws RemoteException {
        if (listener != null) {
            listener.OnFingerPrintCallback(event, code, getCodeMessage(code));
        }
        return code;
    }

    @Override
    public int open(int mode, String licensePath, String licenseData, IFingerPrintListener l) {
        listener = l;
        return Error.OK;
    }

    @Override
    public int close() {
        listener = null;
        return Error.OK;
    }

    @Override
    public int getSensorType(int[] types) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getNextID() {
        int id = 0;
        while (enrolled.containsKey(id)) {
            id++;
        }
        return id;
    }

    @Override
    public int enroll(int fingerId, long timeout) throws RemoteException {
        byte[] t = template();
        if (t == null) {
            return report(EVENT_ENROLL, NO_FINGER);
        }
        enrolled.put(fingerId, t);
        return report(EVENT_ENROLL, Error.OK);
    }

    @Override
    public int deleteAllFinger() {
        enrolled.clear();
        return Error.OK;
    }

    @Override
    public int deleteFinger(int fingerId) {
        return enrolled.remove(fingerId) == null ? NOT_ENROLLED : Error.OK;
    }

    @Override
    public int getAllFingers() {
        return enrolled.size();
    }

    @Override
    public byte[] getSN() {
        return sn;
    }

    @Override
    public byte[] getImage(long timeout, int mode) {
        return finger;
    }

    @Override
    public Bitmap PTBitmapFromRaw(byte[] raw) {
        Bitmap bitmap = Bitmap.createBitmap(width, raw.length / width, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < bitmap.getWidth() * bitmap.getHeight(); i++) {
            int grey = raw[i] & 0xFF;
            bitmap.setPixel(i % width, i / width, Color.rgb(grey, grey, grey));
        }
        return bitmap;
    }

    @Override
    public byte[] getFingerTemplate(int timeout, int fileType, int fingerId, int index) {
        return template();
    }

    @Override
    public int storeFinger(byte[] template, int fingerId) {
        enrolled.put(fingerId, template.clone());
        return Error.OK;
    }

    @Override
    public byte[] loadFinger(int fingerId) {
        return enrolled.get(fingerId);
    }

    @Override
    public int match(byte[] template1, byte[] template2) {
        return template1 != null && Arrays.equals(template1, template2) ? Error.OK : NO_MATCH;
    }

    @Override
    public int verify(int timeout, int fingerId) throws RemoteException {
        byte[] t = template();
        byte[] kept = enrolled.get(fingerId);
        return report(EVENT_VERIFY, t == null ? NO_FINGER : kept == null ? NOT_ENROLLED : match(t, kept));
    }

    @Override
    public int verifyAll(int timeout) throws RemoteException {
        byte[] t = template();
        for (Map.Entry<Integer, byte[]> e : enrolled.entrySet()) {
            if (match(t, e.getValue()) == Error.OK) {
                report(EVENT_VERIFY, Error.OK);
                return e.getKey();
            }
        }
        return report(EVENT_VERIFY, t == null ? NO_FINGER : NO_MATCH);
    }

    @Override
    public byte[] getCapture(long timeout) {
        return finger;
    }

    @Override
    public String getCodeMessage(int code) {
        switch (code) {
            case Error.OK:
                return "OK";
            case NO_MATCH:
                return "finger does not match";
            case NOT_ENROLLED:
                return "finger id not enrolled";
            case NO_FINGER:
                return "no finger on the sensor";
            default:
                return "unknown code " + code;
        }
    }
}
