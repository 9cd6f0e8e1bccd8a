// Stand-in for ShareSDK: the Sina Weibo platform's name and share parameters (see Platform: it can't be reached).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}
}
