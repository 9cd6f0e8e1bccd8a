/*
 * Shows one note template, fetched from the server by the "id" extra, and opens PublishedActivity
 * to edit it. loadNote stores the id and sends the first request, and onResume sends it again.
 * onJsonResponse parses Data into a Note, which showNote writes to the two text views and keeps
 * for the edit button.
 */
package com.share.MomLove.ui.tool;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.share.MomLove.Entity.Note;
import com.share.MomLove.R;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.ui.PublishedActivity;
import com.share.MomLove.ui.base.BaseActivity;

import org.json.JSONObject;

public class NoteInfoActivity extends BaseActivity implements HttpCallback {
    TextView tagView;
    TextView contentView;
    String noteId;
    /**
     * The last note shown; it stays null until a response with non-empty Data arrives, and it is
     * passed to the editor.
     */
    private Note note;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("模版详情");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showMenu("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(NoteInfoActivity.this, PublishedActivity.class);
                it.putExtra("title", "sendForNoteModify");
                Bundle bundle = new Bundle();
                // If the button is tapped before the first response, note is still null and the
                // bundle carries null under "message".
                bundle.putParcelable("message", note);
                // The bundle goes under the extra name "id", not the Note itself.
                it.putExtra("id", bundle);
                startActivity(it);
            }
        });
        loadNote();
    }

    private void loadNote() {
        // noteId is set here, before onResume reads it.
        noteId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(noteId)) {
            RequestParams params = new RequestParams();
            params.put("noteId", noteId);
            // With a null tag, onJsonResponse does not check methods, so any JSON response is
            // treated as note details.
            HttpUtil.request(params, null, "http://api.clinic.example//ApiDoctor/GetDoctorNoteInfo", this, null);
        }
    }

    private void showNote(Note note) {
        // A null note leaves the views and the stored note unchanged.
        if (note != null) {
            this.note = note;
            tagView.setText(note.NotesTag);
            contentView.setText(note.NotesInfo);
        }
    }

    @Override
    protected void onResume() {
        // onResume also runs after onCreate, so the first display requests the note twice, and
        // later resumes fetch it again; this call does not check for an empty id.
        super.onResume();
        RequestParams params = new RequestParams();
        params.put("noteId", noteId);
        HttpUtil.request(params, null, "http://api.clinic.example//ApiDoctor/GetDoctorNoteInfo", this, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_info;
    }

    @Override
    public void onJsonResponse(int statusCode, JSONObject response, String methods, String exp) {
        try {
            String data = response.getString("Data");
            // Empty Data leaves the current note on screen.
            if (!TextUtils.isEmpty(data)) {
                showNote(Note.getNote(data));
            }
        } catch (Exception e) {
            DvLog.e(NoteInfoActivity.class, e);
        }
    }

    @Override
    public void onResponseWithMsg(int statusCode, String response, String methods, String exp) {

    }

    @Override
    public void onResponse(int statusCode, String methods, String exp) {

    }
}
