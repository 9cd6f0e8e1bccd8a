package com.share.MomLove.ui.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.Entity.Friend;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.main.FindFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing pending friend requests, paged with pull-to-refresh. Accepting or rejecting any
 * request notifies FindFragment and closes the screen.
 */
public class NewFriendsMsgActivity extends BaseActivity {
    DvListView listView;
    int pageSize = 20;
    /**
     * 1-based page number. Pull-down resets it to 1, and pull-up increments it before requesting,
     * so the request always sends the page being asked for.
     */
    int pageIndex = 1;
    private final String moreFlag = "more";
    /**
     * onSuccess compares against the literal "Refresh", not this field, so changing this value
     * alone would stop refreshes from clearing the list.
     */
    private final String refreshFlag = "Refresh";
    private final String getDataAction = "get_data";
    private final String addFriendAction = "addFriend";
    private ListViewDataAdapter<Friend> friendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_list;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initAdapter, which uses listView; listView is only assigned by the
        // injector.
        ButterKnife.inject(this);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setBarTitle("新的朋友");
        initAdapter();
        // The first load uses the refresh flag, so it replaces the list contents rather than
        // appending to them.
        loadFriendRequests(refreshFlag);
        setupRefresh();
    }

    private void initAdapter() {
        friendAdapter = new ListViewDataAdapter<Friend>(new ViewHolderCreator<Friend>() {
            @Override
            public ViewHolderBase<Friend> createViewHolder() {
                return new ViewHolder();
            }
        });
        listView.setAdapter(friendAdapter);
        listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        listView.getRefreshableView().setDivider(getResources().getDrawable(android.R.drawable.divider_horizontal_bright));
    }

    private void setupRefresh() {
        listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                loadFriendRequests(refreshFlag);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                loadFriendRequests(moreFlag);
            }
        });
    }

    /**
     * Sends the accept or reject decision for one invitation. On success the screen closes
     * whichever way was chosen.
     */
    private void acceptFriend(String id, boolean isOk, final int position) {
        RequestParams params = new RequestParams();
        params.put("Inviteid", id);
        params.put("isOk", isOk);
        HttpRequest.postJson("http://api.app.example//ApiDoctor/AcceptFriend", params, 35, new SimpRequestListener<JSONObject>() {

            @Override
            public void onSuccess2(JSONObject jsonObject, int requestCode) {
                super.onSuccess2(jsonObject, requestCode);
                // FindFragment is told about the change before finish() so it can update its own
                // data.
                FindFragment.getInstance().requestData(37);
                finish();
            }

        });
    }

    /**
     * Requests the page given by pageIndex and pageSize. A "Refresh" flag replaces the current
     * list; any other flag appends the page to it.
     */
    public void loadFriendRequests(final String flag) {
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        HttpRequest.postJson("http://api.app.example//ApiDoctor/GetDoctorFriendRequestList", params, 16, new SimpRequestListener<JSONObject>() {

            @Override
            public void onSuccess2(JSONObject jsonObject, int requestCode) {
                super.onSuccess2(jsonObject, requestCode);
                try {
                    // getString throws JSONException when "Data" is absent. That case is caught
                    // below and only logged, leaving the list unchanged.
                    String data = jsonObject.getString("Data");
                    if (!TextUtils.isEmpty(data)) {
                        ArrayList<Friend> friends = Friend.getFriends(data);
                        // Must match refreshFlag's value for pull-down to replace rather than
                        // append.
                        if ("Refresh".equals(flag)) {
                            friendAdapter.getDataList().clear();
                        }
                        friendAdapter.getDataList().addAll(friends);
                        friendAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    DvLog.e(NewFriendsMsgActivity.class, e);
                } finally {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onMessage(String s, JSONObject jsonObject, int requestCode) {
                // On failure a toast is shown and the refresh ends; the list and pageIndex keep
                // their current state.
                Utils.showToast(s);
                listView.onRefreshComplete();
            }
        });
    }

    private class ViewHolder extends ViewHolderBase<Friend> {
        DvRoundedImageView avatarView;
        TextView nameView;
        Button agreeButton;
        Button rejectButton;

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View view = layoutInflater.inflate(R.layout.view_new_friend_item, viewGroup, false);
            avatarView = (DvRoundedImageView) view.findViewById(R.id.im_userHead);
            nameView = (TextView) view.findViewById(R.id.tv_friend_name);
            agreeButton = (Button) view.findViewById(R.id.btn_sure);
            rejectButton = (Button) view.findViewById(R.id.btn_no);
            return view;
        }

        @Override
        public void showData(int position, Friend itemData) {
            bindFriend(position, itemData);
        }

        public void bindFriend(final int position, final Friend friend) {
            // The avatar URL is the upload path with HeadPic appended as given.
            Image.displayHeaderImage("http://api.app.example//UploadFile/Mobsml/" + friend.getHeadPic(), avatarView);
            nameView.setText(DvStrUtil.parseEmpty(friend.getNickName()));
            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acceptFriend(friend.getInviteid(), false, position - 1);
                }
            });
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acceptFriend(friend.getInviteid(), true, position - 1);
                }
            });
        }
    }
}
