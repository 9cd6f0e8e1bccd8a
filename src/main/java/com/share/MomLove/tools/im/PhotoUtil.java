package com.share.MomLove.tools.im;

import android.graphics.Bitmap;
import android.studio.os.BitmapUtils;

import com.share.MomLove.model.GlobalContext;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class PhotoUtil {

	public static String getPhotoDir() {
		return GlobalContext.imageCacheDir;
	}

	/**
	 * Compress the bitmap to photo directory.
	 * Returns the file path, or null if the file could not be written.
	 */
	public static String saveBitmap(Bitmap bitmap) {
		String filePath = null;
		if (FileUtil.hasStorage()) {
			FileUtil.createDir(getPhotoDir());
			// A random UUID name means each save makes a new file and never overwrites an earlier
			// one.
			String name = UUID.randomUUID().toString() + ".jpg";
			// Plain concatenation, so imageCacheDir must already end with a path separator.
			String path = getPhotoDir() + name;

			if(FileUtil.createFile(path) != null){
				FileOutputStream os = null;
				boolean compressed = false;
				try {
					os = new FileOutputStream(path);
					// Always JPEG at quality 80, whatever the source bitmap was.
					compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
				} catch (FileNotFoundException e) {
					// stream could not be opened; no path is returned
				} finally {
					if (os != null) {
						try {
							os.flush();
							os.close();
							// The path is returned only if compress succeeded and flush and
							// close threw nothing.
							if (compressed) {
								filePath = path;
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}

		return filePath;
	}

	/**
	 * Load the image at path as a bitmap scaled to 720x720
	 */
	public static Bitmap loadScaledBitmap(String path) {
		return BitmapUtils.scaledBitmap(path, 720, 720);
	}

}
