/*
 * Sends "collect" requests for a news item and reports each result to a CollectListener. Each call
 * builds a fresh CollectMod that carries its own listener and serves as the HTTP callback. A JSON
 * reply marks success and shows the reply's Msg as a toast, and a message reply is passed to
 * onError.
 */
package com.share.MomLove.model.biz;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance. Each collect reports to its own listener, also if a second collect
 * starts before the first response arrives.
 */
public class CollectMod implements HttpCallback {

    /**
     * The shared instance keeps a null listener; only the per-request instances made in collect
     * carry one.
     */
    public static CollectMod instance;
    private CollectListener listener;

    public static CollectMod getInstance() {
        if (null == instance) {
            instance = new CollectMod();
        }
        return instance;
    }

    public void collect(int collectType, String doctorId, String newsId,
                        CollectListener listener) {
        RequestParams params = new RequestParams();
        params.put("collectType", collectType);
        params.put("doctorId", doctorId);
        params.put("newsId", newsId);
        // A new instance per request keeps each listener bound to its own request, so the shared
        // instance's state is never changed.
        CollectMod request = new CollectMod();
        request.listener = listener;
        HttpUtil.request(params, null, "https://api.service.example//ApiDoctor/CollectNews", request, null);
    }

    @Override
    public void onResponse(int actionId, String value, String method) {

    }

    /**
     * onSuccess fires before Msg is read, so a reply without Msg still counts as success; the
     * parse error is only logged.
     */
    @Override
    public void onJsonResponse(int actionId, JSONObject value, String method,
                               String method2) {
        listener.onSuccess();
        try {
            Utils.showToast(value.getString("Msg"));
        } catch (JSONException e) {
            DvLog.e(CollectMod.class, e);
        }
    }

    /**
     * The server message is passed on unchanged.
     */
    @Override
    public void onResponseWithMsg(int actionId, String message, String value,
                                  String method) {
        listener.onError(message);
    }

    public interface CollectListener {
        void onSuccess();

        void onError(String errorMsg);
    }

}
