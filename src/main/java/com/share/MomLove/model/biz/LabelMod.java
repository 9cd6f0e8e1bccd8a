/*
 * Loads the current doctor's labels and reports them to a LabelModback. A shared instance, created
 * under a class lock, sends the request and is its listener. The callback stored by the latest
 * loadLabels call receives the result. Data is deserialized into a list of Label, and failures and
 * server messages go to onError2.
 */
package com.share.MomLove.model.biz;

import android.studio.plugins.GsonUtils;

import com.dv.Http.RequestParams;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.Entity.Label;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.HttpRequestListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelMod implements HttpRequestListener<JSONObject> {

    public static LabelMod instance;
    private LabelModback callBack;

    public static LabelMod getInstance() {
        if (null == instance) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (LabelMod.class) {
                if (null == instance) {
                    instance = new LabelMod();
                }
            }
        }
        return instance;
    }

    /**
     * isStat is forwarded to the server as a request parameter, and the callback replaces any
     * earlier one.
     */
    public void loadLabels(LabelModback callBack, boolean isStat) {
        this.callBack = callBack;
        RequestParams params = new RequestParams();
        params.put("isStat", isStat);
        HttpRequest.postJson("https://api.service.example//ApiDoctor/GetLabelByDoctor", params, 135952, this);
    }

    @Override
    public void onSuccess2(JSONObject result, int tag) {
        try {
            // The anonymous TypeToken subclass keeps the generic ArrayList<Label> type so that
            // Gson can build Label elements.
            callBack.onSuccess(GsonUtils.jsonDeserializer(
                    result.getString("Data"), new TypeToken<ArrayList<Label>>() {
                    }));
        } catch (JSONException e) {
            // A missing Data key is printed and reported through the error callback.
            e.printStackTrace();
            callBack.onError2(e.getMessage());
        }
    }

    @Override
    public void onProgress(long progress, long count, int tag) {

    }

    /**
     * A transport failure is reported through the error callback.
     */
    @Override
    public void onException(Exception e, JSONObject result, int tag) {
        // A reply with Success=false was already reported through onMessage.
        if (result != null && !result.optBoolean("Success", true)) {
            return;
        }
        callBack.onError2(e.getMessage());
    }

    /**
     * Server messages are passed to onError2 unchanged.
     */
    @Override
    public void onMessage(String message, JSONObject result, int tag) {
        callBack.onError2(message);
    }

    public interface LabelModback {
        void onSuccess(ArrayList<Label> labels);

        void onError2(String errorMsg);
    }
}
