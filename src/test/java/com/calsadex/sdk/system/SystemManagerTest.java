/*
 * Checks SystemManager against the SystemManagerService that Terminal installs: connection, device
 * info, power and key events, package installs, time, hardware security and network settings. Most
 * tests get the manager through connect(), which idles the main looper until the service-connected
 * event arrives, and then read the effect of each call from the service's public fields.
 * Permission checks are driven by deny(), which removes an entry from the app's requested
 * permissions, and by SystemManager.setPermEnable, which tearDown resets to null. setUp destroys
 * any leftover singleton, so getInstance binds afresh.
 */
package com.calsadex.sdk.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.calsadex.sdk.device.server.HwSecurityManagerStandIn;
import com.calsadex.sdk.device.server.NetManagerStandIn;
import com.calsadex.sdk.device.server.SystemManagerService;
import com.calsadex.sdk.device.server.Terminal;
import com.calsadex.sdk.system.SystemManager.SystemManagerListener;
import com.calsadex.sdk.system.net.NetManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** SystemManager, its HwSecurityManager and NetManager, and SystemInfoManager. */
@RunWith(RobolectricTestRunner.class)
public class SystemManagerTest {

    /**
     * Prefix joined to the permission names used with deny and setPermEnable.
     */
    private static final String P = "android.permission.";

    private Application app;
    private SystemManagerService service;
    private SystemManager sm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Terminal.installSystemService(app);
        SystemManager left = SystemManager.getInstance(app); // one another test may have left
        if (left != null) {
            left.destroy();
        }
    }

    @After
    public void tearDown() {
        // Clears any permission override a test set, so it cannot grant permissions in later
        // tests.
        SystemManager.setPermEnable(null);
        // sm is null when the test has already destroyed the manager itself.
        if (sm != null) {
            sm.destroy();
        }
    }

    private SystemManager connect() {
        List<Integer> events = new ArrayList<>();
        // The listener records each event and returns 0.
        sm = SystemManager.getInstance(app, event -> {
            events.add(event);
            return 0;
        });
        // Connection callbacks are posted to the main looper; idling it delivers them before the
        // check that exactly one SERVICE_CONNECTED event arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(SystemManagerListener.EVENT_SERVICE_CONNECTED), events);
        return sm;
    }

    /** Takes a permission out of those the app's manifest requests. */
    private void deny(String permission) {
        // This mutable PackageInfo is what Robolectric's PackageManager reports for the app, so
        // edits here change what the permission checks see.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = info.requestedPermissions.clone();
        // Nulls the matching entry; the permission must be listed, since indexOf returns -1
        // otherwise and the array store throws.
        info.requestedPermissions[Arrays.asList(info.requestedPermissions).indexOf(permission)] = null;
    }

    @Test
    public void connectsAndReleases() {
        connect();
        // getInstance without a listener returns the instance already connected.
        assertSame(sm, SystemManager.getInstance(app));
        sm.destroy();
        // destroy unbinds, leaving no bound service connections.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // After destroy, calls return -1 and never reach the service, whose reboot count stays 0.
        assertEquals(-1, sm.reboot());
        assertEquals(0, service.reboots);
        assertEquals(-1, sm.updateOta(app.getFilesDir().getPath()));
        // Cleared so tearDown does not destroy the manager a second time.
        sm = null;

        deny(P + "ACCESS_CPOSSYSTEM");
        // Without ACCESS_CPOSSYSTEM requested, getInstance returns null.
        assertNull(SystemManager.getInstance(app, event -> 0));
    }

    @Test
    public void parsesDeviceInfo() {
        service.type = 3;
        service.sn = "SN0001";
        service.model = "K9";
        service.hardwareSN = "HW0001";
        service.osVersion = "V2.1.0";
        service.appVersion = "A3.0.9";
        service.firmwareType = "F";
        service.customSN = "C0;C1";
        SystemManager.DeviceInfo info = connect().getDeviceInfo();
        assertEquals(3, info.getType());
        assertEquals("SN0001", info.getSn());
        assertEquals("K9", info.getModel());
        assertEquals("HW0001", info.getHardwareSN());
        assertEquals("V2.1.0", info.getFirmware_os_version());
        assertEquals("A3.0.9", info.getFirmware_app_version());
        // customSN is split on ';', so index 1 gives "C1" and index 2, past the end, gives an
        // empty string.
        assertEquals("C1", info.getCustomSN(1));
        assertEquals("", info.getCustomSN(2));
    }

    @Test
    public void powerAndKeysReachTheServiceWithTheirPermission() {
        connect();
        assertEquals(0, sm.reboot());
        assertEquals(0, sm.shutdown());
        assertEquals(0, sm.sleep(1500));
        sm.sendKeyEvent(KeyEvent.KEYCODE_HOME);
        assertEquals(1, service.reboots);
        assertEquals(1, service.shutdowns);
        // The sleep duration arrives at the service as a long.
        assertEquals(Collections.singletonList(1500L), service.sleeps);
        assertEquals(Collections.singletonList(KeyEvent.KEYCODE_HOME), service.keys);

        deny(P + "CLOUDPOS_REBOOT");
        // Without CLOUDPOS_REBOOT in the requested permissions, reboot returns ERROR_NO_PERMSSION
        // and the service is not called.
        assertEquals(SystemManager.ERROR_NO_PERMSSION, sm.reboot());
        assertEquals(1, service.reboots);
        // setPermEnable grants the listed permission although the manifest no longer requests it,
        // so reboot reaches the service again.
        SystemManager.setPermEnable(new String[] {P + "CLOUDPOS_REBOOT"});
        assertEquals(0, sm.reboot());
        assertEquals(2, service.reboots);
    }

    @Test
    public void installsReplacesUninstallsAndUpdatesOta() throws Exception {
        connect();
        String apk = Files.write(new File(app.getFilesDir(), "app.apk").toPath(), new byte[] {1}).toString();
        assertEquals(0, sm.install(apk));
        assertEquals(0, sm.replace(apk));
        // A path with no file behind it returns -1 and is not passed on, so installed and replaced
        // each hold only the real APK.
        assertEquals(-1, sm.install(apk + ".missing"));
        assertEquals(Collections.singletonList(apk), service.installed);
        assertEquals(Collections.singletonList(apk), service.replaced);
        service.packages.add("com.example.shop");
        assertEquals(0, sm.uninstall("com.example.shop"));
        // The first uninstall removes the package, so the second finds nothing and returns -1.
        assertEquals(-1, sm.uninstall("com.example.shop"));
        assertEquals(Collections.singletonList("com.example.shop"), service.uninstalled);
        // Like install, updateOta rejects a missing file with -1, and only the existing path is
        // recorded.
        assertEquals(-1, sm.updateOta(apk + ".missing"));
        assertEquals(0, sm.updateOta(apk));
        assertEquals(apk, service.ota);
    }

    @Test
    public void setsTime() {
        connect();
        assertEquals(0, sm.setTime(1700000000000L));
        assertEquals(0, sm.setAutoTime(true));
        assertEquals(0, sm.setAutoTimeZone(true));
        // The time value is stored unchanged, and both auto flags are set.
        assertEquals(1700000000000L, service.time);
        assertTrue(service.autoTime);
        assertTrue(service.autoTimeZone);
    }

    @Test
    public void answersUnionPaySN() {
        connect();
        // With no encrypted serial stored, support reads false; once one entry exists it reads
        // true.
        assertFalse(sm.isSupportUinonPaySN());
        byte[] sn = {0x12, 0x34, 0x56};
        service.unionPaySN.put("uid-1", sn);
        assertTrue(sm.isSupportUinonPaySN());
        assertArrayEquals(sn, sm.getUnionPayEncryptedSN("uid-1"));
        // An unknown uid gives null rather than an empty array.
        assertNull(sm.getUnionPayEncryptedSN("uid-2"));
    }

    @Test
    public void hwSecurityKeysCertificatesAndDefender() {
        HwSecurityManager hw = connect().getHwSecurityManager();
        HwSecurityManagerStandIn module = service.hwSecurity;
        assertEquals(0, hw.open());
        assertTrue(hw.generateKeyPair("owner"));
        byte[] plain = "secret".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = hw.doRSAEncrypt("owner", plain);
        // RSA ciphertext is as long as the modulus, so 256 bytes means a 2048-bit key pair.
        assertEquals(256, sealed.length);
        assertArrayEquals(plain, hw.doRSADecrypt("owner", sealed));

        byte[] csr = hw.generateCSR("owner", "Terminal 42");
        // The CSR begins with 0x30, the DER SEQUENCE tag.
        assertEquals(0x30, csr[0]);
        // Bytes 2 and 3 hold the body length, and the total adds 4 header bytes; for example, a
        // body of 300 bytes (0x01 0x2C) gives 304.
        assertEquals(csr.length, 4 + ((csr[2] & 0xFF) << 8 | (csr[3] & 0xFF)));
        // ISO-8859-1 maps each byte to one char, so the subject text can be found without decoding
        // errors.
        assertTrue(new String(csr, StandardCharsets.ISO_8859_1).contains("Terminal 42"));

        byte[] cert = {0x30, 0x03, 0x02, 0x01, 0x05};
        int root = HwSecurityManager.CERT_TYPE_APPROOT;
        assertTrue(hw.injectRootCertificate(root, cert, "root", HwSecurityManager.ALGORITHM_RSA));
        // DER output returns the injected bytes unchanged.
        assertArrayEquals(cert, hw.getCertificate(root, "root", HwSecurityManager.FORMAT_DER));
        // PEM wraps the Base64 of the same 5 bytes between BEGIN and END lines, each ending in a
        // newline.
        assertEquals("-----BEGIN CERTIFICATE-----\nMAMCAQU=\n-----END CERTIFICATE-----\n",
                new String(hw.getCertificate(root, "root", HwSecurityManager.FORMAT_PEM), StandardCharsets.US_ASCII));
        assertEquals(1, hw.queryCertCount(root));
        // Labels come back as UTF-8 bytes; with one entry the bytes are just that label.
        assertEquals("root", new String(hw.queryCertLabels(root), StandardCharsets.UTF_8));
        assertEquals(1, hw.queryPrivateKeyCount());
        assertEquals("owner", new String(hw.queryPrivateKeyLabels(), StandardCharsets.UTF_8));

        assertTrue(hw.deleteCertificate(root, "root"));
        assertTrue(hw.deleteKeyPair("owner"));
        assertEquals(0, hw.queryCertCount(root));
        assertEquals(0, hw.queryPrivateKeyCount());
        // Encrypting with the deleted label returns null.
        assertNull(hw.doRSAEncrypt("owner", plain));
        assertEquals(16, hw.getRandom(16).length);

        module.tampered = true;
        // isTampered reports the module's tampered flag, and clearDefenderStatus resets it.
        assertTrue(hw.isTampered());
        assertTrue(hw.clearDefenderStatus());
        assertFalse(hw.isTampered());
        assertTrue(hw.enableDefender(true));
        // enableDefender(true) sets the module's defender flag.
        assertTrue(module.defender);
        assertEquals(0, hw.close());

        deny(P + "CLOUDPOS_SAFE_MODULE_INJECT");
        // Without CLOUDPOS_SAFE_MODULE_INJECT, key generation fails and no key pair is stored.
        assertFalse(hw.generateKeyPair("other"));
        assertEquals(0, hw.queryPrivateKeyCount());
    }

    @Test
    public void netManagerKeepsEthernetApnAndDataPath() {
        NetManager net = connect().getNetManager();
        NetManagerStandIn settings = service.net;
        assertEquals(0, net.setEthernetEnable(true));
        assertEquals(0, net.setConnectionType(NetManager.ETHERNET_TYPE_STATIC));
        // Type 2 is refused with -1 and leaves the static setting in place, as the check of
        // connectionType below shows.
        assertEquals(-1, net.setConnectionType(2));
        assertEquals(0, net.setStaticIpAddress("192.0.2.10"));
        assertEquals(0, net.setSubNetMask("255.255.255.0"));
        assertEquals(0, net.setGatewayAddress("192.0.2.1"));
        assertEquals(0, net.setDNSAddress("192.0.2.53"));
        assertTrue(settings.ethernet);
        assertEquals(NetManager.ETHERNET_TYPE_STATIC, settings.connectionType);
        assertEquals("192.0.2.10", net.getStaticIp());
        assertEquals("255.255.255.0", settings.netMask);
        assertEquals("192.0.2.1", settings.gateway);
        assertEquals("192.0.2.53", settings.dns);

        ContentValues apn = new ContentValues();
        apn.put("apn", "internet");
        assertTrue(net.setApnConnect(apn));
        // The ContentValues reach the server as given.
        assertEquals("internet", settings.apn.getAsString("apn"));
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator("43211");
        assertTrue(net.setDefaultApn("mtnirancell"));
        // setDefaultApn splits the SIM operator into its first 3 digits and the rest, then joins
        // them after a leading 1 and the name using "&&&&": "43211" gives 432 and 11, and "310410"
        // gives 310 and 410.
        assertEquals("1&&&&mtnirancell&&&&432&&&&11", settings.apnConnect);
        shadowOf(telephony).setSimOperator("310410");
        assertTrue(net.setDefaultApn("broadband"));
        assertEquals("1&&&&broadband&&&&310&&&&410", settings.apnConnect);
        shadowOf(telephony).setSimOperator("43");
        // A two-digit operator is too short to split, so setDefaultApn returns false.
        assertFalse(net.setDefaultApn("other"));

        assertEquals(0, net.setDataNetworkPassageway(1, true));
        assertEquals(1, settings.dataNetworkType);
        // The network type and the recover flag are stored as given.
        assertTrue(settings.dataNetworkRecover);
    }

    @Test
    public void systemInfoManagerKeepsValues() {
        // SystemInfoManager is obtained from the app alone, without connect().
        SystemInfoManager info = SystemInfoManager.getInstance(app);
        assertEquals("3", info.getString("INFO_ENUM_MAG"));
        info.setString("INFO_TERMINAL_ID", "T-1");
        assertEquals("T-1", info.getString("INFO_TERMINAL_ID"));
    }
}
