/*
 * Static helpers that strip a path and extension from a file name, copy one stream into another
 * and close both, and close a Closeable while only printing a close failure.
 */
package android.studio.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileSystemUtils {
    /**
     * Gets the filename without extension.
     * 
     * @param resourceName 路径或文件名
     * @return	返回无后缀的文件名
     */
    public static String getFileNameWithoutExtension(String resourceName) {
        final int slashIndex = resourceName.lastIndexOf('/');
        // The strip is skipped when the slash is the last character, so "dir/" is kept whole and,
        // having no dot, is returned as "dir/".
        if (slashIndex >= 0 && slashIndex + 1 < resourceName.length()) {
            resourceName = resourceName.substring(slashIndex + 1);
        }
        final int dotIndex = resourceName.lastIndexOf('.');
        // dotIndex > 0 keeps names whose only dot is first: ".hidden" stays ".hidden", while
        // "dir/photo.jpg" becomes "photo".
        return dotIndex > 0 ? resourceName.substring(0, dotIndex) : resourceName;
    }
    /**
     * 复制流，结束后关闭两个流
     * @param inputStream       从InputStream流读取
     * @param outputStream		到OutputStream流去写
     * @return                  返回写入到OutputStream的字节数
     * @throws IOException      读写失败时抛出
     */
    public static int copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        int copiedBytes = 0;
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                copiedBytes += len;
            }
            outputStream.flush();
        } finally {
            // Both streams are closed even when the copy throws, and close failures are dropped so
            // the copy's own exception is the one that propagates.
            try {
                inputStream.close();
            } catch (IOException e) {
            }
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }

        return copiedBytes;
    }

    /**
     * Closes the stream if there is one; a close failure is only printed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
