// Stand-in for ShareSDK: a share/sign-in platform that can't be reached; every action reports an error to the listener.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

/**
 * isValid always gives false, unlike ShareSDK, where it reports whether the platform is signed in.
 */
public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	/**
	 * Every setter here drops its value.
	 */
	public static class ShareParams {
		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setText(String text) {
		}

		public void setUrl(String url) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setImagePath(String imagePath) {
		}

		public void setImageData(Bitmap imageData) {
		}

		public void setShareType(int shareType) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}
	}

	public String getName() {
		return name;
	}

	public boolean isValid() {
		return false;
	}

	public PlatformDb getDb() {
		return new PlatformDb();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void share(ShareParams params) {
		fail(ACTION_SHARE);
	}

	public void showUser(String account) {
		fail(ACTION_USER_INFOR);
	}

	private void fail(int action) {
		if (listener != null) {
			listener.onError(this, action, new IllegalStateException(name + " is not available"));
		}
	}
}
