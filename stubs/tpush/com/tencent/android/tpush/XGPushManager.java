// Stand-in for the Tencent XG push SDK: the push service can't be reached, so every (un)registration reports failure.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	private static final int UNAVAILABLE = -1;

	public static void registerPush(Context context, String account) {
	}

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		callback.onFail(null, UNAVAILABLE, "push service not available");
	}

	public static void unregisterPush(Context context) {
	}

	public static void unregisterPush(Context context, XGIOperateCallback callback) {
		callback.onFail(null, UNAVAILABLE, "push service not available");
	}
}
