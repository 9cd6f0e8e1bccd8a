/*
 * Sends a "support" for a mood or news item. Each call creates its own SupperMod to carry the
 * caller's listener. A JSON reply fires onSuccess and a message reply fires onError.
 */
package com.share.MomLove.model.biz;

import com.dv.Http.RequestParams;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;

import org.json.JSONObject;

/**
 * A shared instance. Each call reports to its own listener, also when calls overlap.
 */
public class SupperMod implements HttpCallback {

    /**
     * The shared instance only starts requests; its own listener stays null.
     */
    public static SupperMod instance;
    private SupperListener listener;

    public static SupperMod getInstance() {
        if (null == instance) {
            instance = new SupperMod();
        }
        return instance;
    }

    public void supportMood(String doctorId, String newsId,
                            SupperListener listener) {
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        params.put("newsId", newsId);
        // A separate instance per call stops one request's reply from reaching another caller's
        // listener.
        SupperMod request = new SupperMod();
        request.listener = listener;
        HttpUtil.request(params, null, "https://api.service.example//ApiDoctor/SupportMood", request, null);
    }

    /**
     * Plain-string responses are ignored, so no listener method runs for them.
     */
    @Override
    public void onResponse(int actionId, String value, String method) {

    }

    @Override
    public void onJsonResponse(int actionId, JSONObject value, String method,
                               String method2) {
        listener.onSuccess();
    }

    @Override
    public void onResponseWithMsg(int actionId, String message, String value,
                                  String method) {
        listener.onError(message);
    }

    public interface SupperListener {
        void onSuccess();

        void onError(String errorMsg);
    }
}
