/*
 * Sends form POST requests through one shared asynchronous client and turns replies into
 * callbacks. The static initializer builds the client once, with a 30-second timeout and AppKey,
 * Version and token headers. Each post then replaces the token with the AES-encoded certificate
 * joined by "+" to the server-corrected time. postJson reads a JSON envelope and dispatches on its
 * Success flag to an HttpRequestListener. postText hands the raw UTF-8 text to a RequestCallback,
 * and JsonRequestCallback can turn that text into a typed object with Gson.
 */
package com.share.MomLove.model.http;

import android.studio.os.LogCat;
import android.studio.plugins.GsonUtils;

import com.dv.Http.AsyncHttpClientWithTag;
import com.dv.Http.RequestParams;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvStrUtil;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.model.MyApplication;
import com.share.tools.security.AESUtil;

import java.io.IOException;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Shared by postJson and postText, which both set their token header on it before posting.
     */
    private static AsyncHttpClientWithTag client;

    static {
        // Runs once when the class loads, so client is non-null before postJson and postText use
        // the field directly.
        client = null;
        setupClient();
    }
    public static void setupClient() {
        getClient();

        client.setTimeout(30000);

        client.addHeader("AppKey", "123");
        client.addHeader("Version", DvAppUtil.getPackageInfo(MyApplication.getInstance()).versionName);
        // This first token uses uncorrected local time; each post overwrites it with the
        // offset-corrected value.
        client.addHeader("token",
                AESUtil.Encode(DvStrUtil.parseEmpty(MyApplication.getInstance().getCertificate()) + "+" + new Date().getTime()));
    }

    public static AsyncHttpClientWithTag getClient() {
        if (client == null) {
            client = new AsyncHttpClientWithTag();
        }
        return client;
    }


    /**
     * tag is passed unchanged to every listener callback, so one listener can tell its requests
     * apart.
     */
    public static void postJson(String url, RequestParams params, final int tag, final HttpRequestListener<JSONObject> listener) {

        // token carries the local time corrected by the server time offset
		client.addHeader("token",
				AESUtil.Encode(DvStrUtil.parseEmpty(MyApplication.getInstance().getCertificate()) + "+"
						+ (new Date().getTime() - MyApplication.getInstance().serverTimeOffset)));
        getClient().post(url, params, tag, new JsonHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response, int tag) {
                // Any exception here, whether from reading Success or Msg or thrown by the
                // listener's own callbacks, ends in onException with the response or an empty
                // object.
                try {
                    if (response != null && !DvStrUtil.isEmpty(response.toString())) {
                        if (response.has("Success")) {
                            // On Success false the listener gets the server's Msg and then
                            // onException. If Msg is absent, getString throws before onMessage
                            // runs, and only the catch's onException fires.
                            if (response.getBoolean("Success")) {
                                listener.onSuccess2(response, tag);
                            } else {
                                listener.onMessage(response.getString("Msg"), response, tag);
                                listener.onException(new Exception("Response false"), response, tag);
                            }
                        } else {
                            // A reply without the Success field counts as an error, and the whole
                            // body goes into the message.
                            listener.onException(new Exception("no Success "+response.toString()), response, tag);
                        }
                    } else {
                        listener.onException(new Exception("no  Response"), new JSONObject(), tag);
                    }
                } catch (Exception e) {
                    listener.onException(e, response == null ? new JSONObject() : response, tag);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse, int tag) {
                // For network or status failures the throwable's text becomes the message, and a
                // missing error body is replaced by an empty JSONObject, so the listener does not
                // get null here.
                listener.onException(new Exception(e.toString()), errorResponse == null ? new JSONObject() : errorResponse, tag);
            }

            @Override
            public void onFailureText(int statusCode, Header[] headers, String responseString, Throwable e, int tag) {
                // A reply that is not JSON arrives as text; prefixing it with "" turns a null body
                // into the message "null".
                listener.onException(new Exception("" + responseString), new JSONObject(), tag);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize, int tag) {
                super.onProgress(bytesWritten, totalSize, tag);

                // Forwards progress after the base handler has done its own processing.
                listener.onProgress(bytesWritten, totalSize, tag);
            }
        });
    }


    /**
     * Raw-text callback used by postText; tag is the value given to postText, or -1 when called
     * through post2.
     */
    public interface RequestCallback {
        void onSuccess(int tag, String response);

        void onFailure(int tag, String content, Throwable error);
    }

    /**
     * Extending TypeToken lets a subclass such as new JsonRequestCallback<Foo>() {} carry Foo at
     * runtime. Passing this to GsonUtils then deserializes the text into that type.
     */
    public static abstract class JsonRequestCallback<T> extends TypeToken<T> implements RequestCallback {

        @Override
        public final void onSuccess(int tag, String response) {
            T t = (T) GsonUtils.jsonDeserializer(response, this);
            // A null deserialization result goes to onFailure, so the typed onSuccess never
            // receives null.
            if (t == null) {
                LogCat.e("jsonDeserializer is null");
                onFailure(tag, "jsonDeserializer is null", new NullPointerException("jsonDeserializer is null"));
            } else {
                onSuccess(tag, t);
            }
        }

        /**
         * Does nothing by default; override it to observe failures, including deserialization
         * failures.
         */
        @Override
        public void onFailure(int tag, String content, Throwable error) {
        }


        public abstract void onSuccess(int tag, T response);

    }

    /**
     * Posts with tag -1.
     */
    public static void post2(String url, RequestParams params, RequestCallback callback) {
        postText(url, params, callback, -1);
    }

    public static void postText(String url, RequestParams params, final RequestCallback callback, final int tag) {

        // token carries the local time corrected by the server time offset
        long date = new Date().getTime() - MyApplication.getInstance().serverTimeOffset;

		// Example: with local time 1000000 ms and serverTimeOffset 5000, the encoded text is the
		// certificate, then "+", then 995000.
		client.addHeader("token", AESUtil.Encode(DvStrUtil.parseEmpty(MyApplication.getInstance().getCertificate()) + "+" + date));

        getClient().post(url, params, tag, new TextHttpResponse() {

            @Override
            public void sendResponseMessage(HttpResponse response) throws IOException {

            }

            @Override
            public void sendProgressMessage(long bytesWritten, long bytesTotal) {

            }

            @Override
            public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFailureText(int statusCode, Header[] headers, String content, Throwable error, int tag) {
                // callback may be null, in which case the outcome is dropped.
                if (callback != null) {
                    callback.onFailure(tag, content, error);
                }
            }

            @Override
            public void onSuccessText(int statusCode, Header[] headers, String responseString, int tag) {
                // An empty body is only logged: neither onSuccess nor onFailure is called, so the
                // caller hears nothing.
                if (DvStrUtil.isEmpty(responseString)) {
                    LogCat.e("responseString is null");
                } else {
                    LogCat.i("responseString: %s", responseString);
                    if (callback != null) {
                        callback.onSuccess(tag, responseString);
                    }
                }
            }
        });
    }

}
