package com.share.MomLove.model.http;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the response text as a JSONObject. An empty body arrives as null, a body that is no JSON
 * object arrives at onFailure with the parse error, and failed requests arrive at onFailureText.
 */
public abstract class JsonHttpResponse extends TextHttpResponse {

	public abstract void onSuccess(int statusCode, Header[] headers, JSONObject response, int tag);

	public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, int tag);

	@Override
	public void onSuccessText(int statusCode, Header[] headers, String responseString, int tag) {
		try {
			onSuccess(statusCode, headers, responseString == null || responseString.trim().isEmpty()
					? null : new JSONObject(responseString), tag);
		} catch (JSONException e) {
			onFailure(statusCode, headers, e, null, tag);
		}
	}
}
