/*
 * Static helpers used across the app for debug logging, checking user input strings, testing
 * connectivity, trimming server timestamps and hashing with MD5. The public paramValue and
 * networkAvailable fields are shared state that other code sets and reads.
 */
package cn.syveria.syveria.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import cn.syveria.syveria.net.ParamValue;

/**
 * 公共工具：日志、字符串校验、时间格式、网络状态
 */
public class Util {

	private static final String TAG = "syveria";

	/** 设备与版本信息，AppContext 启动时填写 */
	public static ParamValue paramValue;

	/** 启动时是否有可用网络 */
	public static boolean networkAvailable;

	/** 接口时间格式，如 2016-05-20 09:30:00 */
	public static final SimpleDateFormat sdfL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** 万人、千条等数字保留一位小数 */
	public static final DecimalFormat decimalFormat = new DecimalFormat("0.0");

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 11 位手机号 */
	public static boolean isMobile(String str) {
		// Matches exactly eleven digits starting with 1; null gives false.
		return str != null && Pattern.matches("^1\\d{10}$", str);
	}

	/** 只含字母和数字 */
	public static boolean isAlphanumeric2(String str) {
		// The star lets an empty string pass as well.
		return str != null && Pattern.matches("^[A-Za-z0-9]*$", str);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** yyyy-MM-dd HH:mm:ss → MM-dd HH:mm */
	public static String getShortTime(String time) {
		// Keeps characters 5 to 15, dropping the year and the seconds; strings shorter than 16
		// come back unchanged.
		if (time == null || time.length() < 16) {
			return time;
		}
		return time.substring(5, 16);
	}

	/** yyyy-MM-dd HH:mm:ss → yyyy-MM-dd HH:mm */
	public static String getShortTime2(String time) {
		if (time == null || time.length() <= 16) {
			return time;
		}
		return time.substring(0, 16);
	}

	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns each signed byte into 0 to 255, so the result is 32
				// lowercase hex digits; if hashing fails the input itself is returned.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return str;
		}
	}
}
