/*
 * Fetches the current doctor's record by id and hands its InviteCode to an InviteCodeCallBack. The
 * request is tagged with a method string, and onJsonResponse handles only responses carrying that
 * tag. Every path ends in exactly one callback: the code, onError with a server message, or
 * onFailure.
 */
package com.share.MomLove.model;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码mod
 * 
 */
public class GetInviteCode implements HttpCallback {
	public InviteCodeCallBack callback;

	public void requestInviteCode(InviteCodeCallBack callBack) {
		// The callback is kept on this object, so a second request made before the first answers
		// replaces it.
		this.callback = callBack;
		RequestParams params = new RequestParams();
		MyApplication application = MyApplication.getInstance();
		UserInfo userInfo = application.getCurrentUser();
		// The current user must be set, or reading its id fails.
		params.add("id", userInfo.getId());
		HttpUtil.request(params, "get_invite_" + "getinvitecode", "http://api.service.example//ApiDoctor/GetDoctorById", this,null);
	}

	@Override
	public void onJsonResponse(int code, JSONObject data, String method, String classFlag) {

		try {
			if (("get_invite_" + "getinvitecode").equals(method)) {
				if (data.has("Data")) {
					if (data.getJSONObject("Data").has("InviteCode")) {
						String invitecode = data.getJSONObject("Data").getString("InviteCode");
						if (!DvStrUtil.isEmpty(invitecode)) {
							// Returning here skips the onFailure call below.
							callback.onInviteCode(invitecode, method);
							return;

						}

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when Data is missing, InviteCode is missing or empty, or parsing fails; for
		// example Data {"InviteCode":""} ends in onFailure.
		if (("get_invite_" + "getinvitecode").equals(method)) {
			callback.onFailure();
		}

	}

	@Override
	public void onResponseWithMsg(int code, String message, String method, String classFlag) {
		callback.onError(message);
	}

	@Override
	public void onResponse(int code, String method, String classFlag) {
		// A response without JSON also counts as a failure.
		callback.onFailure();
	}

	public interface InviteCodeCallBack {
		void onInviteCode(String code, String method);

		void onError(String msg);

		void onFailure();
	}
}
