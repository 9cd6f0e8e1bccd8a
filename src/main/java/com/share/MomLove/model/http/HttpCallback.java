/*
 * Deprecated callback with three outcome forms (plain, with a server message, or with a JSON
 * body), each echoing the caller's request name and tag.
 */
package com.share.MomLove.model.http;

import org.json.JSONObject;

@Deprecated
public interface HttpCallback {

	void onResponse(int code, String requestName, String requestTag);

	void onResponseWithMsg(int code, String responseMsg, String requestName,
			String requestTag);

	void onJsonResponse(int code, JSONObject response, String requestName,
			String requestTag);
}
