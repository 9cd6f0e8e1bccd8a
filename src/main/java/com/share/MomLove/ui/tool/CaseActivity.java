/*
 * Shows a paginated, pull-to-refresh list of medical cases in one of two modes chosen by the
 * "title" extra: the current doctor's own cases, which can be added or deleted, or the reports of
 * the user named by the "id" extra, which can be copied into the doctor's own folder. Every
 * request goes through requestCases, whose method tag picks the endpoint and is matched again as
 * methods in onJsonResponse. onJsonResponse fills, clears or trims the adapter's data list and
 * then calls refreshList to set which pull directions are allowed. One pageIndex field is shared
 * by all requests: refresh paths reset it to 1, and pull-up increments it before requesting. An
 * Otto bus subscription, live only between onResume and onPause, reloads page 1 of the doctor's
 * case list after a ReplySuccessEvent.
 */
package com.share.MomLove.ui.tool;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.share.MomLove.Entity.CaseInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.eventbus.ReplySuccessEvent;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseActivity extends BaseActivity implements HttpCallback {
    DvListView listView;//病历列表
    private ListViewDataAdapter<CaseInfo> adapter;
    /**
     * Set to "" for the doctor's own cases or "fans_repo" for a user's reports; it is set once in
     * initTitle and tested by every listener and by onResume.
     */
    private String listType;
    private String userId;
    /**
     * Id of the case last long-pressed; the delete and copy requests read this field rather than a
     * parameter when the dialog is confirmed.
     */
    private String caseId;
    /**
     * Value of "Rows" from the last list response; refreshList compares it with pageIndex.
     */
    double totalRows;
    /**
     * Static, so one flag is shared by every instance; onResume reloads the own list only while it
     * is true, and each parsed list response sets it false.
     */
    public static boolean shouldReload = true;
    private final String getListTag = "getlist";
    private final String deleteTag = "delete";
    /**
     * Scratch list for the parsed page; its items are added to the adapter's list and then it is
     * cleared.
     */
    ArrayList<CaseInfo> cases = null;
    private final String moreTag = "more";
    private final String refreshTag = "Refresh";

    int pageSize = 20;
    int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initListView, which dereferences listView.
        ButterKnife.inject(this);
        initTitle();
        initListView();
    }

    @Override
    public void onPause() {
        // Pairs with the register call in onResume, so onReplySuccess only fires while the screen
        // is in the foreground.
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onReplySuccess(ReplySuccessEvent event) {
        // Back to page 1, with refreshTag forwarded as exp so the response replaces the list
        // instead of appending to it.
        pageIndex = 1;
        requestCases(refreshTag, getListTag, null);
    }

    private void initTitle() {
        // An empty or absent "title" extra selects the doctor's own case list; any other value
        // selects a user's report list.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            listType = "";
            setBarTitle(resources.getString(R.string.case_info));
            showMenu("添加", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CaseActivity.this, AddCaseActivity.class));
                }
            });

            requestCases(refreshTag, getListTag, null);
        } else {
            listType = "fans_repo";
            setBarTitle("报告列表");
            userId = getIntent().getStringExtra("id");
            // In report mode the user id is passed as exp; because it is not refreshTag, this
            // first page is appended to the data list rather than clearing it.
            requestCases(refreshTag, listType, userId);
        }
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initListView() {
        // Click listeners and the divider go on the inner ListView, while the adapter and refresh
        // listener go on the DvListView wrapper.
        ListView view = listView.getRefreshableView();
        view.setDivider(resources.getDrawable(android.R.drawable.divider_horizontal_bright));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it;
                Bundle bundle;
                CaseInfo info;
                if (listType.equals("fans_repo")) {
                    it = new Intent(CaseActivity.this, AddCaseActivity.class);
                    // Positions here are one higher than data indexes (position 1 is index 0), so
                    // one is subtracted before reading the data list.
                    info = adapter.getDataList().get(position - 1);
                    bundle = new Bundle();
                    bundle.putParcelable("caseInfo", info);
                    it.putExtra("bundle", bundle);
                    // Only report mode adds this "title" extra; otherwise the two intents are
                    // built the same way.
                    it.putExtra("title", "fans_repo");
                    startActivity(it);
                } else {

                    it = new Intent(CaseActivity.this, AddCaseActivity.class);
                    info = adapter.getDataList().get(position - 1);
                    bundle = new Bundle();
                    bundle.putParcelable("caseInfo", info);
                    it.putExtra("bundle", bundle);
                    startActivity(it);
                }
            }
        });

        view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Same one-position shift as the click handler; index is final so the dialog
                // callback can capture it.
                final int index = position - 1;
                caseId = adapter.getDataList().get(index).Id;
                if (listType.equals("fans_repo")) {
                    DvDialog.UIAlter(CaseActivity.this, "提示", "备份到我的病历夹？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copy request: the endpoint path itself is used as the method tag,
                            // and onJsonResponse matches that path to toast the server's Msg.
                            requestCases(null, "/ApiDoctor/DoctorCopyCase", null);
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else {
                    DvDialog.UIAlter(CaseActivity.this, "提示", "是否确定删除！", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row index travels as exp so the delete response can remove that
                            // row directly; for example, long-pressing position 3 sends "2".
                            requestCases(deleteTag, deleteTag, String.valueOf(index));
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                return true;
            }
        });

        adapter = new ListViewDataAdapter<>(new ViewHolderCreator<CaseInfo>() {
            @Override
            public ViewHolderBase<CaseInfo> createViewHolder() {
                return new ViewHolder();
            }
        });

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(CaseActivity.this));
                pageIndex = 1;
                if (listType.equals("fans_repo")) {
                    // Report mode: requestCases forwards the third argument for this call, so
                    // passing refreshTag there makes the response clear the list.
                    requestCases(refreshTag, listType, refreshTag);
                } else {
                    // Own mode: requestCases forwards the first argument for the list call, so
                    // refreshTag there makes the response clear the list, and the moreTag in the
                    // third slot is not forwarded.
                    requestCases(refreshTag, getListTag, moreTag);
                }
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(CaseActivity.this));
                // Incremented before the request so the call asks for the next page.
                pageIndex++;
                if (listType.equals("fans_repo")) {
                    // A null exp means the response appends this page.
                    requestCases(moreTag, listType, null);
                } else {
                    requestCases(moreTag, getListTag, null);
                }
            }
        });
    }


    /**
     * The methods argument picks the endpoint by checking, in order, the list tag, the delete tag,
     * the copy path and then report mode; if none match, nothing is sent. The own list forwards
     * "more" as exp, delete and the report list forward "exp", and the copy call forwards null.
     */
    private void requestCases(String more, String methods, String exp) {
        if (!isFinishing()) {
        }
        RequestParams params = new RequestParams();
        if (getListTag.equals(methods)) {
            params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);
            // pageIndex and pageSize are read at call time, so callers set pageIndex first.
            HttpUtil.request(params, getListTag, "http://api.clinic.example//ApiDoctor/DoctorCasePage", this, more);
        } else if (deleteTag.equals(methods)) {
            params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
            params.put("caseId", caseId);
            HttpUtil.request(params, deleteTag, "http://api.clinic.example//ApiDoctor/DoctorDelCase", this, exp);
        } else if (methods.equals("/ApiDoctor/DoctorCopyCase")) {
            params.put("reportId", caseId);
            params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
            HttpUtil.request(params, methods, "http://api.clinic.example//ApiDoctor/DoctorCopyCase", this, null);
        } else if (listType.equals("fans_repo")) {
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);
            params.put("userId", userId);
            // The tag is listType ("fans_repo"), which onJsonResponse matches in its third branch.
            HttpUtil.request(params, listType, "http://api.clinic.example//ApiDoctor/UsersCasePage", this, exp);
        }
    }

    @Override
    protected void onResume() {
        BusProvider.getBus().register(this);
        // Report mode never reloads on resume, and the own list reloads only while shouldReload is
        // true. On first start this repeats the request initTitle already made, unless an earlier
        // instance has already cleared the static flag.
        if (shouldReload && !listType.equals("fans_repo")) {
            pageIndex = 1;
            requestCases(refreshTag, getListTag, null);
        }
        super.onResume();
    }

    @Override
    public void onJsonResponse(int statusCode, JSONObject response, String methods, String exp) {
        DvLog.i("response=" + response + ",,,.methods=" + methods + ",,,.exp=" + exp + ",,,.statusCode=" + statusCode);
        try {
            if (getListTag.equals(methods)) {
                // Read before Data is checked, so totalRows reflects the latest response even when
                // the page is empty.
                totalRows = response.getDouble("Rows");
                if (cases == null) {
                    cases = new ArrayList<>();
                }
                if (!DvStrUtil.isEmpty(response.getString("Data"))) {
                    // getCaseInfo returns a new list, which replaces the one created just above.
                    cases = CaseInfo.getCaseInfo(response.getString("Data"));
                    // Only a refresh response clears the list; any other exp (moreTag, null or a
                    // user id) appends.
                    if (refreshTag.equals(exp)) {
                        adapter.getDataList().clear();
                    }
                    adapter.getDataList().addAll(cases);
                    refreshList();
                    // addAll has already added the elements to the adapter's list, so clearing
                    // cases does not remove any rows.
                    cases.clear();
                } else {
                    // No data: only the spinner stops, and the adapter rows and the pull mode stay
                    // as they were.
                    listView.onRefreshComplete();
                }
                // Cleared after every parsed list response, even an empty one, so later resumes
                // skip the reload.
                CaseActivity.shouldReload = false;
            } else if (deleteTag.equals(methods)) {
                // exp holds the data index sent with the delete request, and remove(int) drops the
                // row at that position.
                adapter.getDataList().remove(Integer.parseInt(exp));
                refreshList();
            } else if (listType.equals(methods)) {

                totalRows = response.getDouble("Rows");
                if (cases == null) {
                    cases = new ArrayList<>();
                }
                if (!DvStrUtil.isEmpty(response.getString("Data"))) {
                    cases = CaseInfo.getCaseInfo(response.getString("Data"));
                    if (refreshTag.equals(exp)) {
                        adapter.getDataList().clear();
                    }
                    adapter.getDataList().addAll(cases);
                    refreshList();
                    cases.clear();
                } else {
                    listView.onRefreshComplete();
                }
                CaseActivity.shouldReload = false;
            } else if (methods.equals("/ApiDoctor/DoctorCopyCase")) {
                Utils.showToast(response.getString("Msg"));
            }
            // Runs after every branch, including delete and copy, whenever the data list ends up
            // empty.
            if (adapter.getDataList().isEmpty()) {
                listView.setEmptyView(createEmptyView("当前没有病例", null, null));
            }
        } catch (JSONException e) {
            // Stops the refresh animation so the list is not left in its loading state after bad
            // or incomplete JSON.
            listView.onRefreshComplete();
            DvLog.e(CaseActivity.class, e);
        }
    }

    /**
     * Notifies the adapter, ends the refresh animation and sets the pull mode, treating Rows as a
     * page count. With Rows 3, loading page 3 leaves only pull-down, while pages 1 and 2 allow
     * both directions; only exact equality switches, so a pageIndex past Rows keeps both.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        if (totalRows == pageIndex) {
            listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            listView.setMode(DvPullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onResponseWithMsg(int statusCode, String response, String methods, String exp) {
        // Non-JSON results and bare status results only end the spinner; the list is left
        // untouched.
        listView.onRefreshComplete();
    }

    @Override
    public void onResponse(int statusCode, String methods, String exp) {
        listView.onRefreshComplete();
    }


    /**
     * Holds one row's child views, which createView looks up once and showData refills on each
     * bind.
     */
    private class ViewHolder extends ViewHolderBase {
        TextView nameView;
        TextView sexView;
        TextView ageView;
        TextView dateView;
        ImageView voiceIcon;
        ImageView pictureIcon;

        @Override
        public void showData(int position, Object itemData) {
            fillItem(position, (CaseInfo) itemData);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View rootView = layoutInflater.inflate(R.layout.view_case_list_item, viewGroup, false);
            nameView = (TextView) rootView.findViewById(R.id.case_name);
            sexView = (TextView) rootView.findViewById(R.id.case_sex);
            ageView = (TextView) rootView.findViewById(R.id.case_age);
            dateView = (TextView) rootView.findViewById(R.id.case_date);
            voiceIcon = (ImageView) rootView.findViewById(R.id.case_voice);
            pictureIcon = (ImageView) rootView.findViewById(R.id.case_picture);
            return rootView;
        }

        public void fillItem(int position, CaseInfo caseInfo) {
            nameView.setText(DvStrUtil.parseEmpty(caseInfo.MMUserName));
            // Sex true shows the R.string.man text, and false shows R.string.woman.
            if (caseInfo.Sex) {
                sexView.setText(DvStrUtil.parseEmpty(resources.getString(R.string.man)));
            } else {
                sexView.setText(DvStrUtil.parseEmpty(resources.getString(R.string.woman)));
            }
            Utils.setTextOrEmpty(ageView, DvStrUtil.parseEmpty(caseInfo.Age));
            Utils.setTextOrEmpty(dateView, DvStrUtil.parseEmpty(DvDateUtil.getTime(caseInfo.CheckTime)));
            // Each icon is shown only when its field is non-empty, so a row shows whether the case
            // has a voice recording or pictures.
            if (DvStrUtil.isEmpty(caseInfo.Voice)) {
                voiceIcon.setVisibility(View.GONE);
            } else {
                voiceIcon.setVisibility(View.VISIBLE);
            }
            if (DvStrUtil.isEmpty(caseInfo.PicList)) {
                pictureIcon.setVisibility(View.GONE);
            } else {
                pictureIcon.setVisibility(View.VISIBLE);
            }

        }
    }
}
