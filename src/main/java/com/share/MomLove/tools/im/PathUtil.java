package com.share.MomLove.tools.im;

import android.content.Context;

import java.io.File;

/**
 * The current user's image and voice folders, set up by initDirs at login.
 */
public class PathUtil {
	private static PathUtil instance;
	private File imageDir;
	private File voiceDir;

	public static PathUtil getInstance() {
		if (instance == null) {
			instance = new PathUtil();
		}
		return instance;
	}

	public void initDirs(String userId, Context context) {
		// logout stores the user again without an id (MyApplication.clearUserData)
		File base = new File(context.getExternalFilesDir(null), String.valueOf(userId));
		imageDir = new File(base, "image");
		voiceDir = new File(base, "voice");
		imageDir.mkdirs();
		voiceDir.mkdirs();
	}

	public File getImageDir() {
		return imageDir;
	}

	public File getVoiceDir() {
		return voiceDir;
	}
}
