/*
 * Loads one page of patients filtered by selected labels and reports them to a GetPatientCallBack.
 * A shared instance sends the request and is also its listener. Each call stores its callback in
 * the instance field, so the callback from the most recent call receives the reply. A success
 * parses Data into Fans together with the Rows and Pages counts, while parse errors, transport
 * failures and server messages all end in onError2.
 */
package com.share.MomLove.model.biz;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.share.MomLove.Entity.Fans;
import com.share.MomLove.Entity.Label;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.HttpRequestListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPatientMod implements HttpRequestListener<JSONObject> {

    public static GetPatientMod instance;
    private GetPatientCallBack callBack;

    public static GetPatientMod getInstance() {
        if (null == instance) {
            instance = new GetPatientMod();
        }
        return instance;
    }

    /**
     * Label ids are joined with commas and the trailing comma is dropped: labels with ids 3 and 7
     * give "3,7," and then "3,7". With no labels selected the builder stays empty and labelIds is
     * left out of the request.
     */
    public void getPatientsByLabel(SparseArray<Label> selectedLabel,
                                   int pageIndex, int pageSize,
                                   GetPatientCallBack callBack) {
        this.callBack = callBack;
        RequestParams params = new RequestParams();
        StringBuilder builder = new StringBuilder();
        int size = selectedLabel.size();
        for (int i = 0; i < size; i++) {
            builder.append(selectedLabel.valueAt(i).getId()).append(",");
        }
        if (!TextUtils.isEmpty(builder)) {
            params.put("labelIds",
                    builder.subSequence(0, builder.length() - 1));
        }
        // pageIndex and pageSize are sent as given, without any range check.
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        HttpRequest.postJson("https://api.service.example//ApiDoctor/GetPatientByLabel", params, 18, this);
    }

    @Override
    public void onSuccess2(JSONObject result, int tag) {
        try {
            // Data, Rows and Pages must all be present. If any is missing, the problem is logged
            // and reported through the error callback.
            callBack.onSuccess(Fans.getFanses(result.getString("Data")),
                    result.getInt("Rows"), result.getInt("Pages"));
        } catch (JSONException e) {
            DvLog.i(GetPatientMod.class, e.toString());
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

    public interface GetPatientCallBack {
        void onSuccess(ArrayList<Fans> fens, int rows, int pages);

        void onError2(String errorMsg);
    }
}
