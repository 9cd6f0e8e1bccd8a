// Stand-in for the EaseMob IM SDK util: the chat's image and voice folders on external storage, made when asked for.
package com.easemob.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {
	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	public File getImagePath() {
		return dir("image");
	}

	public File getVoicePath() {
		return dir("voice");
	}

	private File dir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "easemob/" + name);
		dir.mkdirs();
		return dir;
	}
}
