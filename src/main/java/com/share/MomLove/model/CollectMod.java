/*
 * Asks the server to collect a news item for a doctor and reports the result to a CollectListener.
 * collect builds a fresh CollectMod for each request to carry that request's listener, so
 * overlapping calls do not overwrite each other's listener. The shared instance from getInstance
 * only starts requests.
 */
package com.share.MomLove.model;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectMod implements HttpCallback {
	public static CollectMod instance;
	private CollectListener listener;

	public static CollectMod getInstance() {
		if (instance == null)
			instance = new CollectMod();
		return instance;
	}

	public void collect(int collentType, String docId, String newsId, CollectListener listener) {
		RequestParams params = new RequestParams();
		params.put("collectType", collentType);
		params.put("doctorId", docId);
		params.put("newsId", newsId);
		// The shared instance has no listener, so it must never be the callback itself.
		CollectMod request = new CollectMod();
		request.listener = listener;
		HttpUtil.request(params, null, "http://api.service.example//ApiDoctor/CollectNews", request,null);
	}

	@Override
	public void onJsonResponse(int code, JSONObject data, String method, String classFlag) {
		// Success is reported before the message is read; if "Msg" is missing, the error is logged
		// and no toast appears.
		listener.onSuccess();
		try {
			String msg = data.getString("Msg");
			Utils.showToast(msg);
		} catch (JSONException e) {
			DvLog.e(CollectMod.class, e);
		}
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

	public interface CollectListener {
		void onSuccess();

		void onError(String msg);
	}
}
