/*
 * Shows the paying patients returned by the GetImageTextChat endpoint as a paged pull-to-refresh
 * list with a count header, and opens an inquiry chat for a tapped patient. initViews wires the
 * header, adapter and refresh listener. Every load, whether from startup, onResume or a pull, goes
 * through onLoadStateChanged with the current pageNum. Replies arrive in onSuccess2, which
 * replaces or appends rows depending on pageNum, or in onException, which steps pageNum back and
 * empties the list. pageNum is the state all these paths share, and ViewHolder turns each PayUser
 * into a row.
 */
package com.share.MomLove.ui.find;

import android.os.Bundle;
import android.studio.plugins.GsonUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.dv.Utils.DvLog;
import com.dv.Utils.DvViewUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import de.hdodenhof.circleimageview.CircleImageView;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.Entity.PayUser;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.OpenBaeActivity;
import com.share.MomLove.ui.message.InquiryActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文咨询
 */
public class GraphicActivity extends OpenBaeActivity implements AdapterView.OnItemClickListener, ViewHolderCreator<PayUser> {

    /**
     * Assigned by ButterKnife.inject from the lv_pull view; package-private so the injector can
     * set it.
     */
    DvListView pullListView;

    /**
     * Built with this activity as its ViewHolderCreator, so each row comes from createViewHolder;
     * its data list is the only store of loaded patients.
     */
    private ListViewDataAdapter<PayUser> adapter;

    private TextView headerView;

    /**
     * pageNum starts at 1. Pull-down and onResume reset it to 1 and pull-up adds one. pageSize
     * stays 15 for every request.
     */
    private int pageNum = 1, pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pullListView is only set by this call, and initViews uses it right away, so injection
        // must come first.
        ButterKnife.inject(this);
        setBarTitle("付费患者");
        initViews();
    }


    private void initViews() {
        headerView = new TextView(this);
        headerView.setBackgroundColor(getResources().getColor(R.color.background2));
        headerView.setTextColor(getResources().getColor(R.color.find_text_exlist));
        // i is 10dp in pixels; the header gets i on the sides and half of it above and below, e.g.
        // i of 20px gives 20px left and right and 10px top and bottom.
        int i = (int) DvViewUtil.dip2px(this, 10);
        headerView.setPadding(i, i / 2, i, i / 2);
        adapter = new ListViewDataAdapter<>(this);
        // The header is added before setAdapter below; older ListView versions reject headers
        // added after an adapter is set.
        pullListView.getRefreshableView().addHeaderView(headerView);
        pullListView.getRefreshableView().setDivider(getResources().getDrawable(android.R.drawable.divider_horizontal_bright));
        pullListView.setAdapter(adapter);
        // Every load here uses request id 513, so the callbacks tell a first page from a later one
        // only through pageNum.
        onLoadStateChanged(513);
        pullListView.setOnItemClickListener(this);
        pullListView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                onLoadStateChanged(513);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // pageNum advances before the request is sent; a failed request moves it back.
                pageNum += 1;
                onLoadStateChanged(513);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu selection reaches the base class; home goes
        // through onBackPressed.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_list;
    }

    @Override
    protected void onLoadStateChanged(int requestId) {
        super.onLoadStateChanged(requestId);
        // The progress shown here is hidden again in onSuccess2 or onException.
        showProgress();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpRequest.postJson("http://api.service.example//ApiDoctor/GetImageTextChat", params, requestId, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page each time the activity comes to the foreground. This is in
        // addition to the load started from initViews.
        pageNum = 1;
        onLoadStateChanged(513);
    }


    @Override
    public void onSuccess2(JSONObject json, int requestId) {
        try {
            dismissProgress();
            pullListView.onRefreshComplete();
            // The first page replaces the list; a pull-up appends its page to the rows shown.
            if (pageNum == 1) adapter.getDataList().clear();
            // getString throws JSONException if Data is missing; the catch below only logs it,
            // with progress already dismissed.
            adapter.getDataList().addAll(GsonUtils.jsonDeserializer(json.getString("Data"), new TypeToken<ArrayList<PayUser>>() {
            }));
            if (!adapter.getDataList().isEmpty()) {
                // The count covers every row loaded so far, e.g. two full pages show "共30位患者".
                headerView.setText("共" + adapter.getDataList().size() + "位患者");
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            // The empty view is attached only when no rows are loaded.
            if (adapter.getDataList().isEmpty()) {
                pullListView.setEmptyView(createEmptyView("当前没有患者", null, null));
            }
        } catch (JSONException e) {
            DvLog.e(GraphicActivity.class, e);
        }
    }

    @Override
    public void onMessage(String message, JSONObject json, int requestId) {
        super.onMessage(message, json, requestId);
        Utils.showToast(message);
    }

    @Override
    public void onException(Exception e, JSONObject json, int requestId) {
        dismissProgress();
        super.onException(e, json, requestId);
        // A failed page is undone without going below 1, e.g. a failed pull-up for page 3 leaves
        // pageNum at 2, so the next pull-up asks for page 3 again.
        if (pageNum > 1) {
            pageNum -= 1;
        }
        pullListView.onRefreshComplete();
        // All rows are cleared whichever page failed, so a failed pull-up also empties rows that
        // were already loaded.
        adapter.getDataList().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public ViewHolderBase<PayUser> createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are skipped and the adapter index is position minus 2, e.g. a tap at
        // position 5 opens adapter item 3.
        if (position < 2) {
            return;
        }
        PayUser payUser = adapter.getItem(position - 2);
        // Opens the chat with this patient's chat id, user id, nickname and head picture.
        InquiryActivity.start(this, payUser.getChatMainId(), payUser.getUserId(), payUser.getNickName(), payUser.getHeadPic(), 2, null);
    }


    /**
     * Row holder: createView inflates the row and binds its widgets, then showData passes each
     * item to bind.
     */
    public class ViewHolder extends ViewHolderBase<PayUser> {
        CircleImageView avatarView;

        TextView nameView;

        ImageView labelView;

        TextView weekView;

        @Override
        public void showData(int position, PayUser itemData) {
            bind(position, itemData);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View view = layoutInflater.inflate(R.layout.adapter_paly_user, viewGroup, false);
            // Fills avatarView, nameView, labelView and weekView from the inflated row; bind
            // relies on them being set.
            ButterKnife.inject(this, view);
            return view;
        }


        public void bind(int position, PayUser itemData) {
            // HeadPic is a path appended to GlobalContext.mobsmlServer to form the image address.
            Image.displayPicture(GlobalContext.mobsmlServer + itemData.getHeadPic(), avatarView);
            Utils.setTextOrEmpty(nameView, MyApplication.getInstance().getNoteNameOrDefault(itemData.getUserId(), itemData.getNickName()));
            // e.g. a YunWeek of 12 is shown as 孕12周.
            Utils.setTextOrEmpty(weekView, "孕" + itemData.getYunWeek() + "周");
            // Product types 2–5 each pick an icon. Any other type clears labelView.
            switch (itemData.getProductType()) {
                case 2:
                    Image.displayResource(R.drawable.time, labelView);
                    break;
                case 3:
                    Image.displayResource(R.drawable.week, labelView);
                    break;
                case 4:
                    Image.displayResource(R.drawable.month, labelView);
                    break;
                case 5:
                    Image.displayResource(R.drawable.saison, labelView);
                    break;
                default:
                    // If this row view is reused, clearing stops it from showing the previous
                    // item's icon.
                    labelView.setImageDrawable(null);
                    break;
            }
        }

    }
}
