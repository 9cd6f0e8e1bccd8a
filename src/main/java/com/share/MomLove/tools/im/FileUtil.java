/*
 * File helpers: a mount check, folder and file creation, existence tests and writing a byte array
 * to a file; null or empty paths count as absent.
 */
package com.share.MomLove.tools.im;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	public static boolean hasStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void createDir(String path) {
		// The mkdirs result is ignored, so a failure shows up only when the folder is used.
		new File(path).mkdirs();
	}

	/**
	 * Creates the file and its folders if missing; null when that fails.
	 */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// createNewFile returns false for an existing file; that file is still returned, not
			// emptied.
			file.createNewFile();
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean pathExists(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	public static boolean fileExists(String path) {
		// A directory at the path gives false here, while pathExists gives true.
		return !TextUtils.isEmpty(path) && fileExists(new File(path));
	}

	public static boolean fileExists(File file) {
		return file != null && file.isFile();
	}

	/**
	 * Writes data to dir + name (dir ends with a separator), creating the folder.
	 */
	public static void saveFile(byte[] data, String dir, String name) throws IOException {
		createDir(dir);
		// dir and name are joined as given: saveFile(data, "/a/b", "c") writes "/a/bc".
		FileOutputStream out = new FileOutputStream(dir + name);
		try {
			out.write(data);
		} finally {
			// The stream is closed even when write throws; the IOException still reaches the
			// caller.
			out.close();
		}
	}
}
