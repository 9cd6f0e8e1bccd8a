/*
 * Sends a support request for a news item on behalf of a doctor and reports the outcome to a
 * SupperListener. supportMood builds a fresh SupperMod for each call to hold that call's listener.
 * The shared instance only starts requests.
 */
package com.share.MomLove.model;

import com.dv.Http.RequestParams;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;

import org.json.JSONObject;

public class SupperMod implements HttpCallback {
	public static SupperMod instance;
	private SupperListener listener;

	public static SupperMod getInstance() {
		if (instance == null)
			instance = new SupperMod();
		return instance;
	}

	public void supportMood(String docId, String newsId, SupperListener listener) {
		RequestParams params = new RequestParams();
		params.put("doctorId", docId);
		params.put("newsId", newsId);
		SupperMod request = new SupperMod();
		// Each request carries its own listener, so overlapping calls stay separate.
		request.listener = listener;
		HttpUtil.request(params, null, "http://api.service.example//ApiDoctor/SupportMood", request,null);
	}

	@Override
	public void onJsonResponse(int code, JSONObject data, String method, String classFlag) {
		// Any JSON response counts as success; its content is not read.
		listener.onSuccess();
	}

	@Override
	public void onResponseWithMsg(int code, String message, String method, String classFlag) {
		listener.onError(message);
	}

	/**
	 * This path calls no listener method.
	 */
	@Override
	public void onResponse(int code, String method, String classFlag) {

	}

	public interface SupperListener {
		void onSuccess();

		void onError(String msg);
	}
}
