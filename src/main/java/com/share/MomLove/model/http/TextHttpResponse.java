/*
 * Response handler that decodes the raw body bytes with a chosen charset (UTF-8 by default). It
 * hands the text to onSuccessText or onFailureText together with the status, headers and tag.
 */
package com.share.MomLove.model.http;

import android.util.Log;

import com.dv.Http.AsyncHttpResponseHandlerWithTag;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 将网络返回数据转化为String的解析器
 */
public abstract class TextHttpResponse extends AsyncHttpResponseHandlerWithTag {

	public TextHttpResponse() {
		this("UTF-8");
	}

	public TextHttpResponse(String encoding) {
		setCharset(encoding);
	}

	public abstract void onSuccessText(int statusCode, Header[] headers, String responseString, int tag);

	public abstract void onFailureText(int statusCode, Header[] headers,
			String responseString, Throwable throwable, int tag);

	@Override
    public void onSuccess(int statusCode, Header[] headers,
                                byte[] responseBytes, int tag) {
		this.onSuccessText(statusCode, headers,
				decodeBytes(responseBytes, getCharset()),tag);
	}

	@Override
    public void onFailure(int statusCode, Header[] headers,
                                byte[] responseBytes, Throwable error, int tag) {
		this.onFailureText(statusCode, headers,
				decodeBytes(responseBytes, getCharset()), error,tag);
	}

	public static String decodeBytes(byte[] bytes, String charset) {
		String result = null;
		try {
			result = bytes == null ? null : new String(bytes, charset);

			if (result != null && result.startsWith("\uFEFF")) {
				result = result.substring(1);
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("TextHttpResponseHandler",
					"Encoding response into string failed", e);
		}
		return result;

	}
}
