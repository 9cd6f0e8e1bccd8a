/*
 * Fetches the current doctor's invite code by posting that doctor's id to the doctor-by-id
 * endpoint. The result goes to the stored InviteCodeCallBack. The same object is the request's
 * listener, so the callback set in requestInviteCode is the one used when the reply arrives.
 */
package com.share.MomLove.model.biz;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.HttpRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInviteCode implements HttpRequestListener<JSONObject> {
    public InviteCodeCallBack callBack;

    public void requestInviteCode(InviteCodeCallBack callBack) {
        this.callBack = callBack;
        RequestParams requestParams = new RequestParams();
        // A current user must already be set, because its id is read here.
        requestParams.add("id", MyApplication.getInstance().getCurrentUser().getId());
        HttpRequest.postJson("https://api.service.example//ApiDoctor/GetDoctorById", requestParams, 33, this);
    }

    @Override
    public void onSuccess2(JSONObject result, int tag) {
        try {
            // onInviteCode runs only when Data.InviteCode is present and non-empty; otherwise, and
            // on a JSON error, the callback receives nothing.
            if (result.has("Data") && result.getJSONObject("Data").has("InviteCode") && !DvStrUtil.isEmpty(result.getJSONObject("Data").getString("InviteCode"))) {
                callBack.onInviteCode(result.getJSONObject("Data").getString("InviteCode"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(long progress, long count, int tag) {

    }

    /**
     * Transport failures are ignored, so no callback method runs for them.
     */
    @Override
    public void onException(Exception e, JSONObject result, int tag) {

    }

    /**
     * Server messages are passed to onError3 unchanged.
     */
    @Override
    public void onMessage(String message, JSONObject result, int tag) {
        callBack.onError3(message);
    }

    public interface InviteCodeCallBack {
        public void onInviteCode(String inviteCode);

        public void onError3(String errorMsg);
    }
}
