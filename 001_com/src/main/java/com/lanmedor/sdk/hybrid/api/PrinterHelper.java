/*
 * Renders printable views to bitmaps and sends them to the SDK thermal printer one job at a time.
 * Printer notifications are handled on the main thread. A successful page either fires an end
 * callback after a delay or, in page mode, requests the next page from a provider. A failed job
 * shows a dialog whose confirm retries it. The callback field is shared state:
 * printWithSafetyDialog and printPages must assign it before printBitmap reads it, so only one job
 * should be in progress at a time.
 */
package com.lanmedor.sdk.hybrid.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanmedor.sdk.hybrid.util.Tools;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.aidl.IPrinterListener;
import com.calsadex.sdk.device.printer.Printer;

import java.util.ArrayList;
import java.util.Locale;

class PrinterHelper {

    private final Printer printer;
    /**
     * Printer notifications arrive through an AIDL stub, so they are posted to this main-thread
     * handler before status is read or any callback or dialog runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Last printer status read when a notification was handled.
     */
    private int status;

    /**
     * Error sink passed to printBitmap. printWithSafetyDialog and printPages assign it for their job.
     */
    private DataCallback callback;

    PrinterHelper() {
        this.printer = SDKManager.getPrinter();
    }

    /**
     * Recursive: the end of page n requests page n+1 until the provider returns null, then the
     * final callback fires. On a print error the dialog's confirm prints page n again; the dialog
     * appears only when the context is an Activity.
     */
    private void printPages(Context context, PrintableProvider provider, int index, int delay, DataCallback endCallback) {
        PrintableData data = provider.getPage(context, index);

        if (data != null) {
            // The error sink is reassigned for each page, so a retry dialog always re-prints the
            // page that failed rather than an earlier one.
            callback = args -> {
                if (context instanceof Activity) {
                    Tools.displaySafeDialog((Activity) context, new AnnounceDialog(context, (String) args[0],
                            v -> printPages(context, provider, index, delay, endCallback), 0, null), null);
                }
            };
            // Moving to index + 1 happens only through the end callback. That callback fires only
            // on a successful notify with STATUS_OK, so an error halts the sequence until the
            // dialog retries.
            printViewDirect(context, data, delay, args -> printPages(context, provider, index + 1, delay, endCallback));
        } else if (endCallback != null) {
            endCallback.onDataInserted();
        }
    }

    /**
     * Wraps the content in the watermark layout before capturing it, unlike printViewDirect, which
     * captures the view as given.
     */
    private void printView(Context context, PrintableData printableData, int delay, DataCallback endCallback) {
        printer.open();
        PrintableData printable = new WatermarkedViewPrintable(printableData.toView(context));
        Bitmap bitmap = Tools.getBitmapFromView(printable.toView(context));

        printBitmap(context, bitmap, callback, delay, endCallback);
    }

    private void printViewDirect(Context context, PrintableData printableData, int delay, DataCallback endCallback) {
        printer.open();
        Bitmap bitmap = Tools.getBitmapFromView2(printableData.toView(context));
        printBitmap(context, bitmap, callback, delay, endCallback);
    }

    // Cuts the bitmap into strips of at most 500 pixels height
    private ArrayList<Bitmap> splitBitmap(Bitmap bitmap) {

        // Example: a height of 1200 leaves a remainder of 200, giving 3 strips at y 0, 500 and
        // 1000 with heights 500, 500 and 200. A height of 1000 gives 2 strips of 500. A height of
        // 0 gives an empty list.
        ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
        int stripCount;
        int i = 0;
        int heightOrigin = bitmap.getHeight();
        int lastStripHeight = heightOrigin % 500;

        if (lastStripHeight == 0) {
            stripCount = heightOrigin / 500;
            lastStripHeight = 500;
        } else {
            stripCount = heightOrigin / 500 + 1;
        }

        for (int j = 0; j < stripCount; j++) {
            Bitmap addBitmap;
            if (j != 0) {
                i = i + 500;
            }
            // Every strip except the last is 500 pixels tall; the last one takes lastStripHeight.
            if (stripCount != j + 1) {
                addBitmap = Bitmap.createBitmap(bitmap, 0, i, bitmap.getWidth(), 500);
            } else {
                addBitmap = Bitmap.createBitmap(bitmap, 0, i, bitmap.getWidth(), lastStripHeight);
            }
            if (addBitmap != null) {
                bitmapArrayList.add(addBitmap);
            }
        }
        return bitmapArrayList;
    }

    /**
     * delay is used twice: once as the printer density config and once to derive the wait before
     * the end callback.
     */
    private void printBitmap(Context context, Bitmap bitmap, DataCallback errCallback, int delay, DataCallback endCallback) {
        printer.addImg(bitmap);
        Bundle bundle = new Bundle();
        bundle.putInt("density", delay);
        printer.setConfig(bundle);

        printer.start(new IPrinterListener.Stub() {
            @Override
            public void PrinterNotify(int notify) {
                handler.post(() -> {
                    // The status is read after the notification rather than taken from notify, so
                    // the message chosen reflects the printer state at that moment.
                    status = printer.getStatus();
                    Log.d("PrinterUtil", "Printer Status: " + status);
                    Log.d("PrinterUtil", "Printer Notify retCode: " + notify);

                    if (notify == 0) {
                        Log.d("PrinerUtil", "Printer Notified. Successful End");
                        // A zero notify with any status other than STATUS_OK fires neither the end
                        // callback nor the error callback.
                        if (endCallback != null && status == Printer.STATUS_OK) {

                            // This runs on the main thread, so the new Handler uses the main
                            // looper. Example: delay 5 or 10 waits 500 ms, and delay 50 waits 500
                            // ms (50 * 10).
                            new Handler().postDelayed(() -> endCallback.onDataInserted(), delay > 10 ? delay * 10 : 500);
                            Log.d("PrinerUtil", "Print End Callback");
                        }
                    } else {
                        Log.d("PrinerUtil", "Printer Notified. ERROR");

                        // Each known fault status gets its own user message. Any other status is
                        // formatted together with the notify code, so both numbers appear in the
                        // dialog.
                        switch (status) {

                            case Printer.STATUS_OVERHEAT:
                                errCallback.onDataInserted("بخاطر حرارت بالای ایجاد شده امکان ادامه پرینت وجود ندارد\n"
                                        + " لطفا کمی تامل نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                break;
                            case Printer.STATUS_LOWVOL:
                                errCallback.onDataInserted("ولتاژ مورد نیاز برای ادامه پرینت تامین نمی‌گردد.\n "
                                        + "لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                break;
                            case Printer.STATUS_PAPERJAM:
                                errCallback.onDataInserted("کاغذ پرینتر مچاله شده است.\n"
                                        + " لطفا رول کاغذ و درب پرینتر را چک نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                break;
                            case Printer.STATUS_LOWTEMP:
                                errCallback.onDataInserted("دمای پرینتر پایین تر از حد مجاز آمده است. \n"
                                        + " لطفا دستگاه را به محیط گرم تری منتقل نموده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                break;
                            case Printer.STATUS_BUSY:
                                errCallback.onDataInserted("امکان پرینت همزمان دو رسید وجود ندارد.\n"
                                        + " لطفا تا اتمام پرینت رسید قبلی تامل نمایید سپس جهت پرینت رسید جدید دکمه تایید را لمس نمایید.");
                                break;
                            case Printer.STATUS_NO_PAPER:
                                errCallback.onDataInserted("کاغذ پرینتر تمام شده است. لطفا رول جدید قرار داده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                break;
                            case Printer.STATUS_LIFTHEAD:
                                errCallback.onDataInserted("بخاطر ولتاژ پایین پرینتر امکان لیفت هد ندارد. \n"
                                        + " لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                break;
                            default:
                                errCallback.onDataInserted(String.format(Locale.ENGLISH, "خطا در هنگام پرینت (خطا %d، %d) \nلطفا جهت پرینت مجدد دکمه تایید را لمس نمایید.",
                                        status, notify));
                        }

                    }
                });
            }

        });

    }

    void closePrinter() {
        // Skips close when the printer is already in the closed state.
        if (printer != null && printer.getStatus() != Device.STATUS_CLOSED) {
            printer.close();
        }

    }

    /**
     * Forces the width to 384 pixels while keeping the original height, so the aspect ratio is not
     * preserved. A zero width is left unscaled.
     */
    void printScaledBitmap(Context context, Bitmap bitmap, boolean needSplit, int delay, DataCallback endCallback) {

        if (bitmap.getWidth() > 0 && bitmap.getWidth() != 384) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 384, bitmap.getHeight(), false);
        }


        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        Log.e("os_version: ", SDKManager.getFirmwareVersion(context) + "");
        // Firmware below 16468 is always split into strips; newer firmware splits only when
        // needSplit is set. The firmware version is queried again on each use.
        if (SDKManager.getFirmwareVersion(context) < 16468 || (SDKManager.getFirmwareVersion(context) >= 16468 && needSplit)) {
            bitmaps = splitBitmap(bitmap);
        } else {
            bitmaps.add(bitmap);
        }

        // With n bitmaps, the provider yields n + 2 pages: a header, then the n bitmaps, then a
        // footer. Index n + 2 returns null and ends the sequence.
        PrintableProvider printableProvider = new ReportPageProvider(bitmaps);

        printPages(context, printableProvider, 0, delay, endCallback);
    }

    void printWithSafetyDialog(Context context, PrintableData printableData, DataCallback endCallback, int delay, long... timeout) {

        // Must be assigned before printView, which passes the field to printBitmap. The dialog's
        // confirm repeats the whole job with the same end callback.
        callback = args -> {
            String message = (String) args[0];
            Log.d("PrinterUtil", "displaySafeDialog");
            if (context instanceof Activity) {

                AnnounceDialog dialog = new AnnounceDialog(context, message, v -> printView(context, printableData, delay, endCallback), 0,null);

                Tools.displaySafeDialog((Activity) context, dialog, null);
            }
        };
        printView(context, printableData, delay, endCallback);
    }

    int getStatus() {
        // Opens the printer before querying it. Returns -1 if there is no printer or if open
        // fails.
        if (printer != null && printer.open() >= 0) {
            return printer.getStatus();
        }
        return -1;
    }

}
