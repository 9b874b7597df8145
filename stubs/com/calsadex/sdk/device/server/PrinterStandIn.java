package com.calsadex.sdk.device.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.RemoteException;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.IPrinter;
import com.calsadex.sdk.device.aidl.IPrinterListener;
import com.calsadex.sdk.device.printer.Printer;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the terminal's thermal printer (device type 2, 384 dots wide). It keeps what is
 * added (text, images, codes, feeds) and on start puts the page together as a Bitmap in
 * {@link #page}, then tells the listener. With {@link #paperOut} set, start fails and the content
 * stays queued.
 */
public class PrinterStandIn extends IPrinter.Stub {

    public static final int WIDTH = 384;
    private static final Charset GBK = Charset.forName("GBK");

    public boolean paperOut;
    public boolean opened;
    /** The settings given through setConfig2, merged. */
    public final Bundle config = new Bundle();
    /** What was added since the last printed page, in the SDK's terms (text, "img", "bar:", ...). */
    public final List<String> added = new ArrayList<>();
    /** The last printed page, and all printed pages in order. */
    public Bitmap page;
    public final List<Bitmap> pages = new ArrayList<>();
    public int cuts;

    /** Each element rendered as a strip of the page width. */
    private final List<Bitmap> strips = new ArrayList<>();

    @Override
    public synchronized int open() {
        opened = true;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int close() {
        opened = false;
        return Constants.Error.OK;
    }

    @Override
    public synchronized int printData(byte[] data) {
        return addStr(data, Printer.Font.NORMAL, 0);
    }

    @Override
    public synchronized int queryStatus() {
        return paperOut ? Printer.STATUS_NO_PAPER : Printer.STATUS_OK;
    }

    @Override
    public int start(IPrinterListener listener) throws RemoteException {
        int ret;
        synchronized (this) {
            ret = paperOut ? Constants.Error.PRINTER_NO_PAPER : Constants.Error.OK;
            if (!paperOut) {
                int height = 0;
                for (Bitmap strip : strips) {
                    height += strip.getHeight();
                }
                page = Bitmap.createBitmap(WIDTH, Math.max(height, 1), Bitmap.Config.ARGB_8888);
                page.eraseColor(Color.WHITE);
                Canvas canvas = new Canvas(page);
                int y = 0;
                for (Bitmap strip : strips) {
                    canvas.drawBitmap(strip, 0, y, null);
                    y += strip.getHeight();
                }
                pages.add(page);
                strips.clear();
                added.clear();
            }
        }
        if (listener != null) {
            listener.PrinterNotify(ret);
        }
        return Constants.Error.OK;
    }

    @Override
    public synchronized int setConfig2(Bundle bundle) {
        config.putAll(bundle);
        return Constants.Error.OK;
    }

    @Override
    public synchronized int addStr(byte[] text, int font, int bold) {
        String str = new String(text, GBK);
        // Font ids 0 (small) to 4 (large).
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(16 + 6 * font);
        paint.setFakeBoldText(bold != 0);
        int align = config.getInt(Printer.Format.FORMAT_ALIGN_TAG, Printer.Align.LEFT);
        float width = paint.measureText(str);
        float x = align == Printer.Align.CENTER ? (WIDTH - width) / 2
                : align == Printer.Align.RIGHT ? WIDTH - width : 0;
        Bitmap strip = blank((int) paint.getTextSize() + 4);
        new Canvas(strip).drawText(str, x, paint.getTextSize(), paint);
        strips.add(strip);
        added.add(str);
        return Constants.Error.OK;
    }

    /** img is an encoded image, or the path of an image file (PrinterImpl.addImg(Bitmap)). */
    @Override
    public synchronized int addImg(byte[] img) {
        String path = new String(img);
        Bitmap bmp = new File(path).isFile() ? BitmapFactory.decodeFile(path)
                : BitmapFactory.decodeByteArray(img, 0, img.length);
        if (bmp == null) {
            return Constants.Error.DEVICE_PARAM_ERROR;
        }
        if (bmp.getWidth() > WIDTH) {
            bmp = Bitmap.createScaledBitmap(bmp, WIDTH, bmp.getHeight() * WIDTH / bmp.getWidth(), false);
        }
        Bitmap strip = blank(bmp.getHeight());
        new Canvas(strip).drawBitmap(bmp, 0, 0, null);
        strips.add(strip);
        added.add("img:" + bmp.getWidth() + "x" + bmp.getHeight());
        return Constants.Error.OK;
    }

    /** measure: Printer.Unit.LINE (height in text lines) or PIXEL. */
    @Override
    public synchronized int addGoPaper(int height, int measure) {
        strips.add(blank(Math.max(measure == Printer.Unit.LINE ? height * 28 : height, 1)));
        added.add("feed:" + height + "," + measure);
        return Constants.Error.OK;
    }

    @Override
    public synchronized int addCutPaper() {
        cuts++;
        added.add("cut");
        return Constants.Error.OK;
    }

    /** Each byte of the content as 8 bars, 2 dots wide (black for a 1 bit). */
    @Override
    public synchronized int addBarCode(String text) {
        byte[] data = text.getBytes(GBK);
        if (data.length == 0) {
            return Constants.Error.DEVICE_PARAM_ERROR;
        }
        int w = Math.min(data.length * 16, WIDTH);
        int h = 60;
        int[] pixels = new int[w * h];
        for (int x = 0; x < w; x++) {
            boolean bar = (data[x / 16] >> (7 - (x % 16) / 2) & 1) != 0;
            for (int y = 0; y < h; y++) {
                pixels[y * w + x] = bar ? Color.BLACK : Color.WHITE;
            }
        }
        strips.add(code(pixels, w, h));
        added.add("bar:" + text);
        return Constants.Error.OK;
    }

    /** The bits of the content laid out row by row in a square of 4-dot modules. */
    @Override
    public synchronized int addQrCode(String text) {
        byte[] data = text.getBytes(GBK);
        int n = (int) Math.ceil(Math.sqrt(data.length * 8));
        int w = n * 4;
        int[] pixels = new int[w * w];
        for (int i = 0; i < pixels.length; i++) {
            int bit = (i / w / 4) * n + (i % w) / 4;
            boolean dark = bit < data.length * 8 && (data[bit / 8] >> (7 - bit % 8) & 1) != 0;
            pixels[i] = dark ? Color.BLACK : Color.WHITE;
        }
        strips.add(code(pixels, w, w));
        added.add("qr:" + text);
        return Constants.Error.OK;
    }

    private static Bitmap blank(int height) {
        Bitmap strip = Bitmap.createBitmap(WIDTH, height, Bitmap.Config.ARGB_8888);
        strip.eraseColor(Color.WHITE);
        return strip;
    }

    private static Bitmap code(int[] pixels, int w, int h) {
        Bitmap strip = blank(h);
        new Canvas(strip).drawBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888),
                (WIDTH - w) / 2, 0, null);
        return strip;
    }
}
