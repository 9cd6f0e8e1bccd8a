/*
 * Checks the user's phone with an SMS code before a bank card is added or edited. onCreate binds
 * the views, reads the card details from the intent and at once asks the server to send a code;
 * the confirm button then posts an add or an edit request, chosen by the jump type. Each request
 * passes a numeric id to HttpRequest along with this activity, and onSuccess2, onMessage and
 * onException switch on that same id. A TimeCount countdown starts only after a code is sent, and
 * back and destroy both cancel it.
 */
package com.share.MomLove.ui.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvStrUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.share.MomLove.Entity.BankCard;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.login.AddHospitalActivity;

import org.json.JSONObject;

public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * These fields are package-visible rather than private because the view injector in this
     * package assigns them directly.
     */
    TextView    tvPhoneCode;
    MaterialEditText edPhone;
    Button btnGetVerifyCode;
    Button btnIsOK;
    /**
     * The card fields come from the intent in loadIntentData; cardId is read only for jump type
     * 294.
     */
    private String cardNum;
    private String bankId;
    private String branchName;
    private int jumpType;
    private String cardId;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Injection must come before loadIntentData, which writes to tvPhoneCode.
        ButterKnife.inject(this);

        setBarTitle("手机验证");
        btnGetVerifyCode.setText("发送验证码");
        setBackListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        loadIntentData();

        // Requests a code as soon as the screen opens; the send button is only locked once that
        // request succeeds.
        sendRequest(275);

        btnIsOK.setOnClickListener(this);
        btnGetVerifyCode.setOnClickListener(this);
    }

    private void loadIntentData()
    {
        // A missing extra defaults to 279, the add flow. For any other value validation is
        // skipped, and the confirm button sends nothing.
        jumpType = getIntent().getIntExtra("jump_type", 279);

        cardNum = getIntent().getStringExtra("id");
        bankId = getIntent().getStringExtra("CompId");
        branchName = getIntent().getStringExtra("title");
        switch (jumpType)
        {
            case 279:
                // The add flow needs all three values. If one is missing, the user goes to
                // AddHospitalActivity, this screen finishes, and return skips setting the phone
                // prompt.
                if (DvStrUtil.isEmpty(bankId) || DvStrUtil.isEmpty(cardNum) || DvStrUtil.isEmpty(branchName))
                {
                    Utils.showToast("银行卡信息填写有误，请重试！");
                    startActivity(new Intent(this, AddHospitalActivity.class));
                    finish();
                    return;
                }
                break;
            case 294:
                // The edit flow also needs the card id, which comes from the "jump_image" extra.
                cardId = getIntent().getStringExtra("jump_image");
                if (DvStrUtil.isEmpty(bankId) || DvStrUtil.isEmpty(cardNum) || DvStrUtil.isEmpty(branchName) || DvStrUtil.isEmpty(cardId))
                {
                    Utils.showToast("银行卡信息填写有误，请重试！");
                    startActivity(new Intent(this,MyWalletActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                    return;
                }
                break;
        }
        // Reads the current user's phone, so a logged-in user must be present here.
        tvPhoneCode.setText("请输入手机号" + MyApplication.getInstance().getCurrentUser().Phone + "收到的验证码");
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_verify_phone;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_get_verify_code:
                sendRequest(275);
                break;
            case R.id.btn_is_OK:
                // Jump type 294 maps to request id 293; jump types other than 279 and 294 do
                // nothing.
                switch (jumpType)
                {
                    case 279:
                        sendRequest(279);
                        break;
                    case 294:
                        sendRequest(293);
                        break;
                }
                break;
        }
    }

    /**
     * The id chooses both the parameters and the endpoint, and it goes to postJson with this
     * activity so the callbacks can tell which request they belong to.
     */
    protected void sendRequest(int id)
    {
        showLoading();
        RequestParams params = new RequestParams();
        switch (id)
        {
            case 275:
                params.put("phone", MyApplication.getInstance().getCurrentUser().Phone);
                params.put("type", "5");
                HttpRequest.postJson("http://api.app.example//ApiDoctor/GetSmsCode", params, id, this);
                break;
            case 279:
                params.put("doctorId", MyApplication.getInstance().getCurrentUser().Id);
                params.put("accountName", MyApplication.getInstance().getCurrentUser().RealName);
                params.put("cardNum", cardNum);
                params.put("branchName", branchName);
                params.put("bankId", bankId);
                // The code is sent exactly as typed, with no empty check here.
                params.put("msgCode", edPhone.getText().toString());
                HttpRequest.postJson("https://api.app.example//ApiDoctor/AddBankCard", params, id, this);
                break;
            case 293:
                params.put("cardId", cardId);
                // Editing also sends the card id and GlobalContext.password, on top of the add
                // fields.
                params.put("pwd", GlobalContext.password);
                params.put("doctorId", MyApplication.getInstance().getCurrentUser().Id);
                params.put("accountName", MyApplication.getInstance().getCurrentUser().RealName);
                params.put("cardNum", cardNum);
                params.put("branchName", branchName);
                params.put("bankId", bankId);
                params.put("msgCode", edPhone.getText().toString());
                HttpRequest.postJson("https://api.app.example//ApiDoctor/EditBankCard", params, id, this);
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject responseInfo, int id)
    {
        // Progress is dismissed first for every id, including ones no case handles.
        dismissProgress();
        switch (id)
        {
            case 275:
                // A new timer is made for each successful send: 60000 ms in total, ticking every
                // 1000 ms.
                timeCount = new TimeCount(60000, 1000);
                timeCount.start();
                break;
            case 279:
                // The dialog cannot be cancelled, so its continue button is the only way out.
                // CLEAR_TOP with SINGLE_TOP returns to an existing MyWalletActivity and removes
                // the activities above it.
                DvDialog.UIAlter(VerifyPhoneActivity.this, "添加成功", " ", "继续", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        startActivity(new Intent(VerifyPhoneActivity.this, MyWalletActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }).setCancelable(false).show();
                break;
            case 293:
                DvDialog.UIAlter(VerifyPhoneActivity.this, "修改成功", " ", "继续", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Deletes every cached BankCard row before going back, so the old copy of
                        // the edited card does not stay in the user database.
                        MyDB.getUserDb(VerifyPhoneActivity.this).deleteAll(BankCard.class);
                        startActivity(new Intent(VerifyPhoneActivity.this, MyWalletActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }).setCancelable(false).show();
                break;
        }
    }

    @Override
    public void onMessage(String msg, JSONObject responseInfo, int id)
    {
        // Server messages for all three requests are shown as a toast; this callback does not
        // dismiss progress.
        switch (id)
        {
            case 275:
            case 279:
            case 293:
                Utils.showToast(msg);
                break;
        }
    }

    @Override
    public void onException(Exception e, JSONObject jsonString, int id)
    {
        dismissProgress();
        switch (id)
        {
            case 275:
                // Only a failed code request makes the send button clickable again; failed add or
                // edit requests just dismiss progress.
                btnGetVerifyCode.setClickable(true);
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Cancels the countdown so its later ticks stop changing the button after the user leaves.
        if (this.timeCount != null)
        {
            this.timeCount.cancel();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancels the timer before super.onDestroy, so no pending tick or finish writes to the
        // button afterwards.
        if (timeCount != null)
        {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    private TimeCount timeCount = null;

    /**
     * An inner class, so it reaches btnGetVerifyCode directly. Each tick disables the button and
     * shows the whole seconds left by integer division; for example, 45300 ms shows 45. When it
     * finishes, the button is clickable again and reads resend.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish()
        {// 计时完毕时触发
            btnGetVerifyCode.setText("重新发送");
            btnGetVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {// 计时过程显示
            btnGetVerifyCode.setClickable(false);
            btnGetVerifyCode.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
        }
    }
}
