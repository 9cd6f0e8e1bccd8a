// Stand-in for ShareSDK: the WeChat platform's name (see Platform: it can't be reached).
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
