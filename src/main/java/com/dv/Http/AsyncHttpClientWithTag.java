/*
 * Posts a form to a URL on a shared cached thread pool. post snapshots the headers and params,
 * records the handler as pending and submits a task. The task writes the body in chunks with
 * progress reports, builds an HttpResponse from status, headers and body, and passes it to the
 * handler, which posts callbacks to the main thread. cancelRequests marks every pending handler
 * cancelled so its queued callbacks are dropped.
 */
package com.dv.Http;

import android.content.Context;
import android.studio.io.FileSystemUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts forms over HttpURLConnection on a background thread; results reach the handler on the
 * main thread. Headers added here go with every later request.
 */
public class AsyncHttpClientWithTag {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<AsyncHttpResponseHandlerWithTag> pending = new ArrayList<>();
    /**
     * Connect and read timeout in milliseconds, read when each request runs.
     */
    private int timeout = 10000;

    public void addHeader(String header, String value) {
        synchronized (headers) {
            headers.put(header, value);
        }
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void post(final String url, final RequestParams params, int tag, final AsyncHttpResponseHandlerWithTag handler) {
        final Map<String, String> requestHeaders;
        synchronized (headers) {
            // A snapshot, so headers added later do not change a request already posted.
            requestHeaders = new LinkedHashMap<>(headers);
        }
        handler.tag = tag;
        // the fields as they stand now: a caller may change and send the same params again
        final RequestParams sent = params == null ? new RequestParams() : params.copy();
        // Submitting under the lock makes a finished task's removal, which also locks, wait until
        // future is set, so cancelRequests never finds a handler with a null future.
        synchronized (pending) {
            handler.cancelled = false;
            pending.add(handler);
            handler.future = POOL.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        handler.response(execute(url, sent, requestHeaders, handler));
                    } catch (IOException | RuntimeException e) {
                        // Transport errors, and body-read errors from response, reach onFailure
                        // with status 0 and no headers or body.
                        handler.failure(0, null, null, e);
                    } finally {
                        synchronized (pending) {
                            pending.remove(handler);
                        }
                    }
                }
            });
        }
    }

    /**
     * Cancels every request still pending; their callbacks are not called.
     */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        synchronized (pending) {
            for (AsyncHttpResponseHandlerWithTag handler : pending) {
                handler.cancelled = true;
                // Even if the task has already finished, callbacks it posted that have not yet run
                // are dropped by the cancelled flag.
                handler.future.cancel(mayInterruptIfRunning);
            }
            pending.clear();
        }
    }

    private HttpResponse execute(String url, RequestParams params, Map<String, String> requestHeaders,
                                 AsyncHttpResponseHandlerWithTag handler) throws IOException {
        // Built before connecting, so an unreadable file fails before any network work.
        byte[] body = params.getBody();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // Set after the custom headers, so it overrides any Content-Type added through
            // addHeader.
            conn.setRequestProperty("Content-Type", params.getContentType());
            // The length is sent up front and the body is streamed rather than buffered by the
            // connection.
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                for (int off = 0; off < body.length; off += 4096) {
                    int n = Math.min(4096, body.length - off);
                    out.write(body, off, n);
                    // For example, a 10000-byte body reports 4096, 8192 and 10000; an empty body
                    // reports nothing.
                    handler.progress(off + n, body.length);
                }
            }
            int code = conn.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(
                    new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is skipped.
                if (header.getKey() != null) {
                    for (String value : header.getValue()) {
                        response.addHeader(header.getKey(), value);
                    }
                }
            }
            // Error statuses have their body on the error stream, which may be null; then the
            // response has no entity and the handler gets a null body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                response.setEntity(new ByteArrayEntity(readAll(in)));
            }
            return response;
        } finally {
            // Runs on every path, including failures.
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileSystemUtils.copyStream(in, out);
        return out.toByteArray();
    }
}
