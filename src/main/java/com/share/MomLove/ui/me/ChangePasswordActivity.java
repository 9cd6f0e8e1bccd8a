/*
 * Lets the signed-in doctor change the account password. The "保存" menu item calls submitChange,
 * which validates the three inputs. If they pass, it posts the doctor id with the old and new
 * passwords through HttpUtil, with this activity as the callback. Only onJsonResponse acts on the
 * reply: on success it saves the AES-encoded new password, logs out and opens LoginActivity, while
 * the other two callbacks do nothing. newPassword is kept as a field because the reply handler
 * needs it after the request completes.
 */
package com.share.MomLove.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.tools.security.AESUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 修改密码
 */

public class ChangePasswordActivity extends BaseActivity
        implements HttpCallback {

    DvClearEditText mEdOld;
    DvClearEditText mEdPwd;
    DvClearEditText mEdPwdt;
    String newPassword;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setBarTitle("修改密码");
        showMenu("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChange();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    /**
     * Checks run in order and stop at the first failure: empty old, empty new, empty repeat,
     * mismatch, same as old, longer than 20 characters. The request is sent only when all pass.
     * For example, old "abc", new "abcd" and repeat "abce" fail the mismatch check, which clears
     * both new fields but keeps the old one.
     */
    private void submitChange() {
        String oldPwd = mEdOld.getText().toString();
        newPassword = mEdPwd.getText().toString();
        String newPwdt = mEdPwdt.getText().toString();
        if (DvStrUtil.isEmpty(oldPwd)) {
            showError("旧密码不能为空", mEdOld);
        } else if (DvStrUtil.isEmpty(newPassword)) {
            showError("新密码不能为空", mEdPwd);
        } else if (DvStrUtil.isEmpty(newPwdt)) {
            showError("请再次输入密码", mEdPwdt);
        } else if (!newPassword.equals(newPwdt)) {
            showError("两次输入密码不一致", mEdPwd);
            mEdPwd.getText().clear();
            mEdPwdt.getText().clear();
        } else if (newPassword.equals(oldPwd)) {
            Utils.showToast("新旧密码相同啦");
            mEdOld.getText().clear();
            mEdPwd.getText().clear();
            mEdPwdt.getText().clear();
        }else if (newPassword.length()>20){
            showError("密码不能超过20个字符", mEdPwd);
            mEdPwd.getText().clear();
            mEdPwdt.getText().clear();
        }
        else {
            RequestParams rp = new RequestParams();
            rp.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
            rp.put("OldPwd", oldPwd);
            rp.put("NewPwd", newPassword);
            HttpUtil.request(rp, null, "https://api.service.example//ApiDoctor/ChangeDoctorPwd", this, null);
        }
    }

    /**
     * setError shows the message on the field and requestFocus moves the cursor there, so the user
     * can correct that input straight away.
     */
    private void showError(String msg, EditText editText) {
        editText.setError(msg);
        editText.requestFocus();
    }

    @Override
    public void onResponse(int statusCode, String response, String errorMsg) {

    }

    @Override
    public void onResponseWithMsg(int statusCode, String response, String errorMsg, String msg) {

    }

    @Override
    public void onJsonResponse(int statusCode, JSONObject response, String resturl, String errorMsg) {
        try {
            // getBoolean throws JSONException when "Success" is missing or not a boolean; the
            // catch below only logs it, so the user then sees no toast.
            if (response.getBoolean("Success")) {
                Utils.showToast("修改成功");
                // The encoded new password is saved before logout2 runs, so the stored credential
                // reflects the change the server just accepted.
                MyApplication.getInstance().savePassword(AESUtil.Encode(newPassword));
                MyApplication.getInstance().logout2(false);
                Intent intent=new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else
                Utils.showToast("修改失败");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
