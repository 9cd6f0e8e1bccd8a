/*
 * Shows the doctor's note templates in a list inside a pull-to-refresh scroll view, with buttons
 * to add a template, search, or open one in detail. requestNotes posts the doctor id and the
 * shared pageIndex and pageSize, and tags the call "Refresh" or "more". onJsonResponse matches
 * that tag to replace or append rows, then sets the pull mode from "Rows". Page 1 is reloaded on
 * every resume, on pull-down and on a ReplySuccessEvent, which is received only between onResume
 * and onPause; pull-up increments pageIndex before requesting.
 */
package com.share.MomLove.ui.tool;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvLog;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.View.PullToRefresh.DvScrollView;
import com.share.MomLove.Entity.Note;
import com.share.MomLove.R;
import com.share.MomLove.adapter.NoteAdapter;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.eventbus.ReplySuccessEvent;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.PublishedActivity;
import com.share.MomLove.ui.SearchActivity;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.widets.AutoHightListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONObject;

public class NoteActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpCallback {
    int totalRows;
    int pageSize = 20;
    int pageIndex = 1;
    AutoHightListView listView;
    /**
     * Static, so the last parsed page is shared across instances; onJsonResponse replaces it with
     * each new page.
     */
    public static ArrayList<Note> notes = new ArrayList<>();
    DvScrollView scrollView;
    private ListViewDataAdapter<Note> adapter;
    RelativeLayout searchBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initAdapter and initListeners, which use listView, scrollView
        // and searchBar.
        ButterKnife.inject(this);
        setBarTitle("问诊模版");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showMenu("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(NoteActivity.this, PublishedActivity.class);
                // Only this "title" extra is passed; no existing template is supplied for a new
                // note.
                it.putExtra("title", "sendForNote");
                startActivity(it);
            }
        });
        initAdapter();
        listView.setOnItemClickListener(this);
        initListeners();
    }

    private void initAdapter() {
        adapter = new ListViewDataAdapter<>(new ViewHolderCreator<Note>() {
            @Override
            public ViewHolderBase<Note> createViewHolder() {
                return new NoteAdapter(NoteActivity.this);
            }
        });
        listView.setAdapter(adapter);
    }

    //获取模版列表
    private void requestNotes(String tag) {
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // The tag, not exp, carries "Refresh" or "more", so onJsonResponse tests methods for it.
        HttpUtil.request(params, tag, "http://api.clinic.example//ApiDoctor/GetDoctorNoteList", this, null);
    }

    @Override
    protected void onResume() {
        BusProvider.getBus().register(this);
        // Every resume starts from page 1, including the first one after onCreate.
        pageIndex = 1;
        requestNotes("Refresh");
        super.onResume();
    }

    @Override
    public void onPause() {
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onReplySuccess(ReplySuccessEvent event) {
        pageIndex = 1;
        requestNotes("Refresh");
    }

    private void initListeners() {
        scrollView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                requestNotes("Refresh");
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ScrollView> refreshView) {
                // Incremented before requesting so the "more" call fetches the next page.
                pageIndex++;
                requestNotes("more");
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NoteActivity.this, SearchActivity.class);
                // SearchActivity receives this class's simple name, "NoteActivity", under
                // "activity_name".
                intent.putExtra("activity_name", NoteActivity.class.getSimpleName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note;
    }

    @Override
    public void onJsonResponse(int statusCode, JSONObject response, String methods, String exp) {
        try {
            totalRows = response.getInt("Rows");
            // An empty Data string leaves the rows and the pull mode unchanged.
            if (!TextUtils.isEmpty(response.getString("Data"))) {
                if ("Refresh".equals(methods)) {
                    // Only a "Refresh" response clears the list; "more" appends.
                    notes.clear();
                    adapter.getDataList().clear();
                }
                // Note.getNotes returns a new list, which replaces the static field.
                notes = Note.getNotes(response.getString("Data"));
                adapter.getDataList().addAll(notes);
                adapter.notifyDataSetChanged();

                // Rows is compared with the page number: with Rows 2, only pull-down remains after
                // page 2, while page 1 allows both directions.
                if (totalRows == pageIndex) {
                    scrollView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    scrollView.setMode(DvPullToRefreshBase.Mode.BOTH);
                }
            }
        } catch (Exception e) {
            DvLog.e(NoteActivity.class, e);
        } finally {
            // Ends the refresh animation whether parsing succeeded, Data was empty or an exception
            // was caught.
            scrollView.onRefreshComplete();
        }
    }

    @Override
    public void onResponseWithMsg(int statusCode, String response, String methods, String exp) {
        // The raw response text is shown as a toast.
        Utils.showToast(response);
    }

    @Override
    public void onResponse(int statusCode, String methods, String exp) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openNoteInfo(position);
    }

    private void openNoteInfo(int position) {
        Intent intent = new Intent(this, NoteInfoActivity.class);
        // The position is used unshifted as the adapter index, and only the note's Id is sent;
        // NoteInfoActivity fetches the rest.
        intent.putExtra("id", adapter.getItem(position).Id);
        startActivity(intent);
    }

}
