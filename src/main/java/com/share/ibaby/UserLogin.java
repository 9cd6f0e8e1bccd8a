/*
 * Static login helpers backed by preferences; user info is stored as a JSON string and read back
 * through Gson-based deserialization.
 */
package com.share.ibaby;

import android.studio.os.PreferencesUtils;
import android.studio.plugins.GsonUtils;

import com.share.MomLove.Entity.UserInfo;

public class UserLogin {
	/**
	 * Held only in memory and false at the start of each process; isLogin never reads the stored
	 * preference.
	 */
	private static boolean loggedIn = false;

	public static UserInfo getUserInfo() {
		// Stays null when no UserInfo string has been saved.
		UserInfo user = null;
		String userInfo = PreferencesUtils.getString("UserInfo", null);
		if (userInfo != null)
			user = GsonUtils.jsonDeserializer(userInfo, UserInfo.class);
		return user;
	}

	public static void saveUserInfo(String userInfo) {
		PreferencesUtils.setString("UserInfo", userInfo);
	}

	public static void login() {
		loggedIn = true;
		PreferencesUtils.setBoolean("IS_LOGIN_PREF", true);
	}

	public static void logout() {
		loggedIn = false;
		PreferencesUtils.setBoolean("IS_LOGIN_PREF", false);
	}

	public static boolean isLogin() {
		return loggedIn;
	}
}
