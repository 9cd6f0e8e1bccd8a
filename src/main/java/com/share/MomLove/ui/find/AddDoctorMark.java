/*
 * Screen that lets the current doctor set a note name for a user and then refreshes the locally
 * stored list of noted users. launch passes the user id and the existing note through the intent,
 * and handleIntent reads them back. onCreate shows noteName and wires the save button. Saving
 * sends request 4097, and its success triggers request 4098. The user list from 4098 is written to
 * the local database, the cached copy in MyApplication is cleared, and the screen closes with a
 * result.
 */
package com.share.MomLove.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.share.MomLove.Entity.MarkUser;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*************
 *Description: 添加医生备注
 *
 ****************/
public class AddDoctorMark extends BaseActivity {
    MaterialEditText noteEdit;

    private String userId;
    private String noteName;

    /**
     * The extras are read back in handleIntent under the same keys, userId and noteName.
     */
    public static void launch(Context ctx, String userId, String noteName) {
        Intent intent = new Intent(ctx, AddDoctorMark.class);
        intent.putExtra("userId", userId);
        intent.putExtra("noteName", noteName);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("添加备注");
        noteEdit.setText(noteName);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showMenu("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked on the untrimmed text against 20 characters, so 21
                // characters shows a toast and stops, while the request trims before sending.
                // Appending an empty string turns a null text into "null" instead of throwing.
                if ((noteEdit.getText() + "").length() > 20) {
                    Utils.showToast("备注长度超过20字符");
                    return;
                }
                requestData(4097);
            }
        });

    }

    @Override
    protected void handleIntent(Intent intent) {
        userId = intent.getStringExtra("userId");
        noteName = intent.getStringExtra("noteName");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_doctor_remark;
    }

    /**
     * id selects the request and is also passed as the message id. That id picks the branch in
     * onSuccess2 or onException that handles the reply.
     */
    protected void requestData(int id) {
        RequestParams params = new RequestParams();
        switch (id) {
            // Saves the trimmed note. On success, onSuccess2 chains request 4098.
            case 4097:
                params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
                params.put("userId", userId);
                params.put("noteName", noteEdit.getText().toString().trim());
                HttpRequest.postJson("http://api.service.example//ApiDoctor/AddNoteName", params, id, this);
                break;
            case 4098:
                params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
                HttpRequest.postJson("http://api.service.example//ApiDoctor/GetAttentionNoteUser", params, id, this);
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject response, int id) {
        super.onSuccess2(response, id);
        try {
            switch (id) {
                case 4097: //设置备注名称
                    //修改成功，刷新备注列表，并设置结果
                    requestData(4098);
                    break;
                case 4098: //备注用户列表，准备更新本地列表
                    // Data holds the list of noted users. A JSONException here, such as a missing
                    // Data key, is only printed, and the screen stays open.
                    ArrayList<MarkUser> userList = MarkUser.getMarkUsers(response.getString("Data"));
                    MyDB.getUserDb(this).save(userList);
                    MyApplication.getInstance().clearMarkUsers();
                    Utils.showToast("备注设置成功");
                    Intent intent = new Intent();
                    // RESULT_OK with jump_type set to true is what the calling screen receives.
                    intent.putExtra("jump_type", true);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onException(Exception e, JSONObject response, int msgId) {
        super.onException(e, response, msgId);
        // For 4097, the Msg of a server reply is shown, and with no reply the method returns
        // before setting any result. In all other cases, including 4098, RESULT_OK with jump_type
        // true is set, but the screen is not finished here.
        switch (msgId) {
            case 4097:
                if (response == null) {
                    return;
                }
                try {
                    Utils.showToast(response.getString("Msg"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case 4098: //备注用户列表
                break;
        }
        Intent i = new Intent();
        i.putExtra("jump_type", true);
        setResult(RESULT_OK, i);
    }

    @Override
    public void onMessage(String msgString, JSONObject response, int msgId) {
        super.onMessage(msgString, response, msgId);
        // The server message is shown only when a response object came with it.
        if (response != null) {
            Utils.showToast(msgString);
        }
    }
}
