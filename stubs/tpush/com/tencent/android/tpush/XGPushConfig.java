// Stand-in for the Tencent XG push SDK: push settings; the stand-in has nothing to configure.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	public static void enableDebug(Context context, boolean debug) {
	}
}
