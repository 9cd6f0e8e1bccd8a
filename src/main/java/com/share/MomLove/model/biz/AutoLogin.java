/*
 * Logs a doctor in by posting the given request parameters to the login endpoint and routing the
 * reply to a LoginCallBack. A reply whose Data.DoctorInfo is non-empty is handed to
 * MyApplication.onLogin, and the stored user is then read back into MyApplication.currentUser.
 * That user's login state and profile completeness choose among three outcomes: success, the
 * registration-info screen, or onLoginRequired. Transport failures and missing or unparsable data
 * end in onFailure, and server messages end in onError.
 */
package com.share.MomLove.model.biz;

import android.content.Context;
import android.content.Intent;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.CommonUtils;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.MomLove.ui.login.RegisterInfoActivity;
import com.share.ibaby.UserLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLogin {
    private Context context;
    private LoginCallBack callBack;

    public AutoLogin(Context context, LoginCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * loginName and loginState are not read here; only requestParams reach the server.
     */
    public void login(RequestParams requestParams, String loginName, int loginState) {
        // With no network connection nothing is sent and no callback method runs, so the caller
        // gets no signal in that case.
        if (CommonUtils.isNetWorkConnected(context)) {
            HttpRequest.postJson("https://api.service.example//ApiDoctor/login", requestParams, 1, new SimpRequestListener<JSONObject>() {
                @Override
                public void onSuccess2(JSONObject result, int tag) {
                    try {
                        if (result.has("Data")) {
                            JSONObject jsonObject = result.getJSONObject("Data");
                            // A present but empty DoctorInfo is treated like a missing one and
                            // ends in onFailure.
                            if (jsonObject.has("DoctorInfo") && !DvStrUtil.isEmpty(jsonObject.getString("DoctorInfo"))) {
                                MyApplication.getInstance().onLogin(jsonObject.getString("DoctorInfo"));
                                // currentUser must be set before the state check below, because
                                // the check reads it.
                                MyApplication.currentUser = UserLogin.getUserInfo();
                                // Only a login state of exactly 1 counts as logged in; any other
                                // value hands the user to onLoginRequired.
                                if (MyApplication.currentUser.getLoginState() == 1) {
                                    if (!Utils.isUserInfoIncomplete(MyApplication.currentUser)) {
                                        // onLoginSuccess runs before the IM login, and onComplete
                                        // runs after it.
                                        callBack.onLoginSuccess(MyApplication.getInstance().getCurrentUser());
                                        MyApplication.getInstance().loginIm();
                                        callBack.onComplete();
                                    } else {
                                        // An incomplete profile opens the registration-info screen
                                        // instead, and no callback method is called on this path.
                                        context.startActivity(new Intent(context, RegisterInfoActivity.class));
                                    }
                                } else {
                                    callBack.onLoginRequired(MyApplication.currentUser);
                                }
                            } else {
                                callBack.onFailure();
                            }
                        } else {
                            callBack.onFailure();
                        }
                    } catch (JSONException e) {
                        DvLog.e(LoginActivity.class, e);
                        callBack.onFailure();
                    }
                }

                // A transport failure becomes onFailure, while a server message becomes onError
                // with that message.
                @Override
                public void onException(Exception e, JSONObject t, int tag) {
                    super.onException(e, t, tag);
                    callBack.onFailure();
                }

                @Override
                public void onMessage(String message, JSONObject t, int tag) {
                    super.onMessage(message, t, tag);
                    callBack.onError(message);
                }
            });
        }
    }

    public interface LoginCallBack {
        void onLoginSuccess(UserInfo user);

        void onError(String errorMsg);

        void onFailure();

        void onComplete();

        void onLoginRequired(UserInfo user);
    }
}
