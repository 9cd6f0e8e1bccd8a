/*
 * Shows one feed post with its paged comment list and lets the user support, collect, report,
 * delete or reply to it. Opening the screen sends two requests, one for the post and one for the
 * first comment page; onJsonResponse routes each response by port type and refresh tag into the
 * list header or the adapter. Header, footer and share-popup clicks all reach onClick, which waits
 * until the post has loaded. Reply type and parent fields are set by the footer or by a row's
 * reply button and are read on send, and dataChanged decides whether the feed list is refreshed on
 * exit.
 */
package com.share.MomLove.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.Widgets.DvRoundedImageView;
import com.dv.Widgets.MyProgressDialog;
import com.share.MomLove.Entity.Feed;
import com.share.MomLove.Entity.FeedInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.CollectMod;
import com.share.MomLove.model.biz.ReportMod;
import com.share.MomLove.model.biz.SupperMod;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.find.FansInfoActivity;
import com.share.MomLove.ui.find.FriendInfoActivity;
import com.share.MomLove.ui.main.DynamicFragment;
import com.share.MomLove.ui.tool.WebActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, scroll and HTTP callback, so every request made here reports back to
 * onJsonResponse, onResponseWithMsg or onResponse on this instance.
 */
public class DynamicDetailsActivity extends BaseActivity implements View
        .OnClickListener, AbsListView.OnScrollListener,
        HttpCallback {

    /**
     * Views from the activity layout, assigned by ButterKnife.inject in onCreate; they are null
     * before that call.
     */
    DvListView               listView;
    FrameLayout              supportLayout;
    CheckBox                 supportBox;
    FrameLayout              chatLayout;
    FrameLayout              footLayout;
    RelativeLayout           replyLayout;
    EditText                 contentEdit;
    Button                   sendButton;
    /**
     * Sizes for post images, computed once from the screen width in initLayoutParams: the square
     * one is for thumbnails, the wide one for a single image.
     */
    LinearLayout.LayoutParams imageLayoutParams;
    LinearLayout.LayoutParams wideImageLayoutParams;
    DisplayMetrics            displayMetrics;

    /**
     * The loaded post. It stays null until the TOP_DETAILS response arrives, and onClick ignores
     * every click while it is null.
     */
    Feed                                    feed;
    private PopupWindow                     sharePopup;
    private ListViewDataAdapter<FeedInfo> adapter;
    MyProgressDialog progressDialog;

    /**
     * 回复类型
     */
    private int replyType;
    /**
     * Target of a reply to a comment, copied from the row whose reply button was tapped and sent
     * only when replyType is 20.
     */
    private String parentId;
    private String parentUserName;
    private String parentUserId;
    private int    parentUserType;
    /** 动态ID */
    private String feedId;
    /** 详情 ID */
    private String compId;

    /**
     * 1-based page of comments. It is reset to 1 for a full refresh, incremented by a pull-up, and
     * compared with the server's Rows value to stop paging.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set when the user supports, collects, sends a reply or deletes; notifyFragmentRefresh
     * refreshes the feed list only when this is true.
     */
    private boolean dataChanged = false;
    /**
     * Header views, found in bindHeaderViews from the inflated list header rather than through
     * ButterKnife.
     */
    TextView  publisherText;
    TextView  titleText;
    TextView  contentText;
    TextView  replyCountText;
    LinearLayout imageTopLayout;
    LinearLayout imageBottomLayout;
    CheckedTextView collectCheck;
    CheckedTextView supportCheck;

    /**
     * Launches the screen. loadDetails and onCreate read the three extras back under the same
     * keys, and message decides whether the popup offers delete.
     */
    public static void start(Context context, String feedId, String compId,
                             boolean isMessage) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("id", feedId);
        intent.putExtra("CompId", compId);
        intent.putExtra("message", isMessage);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because every later step uses the injected views.
        ButterKnife.inject(this);
        setBarTitle("动态详情");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressDialog = MyProgressDialog.createDialog(this);
        // The popup is built here, before the menu listener that toggles it can fire.
        createSharePopup(getIntent().getBooleanExtra("message", false));
        // The share button toggles the popup, showing it at the bottom of the window anchored to
        // the footer.
        showMenu(R.drawable.btn_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopup.isShowing()){
                    sharePopup.dismiss();
                } else {
                    sharePopup.showAtLocation(footLayout, Gravity.BOTTOM, footLayout
                            .getBottom(), 0);
                }
            }
        });
        // The header views are bound here, before loadDetails, so showFeed has its targets when
        // the post response arrives.
        initListAdapter();
        loadDetails(getIntent());

        supportLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        listView.setOnScrollListener(this);

    }

    /**
     * Reads both ids and sends both requests at once. Both callbacks call dismiss, so whichever
     * response comes first closes the dialog.
     */
    private void loadDetails(Intent intent){
        feedId = intent.getStringExtra("id");
        compId = intent.getStringExtra("CompId");
        // feedId fetches the post itself. compId is sent as moodId for the comment list, and its
        // refresh tag makes the response replace the list.
        requestDetails("TOP_DETAILS", feedId, null);
        requestDetails("BOUTOM_DETAILS", compId, "Refresh_DynamicDetailsActivity");
        progressDialog.setMessage("努力加载中…").show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newFeedId = intent.getStringExtra("id");
        String newCompId = intent.getStringExtra("CompId");
        if (TextUtils.equals(newFeedId, DvStrUtil.parseEmpty(feedId))
                && TextUtils.equals(newCompId, DvStrUtil.parseEmpty(compId)
        )) {
            loadDetails(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    /**
     * Comment rows come from ViewHolder. The post is shown as a list header so it scrolls together
     * with the comments.
     */
    private void initListAdapter(){
        adapter = new ListViewDataAdapter<>(new ViewHolderCreator<FeedInfo>() {
            @Override
            public ViewHolderBase<FeedInfo> createViewHolder() {
                return new ViewHolder();
            }
        });
        View viewHead = getLayoutInflater().inflate(R.layout
                .adapter_dynamic_top_item, null);
        bindHeaderViews(viewHead);

        listView.getRefreshableView().addHeaderView(viewHead);
        listView.setAdapter(adapter);
        listView.getRefreshableView().setDivider(resources
                .getDrawable(android.R.drawable.divider_horizontal_bright));
        // Only pull-up is enabled at first, so onPullUpToRefresh is the paging path;
        // onJsonResponse switches this mode after each comment page.
        listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new DvPullToRefreshBase
                .OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView>
                                                    refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil
                        .getDateTime(DynamicDetailsActivity.this));
                // Pull-down restarts from page 1 and uses the refresh tag, so the list is cleared
                // before the new page is added.
                pageIndex = 1;
                requestDetails("BOUTOM_DETAILS", compId, "Refresh_DynamicDetailsActivity");
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView>
                                                  refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil
                        .getDateTime(DynamicDetailsActivity.this));
                // pageIndex is raised before the request, and the more tag appends the returned
                // page to the list.
                pageIndex ++;
                requestDetails("BOUTOM_DETAILS", compId, "more_DynamicDetailsActivity");
            }
        });
    }

    /**
     * Looks up the header's views by hand, hides the image rows and content text until showFeed
     * fills them, and wires the collect and support checks to onClick.
     */
    private void bindHeaderViews(View headView) {
        publisherText = (TextView) headView.findViewById(R.id.tv_dotName);
        titleText = (TextView) headView.findViewById(R.id.tv_title);
        contentText = (TextView) headView.findViewById(R.id.tv_feed_info);
        imageTopLayout = (LinearLayout) headView.findViewById(R.id.ly_image_top);
        imageBottomLayout = (LinearLayout) headView.findViewById(R.id.ly_image_bottom);
        collectCheck = (CheckedTextView) headView.findViewById(R.id.cb_collect);
        supportCheck = (CheckedTextView) headView.findViewById(R.id.cb_supper);
        replyCountText = (TextView) headView.findViewById(R.id.tv_reply_number);

        imageTopLayout.removeAllViews();
        imageBottomLayout.removeAllViews();
        imageTopLayout.setVisibility(View.GONE);
        imageBottomLayout.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);

        collectCheck.setOnClickListener(this);
        supportCheck.setOnClickListener(this);

        initLayoutParams();
    }


    /**
     * Thumbnail side is a third of the screen width minus 40dp, with 5dp margins; the wide image
     * is the width minus 20dp at 16:9. On a 1080px screen where 40dp is 120px, h is 960, so
     * thumbnails are 320px square; with 20dp as 60px, the wide image is 1020 by (1020/16)*9 = 63*9
     * = 567px, because the integer division truncates first.
     */
    private void initLayoutParams() {
        displayMetrics = DvAppUtil.getDisplayMetrics(this);
        final int h = (int) (displayMetrics.widthPixels - DvViewUtil.dip2px
                (this, 40.0F));
        imageLayoutParams = new LinearLayout.LayoutParams(h / 3, h / 3);
        int margin = (int) DvViewUtil.dip2px(this, 5.0F);
        imageLayoutParams.setMargins(margin, margin, margin, margin);
        int wideImageWidth = (int) (displayMetrics.widthPixels - DvViewUtil
                .dip2px(this, 20.0F));
        wideImageLayoutParams = new LinearLayout.LayoutParams(wideImageWidth,
                (wideImageWidth / 16) * 9);
    }

    /**
     * Builds the parameters for one of two port types; any other port type sends nothing. The port
     * type and refresh tag go to HttpUtil so that onJsonResponse can tell the responses apart.
     */
    private void requestDetails(String PortType, String id, String refresh) {
        RequestParams params = new RequestParams();
        if (TextUtils.equals(PortType, "TOP_DETAILS")) {
            params.put("Id", id);
            params.put("objectId", MyApplication.getInstance().getCurrentUser().getId());
            params.put("objectType", 2);
            HttpUtil.request(params, PortType, "http://api.service.example//ApiDoctor/GetDoctorMood", this, null);
        } else if (TextUtils.equals(PortType, "BOUTOM_DETAILS")) {
            params.put("moodId", id);
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);
            HttpUtil.request(params, PortType,
                    "http://api.service.example//ApiDoctor/DoctorMoodComentListById", this, refresh);
        }
    }

    /**
     * Fills the header from the post and keeps it in feed, which also enables onClick. Content
     * text is shown only when it is non-empty. One attachment becomes a single wide image; two or
     * three fill the top row with indexes 0 to 3; from four on, indexes 3 to 6 also fill the
     * bottom row.
     */
    private void showFeed(Feed feeds) {
        feed = feeds;
        titleText.setSingleLine(false);
        Utils.setTextOrEmpty(publisherText, "发布者: " + feeds.PublisherName + " "
                + DvDateUtil.getFriendTime(DvStrUtil.parseEmpty(feeds.AddTime), this));
        Utils.setTextOrEmpty(titleText, "主题: " + feeds.Title);
        if (!TextUtils.isEmpty(feeds.Content)){
            contentText.setVisibility(View.VISIBLE);
            Utils.setTextOrEmpty(contentText, feeds.Content);
        }
        Utils.setTextOrEmpty(replyCountText, "评论" + feed.CommentNum);
        collectCheck.setText("收藏" + feed.CollectNum);
        supportCheck.setText(feed.SuportNum);
        collectCheck.setChecked(feed.IsCollect);
        supportCheck.setChecked(feed.IsSuport);
        // The footer checkbox mirrors the header's support state, so both show the same value.
        supportBox.setChecked(feed.IsSuport);
        if (!TextUtils.isEmpty(feed.AttachmentList)){
            ArrayList<String> paths = Utils.splitToList(feed.AttachmentList);
            if (!paths.isEmpty()) {
                if (paths.size() == 1){
                    Utils.addExpertImage(this, imageTopLayout, null,
                            1, wideImageLayoutParams, paths);
                } else {
                    Utils.addImageThumbnails(this, paths,
                            0, 3,
                            imageLayoutParams, imageTopLayout);
                    if (paths.size() > 3){
                        Utils.addImageThumbnails(this, paths,
                                3, 6,
                                imageLayoutParams, imageBottomLayout);
                    }
                }
            }

            collectCheck.setOnClickListener(this);
            supportCheck.setOnClickListener(this);
        }
    }

    /**
     * Adds num to the count shown after the two-character label. substring(2) strips the label and
     * the rest is parsed, so a label followed by 5 becomes the label followed by 6 for num 1. With
     * empty text the count starts from num.
     */
    private void updateReplyCount(int num) {
        if (TextUtils.isEmpty(replyCountText.getText().toString())) {
            Utils.setTextOrEmpty(replyCountText, "评论" + num);
        } else {
            String text = replyCountText.getText().toString();
            text = text.substring(2,text.length());
            int count = Integer.parseInt(text);
            Utils.setTextOrEmpty(replyCountText, "评论" + (count + num));
        }
    }

    /**
     * Uses the same parsing as updateReplyCount for the collect label. It also marks the post
     * collected, so a second collect tap only shows a toast.
     */
    private void updateCollectCount(CheckedTextView checkedTextView, String name,
                                    int num) {// 收藏数量增加
        if (TextUtils.isEmpty(checkedTextView.getText().toString())) {
            Utils.setTextOrEmpty(checkedTextView, name + num);
        } else {
            int count = Integer.parseInt(checkedTextView.getText().toString()
                    .substring(2, checkedTextView.getText().toString().length()));
            Utils.setTextOrEmpty(checkedTextView, name + (count + num));
        }
        checkedTextView.setChecked(true);
        feed.IsCollect = true;
    }

    /**
     * The support text holds a bare number and name is passed as an empty string, so the whole
     * text is parsed: 12 becomes 13. Both support views and feed.IsSuport are set, so later taps
     * are refused.
     */
    private void updateSupportCount(CheckedTextView checkedTextView, String name,
                                    int num) {// 赞数量增加
        if (TextUtils.isEmpty(checkedTextView.getText().toString())) {
            Utils.setTextOrEmpty(checkedTextView, name + num);
        } else {
            int count = Integer.parseInt(checkedTextView.getText().toString());
            Utils.setTextOrEmpty(checkedTextView, name + (count + num));
        }
        checkedTextView.setChecked(true);
        supportBox.setChecked(true);
        feed.IsSuport = true;
    }

    @Override
    public void onBackPressed() {
        if (sharePopup.isShowing()){
            sharePopup.dismiss();
        } else if (replyLayout.getVisibility() != View.GONE) {
            replyLayout.setVisibility(View.GONE);
        } else {
            notifyFragmentRefresh();
            super.onBackPressed();
        }
    }


    /**
     * isVD comes from the message extra and reveals the delete and supporter entries. The popup is
     * not focusable but closes on outside touches, and every entry routes to onClick.
     */
    private void createSharePopup(boolean isVD) {
        View contentView = getLayoutInflater().inflate(R.layout
                .pop_share_web, null);
        contentView.findViewById(R.id.ly_share_web_top).setVisibility(View.GONE);
        contentView.findViewById(R.id.ly_share_web_Bottom).setVisibility(View.GONE);
        contentView.findViewById(R.id.ly_share_info).setVisibility(View.VISIBLE);
        if (isVD) {
            contentView.findViewById(R.id.tv_info_delete).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.ly_share_supper).setVisibility(View.VISIBLE);
        }
        contentView.findViewById(R.id.tv_info_delete).setOnClickListener(this);
        contentView.findViewById(R.id.tv_info_collect).setOnClickListener(this);
        contentView.findViewById(R.id.tv_info_repot).setOnClickListener(this);
        contentView.findViewById(R.id.tv_info_top).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_who_supper).setOnClickListener(this);

        sharePopup = new PopupWindow(contentView, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R
                .color.GREE));
        sharePopup.setBackgroundDrawable(dw);
        sharePopup.setFocusable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    /**
     * Each response dismisses the progress dialog and ends any pull refresh before it is routed by
     * port type. A JSONException is logged, and the rest of that branch is skipped.
     */
    @Override
    public void onJsonResponse(int status, JSONObject response, String portType, String
            refresh) {
        progressDialog.dismiss();
        listView.onRefreshComplete();
        try {
            String json;
            switch (portType) {
                case "TOP_DETAILS":
                    json = response.getString("Data");
                    // An empty Data leaves the header as it was.
                    if (!DvStrUtil.isEmpty(json)) {
                        showFeed(Feed.getFeed(response.getString("Data")));
                    }
                    break;
                case "BOUTOM_DETAILS":
                    json = response.getString("Data");
                    if (!DvStrUtil.isEmpty(json)){
                        switch (refresh){
                            case "Refresh_DynamicDetailsActivity":
                                adapter.getDataList().clear();
                                adapter.getDataList().addAll(FeedInfo.getFeeds(response
                                        .getString("Data")));
                                adapter.notifyDataSetChanged();
                                break;
                            case "more_DynamicDetailsActivity":
                                adapter.getDataList().addAll(FeedInfo.getFeeds(response
                                        .getString("Data")));
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    }
                    // This check runs even when Data is empty. Rows is compared with pageIndex as
                    // a page count: with Rows 3, loading page 3 disables pulling, while page 2
                    // keeps pull-up enabled.
                    int Rows = response.getInt("Rows");
                    if (pageIndex >= Rows) {
                        listView.setMode(DvPullToRefreshBase.Mode.DISABLED);
                    } else {
                        listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    break;
                // After a reply is posted, the input is cleared, the count goes up by one locally,
                // and the comments reload from page 1 so the new comment appears.
                case "reply_DynamicDetailsActivity":
                    contentEdit.getText().clear();
                    hideKeyboard();
                    updateReplyCount(1);
                    pageIndex = 1;
                    requestDetails("BOUTOM_DETAILS", compId, "Refresh_DynamicDetailsActivity");
                    if (replyLayout.getVisibility() != View.GONE) {
                        replyLayout.setVisibility(View.GONE);
                    }
                    break;
                // Deleting marks the data changed, so the feed list refreshes before this screen
                // closes.
                case "delete_dynamicdetailsactivity":
                    dataChanged = true;
                    notifyFragmentRefresh();
                    finish();
                    break;
            }
        } catch (JSONException e) {
            DvLog.e(DynamicDetailsActivity.class, e);
        }
    }

    private void dismissSharePopup() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    /**
     * A response carrying a message shows it in an alert, and confirming the alert closes the
     * screen.
     */
    @Override
    public void onResponseWithMsg(int status, String errorMsg, String portType, String
            refresh) {
        progressDialog.dismiss();
        DvDialog.UIAlter(this, "消息提示", errorMsg, new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicDetailsActivity.this.finish();
            }
        }).show();
    }

    @Override
    public void onResponse(int code, String errorMsg, String refresh) {
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
       // Clicks are ignored until the post has loaded, because every branch reads feed.
       if (feed != null){
            switch (v.getId()) {
                case R.id.tv_info_delete:
                    dismissSharePopup();
                    deleteDynamic(feed.Id);
                    break;
                // The footer layout and the support checks share this branch. An already-supported
                // post only gets a toast; otherwise the count rises only after the server
                // confirms.
                case R.id.fy_supper:
                case R.id.cb_supper:
                    if (feed.IsSuport) {
                        Utils.showToast("亲，赞一次就可以了。");
                    } else {
                        SupperMod.getInstance().supportMood(MyApplication.getInstance()
                                .getCurrentUser().getId(), feed.Id, new SupperMod.SupperListener() {
                            @Override
                            public void onSuccess() {
                                dataChanged = true;
                                updateSupportCount(supportCheck, "", 1);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                Utils.showToast(errorMsg);
                            }
                        });
                        dismissSharePopup();
                    }
                    break;
                case R.id.tv_info_collect:
                case R.id.cb_collect:
                    if (feed.IsCollect) {
                        Utils.showToast("已经收藏过了。");
                        dismissSharePopup();
                    } else {
                        CollectMod.getInstance().collect(1,
                                MyApplication.getInstance().getCurrentUser().getId(), feed.Id, new CollectMod
                                        .CollectListener() {
                                    @Override
                                    public void onSuccess() {
                                        dataChanged = true;
                                        updateCollectCount(collectCheck, "收藏", 1);
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        Utils.showToast(errorMsg);
                                    }
                                });
                        dismissSharePopup();
                    }
                    break;
                // The report is submitted without a callback, and the popup closes at once.
                case R.id.tv_info_repot:
                    ReportMod.getInstance().submitReport(MyApplication.getInstance().getCurrentUser
                            ().getId(), feed.Id, 2, "");
                    dismissSharePopup();
                    break;
                case R.id.tv_info_top:
                    // Position 0 of the inner list is the header, so this scrolls back to the
                    // post.
                    listView.getRefreshableView().setSelection(0);
                    dismissSharePopup();
                    break;
                case R.id.btn_cancel:
                    dismissSharePopup();
                    break;
                case R.id.tv_who_supper:
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("net_address", "/PhoneDisplay/AppreciateMe?moodId="
                            +feed
                            .ObjectId);
                    startActivity(intent);
                    dismissSharePopup();
                    break;
                // Replying from the footer targets the post itself with type 18; a row's reply
                // button sets type 20 instead.
                case R.id.fy_chat:
                    showReplyInput();
                    replyType = 18;
                    break;
                case R.id.im_btn_send:
                    dataChanged = true;
                    sendReply(replyType, feed.Id, MyApplication.getInstance().getCurrentUser
                            ().getId(), parentId, parentUserName, parentUserId,parentUserType);
                    // The panel closes right after the request is sent; the input is cleared only
                    // when the reply response arrives.
                    if (replyLayout.getVisibility() != View.GONE) {
                        replyLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Opens the reply panel and requests focus only if the panel was hidden, then always asks the
     * input method to show the keyboard for the edit box.
     */
    private void showReplyInput() {
        if (replyLayout.getVisibility() == View.GONE) {
            replyLayout.setVisibility(View.VISIBLE);
            contentEdit.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentEdit, 0);
    }

    /**
     * Sends the feedId field read from the launching intent as moodId, together with the current
     * user's id; the response arrives under the delete tag.
     */
    private void deleteDynamic(String feedId) {
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser
                ().getId());
        params.put("moodId", this.feedId);
        HttpUtil.request(params, "delete_dynamicdetailsactivity",
                "http://api.service.example//ApiDoctor/DoctorDelMood", this, null);
    }

    /**
     * An empty reply only hides the keyboard and sends nothing. Type 18 addresses the post's
     * publisher with ParentId 0; type 20 uses the stored comment fields; any other type sends no
     * parent fields.
     */
    private void sendReply(int replyType, String feedId, String currentUserId, String
            parentId, String name, String toPuid,int parentUserType) {
        String replyString = contentEdit.getText().toString();
        if (TextUtils.isEmpty(replyString)) {
            hideKeyboard();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("MoodId", feedId);
        params.put("UserId", currentUserId);
        params.put("CommentInfo", replyString);
        params.put("UserType", 2);
        switch (replyType) {
            case 18:
                params.put("ParentComentUserType", 2);//对谁评论的的用户类型
                params.put("ParentId", 0);//对谁评论的的Id（最上层是0）
                params.put("ParentComentUserName", feed.PublisherName);//对谁评论的用户姓名
                params.put("ToParentComentUserId", feed.PublisherId);//对谁评论的用户ID

                break;
            case 20:
                params.put("ParentId", parentId);
                params.put("ParentComentUserName", name);
                params.put("ToParentComentUserId", toPuid);
                params.put("ParentComentUserType", parentUserType);//对谁评论的的用户类型
                break;
        }
        HttpUtil.request(params, "reply_DynamicDetailsActivity",
                "http://api.service.example//ApiDoctor/DoctorAddMoodComment", this, null);
    }

    /**
     * Refreshes the feed list through DynamicFragment's shared instance, but only when something
     * changed here.
     */
    private void notifyFragmentRefresh() {
        if (dataChanged){
            DynamicFragment.getInstance().refreshFeeds();
        }
    }

    /**
     * Comment list view holder.
     */
    public class ViewHolder extends ViewHolderBase {

        ///////////////////////////////////////////////////////////////////////////
        // View Binding
        ///////////////////////////////////////////////////////////////////////////
        DvRoundedImageView avatarView;
        TextView           nameView;
        TextView           timeView;
        Button             replyButton;
        TextView           contentView;

        /**
         * One builder per holder, cleared and reused each time a row is bound.
         */
        SpannableStringBuilder nameBuilder;
        SpannableString        nameSpan;

        @Override
        public void showData(int position, Object itemData) {
            bindData(position, (FeedInfo) itemData);
        }

        /**
         * Inflates a row without attaching it, binds its views to this holder and creates the
         * builder that setReplyNameText uses.
         */
        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View view = layoutInflater.inflate(R.layout
                    .adapter_dynamic_details_item, viewGroup, false);
            ButterKnife.inject(this, view);
            nameBuilder = new SpannableStringBuilder();
            return view;
        }

        /**
         * Fills a row from one comment and wires the avatar and reply button to that comment,
         * replacing any listeners left from the row's previous item.
         */
        public void bindData(int position, final FeedInfo feed) {
            resetViews();
            Image.displayHeaderImage(GlobalContext.mobsmlServer
                    + feed.UserHead, avatarView);
            Utils.setTextOrEmpty(timeView, DvDateUtil.getFriendTime(DvStrUtil
                    .parseEmpty(feed.AddTime), DynamicDetailsActivity.this));
            Utils.setTextOrEmpty(contentView, feed.CommentInfo);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("id", feed.UserId);
                    // User type 2 opens FriendInfoActivity; any other type opens FansInfoActivity
                    // with jump_type 0.
                    if (feed.UserType == 2) {
                        intent.setClass(DynamicDetailsActivity.this, FriendInfoActivity.class);
                    } else {
                        intent.setClass(DynamicDetailsActivity.this, FansInfoActivity.class);
                        intent.putExtra("jump_type", "0");
                    }
                    startActivity(intent);
                }
            });
            setReplyNameText(feed.ParentId, DvStrUtil.parseEmpty(feed.UserName), DvStrUtil
                    .parseEmpty(feed.ParentComentUserName), nameView);
            // Tapping reply stores this comment as the reply target in the activity's fields,
            // which sendReply reads when send is tapped.
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyType = 20;
                    parentId = feed.Id;
                    parentUserName = feed.UserName;
                    parentUserId = feed.UserId;
                    parentUserType = feed.UserType;
                    showReplyInput();
                }
            });
        }

        /**
         * A non-empty ParentId other than 0 marks a reply to another comment, shown as the
         * writer's name, the reply word and the parent's name; otherwise only the writer's name is
         * shown.
         */
        private void setReplyNameText(final String parentId, final String name, final
        String
                parentName, TextView textView) {
            nameBuilder.clear();
            if (!TextUtils.isEmpty(parentId) && !TextUtils.equals(parentId, "0")) {//有回复谁
                nameBuilder.append(createNameSpan(name))
                        .append("回复")
                        .append(createNameSpan(parentName));
            } else {
                nameBuilder.append(createNameSpan(name));
            }
            textView.setText(nameBuilder);
            // LinkMovementMethod lets the clickable name spans receive touches.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setVisibility(View.VISIBLE);
        }

        /**
         * Wraps the whole name in a clickable span drawn in the title bar colour without
         * underline. Callers pass names through DvStrUtil.parseEmpty first. nameSpan is
         * overwritten on each call.
         */
        private SpannableString createNameSpan(final String name) {
            nameSpan = new SpannableString(name);
            nameSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(resources.getColor(R.color.title_bar));
                    ds.setUnderlineText(false);
                }
            }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return nameSpan;
        }

        private void resetViews(){

        }

    }

    /**
     * Scroll events take no action; more comments load through the pull-up listener instead.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {

    }
}
