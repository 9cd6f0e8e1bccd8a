/*
 * Shows the signed-in user's system messages in a pull-to-refresh list, fetched page by page from
 * the server and drawn through one ViewHolder per row. onCreate checks the login, builds the list
 * and asks for the first page. Pull-down resets pageIndex to 1 and reloads with request type 3,
 * and pull-up advances pageIndex and loads with type 2. The shared pageIndex and the adapter's
 * data list tie the callbacks together: type 3 replaces the list, type 2 appends, and a failed
 * type 2 load steps pageIndex back. Rows of link type 5 are friend requests whose buttons answer
 * through acceptFriend, which then reloads page one.
 */
package com.share.MomLove.ui.me;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.studio.plugins.GsonUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import de.hdodenhof.circleimageview.CircleImageView;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.Entity.SystemInfo;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.find.FansInfoActivity;
import com.share.MomLove.ui.find.FriendInfoActivity;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.MomLove.ui.tool.WebActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息界面
 */
public class SystemInfoActivity extends BaseActivity {
    /**
     * Set by the generated injector during ButterKnife.inject, so it is null before that call in
     * onCreate.
     */
    DvListView listView;

    private IntentFilter refreshFilter;
    /**
     * Current page, starting at 1; pull-up increments it before requesting, while pull-down and
     * acceptFriend reset it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Created only in setupListView, which runs only for a logged-in user.
     */
    private ListViewDataAdapter<SystemInfo> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupListView, which reads listView.
        ButterKnife.inject(this);

        setBarTitle(getResources().getString(R.string.system_info));
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refreshFilter = new IntentFilter("com.share.ibaby.modle.service.DyanmicServer.refresh");
        // 判断是否登录
        UserInfo user = MyApplication.getInstance().getCurrentUser();
        // All four user values must be present to load messages; otherwise a toast asks the user
        // to log in, the login screen opens with FLAG_ACTIVITY_CLEAR_TOP and this activity
        // finishes.
        if (user != null && user.getId() != null && user.getHospitalId() != null && user.getDepartmentsId() != null) {
            setupListView();

            // Type 3 marks a full refresh, so onSuccess2 clears the list before adding the first
            // page.
            loadData(3);
        } else {

            Utils.showToast("请先登录");

            Intent loginIntent = new Intent(SystemInfoActivity.this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
            finish();
        }
        // The global debug flag stays true while this screen exists and is set back to false in
        // onDestroy.
        GlobalContext.isDebugMode = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the rows on return from another screen without fetching again.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalContext.isDebugMode = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_list;
    }

    private void setupListView() {

        adapter = new ListViewDataAdapter<>(new ViewHolderCreator<SystemInfo>() {
            @Override
            public ViewHolderBase<SystemInfo> createViewHolder() {
                return new ViewHolder();
            }
        });
        // The divider is removed before its height is set, because ListView.setDivider(null)
        // resets the divider height to 0; the later 10dp height then leaves a gap between rows
        // that shows the background2 color.
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setBackgroundResource(R.color.background2);

        listView.getRefreshableView().setDividerHeight((int) DvViewUtil.dip2px(this, 10));
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // Example: after two pull-ups pageIndex is 3; pull-down sets it back to 1 and
                // loadData(3) replaces the list with page one.
                pageIndex = 1;
                loadData(3);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // pageIndex grows before the request so that it names the page being fetched;
                // onException rolls it back if this load fails.
                pageIndex++;
                loadData(2);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带下拉刷新头部，位置需减一
                SystemInfo si = adapter.getDataList().get(position - 1);
                // Link type 1 opens the fan page, 4 opens a web page whose path ends in LinkId,
                // and 5 opens the friend page; any other type does nothing on click.
                switch (si.getLinkType()) {
                    case 1:
                        startActivity(new Intent(SystemInfoActivity.this, FansInfoActivity.class).putExtra("id", si.LinkId)
                                .putExtra("jump_type", "0"));
                        break;
                    case 4:
                        Intent intent = new Intent(SystemInfoActivity.this, WebActivity.class);
                        intent.putExtra("net_address", "SystemMsg/PushMsg" + "/" + si.LinkId);
                        startActivity(intent);
                        break;
                    case 5:
                        startActivity(new Intent(SystemInfoActivity.this, FriendInfoActivity.class)
                                .putExtra("id", si.LinkId));
                        break;
                }
            }
        });


    }

    /**
     * type is passed as the request type with this activity as listener and comes back as
     * requestType in onSuccess2, onMessage and onException, which is how those callbacks tell a
     * refresh (3) from a next-page load (2).
     */
    protected void loadData(final int type) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize ", pageSize);

        HttpRequest.postJson("http://api.service.example//Message/GetAllSysMessage", params, type, this);
    }

    @Override
    public void onSuccess2(JSONObject responseData, int requestType) {
        super.onSuccess2(responseData, requestType);

        // Stops the refresh indicator before parsing, so it stops even if reading Data throws.
        listView.onRefreshComplete();

        try {
            // Only a refresh (type 3) clears the list; a next-page load (type 2) appends the
            // parsed Data array to the rows already shown.
            if (requestType == 3) {
                adapter.getDataList().clear();
            }
            adapter.getDataList().addAll(GsonUtils.jsonDeserializer(responseData.getString("Data"),
                    new TypeToken<ArrayList<SystemInfo>>() {
                    }));
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String errStr, JSONObject responseData, int requestType) {
        super.onMessage(errStr, responseData, requestType);

        // Shows the server's message text; the list is left as it was.
        Utils.showToast(errStr);
    }

    @Override
    public void onException(Exception e, JSONObject responseData, int requestType) {
        super.onException(e, responseData, requestType);

        listView.onRefreshComplete();
        // Undoes the increment from a failed pull-up, for example pageIndex 3 back to 2, so the
        // next pull-up asks for the same page again; the pageIndex > 1 check keeps it from
        // dropping below 1.
        if (requestType == 2 && pageIndex > 1) {
            pageIndex--;
        }
    }

    // 接受添加好友请求
    private void acceptFriend(String inviteid, boolean ok) {
        RequestParams params = new RequestParams();
        // inviteid is the message's LinkId, and ok is true from the sure button and false from the
        // no button.
        params.put("Inviteid", inviteid);
        params.put("isOk", ok);

        // Request type 35 goes to its own listener, so this answer never reaches the activity's
        // list callbacks.
        HttpRequest.postJson("http://api.service.example//ApiDoctor/AcceptFriend", params,
                35, new SimpRequestListener<JSONObject>() {
                    @Override
                    public void onSuccess2(JSONObject data, int requestType) {
                        super.onSuccess2(data, requestType);

                        // After the server accepts the answer, the list is reloaded from page one
                        // as a full refresh, so it is rebuilt from the server's current data.
                        pageIndex = 1;
                        loadData(3);
                    }

                    @Override
                    public void onMessage(String msg, JSONObject data, int requestType) {
                        // Only shows the server message; failures reported to onException are
                        // ignored.
                        Utils.showToast(msg);
                    }

                    @Override
                    public void onException(Exception e, JSONObject data, int requestType) {
                    }
                });
    }

    // 自定义内部类
    public class ViewHolder extends ViewHolderBase {
        /**
         * These fields are filled by the generated ViewHolder injector when createView calls
         * ButterKnife.inject with the inflated row.
         */
        CircleImageView userHead;
        TextView timesText;
        TextView tipsTitle;
        TextView contentInfo;

        RelativeLayout textMsgLayout;

        CircleImageView userImage;
        TextView friendName;
        Button sureButton;
        Button noButton;
        LinearLayout msgList;
        TextView friendInfo;

        @Override
        public void showData(int position, Object itemData) {

            // The cast holds because the adapter is built only with SystemInfo items.
            bindData(position, (SystemInfo) itemData);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup parent) {

            // Inflated without a parent, then injected so the fields point into this row's views.
            View view = layoutInflater.inflate(R.layout.view_system_info_item, null);

            ButterKnife.inject(this, view);

            return view;
        }

        public void bindData(int position, final SystemInfo si) {

            // Clears the time and content text first, because a holder's views may be shown again
            // for a different item.
            resetViews();

            // Link type 5 is a friend request and shows msgList with name, info and the sender's
            // icon; types 1 to 4 show the text message layout with note name, content and a
            // relative time.
            switch (si.getLinkType()) {
                case 5:
                    Utils.hideView(textMsgLayout);
                    Utils.showView(msgList);

                    Utils.setTextOrEmpty(friendInfo, si.getContent());
                    Utils.setTextOrEmpty(friendName, si.getTitle());

                    com.share.MomLove.tools.Image.displayPicture(GlobalContext.mobsmlServer + si.getIcon(), userImage);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:

                    Utils.showView(textMsgLayout);
                    Utils.hideView(msgList);

                    Utils.setTextOrEmpty(contentInfo, si.getContent());
                    Utils.setTextOrEmpty(tipsTitle, si.getNoteName());
                    Utils.setTextOrEmpty(timesText, DvDateUtil.getFriendTime(si.getCreated(),
                            SystemInfoActivity.this));
                    // Type 4 rows use the bundled system icon instead of loading the icon path
                    // from the server.
                    if(4 == si.LinkType) {
                        Image.displayResource(R.drawable.system_icon, userHead);
                    } else {
                        Image.displayPicture(GlobalContext.mobsmlServer + si.getIcon(), userHead);
                    }

                    break;
            }

            // Both buttons are wired for every row, passing LinkId as the invite id to
            // acceptFriend.
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptFriend(si.LinkId, false);
                }
            });

            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptFriend(si.LinkId, true);
                }
            });
            // 更新已读不提示
            if(!si.isRead) {
                // The item is marked in memory first, so later binds of the same item skip the
                // database write; only the first display of an unread item calls update.
                si.isRead = true;
                MyDB.getUserDb(SystemInfoActivity.this).update(si);
            }
        }

        /**
         * Resets only the time and content text; bindData sets or hides the other views.
         */
        private void resetViews() {
            Utils.setTextOrEmpty(timesText, "");
            Utils.setTextOrEmpty(contentInfo, "");

        }
    }

}
