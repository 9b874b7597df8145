package com.calsadex.sdk.device.server;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.ISerialPort;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's serial ports (device type 10). The other end of each port is a pair
 * of buffers: what the SDK sends collects in sent(dev); what the test passes to peerSend is what
 * receive reads.
 */
public class SerialPortStandIn extends ISerialPort.Stub {

    /** Open ports: dev -> device name ("" when opened by number). */
    public final Map<Integer, String> opened = new HashMap<>();
    /** dev -> {baudratecode, dataBits, checkBit, stopBits}. */
    public final Map<Integer, int[]> options = new HashMap<>();
    private final Map<Integer, ByteArrayOutputStream> sent = new HashMap<>();
    private final Map<Integer, ByteArrayOutputStream> incoming = new HashMap<>();
    private final Map<Integer, Boolean> cancelled = new HashMap<>();

    /** What the SDK has sent on the port so far. */
    public synchronized byte[] sent(int dev) {
        ByteArrayOutputStream out = sent.get(dev);
        return out == null ? new byte[0] : out.toByteArray();
    }

    /** The other end sends bytes to the terminal. */
    public synchronized void peerSend(int dev, byte[] data) {
        buffer(incoming, dev).write(data, 0, data.length);
        notifyAll();
    }

    private static ByteArrayOutputStream buffer(Map<Integer, ByteArrayOutputStream> map, int dev) {
        ByteArrayOutputStream out = map.get(dev);
        if (out == null) {
            out = new ByteArrayOutputStream();
            map.put(dev, out);
        }
        return out;
    }

    @Override
    public int serial_open(int dev) {
        return open("", dev);
    }

    @Override
    public synchronized int open(String devName, int dev) {
        if (opened.containsKey(dev)) {
            return Constants.Error.DEVICE_OPENED;
        }
        opened.put(dev, devName);
        return Constants.Error.OK;
    }

    @Override
    public synchronized int serial_close(int dev) {
        if (opened.remove(dev) == null) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        incoming.remove(dev);
        notifyAll();
        return Constants.Error.OK;
    }

    @Override
    public synchronized int set_options(int dev, int baudratecode, int dataBits, int checkBit, int stopBits) {
        if (!opened.containsKey(dev)) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        options.put(dev, new int[] {baudratecode, dataBits, checkBit, stopBits});
        return Constants.Error.OK;
    }

    @Override
    public synchronized int serial_send(int dev, byte[] message, int len) {
        if (!opened.containsKey(dev)) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        buffer(sent, dev).write(message, 0, len);
        return len;
    }

    /** Waits up to timeout ms (negative: no limit) for bytes from the other end; returns the count read. */
    @Override
    public synchronized int serial_recv(int dev, byte[] message, int len, int timeout) {
        long end = System.currentTimeMillis() + timeout;
        cancelled.remove(dev);
        while (true) {
            if (!opened.containsKey(dev)) {
                return Constants.Error.DEVICE_NOT_OPEN;
            }
            if (cancelled.remove(dev) != null) {
                return Constants.Error.DEVICE_FORCE_CANCLE;
            }
            ByteArrayOutputStream in = buffer(incoming, dev);
            if (in.size() > 0) {
                byte[] data = in.toByteArray();
                int n = Math.min(len, data.length);
                System.arraycopy(data, 0, message, 0, n);
                in.reset();
                in.write(data, n, data.length - n);
                return n;
            }
            long left = end - System.currentTimeMillis();
            if (timeout >= 0 && left <= 0) {
                return Constants.Error.TIMEOUT;
            }
            try {
                wait(timeout < 0 ? 0 : left);
            } catch (InterruptedException e) {
                return Constants.Error.DEVICE_FORCE_CANCLE;
            }
        }
    }

    @Override
    public synchronized int cancel(int dev) {
        cancelled.put(dev, true);
        notifyAll();
        return Constants.Error.OK;
    }
}
