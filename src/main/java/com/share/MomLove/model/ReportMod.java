/*
 * Submits a doctor's report about an item, sending its type, id and text, and shows a fixed thanks
 * toast once a JSON response arrives. The singleton serves as its own callback with no listener,
 * so server messages and empty responses produce no visible result.
 */
package com.share.MomLove.model;

import com.dv.Http.RequestParams;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Utils;

import org.json.JSONObject;

public class ReportMod implements HttpCallback {
	public static ReportMod instance;

	public static ReportMod getInstance() {
		if (instance == null)
			instance = new ReportMod();
		return instance;
	}

	public void submitReport(String doctorIdLogin, String newsId, int type, String content) {

		RequestParams params = new RequestParams();
		params.put("doctorId", doctorIdLogin);
		params.put("reportType", type);
		// The newsId argument is sent as reportId.
		params.put("reportId", newsId);
		params.put("reContent", content);

		HttpUtil.request(params, null, "http://api.service.example//ApiDoctor/InsertDoctorReport", this,null);
	}

	@Override
	public void onJsonResponse(int code, JSONObject data, String method, String classFlag) {
		// The toast appears whatever the response contains.
		Utils.showToast("感谢您的举报，我们会尽快处理。");
	}

	@Override
	public void onResponseWithMsg(int code, String message, String method, String classFlag) {

	}

	@Override
	public void onResponse(int code, String method, String classFlag) {

	}

}
