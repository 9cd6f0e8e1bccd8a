/*
 * Shows the doctor's system messages from the local user database, newest first. It first checks
 * that a user with an id, hospital id and department id is logged in. On create it shows the
 * cached rows and also asks the server for messages; a non-empty reply is saved and the list is
 * reloaded. While the screen is resumed, a broadcast receiver reloads the list for jump types 3
 * and 7. Tapping a row opens a follower page for link type "1" or a web page for link type "4".
 */
package com.share.MomLove.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.orm.db.assit.QueryBuilder;
import com.share.MomLove.Entity.SystemInfo;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.DBQuery;
import com.share.MomLove.model.db.IQueryListener;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.find.FansInfoActivity;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.MomLove.ui.tool.WebActivity;
import com.share.tools.security.AESUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoActivity extends BaseActivity {

    /**
     * Not private, because the generated injector assigns it during ButterKnife.inject.
     */
    DvListView pullListView;
    private ListViewDataAdapter<SystemInfo> adapter;

    /**
     * Registered only between onResume and onPause.
     */
    private PushReceiver pushReceiver;
    private IntentFilter refreshFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before initList, which uses pullListView.
        ButterKnife.inject(this);

        setBarTitle(getResources().getString(R.string.system_info));
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pushReceiver = new PushReceiver();
        // Broadcasts with this action are the ones PushReceiver handles.
        refreshFilter = new IntentFilter("com.share.ibaby.modle.service.DyanmicServer.refresh");

        UserInfo userInfo = MyApplication.getInstance().getCurrentUser();
        // If any identity field is missing, the user is sent to login with CLEAR_TOP and initList
        // is skipped, so adapter is never created.
        if (userInfo == null || userInfo.getId() == null
                || userInfo.getHospitalId() == null || userInfo.getDepartmentsId() == null) {
            Utils.showToast("请先登录");
            startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {
            initList();
            // Cached rows are shown first, and the server request may add newer ones afterwards.
            loadSystemInfo();
            requestSystemInfo("0x000001");
        }
        // Set even on the redirect path; onDestroy clears it again.
        GlobalContext.isSystemInfoVisible = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on resume and removed on pause, so refresh broadcasts reload
        // the list only while the screen is in the foreground.
        registerReceiver(pushReceiver, refreshFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(pushReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalContext.isSystemInfoVisible = false;
    }

    // 从数据库中取得系统消息
    public void loadSystemInfo() {
        try {
            adapter.getDataList().clear();
            // Sorts by the Created column in descending order, so the newest message comes first.
            QueryBuilder qb = new QueryBuilder(SystemInfo.class)
                    .appendOrderDescBy("Created");
            DBQuery.queryInBackground(qb, MyDB.getUserDb(this), this,
                    new IQueryListener<ArrayList<SystemInfo>>() {
                        @Override
                        public void onResult(ArrayList<SystemInfo> arrayList) {
                            // Replaces the whole displayed list with the query result on the UI
                            // thread.
                            adapter.getDataList().clear();
                            adapter.getDataList().addAll(arrayList);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onQueryFinished(ArrayList<SystemInfo> arrayList) {
                            // Runs on the worker thread and may run before onResult. It sets
                            // isRead on the same objects the adapter receives, then saves them all
                            // back.
                            for (int i = 0; i < arrayList.size(); i++)
                                arrayList.get(i).isRead = true;
                            MyDB.getUserDb(SystemInfoActivity.this).save(arrayList);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout handed to the base activity must contain lv_pull for injection to succeed.
        return R.layout.view_pull_list;
    }

    private void initList() {
        adapter = new ListViewDataAdapter<SystemInfo>(new ViewHolderCreator<SystemInfo>() {

            @Override
            public ViewHolderBase<SystemInfo> createViewHolder() {
                return new ViewHolder();
            }
        });
        // Pull-to-refresh is disabled, so gestures never trigger the refresh listeners below.
        pullListView.getRefreshableView().setDivider(null);
        pullListView.setMode(DvPullToRefreshBase.Mode.DISABLED);
        pullListView.setAdapter(adapter);

        pullListView
                .setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            DvPullToRefreshBase<ListView> refreshView) {
                    }

                    @Override
                    public void onPullUpToRefresh(
                            DvPullToRefreshBase<ListView> refreshView) {

                    }

                });

        pullListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The click position is one ahead of the data index. For example, position
                        // 1 reads the first message at index 0. Link type "1" opens the follower
                        // page with LinkId and jump_type "0".
                        if ("1".equals(adapter.getDataList()
                                .get(position - 1).LinkType)) {// 关注提醒
                            startActivity(new Intent(SystemInfoActivity.this,
                                    FansInfoActivity.class)
                                    .putExtra(
                                            "id",
                                            adapter.getDataList()
                                                    .get(position - 1).LinkId)
                                    .putExtra("jump_type", "0"));
                        } else if ("4".equals(adapter.getDataList()
                                .get(position - 1).LinkType)) {// 页面跳转
                            // Link type "4" builds a web path from LinkId plus a token. Any other
                            // link type does nothing on tap.
                            Intent intent = new Intent(SystemInfoActivity.this, WebActivity.class);
                            // The certificate text and the current time in milliseconds are joined
                            // with '+' and AES-encoded. The result is URL-encoded with Uri.encode
                            // before it is appended as the token parameter.
                            String accessToken = AESUtil.Encode(DvStrUtil.parseEmpty(MyApplication.getInstance().getCertificate())
                                    + "+" + String.valueOf(new Date().getTime()));
                            intent.putExtra("net_address", "SystemMsg/PushMsg/" +
                                    adapter.getDataList().get(position - 1).LinkId + "?token=" + Uri.encode(accessToken));
                            startActivity(intent);
                        }
                    }

                });

    }

    /**
     * Posts the doctor's id to fetch system messages, passing the type string through unchanged. A
     * reply with a non-empty Data array is parsed and saved, and the list is then reloaded from
     * the database rather than shown directly.
     */
    protected void requestSystemInfo(final String type) {
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        HttpUtil.request(params, type,
                "http://api.app.example//Message/GetSysMessageForDoctor",
                new HttpCallback() {

                    @Override
                    public void onJsonResponse(int statusCode, JSONObject jsonObject, String
                            accessToken,
                                  String responseString) {
                        DvLog.i(jsonObject.toString());
                        try {
                            // An absent or empty Data array leaves the list as it was loaded from
                            // the cache.
                            if (jsonObject.has("Data")
                                    && jsonObject.getJSONArray("Data").length() > 0) {
                                ArrayList<SystemInfo> arrayList = SystemInfo
                                        .getSystemList(jsonObject.getString("Data"));
                                // Saving comes before loadSystemInfo so that the background query
                                // sees the new rows.
                                MyDB.getUserDb(SystemInfoActivity.this).save(
                                        arrayList);
                                loadSystemInfo();
                            }
                        } catch (JSONException e) {
                            // A Data value that is not an array throws JSONException at
                            // getJSONArray; it is only logged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseWithMsg(int statusCode, String tag, String message,
                                       String result) {

                    }


                    @Override
                    public void onResponse(int statusCode, String message, String result) {
                    }
                }, null);
    }

    /**
     * Row holder that the adapter's creator makes for each item. Its three fields are filled by
     * the generated injector inside createView.
     */
    public class ViewHolder extends ViewHolderBase {
        TextView tvTimes;
        TextView tvTipsTitle;
        TextView tvContentInfo;

        @Override
        public void showData(int position, Object itemData) {
            bindData(position, (SystemInfo) itemData);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup group) {
            // The row is inflated without a parent and then injected, so the three TextViews point
            // into this row.
            View chatInfoView = layoutInflater.inflate(R.layout.view_system_info_item,
                    null);
            ButterKnife.inject(this, chatInfoView);
            return chatInfoView;
        }

        /**
         * Sets the time, the content and a title chosen by link type: "1" gets the follow reminder
         * title, and any other value gets the system reminder title. An unread item is marked read
         * and updated in the database as soon as it is bound.
         */
        public void bindData(int position, SystemInfo itemInfo) {
            // Only time and content are cleared first, because the title is always overwritten
            // below.
            clearViews();
            Utils.setTextOrEmpty(tvTimes,
                    DvDateUtil.getFriendTime(itemInfo.Created, SystemInfoActivity.this));
            Utils.setTextOrEmpty(tvContentInfo, itemInfo.Content);
            if ("1".equals(itemInfo.LinkType))
                Utils.setTextOrEmpty(tvTipsTitle, "关注提醒");
            else
                Utils.setTextOrEmpty(tvTipsTitle, "系统提醒");
            if (!itemInfo.isRead) {
                itemInfo.isRead = true;
                MyDB.getUserDb(SystemInfoActivity.this).update(itemInfo);
            }
        }

        private void clearViews() {
            Utils.setTextOrEmpty(tvTimes, "");
            Utils.setTextOrEmpty(tvContentInfo, "");
        }
    }

    // Push广播接收器
    class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // jump_type defaults to 0 when it is absent, and 0 does not trigger a reload.
            int jumpType = intent.getIntExtra("jump_type", 0);
            if (jumpType == 3
                    || jumpType == 7) {
                loadSystemInfo();
            }
        }

    }
}
