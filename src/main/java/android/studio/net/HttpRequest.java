/*
 * Wraps one HttpURLConnection built for a URL. Timeouts chain on it and must be set before code,
 * ok or stream, because the first of those sends the request.
 */
package android.studio.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET request; it is sent when the status or the body is first asked for.
 */
public class HttpRequest {
    private final HttpURLConnection connection;

    private HttpRequest(HttpURLConnection connection) {
        this.connection = connection;
    }

    public static HttpRequest get(CharSequence url) throws IOException {
        return new HttpRequest((HttpURLConnection) new URL(url.toString()).openConnection());
    }

    public HttpRequest connectTimeout(int timeout) {
        connection.setConnectTimeout(timeout);
        return this;
    }

    public HttpRequest readTimeout(int timeout) {
        connection.setReadTimeout(timeout);
        return this;
    }

    /**
     * getResponseCode connects on its first call; later calls return the same status.
     */
    public int code() throws IOException {
        return connection.getResponseCode();
    }

    public boolean ok() throws IOException {
        return code() == HttpURLConnection.HTTP_OK;
    }

    /**
     * HttpURLConnection throws an IOException here for an error status such as 404.
     */
    public InputStream stream() throws IOException {
        return connection.getInputStream();
    }
}
