/*
 * Reads and writes string, boolean and int settings in one private preferences file through a
 * shared instance that getInstance hands out. Each setter commits before it returns, and missing
 * keys read as an empty string, false, or the caller's default.
 */
package cn.syveria.syveria.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（广告、版本、更新包等）读写
 */
public class SharePreferenceHelp {

	private static final String NAME = "syveria_setting";

	private static SharePreferenceHelp instance;

	private SharedPreferences sp;

	private SharePreferenceHelp(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SharePreferenceHelp getInstance(Context context) {
		// Builds a new instance when none exists or when the application context returns a
		// different preferences object than the one held.
		if (instance == null || instance.sp != context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)) {
			instance = new SharePreferenceHelp(context);
		}
		return instance;
	}

	public String getStringValue(String key) {
		return sp.getString(key, "");
	}

	public void setStringValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public boolean getBooleanValue(String key) {
		return sp.getBoolean(key, false);
	}

	public void setBooleanValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public int getIntValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void setIntValue(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
