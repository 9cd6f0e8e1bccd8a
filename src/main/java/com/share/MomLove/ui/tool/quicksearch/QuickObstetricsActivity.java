/*
 * Shows the obstetrics quick-lookup home screen: an expandable list of category groups, with entry
 * points to keyword search and voice search. onCreate sends request 35, whose
 * Data.ObstetricTypeList fills the adapter's groups. Every onResume sends request 562, which
 * refreshes the search history and suggestion lists kept in fields. When the search text is
 * tapped, those two lists are handed to ObstetricsSearchActivity as the "message" and "name"
 * extras, so that screen gets the latest history each time. Expanding one group collapses all the
 * others.
 */
package com.share.MomLove.ui.tool.quicksearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.share.MomLove.Entity.CommonUseInfoList;
import com.share.MomLove.Entity.Obstetric;
import com.share.MomLove.Entity.SearchHistory;
import com.share.MomLove.R;
import com.share.MomLove.adapter.ObstetricsAdapter;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickObstetricsActivity extends BaseActivity implements View.OnClickListener,
        ExpandableListView.OnGroupExpandListener {
    /**
     * Injected fields; they must not be used before ButterKnife.inject runs in onCreate.
     */
    ExpandableListView obstetricsList;
    TextView searchText;
    ImageView voiceButton;

    /**
     * Category groups from the last successful request 35; null until that response arrives.
     */
    ArrayList<Obstetric> obstetrics;
    private ObstetricsAdapter adapter;
    /**
     * Filled by request 562 and passed to the search screens; either stays null if its key never
     * appears in a response.
     */
    private ArrayList<SearchHistory> searchHistories;
    private ArrayList<CommonUseInfoList> commonUseInfos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("产科速查");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadData(35);
        bindListeners();
        setupList();
    }

    private void setupList() {
        // Removes the default group expand indicator.
        obstetricsList.setGroupIndicator(null);
        adapter = new ObstetricsAdapter(this);
        obstetricsList.setAdapter(adapter);
    }

    private void bindListeners() {
        searchText.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        obstetricsList.setOnGroupExpandListener(this);
    }

    protected void loadData(int requestCode) {
        showLoading();
        switch (requestCode) {
            case 35:
                // Posted with no parameters; the reply is routed back to onSuccess2 with request
                // code 35.
                HttpRequest.postJson("http://api.service.example//ApiDoctor/GetObstetricsSearchHomePage",
                        null,
                        requestCode,
                        this);
                break;
            case 562:
                RequestParams params = new RequestParams();
                params.put("doctorId", MyApplication.getInstance().getCurrentUser().Id);
                // Asks for the first page of twenty history entries for the current doctor.
                params.put("pageIndex", 1);
                params.put("pageSize", 20);
                HttpRequest.postJson("http://api.service.example//ApiDoctor/GetObstetricsSearchSearchHistory", params, requestCode, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and again after returning from the search screen, so history
        // added there is fetched again.
        loadData(562);
    }

    @Override
    public void onSuccess2(JSONObject response, int requestCode) {
        switch (requestCode) {
            case 35:
                try {
                    obstetrics = Obstetric.getObstetrics(response.getJSONObject("Data").getString("ObstetricTypeList"));
                    adapter.setGroups(obstetrics);
                } catch (JSONException e) {
                    DvLog.e(QuickObstetricsActivity.class, e);
                }
                break;
            case 562:
                try {
                    dismissProgress();
                    // Each list is replaced only when its key is present, so a missing key keeps
                    // the previous list.
                    JSONObject jsonObject = response.getJSONObject("Data");
                    if (jsonObject.has("SearchHistoryList")) {
                        searchHistories = SearchHistory.getList(jsonObject.getString("SearchHistoryList"));
                    }
                    if (jsonObject.has("CommonUseInfoList")) {
                        commonUseInfos = CommonUseInfoList.getList(jsonObject.getString("CommonUseInfoList"));
                    }
                } catch (JSONException e) {
                    DvLog.e(QuickObstetricsActivity.class, e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(Exception exception, JSONObject response, int requestCode) {
        dismissProgress();
    }

    @Override
    public void onMessage(String message, JSONObject response, int requestCode) {
        super.onMessage(message, response, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_obstetrics;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Either list may still be null here; ObstetricsSearchActivity checks both for null
            // before building its header and footer.
            case R.id.tv_search:
                // 搜索
                startActivity(new Intent(QuickObstetricsActivity.this, ObstetricsSearchActivity.class).
                        putParcelableArrayListExtra("name", commonUseInfos).
                        putParcelableArrayListExtra("message", searchHistories));
                break;
            case R.id.obstetricvoice:
                // 语音搜索
                Intent intent = new Intent(QuickObstetricsActivity.this, VoiceSearchActivity.class);
                intent.putParcelableArrayListExtra("message", commonUseInfos);
                // jump_type 2 with a plain startActivity: unlike the voice launch on the search
                // screen, no result is awaited here.
                intent.putExtra("jump_type", 2);
                startActivity(intent);
                break;
            case R.id.im_voice_btn:
                // 语音
                startActivity(new Intent(QuickObstetricsActivity.this, VoiceSearchActivity.class).putExtra("jump_type", 2));
                break;
            default:
                break;
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // 关闭其他展开的Item
        int groupCount = obstetricsList.getExpandableListAdapter().getGroupCount();
        // Collapsing every other group keeps at most one open: expanding group 2 of four collapses
        // groups 0, 1 and 3.
        for (int i = 0; i < groupCount; i++) {
            if (groupPosition != i) {
                obstetricsList.collapseGroup(i);
            }
        }
    }
}
