/*
 * Logging and formatting helpers. Every log method writes under the fixed tag SzztDebug and puts
 * the caller's tag inside the message text. The formatters turn byte arrays and Bundles into
 * readable strings for such messages.
 */
package com.calsadex.android.util;

import android.os.Bundle;
import android.util.Log;

import java.util.Set;

public class SzztDebug {
	public static final String TAG = "SzztDebug";
	static public final String SDK_TAG = "-SDK:";
	static public final String SERVER_TAG = "-SERVER:";

	public static void i(String tag, String msg) {
		Log.i(TAG, "Call " + tag + " : " + msg);
	}
	
	public static void e(String tag, String msg) {
		Log.e(TAG, "Call " + tag + " : " + msg);
	}	
	public static void w(String tag, String msg) {
		Log.w(TAG, "Call " + tag + " : " + msg);
	}	
	public static void v(String tag, String msg) {
		Log.v(TAG, "Call " + tag + " : " + msg);
	}	
	public static void d(String tag, String msg) {
		Log.d(TAG, "Call " + tag + " : " + msg);
	}	
	
	/**
	 * Each byte is masked to 0-255 and padded to two hex digits, with a separator before every
	 * entry: {0x0A, (byte)0xFF} gives " ,0x0a ,0xff", and an empty array gives "".
	 */
	public static String bytesToHexString(byte[] bArray)
	{
		String hex = "";
		for(int i = 0; i < bArray.length; i++)
		{
			String sTemp = Integer.toHexString(0xFF & bArray[i]);
			if(sTemp.length() == 1)
			{
				sTemp = "0" + sTemp;
			}
			hex += " ,0x" + sTemp;
		}
		return hex;
	}

	static public String printBundleString(Bundle bundle) {
		String string = "";
		// A null bundle yields null, not an empty string.
		if (bundle == null) {
			return null;
		}
		Set<String> keySet = bundle.keySet();
		for (String key : keySet) {
			string += "Key=" + key + ", content=" + bundle.get(key) + "\n";
		}
		return string;
	}

	static public String printBundleForInt(Bundle bundle) {
		String string = "";
		if (bundle == null) {
			return null;
		}
		Set<String> keySet = bundle.keySet();
		for (String key : keySet) {
			// getInt returns 0 for keys whose value is not an int, so such entries print as 0.
			string += "Key=" + key + ", content=" + bundle.getInt(key) + "\n";
		}
		return string;
	}
	
}
