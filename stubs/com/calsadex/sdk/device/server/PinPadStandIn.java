// Stand-in for the terminal's PIN pad, device types 5 (built-in) and 23 (pluggable).
package com.calsadex.sdk.device.server;

import android.os.Bundle;
import android.os.RemoteException;

import com.calsadex.sdk.device.Constants.Error;
import com.calsadex.sdk.device.aidl.IOnPinpadKeyListener;
import com.calsadex.sdk.device.aidl.IOnPinpadResultListener;
import com.calsadex.sdk.device.aidl.IPinPad;
import com.calsadex.sdk.device.pinpad.PinPad;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the master keys and work keys it is loaded with (DES for 8-byte keys, 3DES for 16 or 24)
 * and does its crypto with them. Work keys come encrypted under the master key srcKeyId. A PIN is
 * keyed with {@link #press}: each digit reaches the key listener as '*', ENTER ends the entry
 * with an ISO 9564 format 0 block under the PIN key, CANCEL ends it with PINPAD_USER_CANCEL.
 */
public class PinPadStandIn extends IPinPad.Stub {

    public static final int ENTER = 0x0D;
    public static final int CANCEL = 0x1B;
    public static final int MASKED = '*';
    /** KCV length: the first bytes of the key encrypting zeros. */
    public static final int KCV_LEN = 4;

    public boolean opened;
    public byte[] serialNo = new byte[0];
    public final Map<Integer, byte[]> masterKeys = new HashMap<>();
    /** Work keys by usage (PinPad.KeyType) and index: usage * 1000 + index. */
    public final Map<Integer, byte[]> workKeys = new HashMap<>();
    private IOnPinpadKeyListener keyListener;
    private IOnPinpadResultListener entry;
    private int entryKey;
    private byte[] entryPan;
    private final StringBuilder pin = new StringBuilder();

    /** Keys on the pad: digits '0'..'9', ENTER or CANCEL. */
    public void press(int... keys) throws RemoteException {
        for (int key : keys) {
            boolean digit = key >= '0' && key <= '9';
            if (digit) {
                pin.append((char) key);
            }
            if (keyListener != null) {
                keyListener.onSendKey(digit ? MASKED : key);
            }
            if (entry != null && key == ENTER) {
                byte[] pinKey = workKeys.get(PinPad.KeyType.PIN * 1000 + entryKey);
                if (pinKey == null) {
                    finish(Error.PINPAD_KEY_NOT_EXIST, null);
                } else {
                    finish(Error.OK, crypt(pinKey, Cipher.ENCRYPT_MODE, null, iso0(pin.toString(), entryPan)));
                }
            } else if (entry != null && key == CANCEL) {
                finish(Error.PINPAD_USER_CANCEL, null);
            }
        }
    }

    private void finish(int ret, byte[] block) throws RemoteException {
        IOnPinpadResultListener l = entry;
        entry = null;
        pin.setLength(0);
        if (l != null) {
            l.onInputResult(ret, block);
        }
    }

    /** ISO 9564 format 0: PIN field XOR the 12 rightmost PAN digits before the check digit. */
    static byte[] iso0(String pin, byte[] pan) {
        String digits = new String(pan).replaceAll("[^0-9]", "");
        String p = digits.length() > 12 ? digits.substring(digits.length() - 13, digits.length() - 1) : digits;
        String pinField = String.format("0%X", pin.length()) + pin + "FFFFFFFFFFFFFF";
        String panField = "0000000000000000" + p;
        byte[] a = hex(pinField.substring(0, 16));
        byte[] b = hex(panField.substring(panField.length() - 16));
        for (int i = 0; i < 8; i++) {
            a[i] ^= b[i];
        }
        return a;
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** DES or 3DES (by key length) over whole blocks; ECB without an IV, else CBC. */
    static byte[] crypt(byte[] key, int mode, byte[] iv, byte[] data) {
        try {
            byte[] k = new byte[24];
            for (int i = 0; i < 24; i++) {
                k[i] = key[i % key.length];
            }
            if (key.length == 16) {
                System.arraycopy(key, 0, k, 16, 8);
            }
            Cipher c = Cipher.getInstance(iv == null ? "DESede/ECB/NoPadding" : "DESede/CBC/NoPadding");
            SecretKeySpec spec = new SecretKeySpec(k, "DESede");
            if (iv == null) {
                c.init(mode, spec);
            } else {
                c.init(mode, spec, new IvParameterSpec(iv));
            }
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static byte[] kcv(byte[] key, int len) {
        return Arrays.copyOf(crypt(key, Cipher.ENCRYPT_MODE, null, new byte[8]), len);
    }

    private static boolean badLength(byte[] key) {
        return key == null || (key.length != 8 && key.length != 16 && key.length != 24);
    }

    private static boolean kcvDiffers(byte[] key, byte[] given) {
        return given != null && given.length > 0
                && !Arrays.equals(kcv(key, given.length), given);
    }

    @Override
    public int open() {
        opened = true;
        return Error.OK;
    }

    @Override
    public int close() {
        opened = false;
        return Error.OK;
    }

    @Override
    public int pinpadGetSerialNo(byte[] out) {
        System.arraycopy(serialNo, 0, out, 0, serialNo.length);
        return serialNo.length;
    }

    @Override
    public int pinpadOpen(IOnPinpadKeyListener listener) {
        keyListener = listener;
        return Error.OK;
    }

    @Override
    public int pinpadDownloadWKey(int srcKeyId, int keyId, int keyType, byte[] key, byte[] kcv, int mode) {
        byte[] master = masterKeys.get(srcKeyId);
        if (master == null) {
            return Error.PINPAD_KEY_NOT_EXIST;
        }
        if (badLength(key)) {
            return Error.PINPAD_KEYLEN_ERR;
        }
        byte[] plain = crypt(master, Cipher.DECRYPT_MODE, null, key);
        if (kcvDiffers(plain, kcv)) {
            return Error.PINPAD_KEYKVCDIFF_ERR;
        }
        workKeys.put(keyType * 1000 + keyId, plain);
        return Error.OK;
    }

    @Override
    public int pinpadDownloadMKey(int mode, int keyId, byte[] key, byte[] kcv, int scheme) {
        if (badLength(key)) {
            return Error.PINPAD_KEYLEN_ERR;
        }
        if (kcvDiffers(key, kcv)) {
            return Error.PINPAD_KEYKVCDIFF_ERR;
        }
        masterKeys.put(keyId, key.clone());
        return Error.OK;
    }

    @Override
    public int pinpadDownloadPTK(int keyId, byte[] plain, byte[] kcv, int scheme) {
        return Error.DEVICE_NOT_SUPPORT;
    }

    /** decrypt 0 encrypts (as the SDK's encryptData(keyId, plain, enc) sends), else decrypts. */
    @Override
    public int pinpadEncryptOrDecrypt(int keyId, int decrypt, int flag, byte[] iv, byte[] data, byte[] result) {
        byte[] key = workKeys.get(PinPad.KeyType.TD * 1000 + keyId);
        if (key == null) {
            return Error.PINPAD_KEY_NOT_EXIST;
        }
        if (data == null || data.length % 8 != 0) {
            return Error.PINPAD_KEYDESPSRCLEN_ERR;
        }
        if (result == null || result.length < data.length) {
            return Error.PINPAD_KEYDESOUTSIZE_ERR;
        }
        byte[] out = crypt(key, decrypt == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, iv, data);
        System.arraycopy(out, 0, result, 0, out.length);
        return Error.OK;
    }

    /**
     * MAC over len bytes of data, zero-padded to whole blocks: X9.9 is a DES CBC-MAC with the
     * left 8 key bytes, X9.19 that with the last block then decrypted with the right half and
     * encrypted with the left, CBC a CBC-MAC with the whole key.
     */
    @Override
    public int pinpadMacCalculate(int keyId, byte[] iv, byte[] data, int len, byte[] mac, int mode) {
        byte[] key = workKeys.get(PinPad.KeyType.MAC * 1000 + keyId);
        if (key == null) {
            return Error.PINPAD_KEY_NOT_EXIST;
        }
        byte[] in = Arrays.copyOf(data, (len + 7) / 8 * 8);
        Arrays.fill(in, len, in.length, (byte) 0);
        byte[] zero = iv == null ? new byte[8] : iv;
        byte[] left = Arrays.copyOf(key, 8);
        byte[] last;
        if (mode == PinPad.MAC_TYPE_X99 || mode == PinPad.MAC_TYPE_X919) {
            byte[] cbc = crypt(left, Cipher.ENCRYPT_MODE, zero, in);
            last = Arrays.copyOfRange(cbc, cbc.length - 8, cbc.length);
            if (mode == PinPad.MAC_TYPE_X919 && key.length > 8) {
                byte[] right = Arrays.copyOfRange(key, 8, 16);
                last = crypt(left, Cipher.ENCRYPT_MODE, null, crypt(right, Cipher.DECRYPT_MODE, null, last));
            }
        } else if (mode == PinPad.MAC_TYPE_CBC) {
            byte[] cbc = crypt(key, Cipher.ENCRYPT_MODE, zero, in);
            last = Arrays.copyOfRange(cbc, cbc.length - 8, cbc.length);
        } else {
            return Error.PINPAD_KEYMODE_ERR;
        }
        System.arraycopy(last, 0, mac, 0, Math.min(8, mac.length));
        return Error.OK;
    }

    /** keyType is PinPad.KEY_TYPE_*: only master keys (KEY_TYPE_MASTER) are kept. */
    @Override
    public int pinpadGetKCV(int keyType, int keyIndex, byte[] kcv, int mode) {
        byte[] key = keyType == PinPad.KEY_TYPE_MASTER ? masterKeys.get(keyIndex) : null;
        if (key == null) {
            return Error.PINPAD_KEY_NOT_EXIST;
        }
        System.arraycopy(kcv(key, KCV_LEN), 0, kcv, 0, KCV_LEN);
        return KCV_LEN;
    }

    @Override
    public int pinpadShowText(int type, byte[] text, int pending) {
        return Error.DEVICE_NOT_SUPPORT;
    }

    /**
     * Starts a PIN entry as PinPad.calculatePinBlock sends it: PIN key index, PAN, block format
     * (PIN_TYPE_ISO9564_0 or PIN_TYPE_ANSI98, which is the same block); the rest is not used.
     */
    @Override
    public int pinpadGetPin(int keyIndex, byte[] pan, int format, int first, int second, int maxLen,
                            IOnPinpadResultListener listener) throws RemoteException {
        if (format != PinPad.PIN_TYPE_ISO9564_0 && format != PinPad.PIN_TYPE_ANSI98) {
            listener.onInputResult(Error.PINPAD_KEYDESPINTYPE_ERR, null);
            return Error.PINPAD_KEYDESPINTYPE_ERR;
        }
        entry = listener;
        entryKey = keyIndex;
        entryPan = pan;
        pin.setLength(0);
        return Error.OK;
    }

    @Override
    public int pinpadConfirmInput() throws RemoteException {
        press(ENTER);
        return Error.OK;
    }

    @Override
    public int pinpadGetOfflinePin(int cancelKey, int minLen, int pinByPass, IOnPinpadResultListener listener) {
        return Error.DEVICE_NOT_SUPPORT;
    }

    /** The app ends the entry: the result listener gets DEVICE_FORCE_CANCLE. */
    @Override
    public int pinpadCancleInput() throws RemoteException {
        if (entry == null) {
            return Error.FAILD;
        }
        finish(Error.DEVICE_FORCE_CANCLE, null);
        return Error.OK;
    }

    @Override
    public int setPinLimit(byte[] limits) {
        return Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int pinpadSetPinStyle(Bundle bundle) {
        return Error.DEVICE_NOT_SUPPORT;
    }

    @Override
    public int isKeyExistBymode(int keyId, int keyType, int keyHandle) {
        return Error.DEVICE_NOT_SUPPORT;
    }
}
