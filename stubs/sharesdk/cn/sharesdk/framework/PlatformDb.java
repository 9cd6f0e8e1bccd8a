// Stand-in for ShareSDK: a platform's stored sign-in; the stand-in never signs in, so there is no user id.
package cn.sharesdk.framework;

public class PlatformDb {
	public String getUserId() {
		return null;
	}
}
