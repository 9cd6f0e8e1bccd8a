// Stand-in for ShareSDK: hands out platforms that can't be reached (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}

	// No platform is there, so no name has an id.
	public static int platformNameToId(String name) {
		return -1;
	}
}
