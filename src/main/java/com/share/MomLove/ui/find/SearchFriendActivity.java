package com.share.MomLove.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.Entity.SearchFriend;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Image;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up one user by phone number and shows at most one result. Tapping the result opens
 * FriendInfoActivity.
 */
public class SearchFriendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpCallback {
    DvListView resultList;
    DvClearEditText searchInput;
    Button searchButton;
    ListViewDataAdapter<SearchFriend> resultAdapter;
    private ArrayList<SearchFriend> results;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friend;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews and the listener calls, which all use injected fields.
        ButterKnife.inject(this);
        initViews();
        resultList.setOnItemClickListener(this);
        searchButton.setOnClickListener(this);
    }

    void searchByPhone() {
        String phoneNum = searchInput.getText().toString();
        // Empty input sends no request, and whatever result is already shown stays.
        if (!DvStrUtil.isEmpty(phoneNum)) {
            RequestParams params = new RequestParams();
            params.put("Phone", phoneNum);
            params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
            // Results come back through this activity's HttpCallback methods.
            HttpUtil.request(params, null, "http://api.app.example//ApiDoctor/GetDoctorFriendInfoByPhone", this, null);
        }
    }

    private void initViews() {
        setBarTitle("添加好友");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        results = new ArrayList<SearchFriend>();
        resultAdapter = new ListViewDataAdapter<SearchFriend>(new ViewHolderCreator<SearchFriend>() {
            @Override
            public ViewHolderBase<SearchFriend> createViewHolder() {
                return new ViewHold();
            }
        });
        resultList.setAdapter(resultAdapter);
    }

    private void showEmptyView() {
        View view = View.inflate(this, R.layout.view_empty_private_doctor, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tips_content);
        textView.setText("没有查找到该用户！");
        // The list shows this "user not found" message whenever its adapter has no rows.
        resultList.setEmptyView(createEmptyView("没有查找到该用户！", null, null));
    }

    /**
     * Replaces any earlier result, so the list never holds more than one entry.
     */
    private void showResult(SearchFriend searchFriend) {
        resultAdapter.getDataList().clear();
        resultAdapter.getDataList().add(searchFriend);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onJsonResponse(int requestCode, JSONObject object, String tag, String url) {
        try {
            // A response without "Data" clears the previous result instead of keeping it.
            if (object.has("Data")) {
                SearchFriend userInfo = SearchFriend.searchFriend(object.getString("Data"));
                showResult(userInfo);
            } else {
                resultAdapter.getDataList().clear();
                resultAdapter.notifyDataSetChanged();
            }
            // Runs after both branches, so an empty list always gets the empty view.
            if (resultAdapter.getDataList().isEmpty()) {
                showEmptyView();
            }

        } catch (JSONException e) {
            DvLog.e(SearchFriendActivity.class, e);
        }
    }

    @Override
    public void onResponseWithMsg(int errorCode, String error, String method, String url) {

    }

    @Override
    public void onResponse(int errorCode, String error, String method) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's header row shifts item positions by one
        SearchFriend searchFriend = resultAdapter.getItem(position - 1);
        Intent intent = new Intent(this, FriendInfoActivity.class);
        intent.putExtra("id", searchFriend.Id);
        intent.putExtra("title", searchFriend.RealName);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only searchButton registers this listener, so every click means "search".
        searchByPhone();
    }

    class ViewHold extends ViewHolderBase<SearchFriend> {
        ImageView avatarView;
        TextView nameView;

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View view = layoutInflater.inflate(R.layout.view_search_item, viewGroup, false);
            avatarView = (ImageView) view.findViewById(R.id.im_userHead);
            nameView = (TextView) view.findViewById(R.id.tv_friend_name);
            return view;
        }

        @Override
        public void showData(int position, SearchFriend itemData) {
            bindSearchFriend(position, itemData);
        }

        public void bindSearchFriend(final int position, final SearchFriend searchFriend) {
            nameView.setText(searchFriend.RealName);
            // Same avatar path as on the friend-request list, with HeadPic appended.
            Image.displayHeaderImage("http://api.app.example//UploadFile/Mobsml/" + searchFriend.HeadPic, avatarView);
        }
    }


}
