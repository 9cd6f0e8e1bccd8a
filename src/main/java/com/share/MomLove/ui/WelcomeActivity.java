/*
 * Drives the start-up splash as a chain of HTTP steps identified by the codes 4098 to 4101. Each
 * step is sent by requestStep and answered in onSuccess2 or onException with the same code. The
 * chain starts with the system config request and stores the parsed or default config and server
 * time offset. First-run users then go to the guide screen, and everyone else goes on to the
 * version check. When that check fails, or its popup is skipped, autoLogin checks the stored
 * certificate against this device and either requests the server login or opens the login screen.
 */
package com.share.MomLove.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.studio.plugins.GsonUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dv.App.AppManager;
import com.dv.Http.RequestParams;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvSharedPreferences;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.Entity.SystemConfig;
import com.share.MomLove.Entity.Version;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.UpgradeBiz;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.HttpRequestListener;
import com.share.MomLove.model.service.pollservice.PollService;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.VersionUpdate;
import com.share.MomLove.tools.im.PathUtil;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.MomLove.ui.main.MainPageActivity;
import com.share.ibaby.UserLogin;
import com.share.tools.security.AESUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity implements
        UpgradeBiz.PopClick,
        HttpRequestListener<JSONObject> {

    /**
     * Anchor view for the upgrade popup.
     */
    private ImageView welcomeView;
    /**
     * Kept so onUpdate and onSkip can close it; null when UpgradeBiz built no popup.
     */
    private PopupWindow popup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_welcome);
            welcomeView = (ImageView) findViewById(R.id.welcome);
            // The fullscreen flag hides the status bar while the splash shows.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Starts the chain with the system config request; every later step is started from
            // the response callbacks.
            requestStep(4101);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * http 请求
     */
    protected void requestStep(int status) {
        // The status picks the endpoint and is passed to postJson so the callback can tell which
        // reply it got; an unknown status sends nothing. The version step sends the installed
        // version code as a string, and the login step sends phoneType.
        RequestParams params = new RequestParams();
        switch (status) {
            case 4098:
                params.put("number", "" + DvAppUtil.getPackageInfo(this).versionCode);
                HttpRequest.postJson("https://api.service.example//ApiDoctor/DoctorAppVersion", params, status, this);
                break;
            case 4099:
                params.put("phoneType", "1");
                HttpRequest.postJson("https://api.service.example//ApiDoctor/AutoLogin", params, status, this);
                break;
            case 4100:
                HttpRequest.postJson("http://api.service.example//ApiCommon/GetServerTime", null, status, this);
                break;
            case 4101:
                HttpRequest.postJson("http://api.service.example//Home/GetSysConfig", null, status, this);
            default:
                break;
        }
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // With no stored certificate the user must log in. Otherwise the certificate is
        // AES-decoded and split on '+', and the server login is requested only if bleMatch accepts
        // the parts. A decode error, or a certificate with fewer than three parts, ends in the
        // catch and the login screen.
        if (DvStrUtil.isEmpty(MyApplication.getInstance().getCertificate()))
            goToLogin();
        else {
            try {
                String token = AESUtil.Decode(MyApplication.getInstance().getCertificate());
                String sub[] = token.split("\\+");
                if (bleMatch(sub))
                    requestStep(4099);
                else
                    goToLogin();
            } catch (Exception e) {
                e.printStackTrace();
                goToLogin();
            }
        }
    }

    private boolean bleMatch(String[] sub){
        // Example: parts [a, b, d] with d equal to getDeviceId2 pass; [a, "", d] fails on the
        // empty second part.
        return MyApplication.getInstance().getDeviceId2().equals(sub[2]) && !DvStrUtil.isEmpty(sub[1]);
    }

    @Override
    public void onSuccess2(JSONObject obj, int status) {
        switch (status) {

            case 4098:
                try {
                    // A missing Data key throws and ends the chain here after logging. Otherwise
                    // the popup is centred over the splash, with this activity as its PopClick
                    // listener, whose onUpdate and onSkip carry the flow on.
                    Version ver = GsonUtils.jsonDeserializer(obj.getString("Data"), Version.class);
                    popup = new UpgradeBiz().createUpgradePopup(this, ver, this);
                    if (popup != null)
                        popup.showAtLocation(welcomeView, Gravity.CENTER, 0, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 4099:
                try {
                    // Login succeeds only when Data holds a non-empty DoctorInfo and the resulting
                    // user has login state 1; every other reply, including a JSON error, ends on
                    // the login screen.
                    if (obj.has("Data")) {
                        JSONObject dataj = obj.getJSONObject("Data");
                        if (dataj.has("DoctorInfo")
                                && !DvStrUtil.isEmpty(dataj.getString("DoctorInfo"))) {
                            MyApplication.getInstance().onLogin(dataj.getString("DoctorInfo"));
                            MyApplication.currentUser = UserLogin.getUserInfo();
                            if (MyApplication.currentUser.getLoginState() == 1) {
                                // A logged-in user whose profile is incomplete is sent to
                                // LoginActivity instead of the main page.
                                if (Utils.isUserInfoIncomplete(MyApplication.currentUser)){
                                    this.startActivity(new Intent(this, LoginActivity.class));
                                    this.finish();
                                }
                                else {
                                    //已经登录
                                    UserLogin.login();
                                    // Runs after the current user is set above, because
                                    // registerXGPush and initDirs read its id.
                                    registerXGPush();
                                    startService(new Intent(WelcomeActivity.this, PollService.class));
                                    PathUtil.getInstance().initDirs(MyApplication.getInstance().getCurrentUser().Id, WelcomeActivity.this);
                                    this.startActivity(new Intent(this, MainPageActivity.class));
                                    this.finish();
                                    // finish only marks the activity to close, so the IM login
                                    // still runs.
                                    MyApplication.getInstance().loginIm();
                                }
                                // The returns skip the goToLogin calls below, which would
                                // otherwise open a second screen.
                                return;
                            }
                            //没有登录
                            goToLogin();
                            return;
                        }
                    }
                    goToLogin();
                } catch (JSONException e) {
                    e.printStackTrace();
                    goToLogin();
                }
                break;

            case 4100:
                try {
                if (obj.has("Data")) {
                        // The server time string is parsed with the pattern yyyy-MM-dd HH:mm:ss
                        // and stored as an offset. With or without Data, the first-run check then
                        // chooses between the guide and the version check.
                        MyApplication.getInstance().updateServerTimeOffset(DvDateUtil.getlongTime(obj.getString("Data"), "yyyy-MM-dd HH:mm:ss"));
                        // The first-run flag defaults to true when it was never saved.
                        boolean isFirstRun = (Boolean)  DvSharedPreferences.getParam(this, GlobalContext.firstRunKey, true);
                        if (isFirstRun) {
                            //进入导航界面
                            this.startActivity(new Intent(this, GuideActivity.class));
                            this.finish();
                        } else //检测更新
                            requestStep(4098);
                    }
                else {
                    boolean isFirstRun = (Boolean)  DvSharedPreferences.getParam(this, GlobalContext.firstRunKey, true);
                    if (isFirstRun) {
                        //进入导航界面
                        this.startActivity(new Intent(this, GuideActivity.class));
                        this.finish();
                    } else //检测更新
                        requestStep(4098);
                }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4101:
                try {
                    // The table is emptied first so exactly one SystemConfig row exists after the
                    // insert.
                    MyDB.getDoctorDb(this).deleteAll(SystemConfig.class);
                    SystemConfig systemConfig;
                    if (obj.has("Data")&&!DvStrUtil.isEmpty(obj.getString("Data"))) {
                        systemConfig = GsonUtils.jsonDeserializer(obj.getString("Data"), SystemConfig.class);
                    }else {
                        // When Data is absent or empty, a default config is built with its server
                        // time from DvDateUtil.getYearTime, so the offset below is still updated.
                        systemConfig = new SystemConfig(2, 40, 30, DvDateUtil.getYearTime(),"http://api.service.example/UploadFile");
                    }
                    MyDB.getDoctorDb(this).insert(systemConfig);
                    MyApplication.getInstance().updateServerTimeOffset(DvDateUtil.getlongTime(systemConfig.ServerTime, "yyyy-MM-dd HH:mm:ss"));
                    boolean isFirstRun = (Boolean)  DvSharedPreferences.getParam(this, GlobalContext.firstRunKey, true);
                    if (isFirstRun) {
                        //进入导航界面
                        this.startActivity(new Intent(this, GuideActivity.class));
                        this.finish();
                    } else //检测更新
                        requestStep(4098);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            default:
                break;

        }
    }

    @Override
    public void onMessage(String msg, JSONObject obj, int status) {

    }

    @Override
    public void onException(Exception e, JSONObject obj, int status) {
        // A timeout on any step skips the per-step handling. First-run users still see the guide,
        // and others go straight to login, with no version check or auto login.
        if (e != null&&DvStrUtil.parseEmpty(e.getMessage()).contains("TimeoutException")){
            Utils.showToast("当前网络环境较差");
            boolean isFirstRun = (Boolean) DvSharedPreferences.getParam(this, GlobalContext.firstRunKey, true);
            if (isFirstRun) {
                //进入导航界面
                this.startActivity(new Intent(this, GuideActivity.class));
                this.finish();
            } else{ //进入登录界面
                goToLogin();
            }
        }else
        switch (status) {
            case 4098:
                // A failed version check does not block start-up; it moves on to auto login.
                autoLogin();
                break;
            case 4099:
                goToLogin();
                break;
            case 4100:
                boolean isFirstRun = (Boolean)  DvSharedPreferences.getParam(this, GlobalContext.firstRunKey, true);
                if (isFirstRun) {
                    //进入导航界面
                    this.startActivity(new Intent(this, GuideActivity.class));
                    this.finish();
                } else //检测更新
                    requestStep(4098);
                break;
            case 4101:
                // Uses the same defaults as a success with empty Data, so a failed config request
                // still leaves one config row and a server time offset.
                MyDB.getDoctorDb(this).deleteAll(SystemConfig.class);
                SystemConfig systemConfig = new SystemConfig(2, 40, 30, DvDateUtil.getYearTime(),"http://api.service.example/UploadFile");

                MyDB.getDoctorDb(this).insert(systemConfig);
                MyApplication.getInstance().updateServerTimeOffset(DvDateUtil.getlongTime(systemConfig.ServerTime, "yyyy-MM-dd HH:mm:ss"));
                boolean isF = (Boolean)  DvSharedPreferences.getParam(this, GlobalContext.firstRunKey, true);
                if (isF) {
                    //进入导航界面
                    this.startActivity(new Intent(this, GuideActivity.class));
                    this.finish();
                } else //检测更新
                    requestStep(4098);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(long sum, long pos, int status) {

    }

    /**
     * 进入登录界面
     */
    public void goToLogin() {
        // finish removes the splash, so Back from the login screen does not return to it.
        this.startActivity(new Intent(this, LoginActivity.class));
        this.finish();
    }

    /**
     * 注册推送
     */
    private void registerXGPush() {
        // Registers the current user's id with the push service, logging either outcome. It then
        // starts the push service from the application context rather than from this activity.
        Context context = getApplicationContext();
        XGPushConfig.enableDebug(context, false);
        XGPushManager.registerPush(context, MyApplication.getInstance().getCurrentUser().getId(),new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                DvLog.i(data.toString());
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                DvLog.i(msg);
            }
        });
        context.startService(new Intent(context, XGPushService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // created the activity.
        setIntent(intent);
    }

    //更新版本
    @Override
    public void onUpdate(Version version) {
        if (popup != null)
            popup.dismiss();
        // Passes a fixed name and the version's download URL to the update dialog.
        VersionUpdate vu = new VersionUpdate(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", "MomLove");
        hashMap.put("url", version.DownUrl);
        vu.showUpdateDialog(hashMap);
    }

    //跳过
    @Override
    public void onSkip(Version version) {
        if (popup != null)
            popup.dismiss();
        // When version.Type is true, skipping exits the whole app; otherwise start-up continues
        // with auto login.
        if (version.Type)
            AppManager.getAppManager().AppExit(this);
        else
            autoLogin();
    }
}
