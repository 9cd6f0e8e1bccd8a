/*
 * Stores and reads strings as UTF-8 files in a DvCache folder under the app's cache dir, one file
 * per key. get builds a new instance on each call, and every instance uses that same folder.
 */
package com.dv.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A string cache kept as files under the app's cache dir, one file per key.
 */
public class DvCache {
    private final File dir;

    private DvCache(File dir) {
        this.dir = dir;
        // Creates the folder up front so put can open files in it; when the folder already exists
        // this does nothing.
        dir.mkdirs();
    }

    public static DvCache get(Context context) {
        return new DvCache(new File(context.getCacheDir(), "DvCache"));
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal, so key "a" becomes file "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            DvLog.e(DvCache.class, e);
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized to the file length. The loop reads until the buffer is full or the
        // stream ends, since one read may return fewer bytes, and only the bytes read are decoded.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            DvLog.e(DvCache.class, e);
            return null;
        }
    }

    public void remove(String key) {
        file(key).delete();
    }
}
