package com.calsadex.sdk.device.pinpad;

import android.os.Bundle;

import com.calsadex.sdk.device.Device;

/**
 * PinPad class represent one PinPad(usually builtin in a POS terminal).
 * there are two PINPAD type:<br>
 * PINPAD_BUILTIN(0)<br>
 * PINPAD_PLUGGABLE(1)<br>
 * <p>
 * It contains many update key method.including master key and user key.<br>
 * <p>
 * For different user key we also have many key type:<br>
 * KEY_TYPE_DUKPT(0)<br>
 * KEY_TYPE_TDUKPT(1)<br>
 * KEY_TYPE_MASTER(2)<br>
 * KEY_TYPE_PUBLIC(3)<br>
 * KEY_TYPE_FIX(4)<br>
 */
public abstract class PinPad extends Device {
    /**
     * DUKPT key type
     */
    public static final int KEY_TYPE_DUKPT = 0;
    /**
     * TDUKPT key type
     */
    public static final int KEY_TYPE_TDUKPT = 1;
    /**
     * MASTER key type
     */
    public static final int KEY_TYPE_MASTER = 2;
    /**
     * public key type
     */
    public static final int KEY_TYPE_PUBLIC = 3;
    /**
     * fix key type
     */
    public static final int KEY_TYPE_FIX = 4;

    /**
     * MAC_TYPE_CBC type
     */
    public static final int MAC_TYPE_CBC = 3;
    /**
     * MAC_TYPE_X99 type
     */
    public static final int MAC_TYPE_X99 = 1;
    /**
     * MAC_TYPE_X919 type
     */
    public static final int MAC_TYPE_X919 = 2;
    /**
     * MAC_TYPE_CUP type
     */
    public static final int MAC_TYPE_CUP = 5;

    /**
     * PIN_TYPE_IBM3624 type
     */
    public static final int PIN_TYPE_IBM3624 = 1;
    /**
     * PIN_TYPE_ANSI98 type
     */
    public static final int PIN_TYPE_ANSI98 = 2;
    /**
     * PIN_TYPE_ISO9564_0 type
     */
    public static final int PIN_TYPE_ISO9564_0 = 3;
    /**
     * PIN_TYPE_ISO9564_1 type
     */
    public static final int PIN_TYPE_ISO9564_1 = 4;
    /**
     * PIN_TYPE_ISO9564_2 type
     */
    public static final int PIN_TYPE_ISO9564_2 = 5;
    /**
     * PIN_TYPE_ISO9564_3 type
     */
    public static final int PIN_TYPE_ISO9564_3 = 6;

    /**
     * DES_TYPE_DES type
     */
    public static final int DES_TYPE_DES = 0;
    /**
     * DES_TYPE_DES3 type
     */
    public static final int DES_TYPE_DES3 = 1;

    /**
     * builtin PIN pad
     */
    public static final int PINPAD_BUILTIN = 0;
    /**
     * pluggable PIN pad
     */
    public static final int PINPAD_PLUGGABLE = 1;


    /**
     * Builds a PIN pad with its device type tag already set, so callers holding a plain Device can
     * recognise it without any further setup by the subclass.
     */
    public PinPad() {
        // Type tag 5 marks a PIN pad. Printer sets 2 in the same field, so each Device subclass
        // needs its own distinct value here.
        mType = TYPE_PINPAD;
    }

    /**
     * open
     *
     * @param callback key press callback
     * @return 0 success,other error code
     */
    public abstract int open(OnSendKeyListerner callback);

    /**
     * update PTK
     *
     * @param nKeyID  key index
     * @param keyBuf  key data
     * @param key_csn key serial number
     * @param flag    flag
     */
    public abstract int updatePTK(int nKeyID, byte[] keyBuf, byte[] key_csn, int flag);


    /**
     * update master key
     *
     * @param nKeyID    keyIndex
     * @param keyBuf    key Encrypt by newKek
     * @param newKekbuf KEK key buf
     */
    public abstract int updateMasterKey(int nKeyID, byte[] keyBuf, byte[] newKekbuf);

    /**
     * update master key
     *
     * @param keyIndex  keyIndex
     * @param nKeyAlgo  algorithm type, see {@link Mode}
     * @param keyBuf    key Encrypt by newKek
     * @param newKekbuf KEK buf
     * @param flag      flag
     */
    public abstract int updateMasterKey(final int keyIndex, final int nKeyAlgo,
                                        final byte[] keyBuf, final byte[] newKekbuf, final int flag);

    /**
     * user key update
     *
     * @param method    update method
     * @param nKeyIndex keyIndex
     * @param nKeyType  key type
     * @param keyBuf    key data
     */
    public abstract int updateUserKey(int method, int nKeyIndex, int nKeyType, byte[] keyBuf);

    /**
     * user key update with check value
     *
     * @param method    update method
     * @param nKeyIndex key index
     * @param nKeyType  key type
     * @param keyBuf    key data
     * @param kcv       check data
     * @param retSize   return size
     */
    public abstract int updateUserKey(final int method, final int nKeyIndex, final int nKeyType, final byte[] keyBuf, final byte[] kcv, int retSize);

    /**
     * encryptData
     *
     * @param nKeyID   key index
     * @param type     encrypt or decrypt
     * @param in       data block
     * @param iv       vector
     * @param out      out data
     * @param out_size out data buffer size
     */
    public abstract int encryptData(int nKeyID, boolean type, byte[] in,
                                    byte[] iv, byte[] out, int out_size);

    /**
     * encryptData
     *
     * @param keyIndex keyIndex
     * @param decData  data need to be calculated
     * @param encData  out data
     */
    public abstract int encryptData(int keyIndex, byte[] decData, byte[] encData);


    /**
     * calculate MAC
     *
     * @param nAlgId   <br>
     *                 MAC_TYPE_CBC(3)<br>
     *                 MAC_TYPE_X99(1)<br>
     *                 MAC_TYPE_X919(2)<br>
     *                 MAC_TYPE_CUP(5)
     * @param dataIn   MAC original data
     * @param keyIndex key index
     * @param mac      out data buffer
     */
    public abstract int calculateMac(int nAlgId, byte[] dataIn, int keyIndex, byte[] mac);

    /**
     * calculate MAC
     *
     * @param nAlgId   <br>
     *                 MAC_TYPE_CBC(3)<br>
     *                 MAC_TYPE_X99(1)<br>
     *                 MAC_TYPE_X919(2)<br>
     *                 MAC_TYPE_CUP(5)
     * @param dataIn   MAC original data
     * @param vector   vector
     * @param keyType  key type
     * @param keyIndex key data
     * @param mac      MAC parameter
     */
    public abstract int calculateMac(int nAlgId, byte[] dataIn, byte[] vector,
                                     int keyType, byte[] keyIndex, int mac);
    /**
     * inputPIN
     *
     * @param keyIndex key index
     * @param pan      acctNo
     * @param mode     mode
     * @param arg      argument
     * @param listener result callback
     */
    public abstract void calculatePinBlock(int keyIndex, byte[] pan, int mode, int arg, OnInputResultListener listener);

    /**
     * input pin
     *
     * @param keyIndex key index
     * @param pan      card number
     * @param algId    <br> PIN_TYPE_IBM3624(1) ;IBM 3624 PIN block<br>
     *                 PIN_TYPE_ANSI98(2) ;ANSI 98 PIN block<br>
     *                 PIN_TYPE_ISO9564_0(3) ;ISO format 0 PIN block<br>
     *                 PIN_TYPE_ISO9564_1(4) ; ISO format 1 PIN block<br>
     *                 PIN_TYPE_ISO9564_2(5) ;ISO format 2 PIN block<br>
     *                 PIN_TYPE_ISO9564_3(6) ;ISO format 3 PIN block
     * @param first    first parameter
     * @param second   second parameter
     * @param pinMaxL  pin max length
     * @param listener result callback
     */
    public abstract void calculatePinBlock(int keyIndex, byte[] pan, int algId, int first, int second,
                                           int pinMaxL, OnInputResultListener listener);

    /**
     * showText
     *
     * @param mode line
     * @param text text
     * @param flag flag
     */
    public abstract int showText(int mode, byte[] text, boolean flag);

    /**
     * @return the PIN PAD’s SN
     */
    public abstract byte[] getSerialNo();

    /**
     * cancle enter password
     *
     * @return 0:success, other: fail
     */
    public abstract int cancleInput();

    /**
     * confirm enter password
     *
     * @return 0:success, other: fail
     */
    public abstract int confirmInput();

    /**
     * calculateOfflinePin
     *
     * @param timeout  keyboard timeout
     * @param pinMode  pin mode
     * @param isIc     ic flag
     * @param listener result callback
     */
    public abstract int calculateOfflinePin(int timeout, int pinMode, boolean isIc, OnInputResultListener listener);

    /**
     * isKeyExist <br>
     *
     * @param appId    app id
     * @param index    keyId
     * @param keyLevel key level
     */
    public abstract int isKeyExist(int appId, int index, int keyLevel);

    /**
     * set pin limit
     *
     * @param pinLimits PIN limits data
     */
    public abstract int setPinLimit(final byte[] pinLimits);

    /**
     * get key check value
     *
     * @param algorithm <br>
     *                  KEY_TYPE_DUKPT = 0 ;
     *                  KEY_TYPE_TDUKPT = 1;
     *                  KEY_TYPE_MASTER = 2;
     *                  KEY_TYPE_PUBLIC = 3;
     *                  KEY_TYPE_FIX = 4;
     */
    public abstract byte[] getKCV(int algorithm, int keyIndex, int mode);

    /**
     * setPinViewStyle
     *
     * @param bundle  <br>
     *                PinStyle. BTN_TEXT_COLOR Key text color<br>
     *                PinStyle. BTN_NUM_NOR_COLOR Normal digital key<br>
     *                PinStyle.BTN_NUM_PRE_COLOR<br>
     *                PinStyle.BTN_NUM_TEXT_SIZE 数字键text size<br>
     *                PinStyle.BTN_FUN_TEXT_SIZE功能键，删除等text size<br>
     *                PinStyle.BACKGROUND_COLOR背景颜色<br>
     *                PinStyle.INFO_FIRST_TEXT_COLOR<br>
     *                PinStyle.INFO_FIRST_TEXT_SIZE<br>
     *                PinStyle.INFO_SENCOND_TEXT_COLOR<br>
     *                PinStyle.INFO_SENCOND_TEXT_SIZE<br>
     *                PinStyle.BTN_OK_NOR_COLOR<br>
     *                PinStyle.BTN_OK_PRE_COLOR<br>
     *                PinStyle.BTN_CANCEL_NOR_COLOR<br>
     *                PinStyle.BTN_CANCEL_PRE_COLOR<br>
     *                PinStyle.BTN_DELETE_NOR_COLOR<br>
     *                PinStyle.BTN_DELETE_PRE_COLOR<br>
     *                PinStyle.CUSTOM_VIEW_TYPE;<br>
     */
    public abstract int setPinViewStyle(Bundle bundle);

    /**
     * press key callback
     */
    public interface OnSendKeyListerner {
        /**
         * input keyId
         *
         * @param keyId
         */
        void onSendKey(int keyId);
    }

    /**
     * Results of the pin callback
     */
    public interface OnInputResultListener {
        /**
         * @param result result code
         * @param data   result data
         */
        void onInputResult(int result, byte[] data);
    }

    /**
     * Key type
     */
    public static class KeyType {
        /**
         * These key-usage codes reuse the integers 0 to 4 that the KEY_TYPE_* constants above also
         * use, but with different meanings. For example, KeyType.PIN and KEY_TYPE_DUKPT are both
         * 0. Passing a constant from the wrong set still compiles and selects another key kind, so
         * check which set a parameter expects.
         */
        public static final int PIN = 0x00000000; // 用来获取pin
        public static final int MAC = 0x00000001; // 用来计算mac
        public static final int TD = 0x00000002; // 用来磁道加密
        /**
         * MAIN (3) is the same number as KEY_TYPE_PUBLIC, which is one more case where the two
         * constant sets collide.
         */
        public static final int MAIN = 0x00000003; // for update master key
        /**
         * PTK is the highest code in this set. Any new usage code needs a value above 4 so it does
         * not clash with the existing ones.
         */
        public static final int PTK = 0x00000004;
    }

    /**
     * Key Algorithmic
     */
    public static class Mode {
        /**
         * Mode values are the algorithm codes referred to by the nKeyAlgo argument of
         * updateMasterKey. Numbering starts at 1, so no constant here maps to 0. DES_TYPE_DES is
         * 0, which means the DES_TYPE_* values cannot be used in place of these.
         */
        public static final int MODE_3DES = 1;
        /**
         * SM4 is 2 here, while DES_TYPE_DES3 is 1. These are separate numbering schemes, and a
         * value from one set means something else in the other.
         */
        public static final int MODE_SM4 = 2;
    }

    /**
     * Style for PIN input view
     */
    public static class PinStyle {
        /**
         * PinStyle holds the keys for the Bundle passed to setPinViewStyle. The string value, not
         * the field name, is what goes into the bundle, so changing a value breaks every bundle
         * built with the old spelling.
         */
        public static final String BTN_TEXT_COLOR = "btnTextColor";
        /**
         * The field and value are spelled differently here: BTN_NUM_NOR_COLOR becomes
         * "btnNumNormalColor". Match the value when reading or writing the bundle directly.
         */
        public static final String BTN_NUM_NOR_COLOR = "btnNumNormalColor";
        public static final String BTN_NUM_PRE_COLOR = "btnNumPreColor";
        /**
         * BTN_NUM_TEXT_SIZE is for the digit keys and BTN_FUN_TEXT_SIZE is for the function keys
         * such as delete. They are set separately, so changing one leaves the other unchanged.
         */
        public static final String BTN_NUM_TEXT_SIZE = "btnNumTextSize";
        public static final String BTN_FUN_TEXT_SIZE = "btnFunTextSize";
        public static final String BACKGROUND_COLOR = "backGroundColor";
        public static final String INFO_FIRST_TEXT_COLOR = "infoFirstTextColor";
        public static final String INFO_FIRST_TEXT_SIZE = "infoFirstTextSize";
        /**
         * The field name is spelled SENCOND but the key value is "infoSecondTextColor". Keep the
         * value as it is even if the field is renamed.
         */
        public static final String INFO_SENCOND_TEXT_COLOR = "infoSecondTextColor";
        public static final String INFO_SENCOND_TEXT_SIZE = "infoSecondTextSize";
        public static final String BTN_OK_NOR_COLOR = "btnOKNormalColor";
        public static final String BTN_OK_PRE_COLOR = "btnOKPreColor";
        public static final String BTN_CANCEL_NOR_COLOR = "btnCancelNormalColor";
        public static final String BTN_CANCEL_PRE_COLOR = "btnCancelPreColor";
        public static final String BTN_DELETE_NOR_COLOR = "btnDeleteNormalColor";
        public static final String BTN_DELETE_PRE_COLOR = "btnDeletePreColor";
        /**
         * CUSTOM_VIEW_TYPE is the last key listed in the setPinViewStyle documentation. Add new
         * keys there as well so the two lists stay in step.
         */
        public static final String CUSTOM_VIEW_TYPE = "customViewType";
    }

}
