package com.calsadex.sdk.device.server;

import com.calsadex.sdk.system.aidl.IHwSecurityManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Stand-in for the terminal's hardware security module (behind the system service). A plain key
 * store: RSA key pairs it generates with java.security, kept by label, and the certificates it is
 * given, kept by level and label. Label lists are the labels joined by '|'.
 */
public class HwSecurityManagerStandIn extends IHwSecurityManager.Stub {

    static final int FORMAT_PEM = 0, CERT_TYPE_PUBLICKEY = 2;
    private static final byte[] OID_CN = {0x06, 0x03, 0x55, 0x04, 0x03};
    private static final byte[] OID_SHA256_RSA = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86,
            (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B};

    public boolean opened, tampered, defender;
    public final Map<String, KeyPair> keyPairs = new LinkedHashMap<>();
    public final Map<Integer, Map<String, byte[]>> certs = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public synchronized int open() {
        opened = true;
        return 0;
    }

    @Override
    public synchronized int close() {
        if (!opened) {
            return -1;
        }
        opened = false;
        return 0;
    }

    @Override
    public synchronized boolean isTampered() {
        return tampered;
    }

    @Override
    public synchronized int clearDefenderStatus() {
        tampered = false;
        return 0;
    }

    @Override
    public synchronized int enableDefender(int flag) {
        defender = flag != 0;
        return 0;
    }

    @Override
    public synchronized boolean injectRootCertificate(int level, byte[] cert, String pemName, int algo) {
        if (cert == null || pemName == null) {
            return false;
        }
        level(level).put(pemName, cert.clone());
        return true;
    }

    @Override
    public boolean injectPublicKeyCertificate(byte[] cert, String ownerPrivateKeyPemName,
                                              String certificateOwnerCertPath, int algo) {
        return injectRootCertificate(CERT_TYPE_PUBLICKEY, cert, certificateOwnerCertPath, algo);
    }

    /** The certificate as kept, converted between PEM and DER as asked. */
    @Override
    public synchronized byte[] getCertificate(int level, String keyID, int format) {
        byte[] cert = level(level).get(keyID);
        if (cert == null) {
            return null;
        }
        boolean pem = cert.length > 0 && cert[0] == '-';
        if (format == FORMAT_PEM && !pem) {
            return ("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, new byte[] {'\n'})
                    .encodeToString(cert) + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII);
        }
        if (format != FORMAT_PEM && pem) {
            return Base64.getMimeDecoder().decode(new String(cert, StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", ""));
        }
        return cert.clone();
    }

    @Override
    public synchronized boolean deleteCertificate(int level, String keyID) {
        return level(level).remove(keyID) != null;
    }

    @Override
    public synchronized byte[] queryCertLabels(int level) {
        return String.join("|", level(level).keySet()).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public synchronized int queryCertCount(int level) {
        return level(level).size();
    }

    @Override
    public synchronized boolean generateKeyPair(String label) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPairs.put(label, generator.generateKeyPair());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public synchronized boolean deleteKeyPair(String label) {
        return keyPairs.remove(label) != null;
    }

    @Override
    public synchronized byte[] queryPrivateKeyLabels() {
        return String.join("|", keyPairs.keySet()).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public synchronized int queryPrivateKeyCount() {
        return keyPairs.size();
    }

    @Override
    public synchronized byte[] doRSAEncrypt(String keyID, byte[] data) {
        return rsa(keyID, Cipher.ENCRYPT_MODE, data);
    }

    @Override
    public synchronized byte[] doRSADecrypt(String keyID, byte[] data) {
        return rsa(keyID, Cipher.DECRYPT_MODE, data);
    }

    /** A PKCS#10 request (DER) for the key pair, with subject CN=ownerID, signed SHA256withRSA. */
    @Override
    public synchronized byte[] generateCSR(String keyID, String ownerID) {
        KeyPair pair = keyPairs.get(keyID);
        if (pair == null || ownerID == null) {
            return null;
        }
        try {
            byte[] subject = der(0x30, der(0x31, der(0x30, OID_CN,
                    der(0x0C, ownerID.getBytes(StandardCharsets.UTF_8)))));
            byte[] info = der(0x30, new byte[] {0x02, 0x01, 0x00}, subject,
                    pair.getPublic().getEncoded(), new byte[] {(byte) 0xA0, 0x00});
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(pair.getPrivate());
            signer.update(info);
            return der(0x30, info, der(0x30, OID_SHA256_RSA, new byte[] {0x05, 0x00}),
                    der(0x03, new byte[] {0}, signer.sign()));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public byte[] getRandom(int len) {
        if (len < 0) {
            return null;
        }
        byte[] bytes = new byte[len];
        random.nextBytes(bytes);
        return bytes;
    }

    private Map<String, byte[]> level(int level) {
        return certs.computeIfAbsent(level, l -> new LinkedHashMap<>());
    }

    private byte[] rsa(String keyID, int mode, byte[] data) {
        KeyPair pair = keyPairs.get(keyID);
        if (pair == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(mode, mode == Cipher.ENCRYPT_MODE ? pair.getPublic() : pair.getPrivate());
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** A DER TLV of the tag over the concatenated parts. */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part, 0, part.length);
        }
        int len = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (len < 0x80) {
            out.write(len);
        } else {
            int bytes = len > 0xFF ? (len > 0xFFFF ? 3 : 2) : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(len >> (8 * i));
            }
        }
        out.write(body.toByteArray(), 0, len);
        return out.toByteArray();
    }
}
