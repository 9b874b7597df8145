package com.calsadex.sdk.system.aidl;

interface IHwSecurityManager {
    int open();
    int close();
    boolean isTampered();
    boolean injectRootCertificate(int level, in byte[] certData, String pemName, int algo);
    boolean injectPublicKeyCertificate(in byte[] ownerProtectKeyPairPem, String ownerPrivateKeyPemName, String certificateOwnerCertPath, int algo);
    byte[] getCertificate(int level, String keyID, int format);
    boolean deleteCertificate(int level, String keyID);
    boolean deleteKeyPair(String certificateOwnerCertPath);
    boolean generateKeyPair(String dn);
    byte[] generateCSR(String keyID, String ownerID);
    byte[] doRSAEncrypt(String keyID, in byte[] data);
    byte[] doRSADecrypt(String keyID, in byte[] data);
    byte[] getRandom(int len);
    byte[] queryPrivateKeyLabels();
    byte[] queryCertLabels(int level);
    int queryPrivateKeyCount();
    int queryCertCount(int level);
    int clearDefenderStatus();
    int enableDefender(int flag);
}
