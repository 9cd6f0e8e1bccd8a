/*
 * Shows a paged list of comment threads on the current doctor's posts and lets the doctor reply to
 * the first comment of a thread. onCreate checks the logged-in user, then initListView sets up the
 * adapter and loads page one. Pull-down and pull-up call requestComments with request codes 48 and
 * 49, and onSuccess2 replaces or appends the parsed Reply rows depending on that code. Tapping a
 * row's reply text copies that comment's ids into the activity's reply fields and opens the input
 * bar. The send button posts the reply, and a successful post reloads page one.
 */
package com.share.MomLove.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dv.Utils.DvLog;
import com.dv.Utils.DvSharedPreferences;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.Entity.FeedInfo;
import com.share.MomLove.Entity.MoodInfo;
import com.share.MomLove.Entity.Reply;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.dynamic.DynamicDetailsActivity;
import com.share.MomLove.ui.login.LoginActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复提醒
 */
public class ReplyRemindActivity extends BaseActivity implements View.OnClickListener, ViewHolderCreator<Reply> {

    EditText imContentEd;
    Button imBtnSend;
    RelativeLayout lyReply;
    DvListView mLvPull;
    ListViewDataAdapter<Reply> adapter;

    /**
     * One-based page number sent with every list request. Pull-down resets it to 1, pull-up
     * increments it before the request, and a failed pull-up decrements it again.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Target of the next reply. The row click listener in ViewHolder.bindData sets these fields,
     * and the send button reads them. They keep the values of the last tapped row until another
     * row is tapped.
     */
    private String replyFeedId;
    private String replyUserName;
    private String replyUserId;
    private String replyMoodId;
    private int replyUserType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("评论提醒");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        UserInfo usrInfo = MyApplication.getInstance().getCurrentUser();
        // The list request needs the user id, so the screen only loads when the id, hospital and
        // department are all present.
        if (usrInfo != null && usrInfo.getId() != null && usrInfo.getHospitalId() != null && usrInfo.getDepartmentsId() != null) {
            // Stores 0 under new_comment_count each time the screen opens with a logged-in user.
            DvSharedPreferences.setParam(this, "new_comment_count", 0);
            initListView();
            imBtnSend.setOnClickListener(this);
        } else {
            Utils.showToast("请先登录");
            // Without a complete user, CLEAR_TOP brings LoginActivity to the front, and finish
            // closes this screen so the user does not return to an empty list.
            startActivity(new Intent(ReplyRemindActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    private void initListView() {
        adapter = new ListViewDataAdapter<Reply>(this);
        mLvPull.setAdapter(adapter);
        mLvPull.getRefreshableView().setDivider(resources.getDrawable(R.drawable.remind_line));
        mLvPull.getRefreshableView().setDividerHeight((int) DvViewUtil.dip2px(ReplyRemindActivity.this, 10.0F));
        // The first load runs before the refresh listener is attached, so it is started directly
        // with the replace code 48 and a progress dialog.
        loadFirstPage();

        mLvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                requestComments(48);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. If the request fails, onException sees
                // code 49 and steps back, so a failed load of page 3 leaves pageIndex at 2.
                pageIndex = pageIndex + 1;
                requestComments(49);
            }
        });
    }

    private void loadFirstPage() {
        showProgress("正在加载中...");
        requestComments(48);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_remind;
    }

    // 请求回复提醒
    public void requestComments(int requestCode) {
        // Posts the doctor id with the current pageSize and pageIndex. The request code decides in
        // onSuccess2 whether the result replaces the list (48) or is appended to it (49).
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);
        HttpRequest.postJson("http://api.service.example//ApiDoctor/GetAllMoodCommentList", params, requestCode, this);
    }

    private void sendComment(int userType, String moodId, String userId, String pareId, String parentUserName, String ToParentComentUserId) {
        String content = imContentEd.getText().toString();
        // Empty input only closes the keyboard and sends nothing.
        if (TextUtils.isEmpty(content)) {
            hideKeyboard();
        } else {
            RequestParams params = new RequestParams();
            params.put("MoodId", moodId);
            params.put("UserId", userId);
            params.put("CommentInfo", content);
            // The sender's UserType is always 2, while userType describes the parent commenter and
            // is also passed as the request code. onSuccess2 therefore handles the reply's success
            // only when that type is 1 or 2.
            params.put("UserType", 2);
            params.put("ParentId", pareId);
            params.put("ParentComentUserName", parentUserName);
            params.put("ToParentComentUserId", ToParentComentUserId);
            params.put("ParentComentUserType", userType);
            hideKeyboard();
            HttpRequest.postJson("http://api.service.example//ApiDoctor/DoctorAddMoodComment", params, userType, this);
        }
    }

    private void showReplyInput() {
        // Reveals the bar and focuses the field only when it is hidden. The soft keyboard is
        // requested on every call.
        if (lyReply.getVisibility() == View.GONE) {
            lyReply.setVisibility(View.VISIBLE);
            imContentEd.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(imContentEd, 0);
    }

    @Override
    public void onSuccess2(JSONObject data, int type) {
        super.onSuccess2(data, type);
        dismissProgress();
        switch (type) {
            // Case 48 intentionally falls through to 49: a first-page result clears the list and
            // then adds the parsed rows, while a next-page result only adds them.
            case 48:
                adapter.getDataList().clear();
            case 49:
                adapter.getDataList().addAll(parseReplies(data));
                adapter.notifyDataSetChanged();
                break;
            // A successful reply clears the input and reloads page one, so the new comment appears
            // in its thread.
            case 1:
            case 2:
                imContentEd.getText().clear();
                pageIndex = 1;
                requestComments(48);
                break;
        }

        // Runs for every success type, ending a pull gesture and also the pull-free initial load.
        mLvPull.onRefreshComplete();
    }

    /**
     * Turns each element of the "Data" array into a Reply holding the parsed CommentList and
     * MoodInfo. Any JSONException discards the whole page and returns an empty list, never a
     * partial one.
     */
    private ArrayList<Reply> parseReplies(JSONObject data) {
        ArrayList<Reply> reply = new ArrayList<Reply>();
        try {
            JSONArray mArray = data.getJSONArray("Data");
            for (int i = 0; i < mArray.length(); i++) {
                Reply replyData = new Reply();
                replyData.feedInfos = FeedInfo.getFeeds(mArray.getJSONObject(i).getString("CommentList"));
                replyData.moodInfo = MoodInfo.getMoodInfo(mArray.getJSONObject(i).getString("MoodInfo"));
                reply.add(replyData);
            }
        } catch (JSONException e) {
            DvLog.e(ReplyRemindActivity.class, e);
            reply.clear();
        }
        return reply;
    }

    @Override
    public void onMessage(String message, JSONObject data, int type) {
        dismissProgress();
        Utils.showToast(message);
    }

    @Override
    public void onException(Exception e, JSONObject data, int type) {
        super.onException(e, data, type);
        // Undoes the increment from onPullUpToRefresh so the same page is asked for again on the
        // next pull-up.
        if (type == 49) pageIndex--;
        dismissProgress();
        mLvPull.onRefreshComplete();
    }

    @Override
    public ViewHolderBase<Reply> createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_btn_send:
                // Sends with the fields stored by the last row tap and the current user as author.
                // The bar is then hidden whether or not anything was sent.
                sendComment(replyUserType, replyMoodId, MyApplication.getInstance().getCurrentUser().getId(), replyFeedId, replyUserName, replyUserId);
                if (lyReply.getVisibility() != View.GONE) {
                    lyReply.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Row view for one Reply. It shows the post (first picture, author, text) and up to two
     * comments, and it carries click handlers for replying and for opening the post.
     */
    private class ViewHolder extends ViewHolderBase {
        private DvRoundedImageView userHead;
        private TextView userNameText;
        private TextView timeText;
        private TextView replyItText;
        private TextView replyContentText;
        private TextView replyText;

        private ImageView dynamicImage;
        private TextView dynamicTitle;
        private TextView dynamicInfo;
        private RelativeLayout backgroundLayout;
        private LinearLayout itemLayout;

        SpannableString spannableText;
        /**
         * One builder per row holder, created in createView and cleared before each text is
         * composed so spans from an earlier row do not remain.
         */
        SpannableStringBuilder replyBuilder;

        @Override
        public void showData(int position, Object itemData) {
            bindData(position, (Reply) itemData);
        }

        private void bindViews(View rootView) {
            userHead = (DvRoundedImageView) rootView.findViewById(R.id.im_userHead);
            userNameText = (TextView) rootView.findViewById(R.id.tv_dotName);
            timeText = (TextView) rootView.findViewById(R.id.tv_time);

            replyItText = (TextView) rootView.findViewById(R.id.tv_reply_it);
            replyContentText = (TextView) rootView.findViewById(R.id.tv_reply_text);
            replyText = (TextView) rootView.findViewById(R.id.tv_reply);

            dynamicImage = (ImageView) rootView.findViewById(R.id.tv_dynamic_image);
            dynamicTitle = (TextView) rootView.findViewById(R.id.tv_dynamic_title);
            dynamicInfo = (TextView) rootView.findViewById(R.id.tv_dynamic_info);

            backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.ry_bg);
            itemLayout = (LinearLayout) rootView.findViewById(R.id.layout);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View rootView = layoutInflater.inflate(R.layout.adapter_reply_remind_item, viewGroup, false);
            bindViews(rootView);
            replyBuilder = new SpannableStringBuilder();
            return rootView;
        }

        public void bindData(int position, final Reply reply) {
            if (reply.moodInfo != null) {
                // Without pictures the post text is capped at 5 lines. With pictures the cap is
                // lifted and the first picture is shown.
                if (TextUtils.isEmpty(reply.moodInfo.PicList)) {
                    dynamicInfo.setMaxLines(5);
                    dynamicImage.setVisibility(View.GONE);
                } else {
                    dynamicInfo.setMaxLines(Integer.MAX_VALUE);
                    dynamicImage.setVisibility(View.VISIBLE);
                    // PicList is split into a list, and only its first entry is loaded, prefixed
                    // with the picture server address.
                    Image.displayPicture(GlobalContext.mobsmlServer + Utils.splitToList(reply.moodInfo.PicList).get(0), dynamicImage);
                }
                Utils.setTextOrEmpty(dynamicTitle, reply.moodInfo.RealName);
                Utils.setTextOrEmpty(dynamicInfo, reply.moodInfo.Content);
            }
            // Post author's name, used wherever a comment lacks a commenter or parent name.
            String ownerName = reply.moodInfo == null ? null : reply.moodInfo.RealName;
            if (!reply.feedInfos.isEmpty()) {
                // Empty lists are excluded above, so default covers two or more comments. Only the
                // first two are shown, and a single comment hides the second line.
                switch (reply.feedInfos.size()) {
                    default:
                        bindFirstComment(reply.feedInfos.get(0), ownerName);
                        bindSecondComment(reply.feedInfos.get(1), ownerName);
                        replyText.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        bindFirstComment(reply.feedInfos.get(0), ownerName);
                        replyText.setVisibility(View.GONE);
                        break;
                }
            }

            replyItText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A reply needs both a first comment and the post, because their ids become
                    // the reply's parent and mood ids.
                    if (reply.feedInfos.size() >= 1 && reply.moodInfo != null) {
                        replyFeedId = reply.feedInfos.get(0).Id;
                        // Falls back to the post author's name when the first comment has no user
                        // name.
                        replyUserName = TextUtils.isEmpty(reply.feedInfos.get(0).UserName) ? reply.moodInfo.RealName : reply.feedInfos.get(0).UserName;
                        replyUserId = reply.feedInfos.get(0).UserId;
                        replyMoodId = reply.moodInfo.MoodId;
                        replyUserType = reply.feedInfos.get(0).UserType;
                        showReplyInput();
                    } else {
                        Utils.showToast("该主题暂时不能回复");
                    }

                }
            });

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (reply.moodInfo != null) {
                        // Opens the post by FeedId. "message" is true only when the current user
                        // is the post's DoctorId, and "CompId" carries the MoodId.
                        startActivity(new Intent(ReplyRemindActivity.this, DynamicDetailsActivity.class)
                                .putExtra("id", reply.moodInfo.FeedId)
                                .putExtra("message", TextUtils.equals(MyApplication.getInstance().getCurrentUser().getId(), reply.moodInfo.DoctorId))
                                .putExtra("CompId", reply.moodInfo.MoodId));
                    }
                }
            });
        }

        //绑定自己发表主题的评论
        public void bindFirstComment(FeedInfo firstComment, String ownerName) {
            // Fills the row header from the first comment and renders it as "回复 name：content". The
            // name is the parent commenter, or the post author if that is empty.
            Image.displayHeaderImage(GlobalContext.mobsmlServer + firstComment.UserHead, userHead);
            Utils.setTextOrEmpty(timeText, DvDateUtil.getFriendTime(DvStrUtil.parseEmpty(firstComment.AddTime), ReplyRemindActivity.this));
            Utils.setTextOrEmpty(userNameText, firstComment.UserName);

            setReplyText(firstComment.CommentInfo,
                    TextUtils.isEmpty(firstComment.ParentComentUserName) ? ownerName : firstComment.ParentComentUserName,
                    replyContentText);
        }

        //绑定回复其他人的评论(二级评论)
        public void bindSecondComment(FeedInfo secondComment, String ownerName) {
            // Renders the second comment as "replier 回复 parent：content". Either name falls back to
            // the post author when empty.
            setReplyWithParent(TextUtils.isEmpty(secondComment.UserName) ? ownerName : secondComment.UserName,
                    secondComment.CommentInfo,
                    TextUtils.isEmpty(secondComment.ParentComentUserName) ? ownerName : secondComment.ParentComentUserName,
                    replyText);
        }

        private void setReplyWithParent(String replier, String replyContent, String parentName, TextView textView) {
            replyBuilder.clear();
            replyBuilder.append(buildClickableName(replier))
                    .append(" 回复 ")
                    .append(buildClickableName(parentName))
                    .append("：").append(replyContent);
            textView.setText(replyBuilder);
            // LinkMovementMethod is needed for the ClickableSpan on the names to receive touches;
            // without it the span still colors but never gets clicks.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        //绑定医生自己的评论
        private void setReplyText(String replyContent, String parentName, TextView textView) {
            replyBuilder.clear();
            replyBuilder.append("回复 ").append(buildClickableName(parentName)).append("：").append(replyContent);
            textView.setText(replyBuilder);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 名字以高亮色显示，无下划线
        private SpannableString buildClickableName(String name) {
            // An empty or null name yields an empty span, so the text shows only the surrounding
            // words.
            if (TextUtils.isEmpty(name)) {
                return new SpannableString("");
            }
            spannableText = new SpannableString(name);
            // The span covers the whole name. Its click does nothing, and updateDrawState only
            // recolors the name and removes the link underline.
            spannableText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(resources.getColor(R.color.reply_remind_activity));
                    ds.setUnderlineText(false);
                }
            }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableText;
        }
    }
}
