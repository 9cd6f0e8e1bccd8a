/*
 * Lists the current doctor's notes page by page from the server and lets the user pick one.
 * Ticking a row's checkbox plays a short bounce, then returns that note's text as the "title"
 * extra and closes the screen. Pull-down resets to page 1 and pull-up asks for the next page; both
 * call loadData. onJsonResponse appends each page and clears the list first when the response flag
 * is "Refresh". The page count it stores decides whether pull-up stays enabled.
 */
package com.share.MomLove.ui.message;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.dv.Utils.DvLog;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.share.MomLove.Entity.Note;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChatNoteActivty extends BaseActivity implements HttpCallback {
    ImageView backImage;
    RelativeLayout searchLayout;
    DvListView listView;
    private ListViewDataAdapter<Note> adapter;

    private View emptyLayout;
    /**
     * Rows asked for per request.
     */
    int pageSize = 20;
    /**
     * One-based page number: reset to 1 on pull-down and raised before each pull-up request.
     */
    int pageIndex = 1;
    int totalPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initList and setEmptyText use listView, searchLayout and the
        // empty view.
        ButterKnife.inject(this);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setBarTitle("问诊模块");
        searchLayout.setVisibility(View.GONE);
        initList();
        loadData("Refresh");

        // emptyLayout is only assigned here; setEmptyVisible depends on it.
        setEmptyText("你还没有添加问诊模块");
    }

    private void initList() {
        adapter = new ListViewDataAdapter<Note>(new ViewHolderCreator<Note>() {
            @Override
            public ViewHolderBase<Note> createViewHolder() {
                // One holder is created per row view; createView runs before showData.
                return new viewHold();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                loadData("Refresh");
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // The counter moves before the request goes out.
                pageIndex++;
                loadData("more");
            }
        });
    }

    /**
     * 设置空消息
     */
    private void setEmptyText(String text) {
        // Looks up the empty view, sets its message and starts it hidden.
        this.emptyLayout = findViewById(R.id.emptyLayout);
        ((TextView) this.emptyLayout.findViewById(R.id.txtContent)).setText(text);
        this.emptyLayout.setVisibility(View.GONE);
    }

    private void setEmptyVisible(boolean visible) {
        if (visible)
            this.emptyLayout.setVisibility(View.VISIBLE);
        else
            this.emptyLayout.setVisibility(View.GONE);
    }


    /**
     * Sends the doctor id with pageIndex and pageSize. The tag passes through HttpUtil, and the
     * reply comes back to this activity's HttpCallback methods.
     */
    public void loadData(String tag) {
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        HttpUtil.request(params, tag, "http://api.service.example//ApiDoctor/GetDoctorNoteList", this, null);
    }

    /**
     * Appends the page, redraws the list and ends the refresh spinner. Pull-up is then disabled
     * only when pageIndex equals totalPages: with totalPages 3, loading page 3 leaves pull-down
     * only. With totalPages 0 the two never match, so both directions stay enabled.
     */
    private void addNotes(ArrayList<Note> notes) {
        adapter.getDataList().addAll(notes);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        if (totalPages == pageIndex) {
            listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        } else
            listView.setMode(DvPullToRefreshBase.Mode.BOTH);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activty_chat_note;
    }


    @Override
    public void onJsonResponse(int state, JSONObject responseJson, String flag, String tag) {
        // Any exception, such as a missing key or bad note data, is only logged, and the list is
        // left as it was.
        try {
            // Rows is the page count, as NoteActivity reads it from the same list.
            totalPages = responseJson.getInt("Rows");
            ArrayList<Note> resultList = new ArrayList<>();
            // An empty "Data" string leaves the rows unchanged, and the empty view then shows only
            // if the adapter holds nothing.
            if (!TextUtils.isEmpty(responseJson.getString("Data"))) {
                resultList = Note.getNotes(responseJson.getString("Data"));
                // The empty view follows the size of this page alone.
                setEmptyVisible(resultList.isEmpty());
                if ("Refresh".equals(flag))
                    adapter.getDataList().clear();
                addNotes(resultList);

                // Clearing is safe because addAll has already copied the note references into the
                // adapter's list.
                resultList.clear();
            } else
                setEmptyVisible(adapter.getDataList().isEmpty());

        } catch (Exception e) {
            DvLog.e(ChatNoteActivty.class, e);
        }
    }

    /**
     * No work is done for this callback.
     */
    @Override
    public void onResponse(int i, String s, String s1) {

    }

    /**
     * No work is done for this callback.
     */
    @Override
    public void onResponseWithMsg(int i, String s, String s1, String s2) {

    }

    /**
     * Row holder for one note: a tag line, the time followed by the note text, and a checkbox that
     * picks the note.
     */
    class viewHold extends ViewHolderBase<Note> {
        TextView tagView;
        TextView contentView;
        LinearLayout tagLayout;
        CheckBox checkBox;

        @Override
        public void showData(int i, Note note) {
            bindNote(i,note);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View rowView = layoutInflater.inflate(R.layout.view_select_note_item, viewGroup, false);
            tagView = (TextView) rowView.findViewById(R.id.tv_note_tag);
            contentView = (TextView) rowView.findViewById(R.id.tv_note_context);
            tagLayout = (LinearLayout) rowView.findViewById(R.id.ly_tag);
            checkBox = (CheckBox) rowView.findViewById(R.id.im_no_select);
            return rowView;
        }

        SpannableString timeText;
        SpannableStringBuilder builder = null;

        /**
         * Builds "AddTime NotesInfo" with the time part coloured through a ClickableSpan that does
         * nothing on click. The checkbox listener is replaced on every bind, so it always refers
         * to the note now shown in the row.
         */
        public void bindNote(int pos, final Note note) {
            tagView.setText(note.NotesTag);
            builder = new SpannableStringBuilder();
            timeText = new SpannableString(note.AddTime);
            timeText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.title_bar));
                    ds.setUnderlineText(false);
                }
            }, 0, note.AddTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(timeText).append(" ").append(note.NotesInfo);
            contentView.setText(builder);
            // LinkMovementMethod lets the span receive touches and draw its style.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    animateAndReturn(checkBox, note.NotesInfo);
                }
            });
        }


        /**
         * Scales the view on both axes through 14 keyframes, from 0.5 up to 1.3 and back to 1.0,
         * over 150 ms. The result is sent only in onAnimationEnd, so the bounce is seen before the
         * screen closes.
         */
        private void animateAndReturn(View view, final String note) {
            float[] scaleArray = {0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
            AnimatorSet back = new AnimatorSet();
            back.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", scaleArray),
                    ObjectAnimator.ofFloat(view, "scaleY", scaleArray)
            );

            back.setDuration(150);
            back.start();
            back.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Intent intent = new Intent();
                    // The selected note's NotesInfo text travels under the "title" key.
                    intent.putExtra("title", note);
                    ChatNoteActivty.this.setResult(RESULT_OK, intent);
                    ChatNoteActivty.this.finish();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }
}
