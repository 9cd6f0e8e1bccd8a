/*
 * Creates a patient label, or edits an existing one passed in the intent. When editing, the
 * label's current patients are fetched once and kept as oldMembers. The member list can then be
 * replaced by the result of SelectPatientActivity. Saving a new label sends one request with the
 * name and the comma-joined ids. Saving an edit sends a rename if the name changed, plus one add
 * or delete request per changed patient. Each request raises pending and each answer lowers it;
 * the screen closes with a result only after every answer has arrived and none failed.
 */
package com.share.MomLove.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.Entity.Fans;
import com.share.MomLove.Entity.Label;
import com.share.MomLove.R;
import com.share.MomLove.model.biz.GetPatientMod;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.OpenBaeActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 新建标签 (name and patients picked in SelectPatientActivity), or with the extra jump_entity
 * (Label) 编辑标签: rename it and change its patients. Returns jump_type true when saved.
 */
public class CreateLabelActivity extends OpenBaeActivity implements View.OnClickListener, GetPatientMod.GetPatientCallBack {

    private static final int SELECT_PATIENTS = 1;

    private EditText nameEdit;
    private ArrayAdapter<String> memberAdapter;
    /** null when a new label is made */
    private Label label;
    private ArrayList<Fans> members = new ArrayList<>();
    /**
     * The patients the label had when the screen opened: the baseline save compares members
     * against to find additions and removals.
     */
    private ArrayList<Fans> oldMembers = new ArrayList<>();
    /** requests of the current save still unanswered */
    private int pending;
    /**
     * Set when any request of the current save throws; the screen then stays open after the last
     * answer.
     */
    private boolean failed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        label = getIntent().getParcelableExtra("jump_entity");
        setBarTitle(label == null ? "新建标签" : "编辑标签");
        nameEdit = (EditText) findViewById(R.id.et_label_name);
        memberAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_members)).setAdapter(memberAdapter);
        findViewById(R.id.tv_add_member).setOnClickListener(this);
        showMenu("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        if (label != null) {
            nameEdit.setText(label.getName());
            // getPatientsByLabel takes its labels as a SparseArray, so the single label goes in at
            // key 0 as the only entry.
            SparseArray<Label> labels = new SparseArray<>();
            labels.put(0, label);
            showProgress();
            GetPatientMod.getInstance().getPatientsByLabel(labels, 1, 9999, this);
        }
    }

    @Override
    public void onSuccess(ArrayList<Fans> fans, int rows, int pages) {
        dismissProgress();
        oldMembers = fans;
        // members gets a copy while oldMembers keeps the loaded list, so the baseline for save's
        // comparison stays as loaded.
        setMembers(new ArrayList<>(fans));
    }

    @Override
    public void onError2(String errorMsg) {
        dismissProgress();
        Utils.showToast(errorMsg);
    }

    @Override
    public void onClick(View v) {
        // Hands the current members to the picker under jump_entity; the picked list comes back in
        // onActivityResult.
        startActivityForResult(new Intent(this, SelectPatientActivity.class)
                .putParcelableArrayListExtra("jump_entity", members), SELECT_PATIENTS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, with a result other than OK, leaves the members unchanged.
        if (requestCode == SELECT_PATIENTS && resultCode == RESULT_OK) {
            ArrayList<Fans> selected = data.getParcelableArrayListExtra("jump_entity");
            setMembers(selected);
        }
    }

    /**
     * Replaces both the list and the shown names. Each row shows what getNoteNameOrDefault gives
     * for the user's id, with UserName as the default, or NickName when UserName is empty.
     */
    private void setMembers(ArrayList<Fans> fans) {
        members = fans;
        memberAdapter.clear();
        for (Fans f : fans) {
            memberAdapter.add(Utils.getNoteNameOrDefault(f.UserId, DvStrUtil.isEmpty(f.UserName) ? f.NickName : f.UserName));
        }
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Utils.showToast("请输入标签名称");
            return;
        }
        showProgress();
        // Reset before each save, so a failure or a count left from an earlier attempt does not
        // carry over.
        failed = false;
        pending = 0;
        if (label == null) {
            StringBuilder ids = new StringBuilder();
            for (Fans f : members) {
                // Joins ids with commas and no leading or trailing comma. Members with Id 3 and 7
                // give "3,7"; no members give an empty string.
                ids.append(ids.length() == 0 ? "" : ",").append(f.Id);
            }
            RequestParams params = new RequestParams();
            params.put("name", name);
            params.put("attentionIds", ids.toString());
            post("http://api.service.example//ApiDoctor/AddLabel", params);
            return;
        }
        // An edit sends separate requests: a rename only when the trimmed name differs, then the
        // patient changes. For example, old {A,B} and new {B,C} send an add for C and a delete for
        // A.
        if (!name.equals(label.getName())) {
            RequestParams params = new RequestParams();
            params.put("labelId", label.getId());
            params.put("Name", name);
            post("http://api.service.example//ApiDoctor/UpdateLabelName", params);
        }
        for (Fans f : members) {
            if (!contains(oldMembers, f)) {
                RequestParams params = new RequestParams();
                params.put("userId", f.UserId);
                params.put("selectLabelIds", label.getId());
                post("http://api.service.example//ApiDoctor/ChanagePatientLabel", params);
            }
        }
        for (Fans f : oldMembers) {
            if (!contains(members, f)) {
                RequestParams params = new RequestParams();
                params.put("labelId", label.getId());
                params.put("attentionId", f.Id);
                post("http://api.service.example//ApiDoctor/DeletePatientLabel", params);
            }
        }
        // With no change at all, nothing was posted and nothing will call answered, so the screen
        // closes here.
        if (pending == 0) {
            finishWithResult();
        }
    }

    /**
     * Matches by Id using TextUtils.equals, so two null ids count as equal. The diff in save costs
     * members times oldMembers comparisons.
     */
    private static boolean contains(ArrayList<Fans> list, Fans fans) {
        for (Fans f : list) {
            if (TextUtils.equals(f.Id, fans.Id)) {
                return true;
            }
        }
        return false;
    }

    private void post(String url, RequestParams params) {
        // Counts the request before sending it, so answered can tell when the last reply has come
        // back.
        pending++;
        HttpRequest.postJson(url, params, 0, this);
    }

    @Override
    public void onSuccess2(JSONObject response, int tag) {
        answered();
    }

    @Override
    public void onMessage(String msg, JSONObject response, int tag) {
        Utils.showToast(msg);
    }

    @Override
    public void onException(Exception error, JSONObject response, int tag) {
        // failed is set before answered, so the last reply sees it and keeps the screen open.
        super.onException(error, response, tag);
        failed = true;
        answered();
    }

    private void answered() {
        // Returns until the last outstanding request has answered: with three requests, only the
        // third answer gets past this point.
        if (--pending > 0) {
            return;
        }
        dismissProgress();
        if (!failed) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // Also reached from save when no request was sent; the dialog that save showed must still
        // be closed then.
        dismissProgress();
        setResult(RESULT_OK, new Intent().putExtra("jump_type", true));
        finish();
    }
}
