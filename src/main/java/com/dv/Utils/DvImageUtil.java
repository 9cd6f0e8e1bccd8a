/*
 * Decodes a bitmap from a file, or encodes a bitmap into bytes in the chosen format.
 */
package com.dv.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class DvImageUtil {

    public static Bitmap getBitmap(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * Compresses at full quality; recycles the bitmap afterwards when asked.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the best the format allows, and PNG ignores it. Recycling comes after
        // compress, so the bytes are already written.
        bitmap.compress(format, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
