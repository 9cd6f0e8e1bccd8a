/*
 * Runs a two-step password reset by phone. Step one shows a phone field and an image captcha. When
 * the typed captcha matches, ignoring case, and the user confirms, an SMS code is requested with
 * request code 19, and a successful reply switches the layout to step two. Step two collects the
 * SMS code and the new password twice, then posts them with request code 21; on success it opens
 * LoginActivity and finishes. The current step is read back from the visibility of the two panels,
 * and both the back press and the main button branch on it, while a TimeCount held in timeCount
 * locks the resend button for 60 seconds after each successful send.
 */
package com.share.MomLove.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.R;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Code;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import org.json.JSONObject;

public class ForgotActivity extends BaseActivity implements View.OnClickListener{

    ImageView imBack;
    DvClearEditText edPhone;
    DvClearEditText edInputCode;
    ImageView ivShowCode;
    LinearLayout lySendSms;
    DvClearEditText edVerifyBox;
    Button btnResendCode;
    DvClearEditText tvNewPwd;
    DvClearEditText tvNewPwdTwo;
    LinearLayout lyVerifySms;
    TextView tvPrompt;
    /**
     * Bound to btn_ok; showStep switches its label between the next-step and save texts, and
     * onClick handles it according to the current step.
     */
    Button btnLogin;

    /**
     * At most one countdown runs, because each place that creates a new one cancels the previous
     * one first; resetSendButton and onDestroy also cancel it.
     */
    private TimeCount timeCount = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view field is null until injection runs, so this must come before the listeners
        // below are attached.
        ButterKnife.inject(this);
        hideActionBar();
        btnResendCode.setOnClickListener(this);
        imBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivShowCode.setOnClickListener(this);

        showStep(true);
        initPromptText();
    }

    /**
     * Toggles the two panels and the button label. Both branches clear edInputCode, and step one
     * also draws a fresh captcha, so returning from step two always requires a new captcha.
     */
    private void showStep(boolean firstStep) {
        if (firstStep) {
            lySendSms.setVisibility(View.VISIBLE);
            lyVerifySms.setVisibility(View.GONE);
            tvPrompt.setVisibility(View.GONE);
            btnLogin.setText("下一步");

            edInputCode.getText().clear();
            Bitmap bitmap = Code.getInstance().createBitmap();
            ivShowCode.setImageBitmap(bitmap);
            System.gc();

        } else {
            edInputCode.getText().clear();
            lySendSms.setVisibility(View.GONE);
            tvPrompt.setVisibility(View.VISIBLE);
            lyVerifySms.setVisibility(View.VISIBLE);
            btnLogin.setText("保存");

        }
    }

    /**
     * Builds the prompt as start string + service phone + end string, where only the phone part is
     * clickable and a tap opens the dialer.
     */
    private void initPromptText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.Sms_Code_start));
        String p = getString(R.string.service_phone);
        SpannableString textSpan = new SpannableString(p);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent dialIntent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
                dialIntent.setAction(Intent.ACTION_DIAL)//设置
                        .setData(Uri.parse("tel:4000000000"))//设置数据
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Applied after the default link styling, so opaque blue with no underline
                // overrides the theme's link look.
                ds.setColor(0xff0000FF);
                ds.setUnderlineText(false);
            }
        };
        // The span covers the whole phone string, from 0 to its length, and EXCLUSIVE_EXCLUSIVE
        // keeps it from spreading over text added at its edges.
        textSpan.setSpan(clickableSpan, 0, p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(textSpan);
        ssb.append(getString(R.string.Sms_Code_end));

        tvPrompt.setText(ssb);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tvPrompt.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrompt.setGravity(Gravity.LEFT);
    }

    /**
     * 获取当前所在的步骤
     * @return 16 为第一步，17 为第二步
     */
    public int getStep() {
        // Returns 16 only when the send panel is shown and the verify panel is not; any other
        // combination, including both panels hidden, yields 17.
        return lySendSms.isShown() && !lyVerifySms.isShown() ? 16 : 17;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }


    /**
     * 检查某文本输入框是否为空
     * @param text 要判断的文本框
     * @param errorInfo 为空时的提示信息
     * @return 为空时返回 true
     */
    public boolean checkNotEmpty(EditText text, String errorInfo) {
        // When the field is empty, the error is shown and focus moves there, so the chained checks
        // stop at the first missing field.
        boolean isEmpty = DvStrUtil.isEmpty(text.getText().toString());
        if (isEmpty) {
            text.setError(errorInfo);
            text.requestFocus();
        }
        return isEmpty;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the captcha image draws a new one and clears the typed captcha, so old input
            // is never checked against the new image.
            case R.id.iv_showCode:
                Bitmap bitmap = Code.getInstance().createBitmap();
                ivShowCode.setImageBitmap(bitmap);
                edInputCode.getText().clear();
                System.gc();
                break;
            case R.id.im_back: // 返回
                onBackPressed();
                break;
            case R.id.btn_resend_code:
                // This path only checks for an 11-character phone number. It skips the captcha and
                // the confirm dialog and starts no countdown itself; the countdown begins when the
                // send succeeds.
                if (DvStrUtil.isEmpty(edPhone.getText().toString()) || edPhone.getText().toString().length() != 11) {
                    edPhone.setError("请输入正确手机号码");
                    return;
                }
                sendRequest(19);
                break;
            case R.id.btn_ok: // 下一步/保存按钮
                switch (getStep()) {
                    case 16:
                        String phone = edPhone.getText().toString();
                        boolean phoneEmpty = checkNotEmpty(edPhone, "请输入手机号码");
                        if (!phoneEmpty) {
                            // The length must be exactly 11: an 11-digit entry passes, while a
                            // 10-digit entry stops here.
                            if (phone.length() != 11) {
                                edPhone.setError("请输入正确的手机号码！");
                                edPhone.requestFocus();
                            } else {
                                boolean codeEmpty = checkNotEmpty(edInputCode, "请输入验证码");
                                if (!codeEmpty) {
                                    // Both sides are lowercased, so a code of "aB3x" accepts
                                    // "AB3X".
                                    if (TextUtils.equals(Code.getInstance().getCode().toLowerCase(), edInputCode.getText().toString().toLowerCase())) {
                                        showSendConfirm(phone);
                                    } else {
                                        edInputCode.setError("请输入正确的验证码！");
                                        edInputCode.requestFocus();

                                        // A wrong guess replaces the captcha, so each image allows
                                        // only one attempt.
                                        bitmap = Code.getInstance().createBitmap();
                                        edInputCode.getText().clear();
                                        ivShowCode.setImageBitmap(bitmap);
                                        System.gc();
                                    }
                                }
                            }
                        }
                        break;
                    case 17:
                        // Validation for step two happens inside sendRequest.
                        sendRequest(21);
                        break;
                }
                break;
        }
    }

    /**
     * Confirming requests the SMS and starts the countdown right away; cancel only closes the
     * dialog.
     */
    private void showSendConfirm(String phone) {
        hideKeyboard();
        DvDialog.UIAlter(this, "温馨提示", "我们将发送短信验证码到这个号码:\n(+86)" + phone, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(19);
                if (timeCount != null) {
                    timeCount.cancel();
                }
                // 60 * 1000 ms in total with 1000 ms ticks; onTick shows the whole seconds
                // remaining.
                timeCount = new TimeCount(60 * 1000, 1000);
                timeCount.start();

            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    public void onSuccess2(JSONObject jsonObject, int requestCode) {
        super.onSuccess2(jsonObject, requestCode);
        try {
            // Only codes 19 and 21 are handled here; any exception while handling them is logged
            // and not rethrown.
            switch (requestCode) {
                case 19:
                    dismissProgress();
                    Utils.showToast("短信已发送");
                    // Restarting here also covers the resend button path, which sends without
                    // starting a timer.
                    if (timeCount != null) timeCount.cancel();
                    timeCount = new TimeCount(60 * 1000, 1000);
                    timeCount.start();
                    // Moving to step two keeps the phone field's value, which the password request
                    // reads again.
                    showStep(false);
                    break;
                case 21:
                    Utils.showToast("密码修改成功，请重新登录");
                    // Stops the countdown before leaving, so it no longer updates the button.
                    resetSendButton();
                    Intent intents = new Intent(this, LoginActivity.class);
                    startActivity(intents);
                    finish();
                    break;
            }
        } catch (Exception e) {
            DvLog.e(ForgotActivity.class, e);
        }
    }

    @Override
    public void onMessage(String strMsg, JSONObject jsonObject, int requestCode) {
        super.onMessage(strMsg, jsonObject, requestCode);
        // Shows the server's message as a toast for every request code.
        Utils.showToast(strMsg);
    }

    @Override
    public void onException(Exception e, JSONObject jsonObject, int requestCode) {
        super.onException(e, jsonObject, requestCode);
        // Dismisses the loading indicator that sendRequest showed, so it does not stay up after a
        // failure.
        dismissProgress();
    }

    @Override
    public void onBackPressed() {
        // On step two, back returns to step one, which draws a new captcha, instead of leaving the
        // screen.
        switch (getStep()) {
            case 16:
                super.onBackPressed();
                break;
            case 17:
                showStep(true);
                break;
        }
    }

    /**
     * An inner class so each tick can update btnResendCode directly; the button stays unclickable
     * while ticking and is re-enabled in onFinish.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); //参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnResendCode.setText("重新发送");
            btnResendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnResendCode.setClickable(false);
            // Integer division truncates; for example, 45800 ms left shows 45 seconds.
            btnResendCode.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    /**
     * Code 19 posts the phone with type "2" to request an SMS code. Code 21 checks the new
     * password, its confirmation, that the two match and the SMS code, in that order, and posts
     * only when all pass. Replies arrive in onSuccess2, onMessage or onException with the same
     * request code.
     */
    protected void sendRequest(int requestCode) {
        RequestParams params = new RequestParams();
        switch (requestCode) {
            case 19:
                showLoading();
                params.put("phone", edPhone.getText().toString());
                params.put("type", "2");
                HttpRequest.postJson("http://api.service.example//ApiDoctor/GetSmsCode", params, requestCode, this);
                break;
            case 21:
                // Loading is shown before validation, so each failed check below dismisses it
                // before breaking out.
                showLoading();
                String newPwd = tvNewPwd.getText().toString();
                String newPwdTwo = tvNewPwdTwo.getText().toString();
                String phone = edPhone.getText().toString();
                String smsCode = edVerifyBox.getText().toString();
                if (checkNotEmpty(tvNewPwd, "请输入新密码")) {
                    dismissProgress();
                    break;
                }else if (checkNotEmpty(tvNewPwdTwo, "请再次确认密码")) {
                    dismissProgress();
                    break;
                } else if (!newPwd.equals(newPwdTwo)) {
                    // On a mismatch, both password fields are cleared and the error is placed on
                    // the first one.
                    tvNewPwd.setError("两次密码不一致");
                    tvNewPwd.requestFocus();
                    tvNewPwdTwo.getText().clear();
                    tvNewPwd.getText().clear();
                    dismissProgress();
                    break;
                } else {
                    if (checkNotEmpty(edVerifyBox, "请输入验证码")) {
                        dismissProgress();
                        break;
                    } else {
                        params.put("smsCode", smsCode);
                        params.put("newPwd", newPwd);
                        params.put("phone", phone);
                        HttpRequest.postJson("https://api.service.example//ApiDoctor/ChangePwdByPhone", params, requestCode, this);
                    }
                }
                break;
        }
    }

    /**重置验证码按钮  */
    private void resetSendButton() {
        // Cancelling first keeps a running countdown from overwriting the label set below.
        if (timeCount != null) timeCount.cancel();

        btnResendCode.setText("重新发送");
        btnResendCode.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before destruction so a pending tick cannot touch the button of a destroyed
        // activity.
        if (timeCount != null) timeCount.cancel();
        super.onDestroy();
        System.gc();
    }
}
