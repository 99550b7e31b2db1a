/*
 * Keeps the logged-in user in the private "syveria_user" preferences file. getCurUserInfo rebuilds
 * a UserInfo from those keys, and setCurUserInfo writes one back or wipes the file. Whether a user
 * counts as logged in depends only on whether the userToken key exists. The instance fields are
 * plain state that callers fill through setters before saving.
 */
package cn.syveria.syveria.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录用户，保存在 preferences 中（密码不保存）；无人登录时为 null
 */
public class UserInfo {

	private static final String NAME = "syveria_user";

	private int userId;
	private String userToken;
	private String userHead;
	private String userName;
	private String userPhone;
	private String password;
	private boolean bindWX;

	public static UserInfo getCurUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// A missing token key means no one is logged in; the other keys are not checked, so a
		// present token with missing fields still yields a user with defaults (0, "" or false).
		if (!sp.contains("userToken")) {
			return null;
		}
		UserInfo info = new UserInfo();
		info.userId = sp.getInt("userId", 0);
		info.userToken = sp.getString("userToken", "");
		info.userHead = sp.getString("userHead", "");
		info.userName = sp.getString("userName", "");
		info.userPhone = sp.getString("userPhone", "");
		info.bindWX = sp.getBoolean("bindWX", false);
		return info;
	}

	public static void setCurUserInfo(Context context, UserInfo info) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		// Passing null clears every key, so the next getCurUserInfo returns null.
		if (info == null) {
			editor.clear();
		} else {
			// Android treats putString with a null value as a removal, so saving a user whose
			// token is null deletes the key and the next read reports no user.
			editor.putInt("userId", info.userId)
					.putString("userToken", info.userToken)
					.putString("userHead", info.userHead)
					.putString("userName", info.userName)
					.putString("userPhone", info.userPhone)
					.putBoolean("bindWX", info.bindWX);
		}
		// commit writes synchronously on the calling thread, so a getCurUserInfo called right
		// after sees the new values.
		editor.commit();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setBindWX(boolean bindWX) {
		this.bindWX = bindWX;
	}
}
