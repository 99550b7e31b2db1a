/*
 * Wraps one private SharedPreferences file per name, and getInstance reuses a helper from a
 * weak-keyed map. Every write takes a fresh editor and commits synchronously. The getters fall
 * back to null, 0 or false for absent keys.
 */
package cn.syveria.syveria.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.WeakHashMap;

/**
 * SharedPreferences 读写封装
 *
 */
public class SharedPreferencesHelper {

	/**
	 * Weak String keys: an entry may be collected once the name string is no longer referenced,
	 * and a new helper is then built for that name.
	 */
	private static WeakHashMap<String, SharedPreferencesHelper> spMap = new WeakHashMap<String, SharedPreferencesHelper>();

	private SharedPreferences sp;

	private SharedPreferences.Editor editor;

	/**
	 * 获取sp
	 */

	public static SharedPreferencesHelper getInstance(Context context,
			String name) {
		SharedPreferencesHelper sp = spMap.get(name);

		if (sp == null) {
			sp = new SharedPreferencesHelper(context, name);
			spMap.put(name, sp);
		}
		return sp;
	}

	
	/**
	 * 构造函数
	 */
	public SharedPreferencesHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 是否存在键值key
	 */
	public boolean contains(String key) {
		return sp.contains(key);
	}
	
	/**
	 * 设置键值
	 */
	public void putValue(String key, String value) {
		// commit() writes to disk before returning, so the value is stored once this method ends.
		editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 设置键值
	 */
	public void putLong(String key, long value) {
		editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	/**
	 * 设置键值
	 */
	public void putInt(String key, int value) {
		editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * 设置键值
	 */
	public void putBoolean(String key, boolean value) {
		editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 获取键值
	 */
	public String getValue(String key) {
		return sp.getString(key, null);
	}

	/**
	 * 获取键值
	 */
	public long getLong(String key) {
		// A stored 0 and an absent key both read as 0; use contains to tell them apart.
		return sp.getLong(key, 0);
	}
	
	/**
	 * 获取键值
	 */
	public int getInt(String key) {
		return sp.getInt(key, 0);
	}
	
	/**
	 * 获取键值
	 */
	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}
	
	/**
	 * 删除单个键
	 */
	public boolean remove(String key) {
		editor = sp.edit();
		editor.remove(key);
		// Returns whether the commit succeeded.
		return editor.commit();
	}
}
