package com.dv.Http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.concurrent.Future;

/**
 * Receives the result of one request. The client hands it in on its worker thread through the
 * package's own methods, which call the on* callbacks on the main thread with the request's tag.
 * The public send* methods do the same for callers; subclasses may override them freely without
 * cutting the client's delivery.
 */
public abstract class AsyncHttpResponseHandlerWithTag {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String charset = "UTF-8";
    int tag;
    volatile boolean cancelled;
    Future<?> future;

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody, int tag);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error, int tag);

    /**
     * Bytes of the request body written so far; does nothing unless overridden.
     */
    public void onProgress(long bytesWritten, long totalSize, int tag) {
    }

    /**
     * A status of 300 or more is a failure carrying an HttpResponseException.
     */
    public void sendResponseMessage(HttpResponse response) throws IOException {
        response(response);
    }

    public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
        success(statusCode, headers, responseBody);
    }

    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        failure(statusCode, headers, responseBody, error);
    }

    public void sendProgressMessage(long bytesWritten, long bytesTotal) {
        progress(bytesWritten, bytesTotal);
    }

    final void response(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        byte[] body = response.getEntity() == null ? null : EntityUtils.toByteArray(response.getEntity());
        if (status.getStatusCode() >= 300) {
            failure(status.getStatusCode(), response.getAllHeaders(), body,
                    new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
        } else {
            success(status.getStatusCode(), response.getAllHeaders(), body);
        }
    }

    final void success(final int statusCode, final Header[] headers, final byte[] responseBody) {
        post(new Runnable() {
            @Override
            public void run() {
                onSuccess(statusCode, headers, responseBody, tag);
            }
        });
    }

    final void failure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
        post(new Runnable() {
            @Override
            public void run() {
                onFailure(statusCode, headers, responseBody, error, tag);
            }
        });
    }

    final void progress(final long bytesWritten, final long bytesTotal) {
        post(new Runnable() {
            @Override
            public void run() {
                onProgress(bytesWritten, bytesTotal, tag);
            }
        });
    }

    private void post(final Runnable callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) callback.run();
            }
        });
    }
}
