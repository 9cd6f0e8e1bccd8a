/*
 * Runs the phone-and-password login screen and passes third-party sign-in taps to the application
 * object. A tap on the login image checks both fields, builds request parameters in performLogin
 * and hands them to AutoLogin, which reports back through the LoginCallBack methods. While a
 * request runs, a progress dialog is shown and the login image is not clickable; the callbacks
 * dismiss the dialog or re-enable the image. onLoginRequired routes on the server's login state,
 * and onComplete registers push, stores the encrypted password and opens the main page.
 */
package com.share.MomLove.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.CustomProgress;
import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.AutoLogin;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.CommonUtils;
import com.share.MomLove.ui.main.MainPageActivity;
import com.share.ibaby.UserLogin;
import com.share.tools.security.AESUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

/**
 * 登录
 *
 */
public class LoginActivity extends Activity implements DialogInterface.OnDismissListener,
        View.OnClickListener, AutoLogin.LoginCallBack {


    /**
     * controls
     */
    DvClearEditText phoneEdit;

    /**
     * Made unclickable while a request is in flight. It is made clickable again by onError,
     * onFailure, onLoginRequired, onComplete, the dialog's dismissal and the back key.
     */
    ImageView loginButton;

    DvClearEditText passwordEdit;

    TextView forgotPwdView;

    RelativeLayout qqLoginLayout;

    RelativeLayout wechatLogoLayout;

    RelativeLayout sineLoginLayout;

    Button registerButton;

    ImageView qqIcon;

    ImageView wechatIcon;

    ImageView sineIcon;

    /**
     * loading dialog
     */
    CustomProgress loadingProgress;

    /**
     * product name
     */
    final String productName = "ibaby";


    /**
     * last back press time
     */
    long lastBackPressTime;


    /**
     * open id of the third-party login
     */
    private String openId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A failure to inflate the layout is only logged; ButterKnife.inject on the next step
        // still expects every bound view to exist.
        try {
            setContentView(R.layout.activity_login);
        } catch (Exception ex) {
            DvLog.e(LoginActivity.class, ex);
        }

        // Must run after setContentView and before any listener is set, since all the view fields
        // stay null until it binds them.
        ButterKnife.inject(this);

        //初始化ShareSDK
        ShareSDK.initSDK(this);
        qqLoginLayout.setOnClickListener(this);
        sineLoginLayout.setOnClickListener(this);
        wechatLogoLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        forgotPwdView.setOnClickListener(this);

        // The watcher is added before the saved phone is filled in below, so that setText also
        // fires it and clears the password field.
        watchPhoneInput();

        // Prefills the phone of the user the application already holds; with no current user the
        // field stays empty.
        if (MyApplication.getInstance().getCurrentUser() != null)
            phoneEdit.setText(MyApplication.getInstance().getCurrentUser().getPhone());

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * watch phone input
     */
    private void watchPhoneInput() {
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit to the phone number empties the password, so a changed number always
                // needs its password typed again.
                passwordEdit.setText(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * open register page
     */
    public void openRegister() {

        Intent intent = new Intent(this, RegisterActivity.class);
        // The register page receives an id extra of 1, while ForgotActivity below is opened with
        // no extra.
        startActivity(intent.putExtra("id", 1));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_login:
                // Fields are checked phone first, then password, so only the first empty field
                // gets an error. dismissProgress here only closes a dialog left over from an
                // earlier attempt.
                if (DvStrUtil.isEmpty(phoneEdit.getText().toString())) {
                    dismissProgress();
                    phoneEdit.setError("手机号码不能为空");
                } else if (DvStrUtil.isEmpty(passwordEdit.getText().toString())) {
                    dismissProgress();
                    passwordEdit.setError("密码不能为空");
                } else {
                    // Type 1 is the phone-and-password login, so the open id passed is empty.
                    performLogin(1, "", productName);
                }
                break;
            case R.id.tv_forgot_pwd:
                startActivity(new Intent(this, ForgotActivity.class));
                break;
            case R.id.ry_login_qq:
                MyApplication.getInstance().authorizeQQ();
                break;
            case R.id.ry_wechat_logo:
                MyApplication.getInstance().authorizeWechat();
                break;
            case R.id.ry_login_sine:
                MyApplication.getInstance().authorizeSinaWeibo();
                break;
            case R.id.btn_register:
                openRegister();
                break;
        }
    }


    /**
     * perform login
     *
     * @param type        login type
     * @param openId      auth id
     * @param productName app name
     */
    private void performLogin(int type, String openId, String productName) {

        /*
         *  手机类型
         */
        final int phoneType = 1;

        showProgress();
        RequestParams requestParams = new RequestParams();

        // For any type other than 1, phone and password are sent as empty strings.
        String phone = "", password = "";
        if (type == 1) {
            phone = phoneEdit.getText().toString();
            password = passwordEdit.getText().toString();
        }

        // The field keeps the last non-empty open id, and an empty one leaves it unchanged. The
        // request below always sends the argument as given.
        if (!DvStrUtil.isEmpty(openId)) {
            this.openId = openId;
        }

        requestParams.put("OpenID", openId);
        requestParams.put("phoneType", phoneType);
        requestParams.put("phone", phone);
        requestParams.put("pwd", password);
        requestParams.put("logintype", type);
        requestParams.put("mobilecode", MyApplication.deviceId);

        // Without a network, the dialog is closed at once and the button stays clickable. The
        // button is disabled only when a request is actually sent, until a callback re-enables it.
        if (!CommonUtils.isNetWorkConnected(this)) {
            dismissProgress();
            Utils.showToast("网络异常");
        } else {
            new AutoLogin(this, this).login(requestParams, productName, type);
            loginButton.setClickable(false);
        }
    }


    /*
     * login success
     */
    @Override
    public void onLoginSuccess(UserInfo detail) {
        // Only stores the user; the dialog and button are left to the callbacks that follow.
        MyApplication.getInstance().saveLoginInfo(detail);
    }

    @Override
    public void onError(String msg) {
        Utils.showToast(msg);
        loginButton.setClickable(true);
        dismissProgress();
    }


    /**
     * handle login state
     *
     * @param state
     */
    private void handleLoginState(int state) {
        loginButton.setClickable(true);

        final String accountNotExist = "该账号不存在",
                accountHasDeleted = "该账号被删除", accountOrPassWordError = "账户或密码错误", accountForbid = "该账户已被禁用";

        Intent intent = new Intent();

        // Maps the server's login state: 1 opens the main page and closes this screen, and 2, 3, 4
        // and 8 show a message. 5 opens RegisterInfoActivity, and 6 and 7 open AuditActivity with
        // the state as its id extra. Any other value does nothing beyond re-enabling the button.
        // For example, state 6 starts AuditActivity with id 6 and keeps this screen open.
        switch (state) {
            case 1:
                // success
                UserLogin.login();
                startActivity(new Intent(this, MainPageActivity.class));
                finish();
                break;
            case 2:
                Utils.showToast(accountNotExist);
                break;
            case 3:
                Utils.showToast(accountHasDeleted);
                break;
            case 4:
                Utils.showToast(accountOrPassWordError);
                break;
            case 5:
                intent.setClass(this, RegisterInfoActivity.class);
                startActivity(intent);
                break;
            case 6:
                intent.setClass(this, AuditActivity.class);
                intent.putExtra("id", 6);
                startActivity(intent);
                break;
            case 7:
                intent.setClass(this, AuditActivity.class);
                intent.putExtra("id", 7);
                startActivity(intent);
                break;
            case 8:
                Utils.showToast(accountForbid);
                break;
        }
    }


    @Override
    public void onLoginRequired(UserInfo detail) {
        dismissProgress();
        loginButton.setClickable(true);
        handleLoginState(detail.getLoginState());
    }


    /**
     * Reads the id of the current user, so a user must already be stored when this runs. The id
     * goes through parseEmpty before registration, and success and failure are only logged.
     */
    private void registerXGPush() {

        // 获取Context
        Context context = getApplicationContext();

        // 关闭调试
        XGPushConfig.enableDebug(context,false);

        // 注册信鸽
        XGPushManager.registerPush(context,
                DvStrUtil.parseEmpty(MyApplication.getInstance().getCurrentUser().getId()),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        DvLog.i(data.toString());
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        DvLog.i(msg);
                    }
                });

        // 启动信鸽推送服务
        context.startService(new Intent(context, XGPushService.class));
    }


    @Override
    public void onFailure() {
        dismissProgress();
        Utils.showToast("登录失败，请重试！");
        loginButton.setClickable(true);
    }

    @Override
    public void onComplete() {
        // The dialog and button are only touched while the activity is not finishing; the steps
        // below run either way.
        if (!isFinishing()) {
            dismissProgress();
            loginButton.setClickable(true);
        }

        registerXGPush();
        // Saves whatever text is still in the password field, encoded with AESUtil, then opens the
        // main page and closes this screen.
        MyApplication.getInstance().savePassword(AESUtil.Encode(passwordEdit.getText().toString()));

        startActivity(new Intent(this, MainPageActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        loginButton.setClickable(true);
        // lastBackPressTime starts at 0, so the first press always shows the hint. For example, a
        // press at 10000 ms sets it, and a press at 11500 ms (1500 apart) exits. A press at 12500
        // ms (2500 apart) instead shows the hint again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }


    /**
     * Closes any dialog already shown before opening a new one, so only one loading dialog is
     * referenced at a time. The new dialog reports its dismissal to onDismiss.
     */
    public void showProgress() {
        dismissProgress();
        loadingProgress = CustomProgress.show(this, "努力加载中...", true, null);
        loadingProgress.setOnDismissListener(this);
    }

    public void dismissProgress() {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal of the loading dialog, including one from dismissProgress, makes the login
        // image clickable again.
        loginButton.setClickable(true);
    }
}
