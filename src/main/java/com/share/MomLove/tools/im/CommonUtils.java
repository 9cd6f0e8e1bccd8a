/*
 * Checks the device's environment: whether the active network is connected and whether external
 * storage is mounted; isSdcardExist and isSdcardAvailable give the same answer as hasSdcard.
 */
package com.share.MomLove.tools.im;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class CommonUtils {

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service or no active network the answer is false instead of a
		// NullPointerException.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 检测Sdcard是否存在
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdcardExist() {
		return hasSdcard();
	}

	public static boolean isSdcardAvailable() {
		return hasSdcard();
	}
}
