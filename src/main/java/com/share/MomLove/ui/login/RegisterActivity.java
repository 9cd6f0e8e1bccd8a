/*
 * Runs a three-step phone sign-up: step one takes a phone number and an image captcha, step two an
 * SMS code, and step three a name and a password entered twice. One next button serves all three
 * steps, and its meaning depends on which step layout is visible. Clicks and back presses read the
 * step from that visibility and move between steps with showStep, while submitAction sends the
 * request for a step, keyed by a tag string. The SMS send reports back through its own listener,
 * while the code check and registration reply to this activity's HttpCallback methods, which
 * advance to step three or save the login and open RegisterInfoActivity. A shared countdown timer
 * controls the resend button.
 */
package com.share.MomLove.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.dv.Widgets.MyProgressDialog;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.Code;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.me.AboutUsActivity;
import com.share.ibaby.UserLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        HttpCallback {
    /**
     * These views are assigned by ButterKnife.inject in onCreate, so they must stay non-private.
     */
    DvClearEditText phoneEdit;
    LinearLayout stepOneLayout;

    TextView verifyHintView;
    DvClearEditText smsCodeEdit;
    LinearLayout stepTwoLayout;

    DvClearEditText passwordEdit;
    LinearLayout stepThreeLayout;
    Button getCodeButton;

    TextView promptView;
    Button nextButton;

    DvClearEditText inviteEdit;
    DvClearEditText confirmPasswordEdit;
    ImageView eyesButton;
    DvClearEditText nameEdit;
    DvClearEditText inputCodeEdit;
    ImageView codeImage;

    /**
     * Captured when next is pressed on step one. The SMS check and registration send this copy,
     * while the SMS send reads phoneEdit directly.
     */
    private String phoneNumber;

    MyProgressDialog progressDialog;
    /**
     * Sent as the type parameter of both SMS requests; nothing in this class changes it from 1.
     */
    private int smsType = 1;
    /**
     * Null until the first SMS send, and each send replaces it with a new 60-second timer. It is
     * cancelled by back from step two, by onResponse for the SMS tag, by an already-registered
     * reply and by onDestroy.
     */
    private TimeCount countDownTimer = null;
    /**
     * Whether the two password fields show plain text; the eye button flips it.
     */
    private boolean passwordVisible = false;

    /**
     * Rebuilt by showAgreementText and showServicePhoneText each time they run, so only the latest
     * prompt is kept.
     */
    SpannableStringBuilder promptBuilder;
    SpannableString promptSpan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject must run before anything below touches a view field, because showStep and the
        // listener setup dereference them.
        ButterKnife.inject(this);
        setBarTitle("手机注册");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // One dialog is created here and reused by every request, each request setting its own
        // message.
        progressDialog = MyProgressDialog.createDialog(this);
        // Starting on step one also draws the first captcha and the agreement prompt.
        showStep(true, false, false);

        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        eyesButton.setOnClickListener(this);
        codeImage.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // getStep answers 16, 17 or 18 for steps one to three. Back from step one leaves the
        // screen, back from step two returns to step one and stops the countdown, and back from
        // step three returns to step two without clearing what was typed.
        switch (getStep()) {
            case 16:
                finish();
                System.gc();
                break;
            case 17:
                showStep(true, false, false);
                if (countDownTimer != null)
                    countDownTimer.cancel();
                break;
            case 18:
                showStep(false, true, false);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_showCode:
                // Tapping the captcha draws a new code and clears the typed guess, since the old
                // guess can no longer match.
                codeImage.setImageBitmap(Code.getInstance().createBitmap());
                inputCodeEdit.getText().clear();
                break;
            case R.id.btn_get_verify_code:
                // Sends the SMS again and starts the 60-second countdown on a new timer object.
                submitAction("0x0013");
                countDownTimer = new TimeCount(60000, 1000);
                countDownTimer.start();
                break;
            case R.id.btn_eyes:
                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it as typed. Both password fields switch together, and the icon follows
                // the state.
                if (passwordVisible) {
                    passwordVisible = false;
                    eyesButton.setImageDrawable(resources.getDrawable(R.drawable.btn_eyes));
                    passwordEdit.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    confirmPasswordEdit.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());

                } else {
                    passwordVisible = true;
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    eyesButton.setImageDrawable(resources.getDrawable(R.drawable.btn_eyes_pressed));

                }
                break;
            case R.id.btn_is_OK:
                // The shared next button acts on the current step reported by getStep.
                switch (getStep()) {
                    case 16:
                        // Stored before validation, so phoneNumber holds whatever was typed even
                        // when a later check rejects it.
                        phoneNumber = phoneEdit.getText().toString();
                        if (showErrorIfEmpty(phoneEdit, "请输入正确的手机号码")) {
                            return;
                        }
                        if (showErrorIfEmpty(inputCodeEdit, "请输入验证码")) {
                            return;
                        }
                        // The captcha check ignores case, so a code drawn as AbC accepts abc. On a
                        // mismatch a fresh captcha is drawn and the guess is cleared, so each
                        // wrong try brings a new image.
                        if (!TextUtils.equals(Code.getInstance().getCode().toLowerCase(),
                                inputCodeEdit.getText().toString().toLowerCase())) {
                            inputCodeEdit.setError("请输入正确的验证码！");
                            inputCodeEdit.requestFocus();
                            Bitmap code = Code.getInstance().createBitmap();
                            inputCodeEdit.getText().clear();
                            codeImage.setImageBitmap(code);
                            System.gc();
                            return;
                        }
                        // Only the length is checked, and it comes after the captcha: a
                        // 10-character entry with a correct captcha is rejected here, while any 11
                        // characters pass.
                        if (phoneNumber.length() != 11) {
                            phoneEdit.setError("请输入正确的手机号码！");
                            phoneEdit.requestFocus();
                            return;
                        }
                        // The SMS is sent only after the user confirms the number in the dialog.
                        showPhoneConfirmDialog(phoneNumber);
                        break;
                    case 17:
                        if (showErrorIfEmpty(smsCodeEdit, "请输入验证码")) {
                            return;
                        }
                        // Checks the SMS code with the server; the reply arrives in onJsonResponse
                        // under the same tag.
                        submitAction("0x0015");
                        break;
                    case 18:
                        if (showErrorIfEmpty(nameEdit, "请输入姓名")) {
                            return;
                        }

                        if (showErrorIfEmpty(passwordEdit, "请输入密码")) {
                            return;
                        }
                        if (showErrorIfEmpty(confirmPasswordEdit, "请再次输入密码")) {
                            return;
                        }
                        // The two passwords must match exactly, case included, and the error is
                        // shown on the confirmation field.
                        if (!TextUtils.equals(confirmPasswordEdit.getText().toString(),
                                passwordEdit.getText().toString())) {
                            confirmPasswordEdit.setError("两次密码不一致！");
                            confirmPasswordEdit.requestFocus();
                            return;
                        }
                        // Registration replies arrive in onJsonResponse under tag 0x0014.
                        submitAction("0x0014");
                }
                break;
        }
    }

    /**
     * When the field's text is empty, marks it with the message, moves focus there and returns
     * true, so a caller can stop at the first blank field. Otherwise it returns false and leaves
     * the field untouched.
     */
    public boolean showErrorIfEmpty(EditText editText, String string) {
        if (DvStrUtil.isEmpty(editText.getText().toString())) {
            editText.setError(string);
            editText.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Derives the step from layout visibility instead of a stored field, checking step one and
     * then step two. When neither is visible it answers 18, so step three is also the fallback.
     */
    public int getStep() {
        if (stepOneLayout.getVisibility() == View.VISIBLE) {
            return 16;
        } else if (stepTwoLayout.getVisibility() == View.VISIBLE) {
            return 17;
        } else {
            return 18;
        }
    }

    /**
     * Shows each layout whose flag is true and hides the rest, and every caller here passes
     * exactly one true flag. The step-one branch draws a new captcha and the agreement prompt. The
     * step-two branch clears the captcha field and shows the service phone prompt, and the
     * step-three branch relabels the button for registering.
     */
    public void showStep(boolean one, boolean two, boolean three) {
        if (one) {
            stepOneLayout.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");
            promptView.setVisibility(View.GONE);
            promptView.setVisibility(View.VISIBLE);
            codeImage.setImageBitmap(Code.getInstance().createBitmap());
            showAgreementText();
        } else {
            stepOneLayout.setVisibility(View.GONE);
        }
        if (two) {
            inputCodeEdit.getText().clear();
            stepTwoLayout.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");
            promptView.setVisibility(View.GONE);
            promptView.setVisibility(View.GONE);
            showServicePhoneText();
        } else {
            stepTwoLayout.setVisibility(View.GONE);
        }
        if (three) {
            stepThreeLayout.setVisibility(View.VISIBLE);
            nextButton.setText("注册");
            promptView.setVisibility(View.VISIBLE);
            promptView.setText("为保证您的账号安全请勿设置过于简单的密码！");
            promptView.setVisibility(View.GONE);
        } else {
            stepThreeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the step-one prompt from the agreement lead-in followed by the agreement title as a
     * link. Tapping the link opens AboutUsActivity with a path in the net_address extra.
     */
    private void showAgreementText() {
        promptBuilder = new SpannableStringBuilder();
        promptBuilder.append(resources.getString(R.string.Agree));
        promptSpan = new SpannableString(resources.getString(R.string.agreement));
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent mIntent = new Intent();
                mIntent.setClass(RegisterActivity.this, AboutUsActivity.class);
                mIntent.putExtra("net_address", "/News/ProtocolDoctor");
                startActivity(mIntent);
            }

            // Draws the link blue and without an underline, instead of the default link look.
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };

        // The span covers the whole agreement string, from 0 to its length. EXCLUSIVE_EXCLUSIVE
        // keeps the span from growing when text is inserted at either edge.
        promptSpan.setSpan(span, 0, resources.getString(R.string.agreement).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        promptBuilder.append(promptSpan);
        promptView.setText(promptBuilder);
        promptView.setGravity(Gravity.CENTER);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        promptView.setMovementMethod(LinkMovementMethod.getInstance());
        promptView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the step-two prompt as start text, then the service phone as a link, then end text,
     * shown left-aligned instead of centred.
     */
    private void showServicePhoneText() {
        promptBuilder = new SpannableStringBuilder();
        promptBuilder.append(resources.getString(R.string.Sms_Code_start));
        String servicePhone = resources.getString(R.string.service_phone);
        promptSpan = new SpannableString(servicePhone);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                intent.setAction(Intent.ACTION_DIAL)
                        .setData(Uri.parse("tel:4000000000"))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };
        promptSpan.setSpan(span, 0, servicePhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptBuilder.append(promptSpan).append(getString(R.string.Sms_Code_end));
        promptView.setText(promptBuilder);
        promptView.setGravity(Gravity.LEFT);
        promptView.setMovementMethod(LinkMovementMethod.getInstance());
        promptView.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the keyboard and asks the user to confirm the number. Confirming sets the step-two
     * hint, sends the SMS and starts the countdown, while cancelling leaves step one as it was.
     */
    private void showPhoneConfirmDialog(final String phone) {
        hideKeyboard();
        DvDialog.UIAlter(this,
                "温馨提示",
                "我们将发送短信验证码到这个号码:\n(+86)" + phone,
                "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The hint is set before the send, so it names this number even if sending
                        // then fails.
                        verifyHintView.setText("验证码已发送到 (+86) " + phone);
                        submitAction("0x0013");
                        countDownTimer = new TimeCount(60000, 1000);
                        countDownTimer.start();
                    }
                },
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }
        ).show();
    }


    /**
     * The incoming type is replaced by a value chosen from the tag. Tag 0x0015 maps to 0 and moves
     * to step three, tag 0x0014 maps to 1 and logs in, and any other tag maps to -1 and is
     * ignored.
     */
    @Override
    public void onJsonResponse(int type, JSONObject response, String tag, String msg) {

        try {
            switch (tag) {
                case "0x0014":
                    type = 1;
                    break;
                case "0x0015":
                    type = 0;
                    break;
                default:
                    type = -1;
            }
            switch (type) {
                case 0:
                    progressDialog.dismiss();
                    showStep(false, false, true);
                    break;
                case 1:
                    progressDialog.dismiss();
                    // The Data string of the registration reply goes to onLogin. The current user
                    // is then taken from UserLogin and saved as login info before leaving for
                    // RegisterInfoActivity.
                    MyApplication.getInstance().onLogin(response.getString("Data"));
                    MyApplication.currentUser = UserLogin.getUserInfo();
                    MyApplication.getInstance().saveLoginInfo(MyApplication.currentUser);
                    startActivity(new Intent(this, RegisterInfoActivity.class));
                    // finish removes this screen, so back from the info screen does not return to
                    // registration.
                    finish();
                    break;
                default:
                    break;

            }
        } catch (JSONException e) {
            // A missing Data field ends here with a log entry and no navigation; the dialog was
            // already dismissed.
            DvLog.e(RegisterActivity.class, e.toString());
        }
    }

    /**
     * Dismisses the progress dialog for any tag. It shows the server message as a toast for tag
     * 0x0015 or 1, and other tags get no message.
     */
    @Override
    public void onResponseWithMsg(int i, String msg, String s1, String s2) {
        progressDialog.dismiss();
        switch (s1) {
            case "0x0015":
                progressDialog.dismiss();
                Utils.showToast(msg);
                break;
            case "1":
                Utils.showToast(msg);
                return;
        }
    }

    /**
     * For the SMS tag, the countdown stops and the resend button is enabled again so the user can
     * retry at once. Every call ends the progress dialog.
     */
    @Override
    public void onResponse(int code, String url, String msg) {
        if (TextUtils.equals(url, "0x0013")) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            getCodeButton.setText("重新发送");
            getCodeButton.setClickable(true);
        }
        progressDialog.dismiss();
    }


    /**
     * Dispatches by tag: 0x0013 posts the SMS request with its own listener, 0x0014 fills in and
     * sends registration, and 0x0015 posts the SMS code check with this activity as the callback.
     * Each path shows the progress dialog with its own message, and an unknown tag sends nothing.
     */
    protected void submitAction(String code) {
        RequestParams params = new RequestParams();
        switch (code) {
            case "0x0013":
                progressDialog.setMessage("发送中···").show();
                // The SMS goes to the number in phoneEdit at the moment of sending, not to the
                // stored phoneNumber.
                params.put("phone", phoneEdit.getText().toString());
                params.put("type", smsType + "");
                HttpRequest.postJson("http://api.example//ApiDoctor/GetSmsCode", params, 39,
                        new SimpRequestListener<JSONObject>() {
                            @Override
                            public void onSuccess2(JSONObject response, int tag) {
                                super.onSuccess2(response, tag);

                                progressDialog.dismiss();
                                try {
                                    // Only Data equal to 1 counts as sent and advances to step
                                    // two; any other value just closes the dialog.
                                    if (response.getInt("Data") == 1) {
                                        Utils.showToast("短信已发送");
                                        showStep(false, true, false);
                                    }
                                } catch (JSONException e) {
                                    DvLog.e(RegisterActivity.class, e);
                                }

                            }


                            @Override
                            public void onException(Exception e, JSONObject response, int tag) {
                                super.onException(e, response, tag);
                                progressDialog.dismiss();

                                if (null != response) {
                                    try {
                                        switch (response.getInt("Data")) {
                                            case 1:
                                                Utils.showToast("短信已发送");
                                                showStep(false, true, false);
                                                break;
                                            case 2: {
                                                // Stops the countdown and re-enables the button, so
                                                // a different number can be sent right away.
                                                if (null != countDownTimer) {
                                                    countDownTimer.cancel();
                                                }
                                                getCodeButton.setText("重新发送");
                                                getCodeButton.setClickable(true);
                                                DvDialog.UIAlter(RegisterActivity.this, "是否登录",
                                                        "当前号码已经注册，是否直接登录？",
                                                        "去登录", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                // SINGLE_TOP reuses a LoginActivity already on top
                                                                // of the stack instead of stacking another.
                                                                startActivity(new Intent(
                                                                        RegisterActivity
                                                                                .this,
                                                                        LoginActivity.class)
                                                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                                            }
                                                        }, "换个手机号",
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Choosing a different number draws a new captcha
                                                                // and clears the phone and captcha fields, staying
                                                                // on step one.
                                                                codeImage.setImageBitmap(
                                                                        Code.getInstance().createBitmap());
                                                                phoneEdit
                                                                        .getText()
                                                                        .clear();
                                                                inputCodeEdit
                                                                        .getText()
                                                                        .clear();
                                                            }
                                                        }).show();
                                            }
                                            break;
                                            default:
                                                Utils.showToast("网络异常，请重试！");
                                                break;
                                        }
                                    } catch (Exception e2) {
                                        DvLog.e(RegisterActivity.class, e2);
                                    }
                                }


                            }


                        });
                return;

            case "0x0014":
                register(params);
                return;
            case "0x0015":
                progressDialog.setMessage("验证中···").show();
                // Sends the typed code together with the phoneNumber saved at step one, so the
                // check is tied to the number confirmed there.
                params.put("msgCode", this.smsCodeEdit.getText().toString());
                params.put("type", smsType + "");
                params.put("phone", phoneNumber);
                HttpUtil.request(params, "0x0015", "http://api.example/ApiDoctor/CheckMsgCode",
                        this, null);
                return;
        }

    }

    /**
     * Adds the registration fields to the params passed in by submitAction and posts them under
     * tag 0x0014.
     */
    private void register(RequestParams params) {
        String invite = this.inviteEdit.getText().toString();
        this.progressDialog.setMessage("注册中···").show();
        // Device id, stored phone and password are sent along with a fixed authType of 1 and an
        // empty openId.
        params.put("mobilecode", MyApplication.deviceId);
        params.put("phone", this.phoneNumber);
        params.put("pwd", this.passwordEdit.getText().toString());
        params.put("authType", "1");
        params.put("openId", "");
        // An invite code that DvStrUtil counts as empty is sent as an empty string.
        params.put("inviteCode", DvStrUtil.isEmpty(invite) ? "" : invite);
        // The single name field fills both nickName and realName.
        params.put("nickName", this.nameEdit.getText().toString());
        params.put("realName", this.nameEdit.getText().toString());
        HttpUtil.request(params, "0x0014", "https://api.example//ApiDoctor/RegistDoc", this, null);
    }

    /**
     * Counts down the resend wait on getCodeButton. Each tick disables the button and shows the
     * whole seconds left, and finishing re-enables it with the plain resend label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getCodeButton.setText("重新发送");
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getCodeButton.setClickable(false);
            // Integer division drops the fraction, for example 42500 ms left shows 42 seconds.
            getCodeButton.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    /**
     * Cancels the countdown so no tick or finish callback touches the button after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        System.gc();
    }

}
