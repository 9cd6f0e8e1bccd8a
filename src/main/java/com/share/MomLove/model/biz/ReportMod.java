/*
 * Submits a report about content to the doctor-report endpoint. A JSON reply shows a fixed
 * thank-you toast, and the other callbacks do nothing.
 */
package com.share.MomLove.model.biz;

import com.dv.Http.RequestParams;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Utils;

import org.json.JSONObject;

/**
 * It holds no per-request state, so the shared instance serves as the callback for every report.
 */
public class ReportMod implements HttpCallback {
    public static ReportMod instance;

    public static ReportMod getInstance() {
        if (null == instance) {
            instance = new ReportMod();
        }
        return instance;
    }

    public void submitReport(String userId, String reportId, int type,
                             String content) {
        RequestParams params = new RequestParams();
        params.put("doctorId", userId);
        params.put("reportType", type);
        params.put("reportId", reportId);
        params.put("reContent", content);
        HttpUtil.request(params, null, "https://api.service.example//ApiDoctor/InsertDoctorReport", this, null);
    }

    @Override
    public void onResponse(int actionId, String value, String method) {
    }

    @Override
    public void onJsonResponse(int actionId, JSONObject value, String method,
                               String method2) {
        Utils.showToast("感谢您的举报，我们会尽快处理。");
    }

    /**
     * Server messages are ignored, so the user sees nothing when a report is rejected with a
     * message.
     */
    @Override
    public void onResponseWithMsg(int actionId, String message, String value,
                                  String method) {
    }
}
