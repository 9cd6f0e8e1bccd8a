/*
 * Callback contract for postJson: a success, a server message, an error carrying the response, and
 * transfer progress, each tagged with the request's tag.
 */
package com.share.MomLove.model.http;

public interface HttpRequestListener< T>  {
        public void onSuccess2(T response, int tag);
        public void onMessage(String msg, T response, int tag);
        public void onException(Exception msg, T response, int tag);

    /**
     * HTTP请求进度
     *
     * @param bytesWritten
     * @param totalSize    文件总大小
     */
    void onProgress(long bytesWritten, long totalSize, int tag);
    }
