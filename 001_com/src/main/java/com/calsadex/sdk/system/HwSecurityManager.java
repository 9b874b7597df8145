/*
 * Wraps a hardware security service passed in at construction, and exposes certificate injection,
 * lookup and deletion, key pair and CSR generation, RSA encrypt and decrypt, random bytes, tamper
 * status and defender control. Every public method has the same shape. It checks a named
 * permission with checkPermissions, copies the service reference to a local, and returns a failure
 * value if that is null. It then calls the service inside a try block and turns any exception into
 * a failure value. Failure values depend on the return type: -1001 or -1 for int methods, false
 * for boolean methods (isTampered reports true on a thrown call), and null for byte arrays.
 */
package com.calsadex.sdk.system;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.system.aidl.IHwSecurityManager;

import java.lang.reflect.Method;

/**
 * HwSecurityManager operate the hardware security module,<br>
 * it can inject/get/delete root/public certificate;<br>
 * it can get tamper status;<br>
 * it can generate/delete key pair and generate CSR;<br>
 * it can encrypt/decrypt data with RSA;<br>
 * it can get random data and control the defender.<br>
 */
public class HwSecurityManager {

    /**
     * Values for the format argument of getCertificate.
     */
    public static final int FORMAT_PEM = 0x00;
    public static final int FORMAT_DER = 0x01;
    public static final int ALGORITHM_RSA = 0x01;
    public static final int CERT_TYPE_OWNER = 1; // 个人证书（公私钥对）
    public static final int CERT_TYPE_PUBLICKEY = 2; // 对公证书（公钥）
    public static final int CERT_TYPE_APPROOT = 3;
    public static final int CERT_TYPE_COMMUNICATION = 4;// 通讯证书
    public static final int CERT_TYPE_PRIVATEKEY = 0;
    public static final int BUFF_SIZE = 10240;// 10kb

    /**
     * Within this class only open writes to the log with this tag.
     */
    private static String TAG = HwSecurityManager.class.getSimpleName() + "-SDK" + ":";

    private Context mContext;

    /**
     * May be null; each method reads it once into a local and returns its failure value if it is
     * null.
     */
    private IHwSecurityManager mIHwSecurityManager;

    /**
     * The context must not be null, because checkPermissions calls getPackageManager on it before
     * any null check. A null manager is accepted, and every call then returns its failure value.
     */
    public HwSecurityManager(IHwSecurityManager manager, Context context) {
        mIHwSecurityManager = manager;
        mContext = context;
    }

    /**
     * Returns true if the permission appears in the static list SystemManager.mPerm, when that
     * list exists, or if the package manager reports it granted to this app's own package. A null
     * permission always gives false. For example, a name absent from mPerm but granted in the
     * manifest still passes through the second check.
     */
    private boolean checkPermissions(String permission) {
        PackageManager pm = mContext.getPackageManager();
        if (permission != null) {
            if (SystemManager.mPerm != null) {
                for (String string : SystemManager.mPerm) {
                    if (permission.equals(string))
                        return true;
                }
            }
            // Fallback after the shared list: the ordinary runtime check against the caller's
            // package name.
            if (pm.checkPermission(permission, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED)
                return true;
        }
        return false;
    }

    /**
     * 获取某项参数值
     *
     * @param field
     * @param defValue
     * @return
     */
    private static String getSystemProperty(String field, String defValue) {
        // Reaches android.os.SystemProperties by reflection because it is a hidden platform class.
        // Any failure along the way, such as a missing class or method or an invoke error, falls
        // through to defValue.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class, String.class);
            return (String) (get.invoke(null, field, defValue));
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * open hwsecurity device <br>
     *
     * @return -1001 无权限, -1 失败
     */
    public int open() {
        //需要权限CLOUDPOS_SAFE_MODULE_READONLY
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            // -1001 marks a missing permission, kept apart from the -1 used when there is no
            // service or the call throws.
            return -1001;
        }
        int ret = -1;
        // Reading the field once means the null check and the call below use the same reference.
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return ret;
        }
        try {
            // If the call throws, the message is logged and ret keeps -1.
            ret = tmpMgr.open();
        } catch (Exception e) {
            SzztDebug.e(TAG, "open failed:" + e.getMessage());
        }
        return ret;
    }

    /**
     * close hwsecuirity device <br>
     *
     * @return -1001 无权限, -1 失败
     */
    public int close() {
        //需要权限CLOUDPOS_SAFE_MODULE_READONLY
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            return -1001;
        }
        int ret = -1;
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return ret;
        }
        try {
            // Unlike open, exceptions here are swallowed without logging, and the result is -1.
            ret = tmpMgr.close();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 是否被攻击 <br>
     * 调用服务出错时返回 true
     *
     * @return
     */
    public boolean isTampered() {
        //需要权限CLOUDPOS_SAFE_MODULE_READONLY
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            // A false result therefore covers three cases: permission missing, no service, or the
            // service saying it is not tampered.
            return false;
        }
        boolean result = false;
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return result;
        }
        try {
            result = tmpMgr.isTampered();
        } catch (Exception e) {
            // A failed service call is reported as tampered rather than untampered.
            result = true;
        }
        return result;
    }

    /**
     * 注入根证书 <br>
     *
     * @param level    证书类型
     * @param certData 证书数据
     * @param pemName  证书名称
     * @param algo     格式
     * @return
     */
    public boolean injectRootCertificate(int level, byte[] certData, String pemName, int algo) {
        //需要权限CLOUDPOS_SAFE_MODULE_INJECT
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_INJECT")) {
            // Injection methods check the inject permission rather than the read-only one.
            return false;
        }
        boolean result = false;
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return result;
        }
        try {
            result = tmpMgr.injectRootCertificate(level, certData, pemName, algo);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 注入公钥证书 <br>
     *
     * @param ownerProtectKeyPairPem   证书数据
     * @param ownerPrivateKeyPemName   名称
     * @param certificateOwnerCertPath 名称
     * @param algo                     格式
     * @return
     */
    public boolean injectPublicKeyCertificate(byte[] ownerProtectKeyPairPem, String ownerPrivateKeyPemName,
                                              String certificateOwnerCertPath, int algo) {
        //需要权限CLOUDPOS_SAFE_MODULE_INJECT
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_INJECT")) {
            return false;
        }
        boolean result = false;
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return result;
        }
        try {
            // All four arguments go to the service unchanged; this layer does not check them.
            result = tmpMgr.injectPublicKeyCertificate(ownerProtectKeyPairPem, ownerPrivateKeyPemName,
                    certificateOwnerCertPath, algo);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 获取证书的数据 <br>
     *
     * @param level  证书类型
     * @param keyID  证书名称
     * @param format FORMAT_PEM 或 FORMAT_DER
     * @return 证书数据，失败返回 null
     */
    public byte[] getCertificate(int level, String keyID, int format) {
        //需要权限CLOUDPOS_SAFE_MODULE_READONLY
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            return null;
        }

        // Null here has several causes: no permission, no service, an exception, or a null
        // returned by the service. Callers cannot tell these apart.
        byte[] buffer = null;
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return buffer;
        }
        try {
            buffer = tmpMgr.getCertificate(level, keyID, format);
        } catch (Exception e) {
        }
        return buffer;
    }

    /**
     * 删除指定证书<br>
     *
     * @param level 证书类型
     * @param keyID 证书名称
     * @return
     */
    public boolean deleteCertificate(int level, String keyID) {
        //需要权限CLOUDPOS_SAFE_MODULE_DELETE
        boolean result = false;
        // Both deletion methods check the delete permission.
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_DELETE")) {
            return result;
        }

        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return result;
        }
        try {
            result = tmpMgr.deleteCertificate(level, keyID);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 删除公私钥对 <br>
     *
     * @param certificateOwnerCertPath 密钥对名称
     * @return
     */
    public boolean deleteKeyPair(String certificateOwnerCertPath) {
        //需要权限CLOUDPOS_SAFE_MODULE_DELETE
        boolean result = false;
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_DELETE")) {
            return result;
        }

        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return result;
        }
        try {
            // The name is passed through as given; the service decides how to match it.
            result = tmpMgr.deleteKeyPair(certificateOwnerCertPath);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 生成公私钥对 <br>
     *
     * @param dn 密钥对名称
     * @return
     */
    public boolean generateKeyPair(String dn) {
        //需要权限    CLOUDPOS_SAFE_MODULE_INJECT
        boolean result = false;
        // Key pair creation is under the inject permission, as is generateCSR below.
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_INJECT")) {
            return result;
        }

        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return result;
        }
        try {
            result = tmpMgr.generateKeyPair(dn);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 生成证书请求 <br>
     *
     * @param keyID
     * @param OwnerID
     * @return CSR 数据，失败返回 null
     */
    public byte[] generateCSR(String keyID, String OwnerID) {
        //需要权限   CLOUDPOS_SAFE_MODULE_INJECT
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_INJECT")) {
            return null;
        }

        byte[] buffer = null;
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return buffer;
        }
        try {
            // Exceptions are swallowed, so buffer stays null on failure.
            buffer = tmpMgr.generateCSR(keyID, OwnerID);
        } catch (Exception e) {
        }
        return buffer;
    }

    /**
     * RSA 加密
     *
     * @param keyID
     * @param data  待加密数据
     * @return 失败返回 null
     */
    public byte[] doRSAEncrypt(String keyID, byte[] data) {
        //需要权限    CLOUDPOS_SAFE_MODULE_READONLY
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            // Encryption and decryption both need only the read-only permission.
            return null;
        }
        byte[] buffer = null;
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return buffer;
        }
        try {
            buffer = tmpMgr.doRSAEncrypt(keyID, data);
        } catch (Exception e) {
        }
        return buffer;
    }

    /**
     * RSA 解密<br>
     *
     * @param keyID
     * @param data 待解密数据
     * @return 失败返回 null
     */
    public byte[] doRSADecrypt(String keyID, byte[] data) {
        //需要权限    CLOUDPOS_SAFE_MODULE_READONLY
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            return null;
        }
        byte[] buffer = null;
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return buffer;
        }
        try {
            // As with encryption, any exception leaves buffer null.
            buffer = tmpMgr.doRSADecrypt(keyID, data);
        } catch (Exception e) {

        }
        return buffer;
    }

    /**
     * 生成随机数 <br>
     *
     * @param len 长度
     * @return 失败返回 null
     */
    public byte[] getRandom(int len) {
        //需要权限    CLOUDPOS_SAFE_MODULE_READONLY
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            return null;
        }
        byte[] buffer = null;
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return buffer;
        }
        try {
            // len is forwarded without range checks; a zero or negative value is left for the
            // service to handle.
            buffer = tmpMgr.getRandom(len);
        } catch (Exception e) {

        }
        return buffer;
    }

    /**
     * 查询私钥名称列表
     *
     * @return
     */
    public byte[] queryPrivateKeyLabels() {
        byte[] buffer = null;
        //需要权限    CLOUDPOS_SAFE_MODULE_READONLY
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            return buffer;
        }
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return buffer;
        }
        try {
            // The labels come back as a raw byte array whose layout is set by the service.
            buffer = tmpMgr.queryPrivateKeyLabels();
        } catch (Exception e) {

        }
        return buffer;
    }

    /**
     * 查询证书名称列表
     *
     * @param level
     * @return
     */
    public byte[] queryCertLabels(int level) {
        byte[] buffer = null;
        //需要权限    CLOUDPOS_SAFE_MODULE_READONLY
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            return buffer;
        }
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return buffer;
        }
        try {
            // level is forwarded unchanged; the same null-on-failure rule applies.
            buffer = tmpMgr.queryCertLabels(level);
        } catch (Exception e) {

        }
        return buffer;
    }

    /**
     * 查询私钥数量
     *
     * @return
     */
    public int queryPrivateKeyCount() {
        //需要权限    CLOUDPOS_SAFE_MODULE_READONLY
        int count = -1;
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            // Count queries return -1001 without permission. They return -1 when there is no
            // service or the call throws, because count keeps its initial value. Otherwise the
            // service's count is returned as is.
            return -1001;
        }
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return count;
        }
        try {
            count = tmpMgr.queryPrivateKeyCount();
        } catch (Exception e) {

        }
        return count;
    }

    /**
     * 查询证书数量<br>
     *
     * @param level
     * @return
     */
    public int queryCertCount(int level) {
        //需要权限    CLOUDPOS_SAFE_MODULE_READONLY
        int count = -1;
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            return -1001;
        }
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return count;
        }
        try {
            count = tmpMgr.queryCertCount(level);
        } catch (Exception e) {

        }
        return count;
    }

    /**
     * 清除攻击状态
     *
     * @return
     */
    public boolean clearDefenderStatus() {
        //需要权限    CLOUDPOS_SAFE_MODULE_READONLY
        boolean result = false;
        // Gated by the read-only permission, like enableDefender.
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            return result;
        }
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return result;
        }
        try {
            // The service's int status becomes a boolean: any value >= 0 gives true, and a
            // negative value gives false. For example, 0 → true and -2 → false.
            result = tmpMgr.clearDefenderStatus() >= 0;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 开启或关闭防御
     *
     * @param flag
     * @return
     */
    public boolean enableDefender(boolean flag) {
        //需要权限    CLOUDPOS_SAFE_MODULE_READONLY
        boolean result = false;
        if (!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY")) {
            return result;
        }
        IHwSecurityManager tmpMgr = mIHwSecurityManager;
        if (tmpMgr == null) {
            return result;
        }
        try {
            // The boolean is sent as an int, 1 for true and 0 for false.
            int toFlag = 0;
            if (flag) {
                toFlag = 1;
            }
            // The same >= 0 mapping as clearDefenderStatus applies to the returned status.
            result = tmpMgr.enableDefender(toFlag) >= 0;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
