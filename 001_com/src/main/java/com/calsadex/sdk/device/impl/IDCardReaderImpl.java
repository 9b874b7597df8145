/*
 * Reads a Chinese resident ID card through a remote reader service, reached via a binder that the
 * holder looks up by the inherited mType. open, close, raw getCardInfo and cancle pass straight
 * through to that proxy and turn any exception into -1. The no-argument getCardInfo turns the raw
 * record into an IDCardInfo by swapping byte pairs and decoding fixed ranges as UTF-16 text.
 * readCard waits for a card on one worker thread and sends the result to the listener on the main
 * thread.
 */
package com.calsadex.sdk.device.impl;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.calsadex.android.util.StringUtil;
import com.calsadex.sdk.device.aidl.IIDCardReader;
import com.calsadex.sdk.device.card.IDCardReader;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IDCardReaderImpl extends IDCardReader {
	private String TAG = "CPos"+IDCardReaderImpl.class.getSimpleName();
	private DeviceManagerImpl mHolder;
	private IIDCardReader mIDCard = null;
	/**
	 * A single worker thread, so readCard requests run one at a time in the order they were
	 * submitted, and a later call waits until the earlier waitForCard returns.
	 */
	ExecutorService mFixedThreadPool = Executors.newFixedThreadPool(1);
	/**
	 * Bound to the main looper, so every listener callback posted by readCard runs on the main
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Written on the worker thread. Each posted callback reports its own copy, so a later read
	 * cannot overwrite the result of an earlier one.
	 */
	private int mRet = -1;
	
	/**
	 * Wraps the binder returned for the inherited mType as an IIDCardReader proxy; all later
	 * methods call through this proxy.
	 */
	public IDCardReaderImpl(DeviceManagerImpl holder){
		mHolder = holder;
		mIDCard = IIDCardReader.Stub.asInterface(mHolder.getDeviceBinderByType(mType));
	}

	@Override
	public int open(byte[] port, int baudrate) {
		try{
			return mIDCard.open(port, baudrate);
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int close() {
		try{
			return mIDCard.close();
		}catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Raw form: the remote fills the caller's buffer and its return value is passed back
	 * unchanged, with -1 on any exception.
	 */
	@Override
	public int getCardInfo(byte[] cardinfo) {
		try{
			return mIDCard.getCardInfo(cardinfo);
		}catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Turns the hex string into bytes two digits at a time and decodes them with Java's UTF-16
	 * charset, which reads big-endian when there is no byte-order mark; for example "4E2D0031"
	 * gives bytes 4E 2D 00 31 and the text "中1". A trailing odd digit is dropped because
	 * raw.length rounds down, and a non-hex pair throws NumberFormatException.
	 */
	public String ucs2Hex2String(String hex) throws UnsupportedEncodingException
	{
		byte[] raw = new byte[hex.length()/2];

		for(int i = 0; i < raw.length; i++)
		{
			raw[i] = (byte) Integer.parseInt(hex.substring(i*2, 2 * (i+1)), 16);
		}
		return new String(raw,"utf-16");
	}

	/**
	 * Reads up to 2048 bytes into a scratch buffer, trims it to the returned count and decodes
	 * fixed fields. It returns null when the count is zero or negative or when any step throws, so
	 * a count above 2048 or a record that is too short also gives null.
	 */
	@Override
	public IDCardInfo getCardInfo() {
		try{
			byte[] cardinfo = new byte[2048];
			int ret = mIDCard.getCardInfo(cardinfo);
			int length = ret;
			if(ret>0){
				byte[] idCardInfoBuf = new byte[length];
				System.arraycopy(cardinfo, 0, idCardInfoBuf, 0, length);
				IDCardInfo idcardinfo = new IDCardInfo();
				idcardinfo.data = idCardInfoBuf;
				byte[] pRawData = new byte[256];
				// 身份证信息，每两个字节交换高低位
				for(int i=0;i<128;i++) {
					int k = i * 2;
					// Text starts at offset 14 of the record with the low byte first; swapping
					// each pair gives the big-endian order that ucs2Hex2String expects. Reading
					// bytes 14 through 269 means a record shorter than 270 bytes throws here, and
					// the method returns null.
					pRawData[k] = idCardInfoBuf[k + 14 + 1];
					pRawData[k + 1] = idCardInfoBuf[k + 14];
				}
				
				// Each field is taken from fixed offsets of the swapped buffer, hex-encoded and
				// decoded back to text; the name comes from offsets 0 to 30. For sex, byte 31 is
				// compared with 49 (ASCII '1'): 49 gives male, and any other value gives female.
				String cardname = StringUtil.toHexString(pRawData, 0, 30, false);
				idcardinfo.name = ucs2Hex2String(cardname);
				//性别
				if(pRawData[31] == 49)
					idcardinfo.sex = "男";
				else
					idcardinfo.sex = "女";
				
				//生日
				idcardinfo.brithDay = ucs2Hex2String(StringUtil.toHexString(pRawData, 36, 52, false));
				
				//地址
				idcardinfo.address = ucs2Hex2String(StringUtil.toHexString(pRawData, 52, 122, false));
				
				//证件号码
				idcardinfo.idCardNo = ucs2Hex2String(StringUtil.toHexString(pRawData, 122, 158, false));
				
				//签发机关
				idcardinfo.sina = ucs2Hex2String(StringUtil.toHexString(pRawData, 158, 188, false));
				
				//有效期限
				idcardinfo.startTime = ucs2Hex2String(StringUtil.toHexString(pRawData, 188, 204, false));
				// The validity start and end come from the adjacent ranges 188–204 and 204–220 and
				// are kept as decoded text, with no date parsing.
				idcardinfo.endTime = ucs2Hex2String(StringUtil.toHexString(pRawData, 204, 220, false));
				
				//民族
				int nationCode = Integer.valueOf(ucs2Hex2String(StringUtil.toHexString(pRawData, 32, 36, false)));
				// nationCode is the text at offsets 32–36 parsed as a decimal number, so "01"
				// becomes 1 and maps to 汉; non-digit text makes Integer.valueOf throw, and the
				// whole result becomes null.
				String strNation;
				// Codes 1 to 56 and 97 have names; every other value, 0 included, falls to 未知.
				switch(nationCode)
				{
				case 1:  strNation = "汉";  break;
				case 2:  strNation = "蒙古"; break;
				case 3:
					strNation = "回";  break;
				case 4:
					strNation = "藏";  break;
				case 5:
					strNation = "维吾尔";  break;
				case 6:
					strNation = "苗";  break;
				case 7:
					strNation = "彝";  break;
				case 8:
					strNation = "壮";  break;
				case 9:
					strNation = "布依";  break;
				case 10:
					strNation = "朝鲜";  break;
				case 11:
					strNation = "满";  break;
				case 12:
					strNation = "侗";  break;
				case 13:
					strNation = "瑶";  break;
				case 14:
					strNation = "白";  break;
				case 15:
					strNation = "土家";  break;
				case 16:
					strNation = "哈尼";  break;
				case 17:
					strNation = "哈萨克";  break;
				case 18:
					strNation = "傣";  break;
				case 19:
					strNation = "黎";  break;
				case 20:
					strNation = "傈僳";  break;
				case 21:
					strNation = "佤";  break;
				case 22:
					strNation = "畲";  break;
				case 23:
					strNation = "高山";  break;
				case 24:
					strNation = "拉祜";  break;
				case 25:
					strNation = "水";  break;
				case 26:
					strNation = "东乡";  break;
				case 27:
					strNation = "纳西";  break;
				case 28:
					strNation = "景颇";  break;
				case 29:
					strNation = "柯尔克孜";  break;
				case 30:
					strNation = "土";  break;
				case 31:
					strNation = "达斡尔";  break;
				case 32:
					strNation = "仫佬";  break;
				case 33:
					strNation = "羌";  break;
				case 34:
					strNation = "布朗";  break;
				case 35:
					strNation = "撒拉";  break;
				case 36:
					strNation = "毛南";  break;
				case 37:
					strNation = "仡佬";  break;
				case 38:
					strNation = "锡伯";  break;
				case 39:
					strNation = "阿昌";  break;
				case 40:
					strNation = "普米";  break;
				case 41:
					strNation = "塔吉克";  break;
				case 42:
					strNation = "怒";  break;
				case 43:
					strNation = "乌孜别克";  break;
				case 44:
					strNation = "俄罗斯";  break;
				case 45:
					strNation = "鄂温克";  break;
				case 46:
					strNation = "德昂";  break;
				case 47:
					strNation = "保安";  break;
				case 48:
					strNation = "裕固";  break;
				case 49:
					strNation = "京";  break;
				case 50:
					strNation = "塔塔尔";  break;
				case 51:
					strNation = "独龙";  break;
				case 52:
					strNation = "鄂伦春";  break;
				case 53:
					strNation = "赫哲";  break;
				case 54:
					strNation = "门巴";  break;
				case 55:
					strNation = "珞巴";  break;
				case 56:
					strNation = "基诺";  break;
				case 97:
					strNation = "其他";  break;
				default:
					strNation = "未知";  break;
				}
				/*民族类型代码说明

					01—汉族 
					02—蒙古族 
					03—回族 
					04—藏族 
					05—维吾尔族
					06—苗族 
					07—彝族 
					08—壮族 
					09—布依族 
					10—朝鲜族 
					11—满族 
					12—侗族 
					13—瑶族 
					14—白族 
					15—土家族
					16—哈尼族 
					17—哈萨克族 
					18—傣族 
					19—黎族 
					20—傈僳族
					21—佤族 
					22—畲族 
					23—高山族 
					24—拉祜族
					25—水族 
					26—东乡族 
					27—纳西族 
					28—景颇族
					29-柯尔克孜族 
					30—土族 
					31—达翰尔族 
					32—仫佬族 
					33—羌族 
					34—布朗族 
					35—撒拉族 
					36—毛南族 
					37—仡佬族 
					38—锡伯族 
					39—阿昌族 
					40-普米族 
					41-塔吉克族
					42—怒族 
					43—乌 孜别克族 
					44—俄罗斯族 
					45－鄂温克族
					46—崩龙族 
					47—保安族 
					48—裕固族 
					49—京族 
					50—塔塔尔族
					51—独龙族 
					52—鄂伦春族 
					53—赫哲族 
					54—门巴族 
					55—珞巴族
					56—基诺族 
					97—其他 */
				
				idcardinfo.nation = strNation;
				
				//照片
				idcardinfo.bitmap = BitmapFactory.decodeFile("/sdcard/wltlib/zp.bmp");
			// Returned even when the photo decode above gave a null bitmap, since
			// BitmapFactory.decodeFile returns null for a missing or undecodable file.
			return idcardinfo;
			}
		}catch (Exception e) {
			// Any exception (remote failure, out-of-range copy, bad hex or non-numeric nation
			// code) ends in null rather than a partly filled object.
			return null;
		}
		// Reached when the remote reports no data, that is ret <= 0.
		return null;
	}

	/**
	 * Forwards the cancel request to the remote reader and returns its result, or -1 if the call
	 * throws.
	 */
	@Override
	public int cancle() {
		try{
			return mIDCard.cancle();
		}catch (Exception e) {
			return -1;
		}
	}

	@Override
	public void readCard(final int timeOut,
			final OnIDCardListener listener) {
		// The wait runs on the worker thread, and the result is posted to the main thread. If
		// waitForCard throws, the listener gets -1.
		mFixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					mRet = mIDCard.waitForCard(timeOut);
					final int ret = mRet;
					mHandler.post(new Runnable() {
						public void run() {
							// A null listener is allowed; the result is then simply dropped.
							if(listener != null){
								listener.onNotify(ret);
							}
						}
					});
				} catch (Exception e) {
					mHandler.post(new Runnable() {
						public void run() {
							if(listener != null){
								listener.onNotify(-1);
							}
						}
					});
				}
			}
		});

	}

}
