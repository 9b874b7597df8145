/*
 * Runs the PIN pad, fingerprint reader, barcode scanner and camera scanner through DeviceManager,
 * and computes the expected cryptographic results independently with javax.crypto. Work keys go
 * into the pad encrypted under the master key. The des and kcv helpers reproduce what the pad
 * should output, so a PIN block, encrypted data or a MAC can be compared byte for byte. Device
 * input is simulated by calling methods on the server-side objects, and listener results are
 * checked after the main looper has been idled.
 */
package com.calsadex.sdk.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import com.calsadex.sdk.device.Constants.Error;
import com.calsadex.sdk.device.barcode.Barcode;
import com.calsadex.sdk.device.barcode.CameraScan;
import com.calsadex.sdk.device.finger.FingerPrint;
import com.calsadex.sdk.device.pinpad.PinPad;
import com.calsadex.sdk.device.server.BarcodeStandIn;
import com.calsadex.sdk.device.server.CameraScanStandIn;
import com.calsadex.sdk.device.server.DeviceManagerService;
import com.calsadex.sdk.device.server.FingerPrintStandIn;
import com.calsadex.sdk.device.server.PinPadStandIn;
import com.calsadex.sdk.device.server.Terminal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** PIN pad, fingerprint reader, barcode scanner and camera scan through DeviceManager. */
@RunWith(RobolectricTestRunner.class)
public class PinPadFingerBarcodeTest {

    /**
     * Upper case, so formatHex output compares directly with the upper-case hex literals.
     */
    private static final HexFormat HEX = HexFormat.of().withUpperCase();
    private DeviceManagerService server;
    private DeviceManager dm;
    /**
     * Listeners append their return code and then their data, so each callback adds two entries in
     * order.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = Terminal.installDeviceServer(app);
        dm = Terminal.startDeviceManager(app);
    }

    @After
    public void stop() {
        DeviceManager.destroy();
    }

    /** 3DES (DES for 8-byte keys) the way a PIN pad does it; CBC with a zero IV when cbc. */
    private static byte[] des(int mode, byte[] key, byte[] data, boolean cbc) throws Exception {
        // Repeats the key to 24 bytes: a 16-byte K1K2 becomes K1K2K1, and an 8-byte K becomes KKK,
        // which works as single DES because the middle decrypt stage cancels one encrypt stage.
        byte[] k = new byte[24];
        for (int i = 0; i < 24; i++) {
            k[i] = key[i % key.length];
        }
        // Writes the first 8 key bytes at offset 16; a key shorter than 8 bytes makes this copy
        // throw.
        System.arraycopy(key, 0, k, 16, 8);
        // NoPadding requires data in multiples of 8 bytes, which every caller here supplies.
        Cipher c = Cipher.getInstance(cbc ? "DESede/CBC/NoPadding" : "DESede/ECB/NoPadding");
        if (cbc) {
            c.init(mode, new SecretKeySpec(k, "DESede"), new IvParameterSpec(new byte[8]));
        } else {
            c.init(mode, new SecretKeySpec(k, "DESede"));
        }
        return c.doFinal(data);
    }

    /**
     * The check value is the first 4 bytes of 8 zero bytes encrypted under the key in ECB.
     */
    private static byte[] kcv(byte[] key) throws Exception {
        return Arrays.copyOf(des(Cipher.ENCRYPT_MODE, key, new byte[8], false), 4);
    }

    private PinPad.OnInputResultListener resultListener() {
        return (ret, data) -> {
            results.add(ret);
            results.add(data);
        };
    }

    @Test
    public void pinPadWorksWithTheKeysItWasLoadedWith() throws Exception {
        PinPad pad = dm.getPinPad();
        PinPadStandIn standIn = server.device(5);
        byte[] mk = HEX.parseHex("0123456789ABCDEFFEDCBA9876543210");
        byte[] pinKey = HEX.parseHex("11223344556677888877665544332211");
        byte[] dataKey = HEX.parseHex("A1A2A3A4A5A6A7A8B1B2B3B4B5B6B7B8");
        byte[] macKey = HEX.parseHex("1F2E3D4C5B6A7988");
        List<Integer> keys = new ArrayList<>();
        // keys::add collects every key code the pad reports while input is in progress.
        assertEquals(0, pad.open(keys::add));

        // The master key is loaded in clear with its own check value, and getKCV then returns the
        // same 4 bytes for slot 1.
        assertEquals(0, pad.updateMasterKey(1, mk, kcv(mk)));
        assertArrayEquals(kcv(mk), pad.getKCV(PinPad.KEY_TYPE_MASTER, 1, 0));
        // work keys come encrypted under master key 1; a wrong check value is refused
        assertEquals(Error.PINPAD_KEYKVCDIFF_ERR, pad.updateUserKey(2, 1, PinPad.KeyType.PIN,
                des(Cipher.ENCRYPT_MODE, mk, pinKey, false), kcv(dataKey), 1));
        // The same encrypted key with the matching check value is accepted into slot 2.
        assertEquals(0, pad.updateUserKey(2, 1, PinPad.KeyType.PIN,
                des(Cipher.ENCRYPT_MODE, mk, pinKey, false), kcv(pinKey), 1));
        // The data and MAC keys use the overload that takes no check value.
        assertEquals(0, pad.updateUserKey(3, 1, PinPad.KeyType.TD, des(Cipher.ENCRYPT_MODE, mk, dataKey, false)));
        assertEquals(0, pad.updateUserKey(4, 1, PinPad.KeyType.MAC, des(Cipher.ENCRYPT_MODE, mk, macKey, false)));

        pad.calculatePinBlock(2, "5432101234567890".getBytes(), PinPad.PIN_TYPE_ISO9564_0, 4, 0, 12,
                resultListener());
        // Twelve digits and ENTER give 13 key events.
        standIn.press('1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '1', '2', PinPadStandIn.ENTER);
        // The result listener runs on the main looper, so results stays empty until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, keys.size());
        // The twelfth event, the last digit, is reported as MASKED rather than as the digit
        // pressed.
        assertEquals(PinPadStandIn.MASKED, (int) keys.get(11));
        // Return code 0 comes first, then the encrypted PIN block, which decrypts under the clear
        // PIN key to the XOR of the two fields.
        assertEquals(0, results.get(0));
        // PIN field 0C123456789012FF XOR PAN field 0000210123456789 (the length nibble is hex)
        assertEquals("0C1215575BD57576",
                HEX.formatHex(des(Cipher.DECRYPT_MODE, pinKey, (byte[]) results.get(1), false)));

        byte[] plain = "0123456789ABCDEF".getBytes();
        byte[] enc = new byte[16];
        assertEquals(0, pad.encryptData(3, plain, enc));
        // The plain data is two 8-byte blocks, and the pad's output matches encrypting each block
        // on its own in ECB with the same key.
        assertArrayEquals(des(Cipher.ENCRYPT_MODE, dataKey, plain, false), enc);

        // X9.9 over "MAC DATA!" zero-padded to two blocks
        byte[] mac = new byte[8];
        assertEquals(0, pad.calculateMac(4, "MAC DATA!".getBytes(), 9, mac));
        byte[] cbc = des(Cipher.ENCRYPT_MODE, macKey, Arrays.copyOf("MAC DATA!".getBytes(), 16), true);
        // The MAC equals the last CBC block, bytes 8 to 15, of the padded data encrypted with a
        // zero IV.
        assertArrayEquals(Arrays.copyOfRange(cbc, 8, 16), mac);

        // The pluggable PIN pad type resolves to a device that reports that same type.
        assertEquals(Device.TYPE_PINPAD_PLUGGABLE,
                dm.getDeviceByType(Device.TYPE_PINPAD_PLUGGABLE)[0].getDeviceType());
    }

    @Test
    public void cancelledPinEntryGivesNoBlock() throws Exception {
        PinPad pad = dm.getPinPad();
        PinPadStandIn standIn = server.device(5);
        pad.calculatePinBlock(2, "5432101234567890".getBytes(), PinPad.PIN_TYPE_ISO9564_0, 0, resultListener());
        standIn.press('9', '8');
        // Cancelling after two digits ends the input, and the ENTER pressed afterwards triggers no
        // second callback.
        assertEquals(0, pad.cancleInput());
        standIn.press(PinPadStandIn.ENTER);
        shadowOf(Looper.getMainLooper()).idle();
        // The only callback carries DEVICE_FORCE_CANCLE and null data, so no PIN block is
        // produced.
        assertEquals(Arrays.asList(Error.DEVICE_FORCE_CANCLE, null), results);
    }

    @Test
    public void fingerprintEnrollVerifyMatchDelete() throws Exception {
        FingerPrint fp = (FingerPrint) dm.getDeviceByType(Device.TYPE_FINGERPRINT)[0];
        FingerPrintStandIn sensor = server.device(Device.TYPE_FINGERPRINT);
        List<String> events = new ArrayList<>();
        // The listener joins event, code and message into one string for the comparison.
        assertEquals(0, fp.open(0, null, null, (event, code, msg) -> events.add(event + "," + code + "," + msg)));

        // sensor.finger is what the sensor reads on each capture, for enroll and verify alike.
        sensor.finger = "right thumb".getBytes();
        int id = fp.getNextId();
        assertEquals(0, fp.enroll(id, 5000));
        // After the enroll, getAllFingers counts one enrolled finger.
        assertEquals(1, fp.getAllFingers());
        assertEquals(0, fp.verify(5000, id));
        assertEquals(FingerPrintStandIn.NOT_ENROLLED, fp.verify(5000, id + 1));
        // Enroll reports event 1 and each verify reports event 2; the failed verify carries code
        // -2 and its message.
        assertEquals(Arrays.asList("1,0,OK", "2,0,OK", "2,-2,finger id not enrolled"), events);

        byte[] thumb = fp.getFingerTemplate(5000, 0, id, 0);
        // A fresh template of the same finger matches the stored one loaded by ID and returns 0.
        assertEquals(0, fp.match(thumb, fp.loadFinger(id)));
        sensor.finger = "left index".getBytes();
        // After the finger changes, matching the new capture against the stored thumb gives
        // NO_MATCH, and so does verifying the ID.
        assertEquals(FingerPrintStandIn.NO_MATCH, fp.match(fp.getFingerTemplate(5000, 0, id, 0), thumb));
        assertEquals(FingerPrintStandIn.NO_MATCH, fp.verify(5000, id));

        assertEquals(0, fp.deleteFinger(id));
        assertEquals(0, fp.getAllFingers());
        sensor.finger = "right thumb".getBytes();
        // Once the ID is deleted, even the original finger is NOT_ENROLLED.
        assertEquals(FingerPrintStandIn.NOT_ENROLLED, fp.verify(5000, id));

        // Two rows of sensor.width bytes; index width + 1 is row 1, column 1, set to 0xC8, which
        // is 200.
        byte[] raw = new byte[sensor.width * 2];
        raw[sensor.width + 1] = (byte) 0xC8;
        sensor.finger = raw;
        FingerPrint.FingerImage image = fp.getImage(5000, 0);
        assertArrayEquals(raw, image.mImgData);
        assertEquals(sensor.width, image.mBitmap.getWidth());
        assertEquals(2, image.mBitmap.getHeight());
        // Each byte becomes a gray pixel with that value in all three channels, so 200 gives
        // rgb(200, 200, 200).
        assertEquals(Color.rgb(200, 200, 200), image.mBitmap.getPixel(1, 1));
        sensor.finger = null;
        // With no finger present, getImage returns null.
        assertNull(fp.getImage(5000, 0));
    }

    @Test
    public void barcodeAndCameraScanReadTheCodeInFront() throws Exception {
        Barcode barcode = dm.getBarcode();
        BarcodeStandIn scanner = server.device(Device.TYPE_BARCODE);
        scanner.code = "6260000012345".getBytes();
        // Before open, scan returns null even though a code is in front of the scanner.
        assertNull(barcode.scan(10));
        assertEquals(0, barcode.open());
        assertArrayEquals("6260000012345".getBytes(), barcode.scan(10));
        scanner.code = null;
        // With no code present, scan returns null.
        assertNull(barcode.scan(10));

        CameraScan camera = (CameraScan) dm.getDeviceByType(Device.TYPE_CAMERA_SCAN)[0];
        CameraScanStandIn lens = server.device(Device.TYPE_CAMERA_SCAN);
        Bundle config = new Bundle();
        config.putInt("type", 1);
        camera.setConfig(config);
        CameraScan.CameraListener listener = (ret, data) -> {
            results.add(ret);
            results.add(data == null ? null : new String(data));
        };
        camera.scan(30000, listener);
        // The config bundle passed to setConfig reaches the camera server, as lens.config shows.
        assertEquals(1, lens.config.getInt("type"));
        // Cancelling the pending scan yields DEVICE_FORCE_CANCLE with null data.
        camera.cancle();
        lens.present("https://pay.example/q/77".getBytes());
        camera.scan(30000, listener);
        // The second scan reads the presented bytes and reports 0 with them; idling the looper
        // delivers both callbacks in the order they were raised.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Error.DEVICE_FORCE_CANCLE, null, 0, "https://pay.example/q/77"), results);
    }
}
