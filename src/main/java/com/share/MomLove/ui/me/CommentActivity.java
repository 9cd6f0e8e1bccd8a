/*
 * Shows the logged-in doctor's received comments in a paged pull-to-refresh list. onCreate binds
 * views, sets up the adapter and refresh listeners, then requests page 1. Pull-down resets to page
 * 1 and pull-up advances the page. Each request carries a tag, and the HttpCallback methods use it
 * to replace or append the adapter's rows and then switch pull modes. Every response path shown
 * ends the refresh animation.
 */
package com.share.MomLove.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.Entity.Comment;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Image;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements HttpCallback {
    private Context context;
    /**
     * Holds only the latest parsed page, and is emptied once its rows are copied into the adapter.
     */
    private ArrayList<Comment> comments;
    /**
     * Package-private so the generated injector can assign it; null until ButterKnife.inject runs.
     */
    DvListView listView;
    private ListViewDataAdapter<Comment> adapter;
    /**
     * Request tags: responses tagged refreshTag replace the list, and responses tagged moreTag are
     * appended to it.
     */
    private final String refreshTag = "Refresh";
    private final String moreTag = "more";
    /**
     * pageIndex is 1-based once onCreate runs; totalRows holds the Rows value from the last parsed
     * response.
     */
    int pageSize = 5, pageIndex = 0, totalRows;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, since initListView dereferences listView.
        ButterKnife.inject(this);
        context = this;
        initListView();
        setBarTitle("评论");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Start from the first page; the first response is tagged as a refresh, so it replaces any
        // rows.
        pageIndex = 1;
        loadComments(refreshTag);
    }

    private void initListView() {
        adapter = new ListViewDataAdapter<>(new ViewHolderCreator<Comment>() {
            @Override
            public ViewHolderBase<Comment> createViewHolder() {
                return new ViewHolder();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(context));
                pageIndex = 1;
                loadComments(refreshTag);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(context));
                // The page advances before the request, e.g. from 1 to 2, so the request sends
                // pageIndex=2 with pageSize=5.
                pageIndex++;
                loadComments(moreTag);
            }
        });
    }

    /**
     * Redraws the rows and stops the refresh indicator, then allows pull-up only while totalRows
     * differs from pageIndex. With Rows 3 on page 3 only pull-down remains; otherwise both
     * directions work.
     */
    private void refreshViews() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        if (totalRows == pageIndex) {
            listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            listView.setMode(DvPullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_divider_list;
    }

    /**
     * Row view holder: createView looks up the child views once, and bind refills them each time a
     * row is shown.
     */
    class ViewHolder extends ViewHolderBase {
        DvRoundedImageView headImage;
        TextView nameView, timeView, replyView, contentView;
        SpannableString replyPrefix = null;
        SpannableStringBuilder replyBuilder = null;

        @Override
        public void showData(int position, Object itemData) {
            bind(position, (Comment) itemData);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup container) {
            View view = layoutInflater.inflate(R.layout.view_comment_item, container, false);
            headImage = (DvRoundedImageView) view.findViewById(R.id.im_head);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            replyView = (TextView) view.findViewById(R.id.tv_replay);
            contentView = (TextView) view.findViewById(R.id.tv_centox);
            return view;
        }

        public void bind(int position, final Comment info) {
            Image.displayPicture(info.HeadPic, headImage);
            nameView.setText(DvStrUtil.parseEmpty(info.UserName));
            timeView.setText(DvDateUtil.getFriendTime(DvStrUtil.parseEmpty(info.AddTime), CommentActivity.this));
            // A fresh builder for each bind, so text from a previously shown comment never carries
            // over.
            replyBuilder = new SpannableStringBuilder();
            replyBuilder.append("回复");
            replyPrefix = linkSpan("@我");
            if (!DvStrUtil.isEmpty(info.CommentInfo)) {
                // The reply line reads "回复", the "@我" link, a colon and the comment text;
                // LinkMovementMethod lets the clickable span receive touches.
                replyBuilder.append(replyPrefix).append(":").append(info.CommentInfo);
                replyView.setText(replyBuilder);
                replyView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                replyView.setText("");
            }
            if (!DvStrUtil.isEmpty(info.Content)) {
                // The builder still holds at least "回复" here, so it is always cleared first, and
                // the content line shows only the link, a colon and the content.
                if (replyBuilder.length() != 0) {
                    replyBuilder.clear();
                }
                replyBuilder.append(replyPrefix).append(":").append(info.Content);
                contentView.setText(replyBuilder);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                contentView.setText("");
            }
        }

        // Clickable span drawn in the title bar colour without underline
        private SpannableString linkSpan(String text) {
            // The span covers the whole text and is exclusive at both ends, so characters appended
            // after it in the builder stay unstyled.
            SpannableString span = new SpannableString(text);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The base call applies the default link styling before the colour and
                    // underline are overridden.
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.title_bar));
                    ds.setUnderlineText(false);
                }
            }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }
    }

    private void loadComments(String tag) {
        RequestParams params = new RequestParams();
        // Comments are fetched for the current user's id, so a logged-in user must exist when this
        // runs.
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // The tag travels with the request, and the callbacks below receive it to tell a refresh
        // from a load-more.
        HttpUtil.request(params, null,
                "http://api.app.example//ApiDoctor/DoctorMoodComentList", this, tag);
    }

    @Override
    public void onJsonResponse(int code, JSONObject response, String url, String Tag) {
        try {

            // Rows is read before Data, so a response without Rows falls into the catch block and
            // only ends the refresh.
            totalRows = response.getInt("Rows");
            String data = response.getString("Data");
            if (!DvStrUtil.isEmpty(data)) {
                if (comments == null) {
                    comments = new ArrayList<>();
                }
                comments = Comment.getComments(data);
                // Only refresh responses drop the old rows; load-more responses are appended after
                // them.
                if (refreshTag.equals(Tag)) {
                    adapter.getDataList().clear();
                }
                adapter.getDataList().addAll(comments);
                refreshViews();
                // addAll has already copied the references into the adapter's list, so clearing
                // comments leaves the displayed rows intact.
                comments.clear();
            } else {
                // An empty Data string leaves the rows and pull mode unchanged and just stops the
                // indicator.
                listView.onRefreshComplete();
            }
        } catch (Exception e) {
            listView.onRefreshComplete();
            DvLog.e(context.getClass(), e);
        }
    }

    /**
     * Non-JSON and message responses carry no rows, so these callbacks only stop the refresh
     * indicator.
     */
    @Override
    public void onResponse(int code, String response, String url) {
        listView.onRefreshComplete();
    }

    @Override
    public void onResponseWithMsg(int code, String response, String url, String Tag) {
        listView.onRefreshComplete();
    }
}
