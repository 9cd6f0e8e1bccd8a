/*
 * Edits a note's tag and text, then sends the result to UploadService. The "title" extra picks the
 * mode: "sendForNote" starts an empty new note, "sendForNoteModify" loads an existing Note and
 * fills the fields. The save menu runs submit, which builds the request and finishes without
 * waiting for the upload. The toolbar back action and the system back key both go through
 * confirmDiscard.
 */
package com.share.MomLove.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.Entity.Note;
import com.share.MomLove.Entity.Upload;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.service.UploadService;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

public class PublishedActivity extends BaseActivity {
    private String mode;
    private Note note;
    DvClearEditText titleEditText;
    LinearLayout titleLayout;
    EditText contentEditText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData writes to titleEditText and contentEditText.
        ButterKnife.inject(this);
        setBarTitle("编辑");
        initData();
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDiscard();
            }
        });
        showMenu("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Asks for confirmation only when the content text is non-empty; an edited tag with empty
     * content closes without asking.
     */
    private void confirmDiscard() {
        if (!DvStrUtil.isEmpty(contentEditText.getText().toString())) {
            new AlertDialog.Builder(this)
            .setMessage("确定放弃修改？")
            .setNegativeButton("继续编辑", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .setPositiveButton("放弃修改", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hideKeyboard();
                    dialog.dismiss();
                    finish();
                }
            })
            .show();
        } else {
            finish();
        }
    }

    private void submit() {
        String info = contentEditText.getText().toString();
        // Checks run in order: tag first, then content with TextUtils, then content with
        // DvStrUtil, and the first failing check gives the toast.
        if (DvStrUtil.isEmpty(titleEditText.getText().toString())) {
            Utils.showToast("请输入标签");
        } else if (TextUtils.isEmpty(info)) {
            Utils.showToast("请输入内容");
        } else if (DvStrUtil.isEmpty(info)) {
            Utils.showToast("请输入笔记内容");
        } else {
            Upload upload = new Upload();
            RequestParams params = new RequestParams();
            // The two modes send the same four fields, and modify also sends the note Id so the
            // server changes that note instead of adding one; any other mode leaves params empty
            // and lastUrl unset.
            if (mode.equals("sendForNote")) {
                params.put("NotesInfo", info);
                params.put("NotesTag", titleEditText.getText().toString());
                params.put("NotesType", 1);
                params.put("DoctorId", MyApplication.getInstance().getCurrentUser().getId());
                upload.lastUrl = "/ApiDoctor/AddDoctorNote";
            } else if (mode.equals("sendForNoteModify")) {
                params.put("NotesInfo", info);
                params.put("NotesTag", titleEditText.getText().toString());
                params.put("NotesType", 1);
                params.put("DoctorId", MyApplication.getInstance().getCurrentUser().getId());
                params.put("Id", note.Id);
                upload.lastUrl = "/ApiDoctor/ChangeDoctorNote";
            }
            upload.params = params;
            // An empty list, so the upload carries no pictures.
            upload.modifyPic = new ArrayList<String>();
            Intent intent = new Intent(this, UploadService.class);
            intent.putExtra("message", upload);
            // The service does the upload in the background, and the activity closes at once
            // without waiting for a result.
            startService(intent);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.share.MomLove.R.layout.activity_me_edit;
    }

    /**
     * Must run after injection, and before submit can be used, because it sets mode and, for
     * modify, note.
     */
    public void initData() {
        mode = getIntent().getStringExtra("title");
        if (!DvStrUtil.isEmpty(mode)) {
            if ("sendForNote".equals(mode)) {
                setBarTitle("新建模版");
                titleEditText.setHint("标签(多个标签用逗号隔开)");
            } else if ("sendForNoteModify".equals(mode)) {
                setBarTitle("修改笔记");
                // The note arrives inside a Bundle under "id", stored there as a Parcelable under
                // "message".
                Bundle bundle = getIntent().getBundleExtra("id");
                if (bundle != null) {
                    note = (Note) bundle.getParcelable("message");
                }
                if (note != null) {
                    titleEditText.setText(note.NotesTag);
                    contentEditText.setText(note.NotesInfo);
                } else {
                    Utils.showToast("网络异常，请重试");
                    finish();
                }
            }
        } else {
            // A missing or empty mode also closes the screen after a toast.
            titleLayout.setVisibility(View.GONE);
            Utils.showToast("网络异常，请重试");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same discard check as the toolbar back action.
        confirmDiscard();
    }
}
