/*
 * Splash screen that decides where the app goes on launch. On first run it opens the guide screen.
 * Otherwise it posts a version check (request code 4098), whose reply either shows an update
 * dialog or moves on to checkLogin. checkLogin decrypts the stored token and posts an auto-login
 * (4099) only if the token's parts match this device. A successful auto-login saves the doctor
 * info, logs into the chat server, stores contacts, registers push and opens the main page. Most
 * failures along the way end at the login screen, which finishes this activity.
 */
package com.share.MomLove.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.dv.App.AppManager;
import com.dv.Http.RequestParams;
import com.alibaba.fastjson.JSON;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvSharedPreferences;
import com.dv.Utils.DvStrUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.share.MomLove.Entity.IM.User;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.Entity.Version;
import com.share.MomLove.R;
import com.share.MomLove.db.UserDao;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.HttpRequestListener;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.VersionUpdate;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.MomLove.ui.main.MainPageActivity;
import com.share.tools.security.AESUtil;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Both HTTP requests report back through these listener methods, which dispatch on the request
 * code given to sendRequest.
 */
public class WelcomeActivity2 extends Activity implements HttpRequestListener<JSONObject> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_welcome);
            ButterKnife.inject(this);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The flag defaults to true when nothing is stored, so a fresh install goes to the
            // guide. Only a stored false reaches the version check.
            boolean isFirst = (Boolean) DvSharedPreferences.getParam(this, GlobalContext.firstRunKey, true);
            if (isFirst) {
                startActivity(new Intent(this, GuideActivity.class));
                finish();
            } else {
                // 4098: 版本检查
                sendRequest(4098);
            }
        } catch (Exception e) {
            // If the exception is thrown before a request is sent, nothing else navigates away
            // from the splash screen.
            e.printStackTrace();
        }
    }

    /**
     * Builds the parameters for one of two request codes and posts them; any other code sends
     * nothing. The reply comes back to onSuccess2 or onException with the same code.
     */
    protected void sendRequest(final int requestCode) {
        RequestParams params = new RequestParams();

        switch (requestCode) {
            case 4099:
                params.put("phoneType", "1");
                HttpRequest.postJson("https://api.app.example//ApiDoctor/AutoLogin", params, requestCode, this);
                break;
            case 4098:
                // The installed versionCode is sent as text.
                params.put("number", "" + DvAppUtil.getPackageInfo(this).versionCode);
                HttpRequest.postJson("https://api.app.example//ApiDoctor/DoctorAppVersion", params, requestCode, this);
                break;
        }
    }

    /**
     * With no stored token the user goes straight to login. Otherwise the token is AES-decoded and
     * split on a literal '+'. For example, a decoded "a+b+dev1" gives temp[1] = "b" and temp[2] =
     * "dev1". Auto-login is sent only when "dev1" equals this device's id and "b" is non-empty.
     */
    public void checkLogin() {
        if (DvStrUtil.isEmpty(MyApplication.getInstance().getToken()))
            goToLogin();
        else {
            String[] temp = null;
            try {
                // A decoded token with fewer than three parts throws at temp[2]; the catch below
                // turns that into goToLogin.
                temp = AESUtil.Decode(MyApplication.getInstance().getToken()).split("\\+");
                if (!MyApplication.getInstance().getDeviceId().equals(temp[2]) || DvStrUtil.isEmpty(temp[1])) {
                    goToLogin();
                } else {
                    // 4099: 自动登录
                    sendRequest(4099);
                }
            } catch (Exception e) {
                e.printStackTrace();
                goToLogin();
            }
        }
    }

    @Override
    public void onSuccess2(JSONObject object, final int requestCode) {
        switch (requestCode) {
            case 4099:
                try {
                    if (object.has("Data")) {
                        JSONObject dataObj = object.getJSONObject("Data");

                        if (dataObj.has("DoctorInfo") && !DvStrUtil.isEmpty(dataObj.getString("DoctorInfo"))) {
                            // The user object is parsed from the "UserInfo" preference right after
                            // saving, not from the response string itself.
                            MyApplication.getInstance().saveUserInfo(dataObj.getString("DoctorInfo"));
                            UserInfo userInfo = JSON.parseObject((String) DvSharedPreferences.getParam(this, "UserInfo", ""), UserInfo.class);
                            // Published through the static field on MyApplication.
                            MyApplication.userInfo = userInfo;
                            // Only a login state of 1 continues; any other value goes to the login
                            // screen.
                            if (userInfo.getLoginState() == 1) {
                                // 验证登录环信IM
                                if (Utils.needLogin(userInfo)) {
                                    startActivity(new Intent(this, LoginActivity.class));
                                    finish();
                                } else {
                                    // The user's id and pwd are used as the chat-server
                                    // credentials.
                                    loginIm(userInfo.getId(), userInfo.getPwd());
                                }
                            } else {
                                goToLogin();
                            }
                        } else {
                            goToLogin();
                        }
                    } else {
                        goToLogin();
                    }
                } catch (Exception e) {
                    // Any missing key, bad JSON or null value in this branch ends at the login
                    // screen instead of leaving the splash open.
                    e.printStackTrace();
                    goToLogin();
                }
                break;
            case 4098:
                try {
                    // When Type is true the login check never runs. Cancel exits the whole app and
                    // the positive button starts the download, so neither choice reaches
                    // checkLogin.
                    final Version version = JSON.parseObject(object.getString("Data"), Version.class);
                    if (version.Type) {
                        new AlertDialog.Builder(this).setTitle("发现新版本")
                                .setMessage("版本：" + version.Name + "\n更新内容：" + version.Info)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling quits the app through AppManager rather than
                                        // continuing startup.
                                        AppManager.getAppManager().AppExit(WelcomeActivity2.this);
                                    }
                                }).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The download is described by a map with the fixed keys "name"
                                // and "url".
                                VersionUpdate update = new VersionUpdate(WelcomeActivity2.this);
                                HashMap<String, String> maps = new HashMap<String, String>();
                                maps.put("name", "MomLove");
                                maps.put("url", version.DownUrl);
                                update.download(maps);
                            }
                        }).create().show();
                    } else {
                        checkLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed version reply does not block startup; it continues to the login
                    // check, just as a Type of false does.
                    checkLogin();
                }
                break;
        }
    }

    @Override
    public void onMessage(String result, JSONObject object, int requestCode) {

    }

    @Override
    public void onException(Exception error, JSONObject object, int requestCode) {
        switch (requestCode) {
            case 4099:
                goToLogin();
                break;
            case 4098:
                checkLogin();
                break;
        }
    }

    @Override
    public void onProgress(long total, long current, int requestCode) {

    }

    /**
     * Logs into the chat server. On success it rebuilds the contact list, registers push and opens
     * the main page; on error it goes to login. If either argument is empty, nothing happens and
     * the splash screen stays open.
     */
    private void loginIm(String name, String pwd) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            //调用sdk登陆方法登陆聊天服务器
            EMChatManager.getInstance().login(name, pwd, new EMCallBack() {

                @Override
                public void onSuccess() {
                    try {
                        // ** 第一次登录或者之前logout后再登录，加载所有本地群和会话
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();

                        // 每次登陆都去获取好友username
                        List<String> usernames = EMContactManager.getInstance().getContactUserNames();
                        EMLog.d("roster", "contacts size: " + usernames.size());
                        // Keyed by username, so duplicate names collapse into one entry. The two
                        // extra entries below use the reserved keys item_new_friends and
                        // item_groups.
                        Map<String, User> userlist = new HashMap<String, User>();
                        for (String username : usernames) {
                            User user = new User();
                            user.setUsername(username);
                            userlist.put(username, user);
                        }
                        // 添加user"申请与通知"
                        User newFriends = new User();
                        newFriends.setUsername("item_new_friends");
                        String strChat = "申请与通知";
                        newFriends.setNick(strChat);
                        newFriends.setHeader("");
                        userlist.put("item_new_friends", newFriends);
                        // 添加"群聊"
                        User groupUser = new User();
                        String strGroup = "群聊";
                        groupUser.setUsername("item_groups");
                        groupUser.setNick(strGroup);
                        groupUser.setHeader("");
                        userlist.put("item_groups", groupUser);

                        // 存入内存
                        MyApplication.getInstance().setContactList(userlist);
                        // 存入db
                        UserDao dao = new UserDao(WelcomeActivity2.this);
                        // The map's values, including both reserved entries, are copied into a
                        // list for the database.
                        List<User> users = new ArrayList<User>(userlist.values());
                        dao.saveUsers(users);
                    } catch (Exception e) {
                        // A failure while loading conversations or saving contacts is only logged;
                        // the flow still goes on to the main page.
                        e.printStackTrace();
                    }
                    // A failed nickname update is only logged and does not stop navigation.
                    if (!EMChatManager.getInstance().updateCurrentUserNick(MyApplication.nickName)) {
                        EMLog.e("LoginActivity", "update current user nick fail");
                    }

                    // Push is registered with the current user's id as the account.
                    registerPush();

                    startActivity(new Intent(WelcomeActivity2.this, MainPageActivity.class));
                    finish();
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, final String message) {

                    // The error handler switches to the UI thread before starting the login
                    // activity.
                    WelcomeActivity2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goToLogin();
                        }
                    });
                }
            });
        }
    }

    /**
     * Common exit for the failure paths; finishing removes the splash screen from the back stack.
     */
    public void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void registerPush() {
        XGPushConfig.enableDebug(this, false);
        XGPushManager.registerPush(this, MyApplication.getInstance().getCurrentUser().getId());

        Context context = getApplicationContext();
        // The push service is started with the application context, so it is not bound to this
        // activity, which finishes right after.
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);  //must store the new intent unless getIntent() will return the old one
    }
}
