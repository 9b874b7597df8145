package com.calsadex.sdk.device.printer;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.aidl.IPrinterListener;

/**
 * Printer class represent the builtin thermal printer.<br>
 * It can print text, barcode/qrcode and picture. <br>
 * The printing param can be adjusted by Format.
 */
public abstract class Printer extends Device {
    // print status
    /**
     *STATUS_UNKNOWN
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * STATUS_NO_PAPER
     */
    public static final int STATUS_NO_PAPER = 0;
    /**
     * STATUS_OK
     */
    public static final int STATUS_OK = 1;
    /**
     * STATUS_HARDERR
     */
    public static final int STATUS_HARDERR = 2;
    /**
     * STATUS_OVERHEAT
     */
    public static final int STATUS_OVERHEAT = 3;
    /**
     * STATUS_LOWVOL
     */
    public static final int STATUS_LOWVOL = 4;
    /**
     * STATUS_PAPERJAM
     */
    public static final int STATUS_PAPERJAM = 5;
    /**
     * STATUS_BUSY
     */
    public static final int STATUS_BUSY = 6;
    /**
     * STATUS_LIFTHEAD
     */
    public static final int STATUS_LIFTHEAD = 7;
    /**
     * STATUS_CUTPOSITIONERR
     */
    public static final int STATUS_CUTPOSITIONERR = 8;
    /**
     * STATUS_LOWTEMP
     */
    public static final int STATUS_LOWTEMP = 9;


    /**
     * Constructor
     */
    public Printer() {
        // Type tag 2 marks a printer. PinPad uses 5, and Device subclasses are told apart only by
        // the value set in their constructors.
        mType = TYPE_PRINTER;
    }

    /**
     * open
     *
     * @return 0 success,other error code
     */
    public abstract int open();

    /**
     * print
     *
     * @param data print data
     * @return 0 success,other error code
     */
    public abstract int print(byte[] data);

    /**
     * start
     *
     * @param callback callback
     * @return 0 success,other error code
     */
    public abstract int start(IPrinterListener callback);

    /**
     * set config
     *
     * @param bundle config
     * @return 0 success,other error code
     */
    public abstract int setConfig(Bundle bundle);

    /**
     * add string
     *
     * @param str    string
     * @param fontID font,reference in Font
     * @param boldOn true or false
     * @return 0 success,other error code
     */
    public abstract int addStr(String str, int fontID, boolean boldOn);

    /**
     * add string
     *
     * @param str    string
     * @param fontID font,reference in Font
     * @param boldOn true or false
     * @param align  align type,reference in Align
     * @return 0 success,other error code
     */
    public abstract int addStr(String str, int fontID, boolean boldOn, int align);

    /**
     * add image
     *
     * @param img image byte data
     * @return 0 success,other error code
     */
    public abstract int addImg(byte[] img);

    /**
     * add image
     *
     * @param bmp image bitmap
     * @return 0 success,other error code
     */
    public abstract int addImg(Bitmap bmp);

    /**
     * add feeding paper
     *
     * @param unit   feeding units, reference in Unit
     * @param offset  value
     * @return 0 success,other error code
     */
    public abstract int addFeedPaper(int unit, int offset);

    /**
     * put cut paper at the end of the print content
     */
    public abstract int addCutPaper();

    /**
     * add barcode
     *
     * @param content the content
     * @return 0 success,other error code
     */
    public abstract int addBarCode(String content);

    /**
     * add qrcode
     *
     * @param content    the content
     * @return 0 success,other error code
     */
    public abstract int addQrCode(String content);

    /**
     * QR code type
     */
    public static class QRCode {
        /**
         * QR code type numbers start at 1, so no type maps to 0. CODE_CHINESE (3) is the highest
         * value defined.
         */
        public static final int CODE_QR = 1;
        public static final int CODE_STACKED = 2;
        public static final int CODE_CHINESE = 3;// 汉信码
    }

    /**
     * Parameter of printing font.
     */
    public static class Font {
        /**
         * small font
         */
        public static final int SMALL = 0;
        /**
         * normal font
         */
        public static final int NORMAL = 1;
        /**
         * FONT_2 and FONT_3 fill the gap between NORMAL (1) and LARGE (4), which makes font ids a
         * contiguous range from 0 to 4. addStr takes one of these as fontID.
         */
        public static final int FONT_2 = 2;
        /**
         * Any font added between NORMAL and LARGE would have to renumber LARGE. Keep existing
         * numbers fixed, because callers pass them as plain ints.
         */
        public static final int FONT_3 = 3;
        /**
         * large font
         */
        public static final int LARGE = 4;
    }

    /**
     * Parameter of printing align.
     */
    public static class Align {
        //左对齐
        public static final int LEFT = 0x00000001;
        //居中
        public static final int CENTER = 0x00000002;
        //右对齐
        public static final int RIGHT = 0x00000004;
    }

    /**
     * Parameter of printing unit.
     *
     */
    public static class Unit {
        //按行走纸
        public static final int LINE = 0;
        //按像素走纸
        public static final int PIXEL = 1;
    }

    /**
     * Parameter of Format .
     */
    public static class Format {
        //字体
        public static final String FORMAT_FONT_TAG = "font";
        //对齐方式
        public static final String FORMAT_ALIGN_TAG = "align";
        //是否加粗
        public static final String FORMAT_BOLD_TAG = "bold";
        //当前行的偏移量
        public static final String FORMAT_OFFSET_TAG = "offset";
        //宽度
        public static final String FORMAT_WIDTH_TAG = "width";
        //高度
        public static final String FORMAT_HEIGHT_TAG = "height";
        /**
         * barcode expected height
         */
        public static final String FORMAT_EXPECTEDHEIGHT_TAG = "expectedHeight";
        /**
         * print graylevel
         */
        public static final String FORMAT_GRAYLEVEL_TAG = "graylevel";
        /**
         * print reverse
         */
        //反转
        public static final String FORMAT_REVERSE_TAG = "reverse";
        /**
         * print qrcode format
         */
        //qrcode 格式
        public static final String FORMAT_QRCODE_FORMAT_TAG = "qrcodeformat";
        //密度
        public static final String FORMAT_DENSITY_TAG = "density";
        /**
         * barcode human readable content position
         */
        public static final String FORMAT_BARCODE_HRILOCATION = "HRI-location";
    }

    /**
     * Holds the string values named for the FORMAT_BARCODE_HRILOCATION key, which sets where the
     * human-readable barcode text goes.
     */
    public static class HRILOCATION {
        public static final String FORMAT_BARCODE_HRILOCATION_NONE = "none";
        public static final String FORMAT_BARCODE_HRILOCATION_UP = "up";
        public static final String FORMAT_BARCODE_HRILOCATION_DOWN = "down";
        /**
         * The values are compared as plain strings, so spelling must match exactly. For example,
         * "up-down" is written with a hyphen.
         */
        public static final String FORMAT_BARCODE_HRILOCATION_UPDOWN = "up-down";
    }
}
