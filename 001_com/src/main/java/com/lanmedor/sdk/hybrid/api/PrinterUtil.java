/*
 * Prints rendered content on the device's Printer. Content is drawn into a Bitmap, queued with
 * addImg, given a density through setConfig and started with a listener whose callbacks are posted
 * to the main thread. On some framework versions tall bitmaps are cut into strips and printed one
 * after another, and each strip's success callback starts the next. On failure the printer status
 * is turned into a message for printErrorCallback, a field that the entry points reassign before
 * each job so that confirming the dialog reprints the same job. The mutable fields are shared by
 * every job on one instance, so jobs should not overlap.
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
import java.util.Date;
import java.util.Locale;

class PrinterUtil
{
	private static final String TAG = "PrinterUtil";

	private final Printer mPrint;
	/**
	 * The listener is an AIDL stub whose calls can arrive off the main thread, so every
	 * notification is posted here; field updates, dialogs and the delayed Handlers created inside
	 * these callbacks then all run on the main looper.
	 */
	private final Handler printerHandler = new Handler(Looper.getMainLooper());

	/**
	 * Start time in milliseconds of the latest start call in the strip paths, used to measure how
	 * long a strip took.
	 */
	private long timeLap = 0;
	/**
	 * Milliseconds, or -1 when disabled. When positive, a strip that ran at least this long counts
	 * as done even on a negative retCode, and printBitmapOld and printBitmap2 schedule a forced
	 * end callback after this delay.
	 */
	private long criticalPointPeriod = -1;
	private int printerStatus;
	/**
	 * In printBitmapOld and printBitmap2, 1 means running and 2 means finished, so only one end or
	 * error report is made; startPrint instead counts it upward once per handled notification.
	 */
	private int printLiveState = 0;
	/**
	 * Number of strips started by the current startPrint chain, counted from 1, and set back to 0
	 * by the chain's final notification.
	 */
	private int index = 0;
	/**
	 * Set by print or printLarge before any job starts, and read by the listeners when a
	 * notification reports failure.
	 */
	private DataCallback printErrorCallback;

	PrinterUtil()
	{
		// closePrinter and getPrinterStatus check this for null; the print paths call it without a
		// check.
		mPrint = SDKManager.getPrinter();
	}

	void closePrinter()
	{
		if (mPrint != null)
		{
			// Closes only a printer that is not already closed.
			if (mPrint.getStatus() != Device.STATUS_CLOSED)
			{
				mPrint.close();
			}
		}
	}

	void printBitmap(Context context, Bitmap bitmap, boolean increasePrinterLifespan, int printQuality, WaterMarkLanguage waterMarkLanguage, boolean hasFooter, DataCallback printEndCallback)
	{
		// A bitmap of width 0 is left unscaled. Any other width is stretched to 384 while the
		// height is kept, so a 576x800 image becomes 384x800 without keeping its aspect ratio.
		if (bitmap.getWidth() > 0)
		{
			if (bitmap.getWidth() != 384)
				bitmap = Bitmap.createScaledBitmap(bitmap, 384, bitmap.getHeight(), false);
		}
		ArrayList<Bitmap> bitmaps = new ArrayList<>();
		Log.e("os_version: ", SDKManager.getFrameWorkVersion(context) + "");
		// Only the pair of a framework version below 16468 and increasePrinterLifespan set to true
		// splits the bitmap. For example, version 16000 with the flag set goes to makeBitmapNew,
		// while version 16468 or above always prints one bitmap.
		if ((SDKManager.getFrameWorkVersion(context) >= 16468) || ((SDKManager.getFrameWorkVersion(context) < 16468) && !increasePrinterLifespan))
		{
			bitmaps.add(bitmap);
		}
		else
		{
			bitmaps = makeBitmapNew(bitmap);
		}

		ReportsPrint reportsPrint = new ReportsPrint(context, waterMarkLanguage, hasFooter, bitmaps);
		// Printing starts at segment 0; printLarge moves through the rest of the list.
		printLarge(context, reportsPrint, 0, printQuality, printEndCallback);
	}

	/**
	 * Recursive walk over pData: each segment's success callback calls this again with index + 1.
	 * Once getPrintableData returns null, printEndCallback fires. With three segments, 0, 1 and 2
	 * print and index 3 ends the job. The index parameter hides the field of the same name.
	 */
	private void printLarge(Context context, LargePrintableData pData, int index, int printQuality, DataCallback printEndCallback)
	{
		PrintableData printableData = pData.getPrintableData(context, index);
		if (printableData != null)
		{
			// Errors inside segments go to the printErrorCallback field, assigned here so that
			// confirming the dialog prints this segment again (only with an Activity context).
			printErrorCallback = data ->
			{
				if (context instanceof Activity)
				{
					// Confirming the dialog retries from this index, so segments that already
					// printed are not printed again.
					Tools.displaySafeDialog((Activity) context, new AnnounceDialog(context, (String) data[0], view -> printLarge(context, pData, index, printQuality, printEndCallback), 0, null), null);
				}
			};
			DataCallback segmentPrintEndCallback = data -> printLarge(context, pData, index + 1, printQuality, printEndCallback);

			// Each segment goes through the single-image printBitmap, so its density and success
			// check apply to every segment.
			printInternalBitmap(context, printableData, printQuality, segmentPrintEndCallback);
		}
		else if (printEndCallback != null)
		{
			printEndCallback.onDataInserted();
		}
	}


	/**
	 * Only the first value in criticalPointsPeriod is used. With no value the period is set back
	 * to -1, so a previous job's period does not carry over.
	 */
	void print(Context context, PrintableData pData, DataCallback printEndCallback, int printQuality, WaterMarkLanguage waterMarkLanguage, boolean hasFooter, long... criticalPointsPeriod)
	{
		if (criticalPointsPeriod.length > 0)
		{
			criticalPointPeriod = criticalPointsPeriod[0];
		}
		else
		{
			criticalPointPeriod = -1;
		}
		// Here a retry runs printInternal again, which rebuilds and reprints the whole content.
		// With a non-Activity context the error is only logged.
		printErrorCallback = data ->
		{
			String errorMessage = (String) data[0];
			Log.d(TAG, "displaySafeDialog");
			if (context instanceof Activity)
			{
				Tools.displaySafeDialog((Activity) context, new AnnounceDialog(context, errorMessage, view -> printInternal(context, pData, printQuality, waterMarkLanguage, hasFooter, printEndCallback), 0, null), null);
			}
		};

		printInternal(context, pData, printQuality, waterMarkLanguage, hasFooter, printEndCallback);
	}

	private void printInternal(Context context, PrintableData pData, int printQuality, WaterMarkLanguage waterMarkLanguage, boolean hasFooter, DataCallback printEndCallback)
	{
		// The printer is opened before every image is queued, and that includes retries.
		mPrint.open();

		// pData's view is wrapped with the watermark and footer settings, then the wrapper is
		// drawn into one bitmap.
		ContainerPrintableData containerPrintableData = new ContainerPrintableData(waterMarkLanguage, hasFooter, pData.toView(context));
		Bitmap bitmap = Tools.getBitmapFromView(containerPrintableData.toView(context));
		this.printBitmap(bitmap, printErrorCallback, printQuality, printEndCallback);
	}

	private void printInternalBitmap(Context context, PrintableData pData, int printQuality, DataCallback printEndCallback)
	{
		mPrint.open();
		// No container is added here; for segments the watermark and footer settings were given to
		// ReportsPrint instead.
		Bitmap createdBitmap = Tools.getBitmapFromView2(pData.toView(context));

		this.printBitmap(createdBitmap, printErrorCallback, printQuality, printEndCallback);
	}

	// Splits the bitmap into strips of 500 pixels height; the last strip holds the remainder.
	private ArrayList<Bitmap> makeBitmapNew(Bitmap bitmap)
	{

		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

		int heightOFBitmap = bitmap.getHeight();

		// For a height of 1234: 2 full strips, remainder 234, count 3, so the strips are 500, 500
		// and 234. A height of 1000 gives 2 strips of 500, and a height of 300 gives a single
		// strip of 300.
		int fullStripCount = heightOFBitmap / 500;

		int count = 1;

		int lastStripHeight = 0;

		if (heightOFBitmap % 500 == 0)
		{
			count = fullStripCount;
			lastStripHeight = 500;
		}

		else
		{
			count = fullStripCount + 1;
			lastStripHeight = heightOFBitmap % 500;
		}

		int startHeight = 0;
		for (int i = 0; i < count; i++)
		{
			// startHeight grows by 500 before every strip after the first, so strip i starts at
			// row 500 * i.
			if (i != 0)
				startHeight += 500;
			Bitmap bmp = null;
			// Every strip but the last is exactly 500 rows high.
			if (count != i + 1)
				bmp = Bitmap.createBitmap(bitmap, 0, startHeight, bitmap.getWidth(), 500);
			else
				bmp = Bitmap.createBitmap(bitmap, 0, startHeight, bitmap.getWidth(), lastStripHeight);
			if (bmp != null)
				bitmaps.add(bmp);
		}
		return bitmaps;
	}

	private void printBitmap(Bitmap bitmap, DataCallback printErrorCallback, int printQuality, DataCallback printEndCallback)
	{

		mPrint.addImg(bitmap);


		Bundle bundle = new Bundle();
		// printQuality goes to the printer unchanged as its density, and it also sets the success
		// delay below.
		bundle.putInt("density", printQuality);
		mPrint.setConfig(bundle);

		mPrint.start(new IPrinterListener.Stub()
		{
			@Override
			public void PrinterNotify(final int retCode)
			{
				printerHandler.post(() ->
				{
					// The status is read when the notification runs, not when printing started.
					printerStatus = mPrint.getStatus();

					Log.d(TAG, "Printer Status: " + printerStatus);
					Log.d(TAG, "Printer Notify retCode: " + retCode);

					if (retCode == 0)
					{
						Log.d(TAG, "Printer Notified. Successful End");
						// Success needs both retCode 0 and STATUS_OK. When retCode is 0 with any
						// other status, neither callback is called.
						if (printEndCallback != null && printerStatus == Printer.STATUS_OK)
						{
							// The delay is printQuality * 10 ms when printQuality is above 10 (30
							// gives 300 ms), and 500 ms otherwise.
							new Handler().postDelayed(printEndCallback::onDataInserted, printQuality > 10 ? printQuality * 10 : 500L);
							Log.d(TAG, "Print End Callback");
						}
					}
					else
					{
						Log.d(TAG, "Printer Notified. ERROR");
						// The default branch is listed first, but Java still matches the named
						// cases. An unmatched status gets the generic message carrying both the
						// status and retCode.
						switch (printerStatus)
						{
							default:
								printErrorCallback.onDataInserted(String.format(Locale.ENGLISH, "خطا در هنگام پرینت (خطا %d، %d) \nلطفا جهت پرینت مجدد دکمه تایید را لمس نمایید.", printerStatus, retCode));
								break;
							case Printer.STATUS_NO_PAPER:
								printErrorCallback.onDataInserted("کاغذ پرینتر تمام شده است. لطفا رول جدید قرار داده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_OVERHEAT:
								printErrorCallback.onDataInserted("بخاطر حرارت بالای ایجاد شده امکان ادامه پرینت وجود ندارد\n لطفا کمی تامل نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_LOWVOL:
								printErrorCallback.onDataInserted("ولتاژ مورد نیاز برای ادامه پرینت تامین نمی‌گردد.\n لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_PAPERJAM:
								printErrorCallback.onDataInserted("کاغذ پرینتر مچاله شده است.\n لطفا رول کاغذ و درب پرینتر را چک نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_LIFTHEAD:
								printErrorCallback.onDataInserted("بخاطر ولتاژ پایین پرینتر امکان لیفت هد ندارد. \n لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_LOWTEMP:
								printErrorCallback.onDataInserted("دمای پرینتر پایین تر از حد مجاز آمده است. \n لطفا دستگاه را به محیط گرم تری منتقل نموده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_BUSY:
								printErrorCallback.onDataInserted("امکان پرینت همزمان دو رسید وجود ندارد.\n لطفا تا اتمام پرینت رسید قبلی تامل نمایید سپس جهت پرینت رسید جدید دکمه تایید را لمس نمایید.");
								break;
						}
					}
				});
			}
		});
	}

	/**
	 * Prints one strip and chains to the next. A feed of 3 is added after a lone strip or after
	 * the last one; because the caller raises index before this call, index equals size only for
	 * the last strip.
	 */
	private void startPrint(ArrayList<Bitmap> bitmaps, Bitmap bitmap, DataCallback printErrorCallback, DataCallback printEndCallback)
	{
		mPrint.addImg(bitmap);
		mPrint.addFeedPaper(0, 0);
		timeLap = new Date().getTime();
		if (bitmaps.size() == 1)
			mPrint.addFeedPaper(3, 0);
		else if (bitmaps.size() == index)
			mPrint.addFeedPaper(3, 0);
		// Trace with printBitmap2's starting printLiveState of 1 and three strips: the first
		// notification moves it to 2 and starts strip 2, the next moves it to 3 and starts strip
		// 3, and the last finds it equal to the size and goes to the final branch.
		mPrint.start(new IPrinterListener.Stub()
		{
			@Override
			public void PrinterNotify(final int retCode)
			{
				printerHandler.post(() ->
				{
					printerStatus = mPrint.getStatus();
					long newTimeLap = new Date().getTime();
					long printTime = newTimeLap - timeLap;

					Log.d(TAG, "PRINTING TIME:" + printTime);
					Log.d(TAG, "Printer Status: " + printerStatus);
					Log.d(TAG, "Printer Notify retCode: " + retCode);

					// A strip counts as done when retCode is non-negative, or when a positive
					// critical period has passed since this strip began.
					if (printLiveState != bitmaps.size() && (retCode >= 0 || (criticalPointPeriod > 0 && printTime >= criticalPointPeriod)))
					{
						printLiveState++;
						if (index < bitmaps.size())
						{
							index++;
							startPrint(bitmaps, bitmaps.get(index - 1), printErrorCallback, printEndCallback);
						}
					}
					else if (printLiveState != bitmaps.size())
					{
						// The counter also advances on failure, so a later notification for this
						// job can fall into the final branch.
						printLiveState++;
						switch (printerStatus)
						{
							default:
								printErrorCallback.onDataInserted(String.format(Locale.ENGLISH, "خطا در هنگام پرینت (خطا %d، %d) \nلطفا جهت پرینت مجدد دکمه تایید را لمس نمایید.", printerStatus, retCode));
								break;
							case Printer.STATUS_NO_PAPER:
								printErrorCallback.onDataInserted("کاغذ پرینتر تمام شده است. لطفا رول جدید قرار داده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_OVERHEAT:
								printErrorCallback.onDataInserted("بخاطر حرارت بالای ایجاد شده امکان ادامه پرینت وجود ندارد\n لطفا کمی تامل نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_LOWVOL:
								printErrorCallback.onDataInserted("ولتاژ مورد نیاز برای ادامه پرینت تامین نمی‌گردد.\n لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_PAPERJAM:
								printErrorCallback.onDataInserted("کاغذ پرینتر مچاله شده است.\n لطفا رول کاغذ و درب پرینتر را چک نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_LIFTHEAD:
								printErrorCallback.onDataInserted("بخاطر ولتاژ پایین پرینتر امکان لیفت هد ندارد. \n لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_LOWTEMP:
								printErrorCallback.onDataInserted("دمای پرینتر پایین تر از حد مجاز آمده است. \n لطفا دستگاه را به محیط گرم تری منتقل نموده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_BUSY:
								printErrorCallback.onDataInserted("امکان پرینت همزمان دو رسید وجود ندارد.\n لطفا تا اتمام پرینت رسید اول تامل نمایید سپس جهت پرینت رسید دوم دکمه تایید را لمس نمایید.");
								break;
						}
					}
					else
					{
						// index is set back to 0 whether or not the end callback fires, ready for
						// the next chain.
						if (printEndCallback != null && index == bitmaps.size())
						{
							index = 0;
							printEndCallback.onDataInserted();
						}
						else
							index = 0;
					}
				});
			}
		});
	}

	/**
	 * The printer is opened as a side effect. The result is -1 when there is no printer or when
	 * open returns a negative code.
	 */
	int getPrinterStatus()
	{
		if (mPrint != null)
		{
			if (mPrint.open() >= 0)
			{
				return mPrint.getStatus();
			}
		}
		return -1;
	}

	/**
	 * Cuts the bitmap into height / 500 equal boxes, or 1 box when the height is 500 or less. At a
	 * height of 1234 that gives 2 boxes of 617. At 1001 it gives 2 boxes of 500, and the last row
	 * is not in any box.
	 */
	private ArrayList<Bitmap> makeBitmapOld(Bitmap bitmap)
	{
		ArrayList<Bitmap> bitmaps = new ArrayList<>();
		int count = 1;
		if (bitmap.getHeight() > 500)
		{
			count = bitmap.getHeight() / 500;
		}

		int height = bitmap.getHeight(); //This is your total height.
		int boxHeight;
		int bheight;

		boxHeight = height / count; //This is the height of each box.
		bheight = height / count;

		int startHeight = 0;
		for (int i = 0; i < count; i++)
		{
			if (i != 0)
				startHeight += bheight;
			Bitmap bmp = Bitmap.createBitmap(bitmap, 0, startHeight, bitmap.getWidth(), boxHeight);
			bitmaps.add(bmp);
		}
		return bitmaps;
	}

	/**
	 * A single-image print with a fixed feed of 3. Whichever comes first, the listener or the
	 * critical-period timer, moves printLiveState to 2 and makes the only report.
	 */
	private void printBitmapOld(Bitmap bitmap, DataCallback printErrorCallback, DataCallback printEndCallback)
	{
		printLiveState = 1;
		mPrint.addImg(bitmap);
		mPrint.addFeedPaper(3, 0);
		timeLap = new Date().getTime();
		mPrint.start(new IPrinterListener.Stub()
		{
			@Override
			public void PrinterNotify(final int retCode)
			{
				printerHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						printerStatus = mPrint.getStatus();
						long newTimeLap = new Date().getTime();
						long printTime = newTimeLap - timeLap;

						Log.d(TAG, "PRINTING TIME:" + printTime);
						Log.d(TAG, "Printer Status: " + printerStatus);
						Log.d(TAG, "Printer Notify retCode: " + retCode);

						if (printLiveState != 2 && (retCode >= 0 || (criticalPointPeriod > 0 && printTime >= criticalPointPeriod)))
						{
							printLiveState = 2;
							if (printEndCallback != null)
							{
								printEndCallback.onDataInserted();
							}
						}
						else if (printLiveState != 2)
						{
							printLiveState = 2;
							switch (printerStatus)
							{
								default:
									printErrorCallback.onDataInserted(String.format(Locale.ENGLISH, "خطا در هنگام پرینت (خطا %d، %d) \nلطفا جهت پرینت مجدد دکمه تایید را لمس نمایید.", printerStatus, retCode));
									break;
								case Printer.STATUS_NO_PAPER:
									printErrorCallback.onDataInserted("کاغذ پرینتر تمام شده است. لطفا رول جدید قرار داده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
									break;
								case Printer.STATUS_OVERHEAT:
									printErrorCallback.onDataInserted("بخاطر حرارت بالای ایجاد شده امکان ادامه پرینت وجود ندارد\n لطفا کمی تامل نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
									break;
								case Printer.STATUS_LOWVOL:
									printErrorCallback.onDataInserted("ولتاژ مورد نیاز برای ادامه پرینت تامین نمی‌گردد.\n لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
									break;
								case Printer.STATUS_PAPERJAM:
									printErrorCallback.onDataInserted("کاغذ پرینتر مچاله شده است.\n لطفا رول کاغذ و درب پرینتر را چک نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
									break;
								case Printer.STATUS_LIFTHEAD:
									printErrorCallback.onDataInserted("بخاطر ولتاژ پایین پرینتر امکان لیفت هد ندارد. \n لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
									break;
								case Printer.STATUS_LOWTEMP:
									printErrorCallback.onDataInserted("دمای پرینتر پایین تر از حد مجاز آمده است. \n لطفا دستگاه را به محیط گرم تری منتقل نموده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
									break;
								case Printer.STATUS_BUSY:
									printErrorCallback.onDataInserted("امکان پرینت همزمان دو رسید وجود ندارد.\n لطفا تا اتمام پرینت رسید اول تامل نمایید سپس جهت پرینت رسید دوم دکمه تایید را لمس نمایید.");
									break;
							}
						}
					}
				});
			}
		});
		// When the printer has not reported by the time the critical period ends, the job is
		// treated as finished and printEndCallback is called.
		if (criticalPointPeriod > 0)
		{
			new Handler().postDelayed(() ->
			{
				if (printLiveState != 2)
				{
					printLiveState = 2;
					if (printEndCallback != null)
					{
						printEndCallback.onDataInserted();
					}
				}
			}, criticalPointPeriod);
		}
	}

	/**
	 * Density is sent only when printQuality is above 20; otherwise an empty Bundle is applied.
	 * The bitmap is split with makeBitmapOld, and index is raised before the first strip so that
	 * startPrint can spot the last one.
	 */
	private void printBitmap2(Bitmap bitmap, DataCallback printErrorCallback, int printQuality, DataCallback printEndCallback)
	{
		printLiveState = 1;

		Bundle bundle = new Bundle();
		if (printQuality > 20)
		{
			bundle.putInt("density", printQuality);
		}
		mPrint.setConfig(bundle);

		ArrayList<Bitmap> bitmaps = makeBitmapOld(bitmap);
		index++;
		startPrint(bitmaps, bitmaps.get(0), printErrorCallback, printEndCallback);

		// This timer reports the end only when printLiveState is not already 2, the value this
		// method's own flow treats as finished.
		if (criticalPointPeriod > 0)
		{
			new Handler().postDelayed(() ->
			{
				if (printLiveState != 2)
				{
					printLiveState = 2;
					if (printEndCallback != null)
					{
						printEndCallback.onDataInserted();
					}
				}
			}, criticalPointPeriod);
		}
	}

	/**
	 * Unlike printBitmap, this sets no density, does not check the status on success, and always
	 * waits a fixed 500 ms before calling printEndCallback.
	 */
	private void printBitmapForList(Bitmap bitmap, DataCallback printErrorCallback, DataCallback printEndCallback)
	{
		mPrint.addImg(bitmap);
		mPrint.start(new IPrinterListener.Stub()
		{
			@Override
			public void PrinterNotify(final int retCode)
			{
				printerHandler.post(() ->
				{
					printerStatus = mPrint.getStatus();

					Log.d(TAG, "Printer Status: " + printerStatus);
					Log.d(TAG, "Printer Notify retCode: " + retCode);

					if (retCode == 0)
					{
						Log.d(TAG, "Printer Notified. Successful End");
						if (printEndCallback != null)
						{
							new Handler().postDelayed(printEndCallback::onDataInserted, 500);
							Log.d(TAG, "Print End Callback");
						}
					}
					else
					{
						Log.d(TAG, "Printer Notified. ERROR");
						switch (printerStatus)
						{
							default:
								printErrorCallback.onDataInserted(String.format(Locale.ENGLISH, "خطا در هنگام پرینت (خطا %d، %d) \nلطفا جهت پرینت مجدد دکمه تایید را لمس نمایید.", printerStatus, retCode));
								break;
							case Printer.STATUS_NO_PAPER:
								printErrorCallback.onDataInserted("کاغذ پرینتر تمام شده است. لطفا رول جدید قرار داده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_OVERHEAT:
								printErrorCallback.onDataInserted("بخاطر حرارت بالای ایجاد شده امکان ادامه پرینت وجود ندارد\n لطفا کمی تامل نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_LOWVOL:
								printErrorCallback.onDataInserted("ولتاژ مورد نیاز برای ادامه پرینت تامین نمی‌گردد.\n لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_PAPERJAM:
								printErrorCallback.onDataInserted("کاغذ پرینتر مچاله شده است.\n لطفا رول کاغذ و درب پرینتر را چک نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_LIFTHEAD:
								printErrorCallback.onDataInserted("بخاطر ولتاژ پایین پرینتر امکان لیفت هد ندارد. \n لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_LOWTEMP:
								printErrorCallback.onDataInserted("دمای پرینتر پایین تر از حد مجاز آمده است. \n لطفا دستگاه را به محیط گرم تری منتقل نموده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
								break;
							case Printer.STATUS_BUSY:
								printErrorCallback.onDataInserted("امکان پرینت همزمان دو رسید وجود ندارد.\n لطفا تا اتمام پرینت رسید قبلی تامل نمایید سپس جهت پرینت رسید جدید دکمه تایید را لمس نمایید.");
								break;
						}
					}
				});
			}
		});
	}
}
