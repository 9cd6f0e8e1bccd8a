// Stand-in for ShareSDK's sign-in template: there is no platform to show a detail page for, so it shows nothing.
package cn.sharesdk.tpl;

import android.content.Context;

public class AuthManager {
	public static void showDetailPage(Context context, int platformId) {
	}
}
