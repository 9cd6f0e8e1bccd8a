/*
 * Shows a paged, pull-to-refresh list of feed entries, lets the user switch which kind of feed is
 * listed through a popup under the toolbar title, and handles collect, support and navigation taps
 * on each entry. initViews builds the list and adapter, then refreshFeeds calls loadFeeds, whose
 * HTTP callback replaces or extends the adapter's Feed list and turns pull-up paging on or off.
 * pageIndex and feedType are shared state: every refresh path (pull-down, popup choice, reply
 * event, refreshFeeds) sets pageIndex to 1 before loading, pull-up increments it and a failed
 * load-more steps it back. Each row is a ViewHold that resets and rebinds its views per Feed and
 * writes counter changes back into the adapter's items before redrawing.
 */
package com.share.MomLove.ui.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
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
import com.dv.Utils.DvSharedPreferences;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.Entity.Feed;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.CollectMod;
import com.share.MomLove.model.biz.SupperMod;
import com.share.MomLove.model.eventbus.ReplySuccessEvent;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseFragment;
import com.share.MomLove.ui.dynamic.DynamicDetailsActivity;
import com.share.MomLove.ui.dynamic.SendFeedActivity;
import com.share.MomLove.ui.find.FriendInfoActivity;
import com.share.MomLove.ui.find.OrgInfoActivity;
import com.share.MomLove.ui.find.OrgSendInfoActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONObject;

public class DynamicFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Both tags are constant variables (final fields with literal initializers), which is what
     * lets the load callback use them as switch case labels; the action passed to loadFeeds is
     * compared against them to choose replace or append.
     */
    private final String moreTag = "more_DynamicFragment";
    private final String refreshTag = "Refresh_DynamicFragment";
    private PopupWindow popupWindow = null;
    /**
     * Holds the one fragment handed out by getInstance; clearInstance sets it to null so the next
     * getInstance builds a fresh fragment.
     */
    private static DynamicFragment sInstance = null;
    /**
     * ObjectType sent with every load: onClick sets 0 for tv_all, 1 for tv_send and 2 for tv_rss,
     * and pull-down, pull-up, refreshFeeds and onReplySuccess resend whatever value is current.
     */
    public int feedType = 0;

    public DynamicFragment() {
    }

    public static DynamicFragment getInstance() {
        if (sInstance == null) {
            sInstance = new DynamicFragment();
        }
        return sInstance;
    }

    public static void clearInstance() {
        if (sInstance != null)
            sInstance = null;
    }

    /**
     * Puts a trailing arrow on the toolbar title and makes a tap on it open the type popup, adds a
     * menu action that opens SendFeedActivity, then prepares the list and starts the first load.
     */
    @Override
    protected void initViews() {
        barTitle.setText("全部");
        barTitle.setCompoundDrawablePadding((int) DvViewUtil.dip2px(getActivity(), 5));
        barTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_comment), null);
        showMenu("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SendFeedActivity.class));
            }
        });

        barTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });
        // initListView must run before refreshFeeds, because the load callback writes into adapter
        // and calls listView.onRefreshComplete.
        initListView();
        refreshFeeds();

        // emptyView outlives a repeated initViews, so it is created and attached once; later runs
        // only reset its text.
        if (emptyView == null) {
            emptyView = createEmptyView("暂时没有动态");
            listView.setEmptyView(emptyView);
        } else {
            TextView t = ((TextView) emptyView.findViewById(R.id.tv_tips_content));
            t.setText("暂时没有动态");
        }
    }

    /**
     * Reloads the first page of the current feedType so the result replaces the list; exceptions
     * thrown while starting the request, such as a failed cast in loadFeeds, are printed instead
     * of reaching the caller.
     */
    public void refreshFeeds() {
        try {
            pageIndex = 1;
            loadFeeds(feedType + "", refreshTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1-based page number sent as PageIndex, paired with a fixed PageSize of 10.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    DvListView listView;
    ListViewDataAdapter<Feed> adapter;
    private View emptyView;

    /**
     * Pull-down reloads page 1 with refreshTag so results replace the list; pull-up requests the
     * next page with moreTag so results are appended.
     */
    private void initListView() {
        listView.getRefreshableView().setDivider(getResources().getDrawable(android.R.drawable.divider_horizontal_bright));
        // The adapter gets a new ViewHold from this creator whenever it needs one; ViewHold is an
        // inner class so its bind code can reach adapter, getActivity and startActivity of this
        // fragment.
        adapter = new ListViewDataAdapter<Feed>(new ViewHolderCreator<Feed>() {

            @Override
            public ViewHolderBase<Feed> createViewHolder() {
                return new ViewHold();
            }
        });
        listView.setAdapter(adapter);
        // 设置下拉刷新/上拉加载更多的监听器
        listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(getActivity()));
                pageIndex = 1;
                loadFeeds(feedType + "", refreshTag);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(getActivity()));
                // Incremented before the request is sent; onException undoes it if the load-more
                // fails.
                pageIndex++;
                loadFeeds(feedType + "", moreTag);
            }
        });
        // 设置item的连接事件
        listView.setOnItemClickListener(this);
    }

    /**
     * Row holder for one Feed: createView inflates, injects and computes image sizes once per row
     * view, and showData casts each item to Feed and hands it to bindFeed.
     */
    public class ViewHold extends ViewHolderBase {
        DvRoundedImageView imUserHead;
        TextView tvDotName;
        TextView tvTime;
        TextView tvDepartment;
        TextView tvTitle;
        TextView tvFeedInfo;
        LinearLayout lyTitle;
        LinearLayout lyImageTop;
        LinearLayout lyImageBottom;
        TextView titleView;
        ImageView picView;
        TextView infoView;
        LinearLayout lyOrgView;
        CheckedTextView collectBox;
        CheckedTextView supportBox;
        TextView replyNumber;
        RelativeLayout supportLayout;

        LinearLayout.LayoutParams smallImageParams, bigImageParams;
        DisplayMetrics displayMetrics;
        /**
         * Max line count the row layout gives infoView, captured in createView so resetViews can
         * undo the 4-line cap that the attachment case applies.
         */
        int infoMaxLines;

        @Override
        public void showData(int position, Object itemData) {
            bindFeed(position, ((Feed) itemData));

        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            final View view = layoutInflater.inflate(R.layout.adapter_dynamic_item, viewGroup, false);
            ButterKnife.inject(this, view);
            // Read right after injection and before any bind changes it, so it holds the layout's
            // own value.
            infoMaxLines = infoView.getMaxLines();
            displayMetrics = DvAppUtil.getDisplayMetrics(getActivity());
            // Worked example: on a 1080 px wide screen where dip2px(40) gives 120 px, viewWith =
            // 960, so each thumbnail is a 320 by 320 square with margins of dip2px(5) on every
            // side.
            int viewWith = (int) (displayMetrics.widthPixels - DvViewUtil.dip2px(getActivity(), 40));
            int smallWith = viewWith / 3;
            int smallHit = smallWith;
            smallImageParams = new LinearLayout.LayoutParams(smallWith, smallHit);
            int image_margin = (int) (DvViewUtil.dip2px(getActivity(), 5));
            smallImageParams.setMargins(image_margin, image_margin, image_margin,
                    image_margin);
            int bigWith = (int) (displayMetrics.widthPixels - DvViewUtil.dip2px(getActivity(), 20));
            // Integer division runs before the multiply, so the height is rounded down to a
            // multiple of 9: a width of 1020 gives 1020 / 16 = 63, then 63 * 9 = 567 instead of
            // 573.75.
            int bigHit = bigWith / 16 * 9;
            bigImageParams = new LinearLayout.LayoutParams(bigWith, bigHit);

            return view;
        }

        /**
         * Row views are reused between feeds, so everything type-specific starts from resetViews'
         * hidden state and only the parts matching feed.ObjectType are shown again; the three
         * click listeners are replaced on each bind so they capture this feed and position.
         */
        public void bindFeed(final int position, final Feed feed) {
            resetViews();

            Image.displayHeaderImage(GlobalContext.mobsmlServer + feed.PublisherHead, imUserHead);
            Utils.setTextOrEmpty(tvDotName, feed.PublisherName);
            Utils.setTextOrEmpty(tvTime,
                    DvDateUtil.getFriendTime(DvStrUtil.parseEmpty(feed.AddTime),
                            getActivity()));

            // ObjectType 1 fills the department, title, content, counter and image-grid parts; 2
            // fills the lyOrgView block with one picture; any other value leaves only avatar, name
            // and time visible.
            switch (feed.ObjectType) {
                case 1://专家动态
                    tvDepartment.setVisibility(View.VISIBLE);
                    lyTitle.setVisibility(View.VISIBLE);
                    supportLayout.setVisibility(View.VISIBLE);

                    Utils.setTextOrEmpty(tvDepartment, feed.JobTitle + " | " + feed.DepartmentName);
                    Utils.setTextOrEmpty(tvTitle, "主题：" + feed.Title);
                    // Content is optional here: when it is null or empty, tvFeedInfo stays hidden
                    // as resetViews left it.
                    if (!TextUtils.isEmpty(feed.Content)) {
                        tvFeedInfo.setVisibility(View.VISIBLE);
                        Utils.setTextOrEmpty(tvFeedInfo, feed.Content);
                    }
                    Utils.setTextOrEmpty(replyNumber, "评论" + feed.CommentNum);
                    collectBox.setText("收藏" + feed.CollectNum);
                    supportBox.setText(feed.SuportNum);
                    collectBox.setChecked(feed.IsCollect);
                    supportBox.setChecked(feed.IsSuport);
                    if (!TextUtils.isEmpty(feed.AttachmentList)) {
                        ArrayList<String> fileList = Utils
                                .splitToList(feed.AttachmentList);
                        // Any attachment caps both text blocks at 4 lines. One file goes to
                        // lyImageTop at bigImageParams size. Several go as thumbnails, range 0 to
                        // 3 into lyImageTop and, only when there are more than 3, range 3 to 6
                        // into lyImageBottom, so 5 files fill both rows and 3 files only the top
                        // one.
                        if (!fileList.isEmpty()) {
                            tvFeedInfo.setMaxLines(4);
                            infoView.setMaxLines(4);
                            if (fileList.size() == 1) {
                                Utils.addExpertImage(getActivity(), lyImageTop,
                                        null, 1, bigImageParams,
                                        fileList);
                            } else {
                                Utils.addImageThumbnails(getActivity(),
                                        fileList, 0, 3, smallImageParams, lyImageTop);
                                if (fileList.size() > 3) {
                                    Utils.addImageThumbnails(getActivity(),
                                            fileList, 3, 6, smallImageParams, lyImageBottom);
                                }
                            }
                        }
                    }
                    break;
                // Unlike type 1, the image goes into picView instead of lyImageTop, and nothing
                // lowers infoView's line limit here, so it keeps the layout value.
                case 2:
                    lyOrgView.setVisibility(View.VISIBLE);
                    Utils.setTextOrEmpty(titleView, feed.Title);
                    Utils.setTextOrEmpty(infoView, feed.Content);
                    if (!TextUtils.isEmpty(feed.AttachmentList)) {
                        ArrayList<String> fileList = Utils
                                .splitToList(feed.AttachmentList);
                        if (!fileList.isEmpty()) {
                            Utils.addExpertImage(getActivity(), null,
                                    picView, 2, bigImageParams,
                                    fileList);
                        }
                    }
                    break;
                default:
                    break;
            }

            // Avatar tap opens the publisher's profile: type 1 sends PublisherId as id and the
            // name as title to FriendInfoActivity, type 2 sends PublisherId as compid to
            // OrgInfoActivity.
            imUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    switch (feed.ObjectType) {
                        case 1://专家
                            intent.setClass(getActivity(), FriendInfoActivity.class);
                            intent.putExtra("id", feed.PublisherId);
                            intent.putExtra("title", feed.PublisherName);
                            break;
                        case 2://机构
                            intent.setClass(getActivity(), OrgInfoActivity.class);
                            intent.putExtra("compid", feed.PublisherId);
                            break;
                    }
                    startActivity(intent);
                }
            });

            collectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checked state comes from feed.IsCollect at bind time, so a feed already
                    // collected only gets a toast and no request.
                    if (collectBox.isChecked()) {
                        Utils.showToast("已经收藏过了。");
                    } else {
                        CollectMod.getInstance().collect(1, MyApplication.getInstance().getCurrentUser().getId(), feed.ObjectId, new CollectMod.CollectListener() {
                            @Override
                            public void onSuccess() {
                                // Success edits the adapter's item, not only the views, so the
                                // change survives rebinding: CollectNum "7" becomes "8", IsCollect
                                // becomes true, and notifyDataSetChanged redraws the row with a
                                // checked box.
                                adapter.getItem(position).CollectNum = "" + (Integer.parseInt(feed.CollectNum) + 1);
                                adapter.getItem(position).IsCollect = true;
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String msg) {
                                Utils.showToast(msg);
                            }
                        });
                    }
                }
            });

            supportBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends a support request on every tap, whatever the box shows; on success
                    // SuportNum is raised by one the same way as CollectNum, IsSuport is set and
                    // the list redraws.
                    SupperMod.getInstance().supportMood(MyApplication.getInstance().getCurrentUser().getId(), feed.ObjectId, new SupperMod.SupperListener() {
                        @Override
                        public void onSuccess() {
                            adapter.getItem(position).SuportNum = "" + (Integer.parseInt(feed.SuportNum) + 1);
                            adapter.getItem(position).IsSuport = true;
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(String msg) {
                            Utils.showToast(msg);
                        }
                    });
                }
            });
        }

        /**
         * Restores the defaults each bind starts from: all optional blocks hidden, both image rows
         * emptied and hidden, tvFeedInfo at 8 lines and infoView at the layout's value. Without
         * removeAllViews, images from the feed this row showed before would stay in the
         * containers.
         */
        private void resetViews() {
            tvDepartment.setVisibility(View.GONE);
            lyTitle.setVisibility(View.GONE);
            lyOrgView.setVisibility(View.GONE);
            supportLayout.setVisibility(View.GONE);

            lyImageTop.removeAllViews();
            lyImageBottom.removeAllViews();
            lyImageTop.setVisibility(View.GONE);
            lyImageBottom.setVisibility(View.GONE);

            tvFeedInfo.setVisibility(View.GONE);
            // 8 is the default cap for tvFeedInfo; only the attachment case lowers it to 4.
            tvFeedInfo.setMaxLines(8);
            infoView.setMaxLines(infoMaxLines);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_list;
    }

    /**
     * Starts one page request for objType. pageIndex must already hold the wanted page, and action
     * decides whether a success replaces (refreshTag) or extends (moreTag) the list. It also
     * resets the stored subscribe_count to 0 and hides the host's dynamicBadge, so the fragment
     * must sit in a MainPageActivity or the cast throws.
     */
    public void loadFeeds(final String objType, final String action) {

        DvSharedPreferences.setParam(getActivity(), "subscribe_count", 0);
        final MainPageActivity main = (MainPageActivity) getActivity();
        main.dynamicBadge.hide();

        RequestParams params = new RequestParams();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("ObjectType", objType);
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("KeyWord", "");

        HttpRequest.postJson("http://api.example/ApiDoctor/SearchNewFeeds", params, 41, new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject responseJSON, int tag) {
                super.onSuccess2(responseJSON, tag);
                // Stopping the refresh indicator first means it stops even when reading Data or
                // Rows throws below.
                listView.onRefreshComplete();
                try {
                    // Only the two known actions are handled. An empty Data adds no feeds, so an
                    // empty refresh leaves the list empty.
                    if (TextUtils.equals(action, moreTag) || TextUtils.equals(action, refreshTag)) {
                        switch (action) {
                            case refreshTag:
                                // a refresh clears the list, then appends like a load-more
                                adapter.getDataList().clear();
                            case moreTag:
                                if (!DvStrUtil.isEmpty(responseJSON.getString("Data")))
                                    adapter.getDataList().addAll(
                                            Feed.getFeeds(responseJSON.getString("Data")));
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // Rows is used as the last page number: with Rows 3, loading page 3 leaves
                        // only pull-down, while page 2 keeps pull-up enabled for the next page.
                        if (pageIndex >= responseJSON.getInt("Rows")) {
                            listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView.setMode(DvPullToRefreshBase.Mode.BOTH);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessage(String responseStr, JSONObject responseJSON, int tag) {
                // This path stops the indicator and shows responseStr as a toast without touching
                // the list or pageIndex.
                super.onMessage(responseStr, responseJSON, tag);
                listView.onRefreshComplete();
                try {
                    Utils.showToast(responseStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(Exception exception, JSONObject responseJSON, int tag) {
                super.onException(exception, responseJSON, tag);
                // Only a failed load-more steps back: if page 3 fails, pageIndex returns to 2 and
                // the next pull-up asks for page 3 again; a failed refresh leaves it at 1.
                if (TextUtils.equals(action, moreTag))
                    pageIndex--;
                if (listView != null)
                    listView.onRefreshComplete();
            }
        });
    }

    /**
     * Builds a new PopupWindow on each tap of the title and keeps the latest in popupWindow so
     * onClick can dismiss it; this fragment is the click listener for its three items.
     */
    private void showPopupMenu() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_list_dialog, null);
        TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
        TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
        TextView tv_rss = (TextView) view.findViewById(R.id.tv_rss);

        tv_all.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_rss.setOnClickListener(this);

        //需要指定宽度，高度设置内容的大小
        popupWindow = new PopupWindow(view, (int) (DvViewUtil.dip2px(getActivity(), 130)),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口的背景
        ColorDrawable colordrawable = new ColorDrawable(
                getResources().getColor(R.color.no_color));
        popupWindow.setBackgroundDrawable(colordrawable);
        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the popup take touches and the back key, and with outside touches
        // on, a tap elsewhere closes it.
        popupWindow.setFocusable(true);

        view.measure(0, 0);
        int[] location = new int[2];
        toolbar.getLocationOnScreen(location);
        // 65dp is half the 130dp popup width, so the popup is centred across the screen. Its top
        // sits just under toolbar.
        popupWindow.showAtLocation(toolbar, Gravity.NO_GRAVITY, DvAppUtil.getDisplayMetrics(getActivity()).widthPixels / 2 - (int) (DvViewUtil.dip2px(getActivity(), 65)), location[1] + toolbar.getHeight());
    }

    /**
     * Serves only the popup items: it closes the popup, then loads page 1 of the chosen type with
     * refreshTag so the list is replaced. An id outside the three cases still closes the popup and
     * resets pageIndex but loads nothing.
     */
    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        pageIndex = 1;
        switch (v.getId()) {
            case R.id.tv_all://全部
                barTitle.setText("动态");
                feedType = 0;
                loadFeeds("0", refreshTag);
                break;
            case R.id.tv_rss://我的订阅
                barTitle.setText("我的订阅");
                feedType = 2;
                loadFeeds("2", refreshTag);
                break;
            case R.id.tv_send://我的发布
                barTitle.setText("我的发布");
                feedType = 1;
                loadFeeds("1", refreshTag);
                break;
        }
    }

    @Override
    public void onResume() {
        // Registration lasts only from onResume to onPause, so onReplySuccess runs only while the
        // fragment is resumed, and each register has one matching unregister.
        BusProvider.getBus().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    /**
     * On a ReplySuccessEvent, reloads page 1 of the current feedType so the list shows the
     * server's current counts.
     */
    @Subscribe
    public void onReplySuccess(ReplySuccessEvent e) {
        pageIndex = 1;
        loadFeeds(feedType + "", refreshTag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the adapter at position - 1, so a tap at list position 1 opens the first feed.
        // Type 1 opens DynamicDetailsActivity, with message true when the current user published
        // the feed; type 2 opens OrgSendInfoActivity; other types open nothing.
        switch (adapter.getItem(position - 1).ObjectType) {
            case 1://专家
                startActivity(new Intent(getActivity(),
                        DynamicDetailsActivity.class)
                        .putExtra("id", adapter.getItem(position - 1).Id)
                        .putExtra("message", TextUtils.equals(MyApplication.getInstance().getCurrentUser().getId(),
                                adapter.getItem(position - 1).PublisherId))
                        .putExtra("CompId", adapter.getItem(position - 1).ObjectId));
                break;
            case 2:
                Intent intent = new Intent(getActivity(), OrgSendInfoActivity.class);
                intent.putExtra("net_address", adapter.getItem(position - 1).ObjectId);
                intent.putExtra("CompId", adapter.getItem(position - 1).PublisherId);
                intent.putExtra("id", adapter.getItem(position - 1).IsCollect);
                startActivity(intent);
                break;
        }
    }
}
