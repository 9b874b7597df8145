/*
 * Adapts the printer service to the Printer API. open and close set mbForceClosed, which getStatus
 * checks before it queries the service. The add methods pass strings, images, barcodes, QR codes,
 * feed and cut commands to the service, and start hands it a listener. Null arguments return
 * DEVICE_API_PARAM_ERROR before any remote call, and most exceptions become -1.
 */
package com.calsadex.sdk.device.impl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.IPrinter;
import com.calsadex.sdk.device.aidl.IPrinterListener;
import com.calsadex.sdk.device.printer.Printer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PrinterImpl extends Printer {

	private String TAG = "CPos" + PrinterImpl.class.getSimpleName();
	private DeviceManagerImpl mHolder;
	private IPrinter mIPrinter = null;

	public PrinterImpl(DeviceManagerImpl mHolder) {
		this.mHolder = mHolder;
            // mType comes from the Printer base class and selects which binder DeviceManagerImpl
            // returns.
            mIPrinter = IPrinter.Stub.asInterface(mHolder.getDeviceBinderByType(mType));
	}

	@Override
	public int open() {
		try {
			// Cleared before the call, so getStatus goes back to querying the service even if open
			// fails.
			mbForceClosed = false;
			return mIPrinter.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int close() {
		try {
			// Set before the call, so getStatus reports STATUS_CLOSED even if close fails.
			mbForceClosed = true;
			return mIPrinter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int print(byte[] data) {
		if (data == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		try {
			return mIPrinter.printData(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int getStatus() {
		// After close, this reports STATUS_CLOSED without asking the service.
		if (mbForceClosed) {
			return STATUS_CLOSED;
		}
		try {
			return mIPrinter.queryStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the query throws, this reports STATUS_IDLE rather than an error code.
		return STATUS_IDLE;
	}

	@Override
	public int start(IPrinterListener listener) {
		try {
			return mIPrinter.start(listener);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int setConfig(Bundle config) {
		if (config == null) {
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		try {
			return mIPrinter.setConfig2(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addStr(String str, int fontID,boolean boldOn) {
		if(str == null){
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		try {
			// Text is sent as GBK bytes and bold as 1 or 0; an encoding failure falls into the
			// catch and returns -1.
			return mIPrinter.addStr(str.getBytes("gbk"), fontID,boldOn?1:0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	@Override
	public int addImg(byte[] pixels) {
		if(pixels == null){
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		try {
			return mIPrinter.addImg(pixels);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	@Override
	public int addFeedPaper(int height,int measure) {
		try {
			return mIPrinter.addGoPaper(height, measure);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addCutPaper() {
		try {
			return mIPrinter.addCutPaper();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addBarCode(String text) {
		if(text == null){
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		try {
			return mIPrinter.addBarCode(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int addQrCode(String qrCode) {
		if(qrCode == null){
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		try {
			return mIPrinter.addQrCode(qrCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	/**
	 * @param str 打印输入的字符
	 * @param align 对齐方式，作为 align 配置项设置
	 */
	@Override
	public int addStr(String str,int fontID,boolean boldOn,int align){
		if(str == null){
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		try {
			Bundle config = new Bundle();
			config.putInt("align", align);
			// Alignment goes out as a separate config call before the text. Its result is not
			// checked, and this class never resets it afterwards.
			mIPrinter.setConfig2(config);
			return mIPrinter.addStr(str.getBytes("gbk"), fontID,boldOn?1:0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	@Override
	public int addImg(Bitmap bitmap) {
		if(bitmap == null){
			return Constants.Error.DEVICE_API_PARAM_ERROR;
		}
		try {
			// The bitmap is written to this fixed path, replacing whatever an earlier call left
			// there.
			File file = new File("/sdcard/.print.bmp");
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fout = new FileOutputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Log.e("resizeImage", "resizeImage-->" + bitmap.getWidth() + "--->" + bitmap.getHeight());
			// The bitmap is compressed to JPEG at quality 100 in memory, and the finally block
			// closes the file even if the write throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			try {
				fout.write(baos.toByteArray());
			} finally {
				fout.close();
			}
			// The service receives the file path as bytes in the default charset, not the image
			// data itself.
			return mIPrinter.addImg(file.getPath().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	private Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}

}
