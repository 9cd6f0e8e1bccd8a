// Stand-in for ShareSDK: the WeChat Moments platform's name (see Platform: it can't be reached).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
