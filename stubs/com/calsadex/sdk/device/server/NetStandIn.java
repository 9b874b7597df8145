/*
 * Holds an open flag and at most one Socket: api_NetConnect needs api_NetOpen first, send,
 * receive, disconnect and api_NetEvent act on that socket, and api_NetClose drops it before
 * clearing the flag.
 */
package com.calsadex.sdk.device.server;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.INetWrapper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's network module (device type 11). It opens real TCP connections with
 * java.net.Socket, but only to loopback addresses; options and the APN are kept as given.
 */
public class NetStandIn extends INetWrapper.Stub {

    public boolean opened;
    public String apn;
    public final Map<Integer, byte[]> options = new HashMap<>();
    private Socket socket;

    @Override
    public synchronized int api_NetOpen(int timeout) {
        opened = true;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int api_NetClose() {
        api_NetDisConnect(0);
        opened = false;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int api_NetSetOpt(int optionName, byte[] optionValue, int length) {
        byte[] value = new byte[length];
        System.arraycopy(optionValue, 0, value, 0, length);
        options.put(optionName, value);
        return Constants.Error.OK;
    }

    @Override
    public synchronized int api_NetGetOpt(int optionName, byte[] optionValue, int length) {
        byte[] value = options.get(optionName);
        if (value == null) {
            return Constants.Error.FAILD;
        }
        int n = Math.min(length, value.length);
        System.arraycopy(value, 0, optionValue, 0, n);
        return n;
    }

    @Override
    public synchronized int api_NetConnect(byte[] ip, int port, int timeout) {
        if (!opened) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        try {
            InetAddress address = InetAddress.getByName(new String(ip).trim());
            if (!address.isLoopbackAddress()) {
                return Constants.Error.DEVICE_PARAM_ERROR;
            }
            Socket s = new Socket();
            s.connect(new InetSocketAddress(address, port), Math.max(timeout, 0));
            socket = s;
            return Constants.Error.OK;
        } catch (SocketTimeoutException e) {
            return Constants.Error.TIMEOUT;
        } catch (IOException e) {
            return Constants.Error.DEVICE_CONNECT_FAILD;
        }
    }

    @Override
    public synchronized int api_NetSend(byte[] buf, int len, int timeout) {
        if (socket == null) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        try {
            socket.getOutputStream().write(buf, 0, len);
            socket.getOutputStream().flush();
            return len;
        } catch (IOException e) {
            return Constants.Error.DEVICE_CONNECT_FAILD;
        }
    }

    /** Reads what has arrived, waiting up to timeout ms; 0 means the peer closed the connection. */
    @Override
    public synchronized int api_NetRecv(byte[] buf, int len, int timeout) {
        if (socket == null) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        try {
            socket.setSoTimeout(Math.max(timeout, 0));
            int n = socket.getInputStream().read(buf, 0, len);
            return n < 0 ? 0 : n;
        } catch (SocketTimeoutException e) {
            return Constants.Error.TIMEOUT;
        } catch (IOException e) {
            return Constants.Error.DEVICE_CONNECT_FAILD;
        }
    }

    @Override
    public synchronized int api_NetDisConnect(int nType) {
        if (socket == null) {
            return Constants.Error.DEVICE_NOT_OPEN;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
            // closed anyway
        }
        socket = null;
        return Constants.Error.OK;
    }

    /** The number of received bytes waiting to be read, or -1 with no connection. */
    @Override
    public synchronized int api_NetEvent(int times) {
        try {
            return socket == null ? Constants.Error.FAILD : socket.getInputStream().available();
        } catch (IOException e) {
            return Constants.Error.FAILD;
        }
    }

    @Override
    public synchronized int api_ApnDefault(String apn) {
        this.apn = apn;
        return Constants.Error.OK;
    }
}
