/*
 * Downloads a URL to a file on the calling thread with HttpURLConnection, logging any failure
 * instead of throwing it.
 */
package com.dv.Utils;

import android.studio.io.FileSystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DvFileUtil {

    /**
     * Downloads url into dir/fileName on the calling thread. On failure nothing is left behind.
     */
    public static void downloadFile(String url, String dir, String fileName) {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 becomes an IOException, so the catch below logs it and
            // deletes the file.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("statusCode: " + conn.getResponseCode());
            }
            FileSystemUtils.copyStream(conn.getInputStream(), new FileOutputStream(file));
        } catch (IOException e) {
            DvLog.e(DvFileUtil.class, e);
            file.delete();
        } finally {
            // Releases the connection whether or not the copy succeeded.
            if (conn != null) conn.disconnect();
        }
    }
}
