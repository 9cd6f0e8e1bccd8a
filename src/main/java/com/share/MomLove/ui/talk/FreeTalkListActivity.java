/*
 * Lists the free consultations read from the user's local database, newest creation time first, in
 * a pull list whose pulling is turned off. The list loads in onCreate, and again on resume only
 * when the static needRefresh flag has been set. Tapping a row marks it read, saves it, redraws
 * the list and opens the conversation with the row's id, user and display data. Each row shows a
 * head picture, nick name, friendly time, a preview that depends on the content type, and an
 * unread tip.
 */
package com.share.MomLove.ui.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvStrUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.orm.db.assit.QueryBuilder;
import com.share.MomLove.Entity.FreeDiagnosis;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.SmileUtils;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 免费问诊: the free consultations stored locally (from the new-message sync and pushes), newest
 * first; a row opens FreeTalkingActivity. needRefresh makes the list reload on the next resume.
 */
public class FreeTalkListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewHolderCreator<FreeDiagnosis> {

    /**
     * Being static, it can be set without a reference to this screen, even when no instance
     * exists; onResume clears it before reloading.
     */
    public static boolean needRefresh;

    private ListViewDataAdapter<FreeDiagnosis> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle("免费问诊");
        DvListView listView = (DvListView) findViewById(R.id.lv_pull);
        listView.setMode(DvPullToRefreshBase.Mode.DISABLED);
        adapter = new ListViewDataAdapter<>(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(createEmptyView("暂时没有免费问诊", null, null));
        loadList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            loadList();
        }
    }

    private void loadList() {
        // The query may return null, which is handled below. The adapter's own list is cleared and
        // refilled, so the ListView keeps the same adapter.
        ArrayList<FreeDiagnosis> list = MyDB.getUserDb(this).query(
                new QueryBuilder(FreeDiagnosis.class).appendOrderDescBy(FreeDiagnosis.CREATED));
        adapter.getDataList().clear();
        if (list != null) {
            adapter.getDataList().addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one: position 1 maps to the first consultation in the adapter.
        FreeDiagnosis item = adapter.getItem(position - 1);
        item.isReaded = true;
        // Saving the read flag to the database keeps the row read when loadList runs again.
        MyDB.getUserDb(this).save(item);
        adapter.notifyDataSetChanged();
        startActivity(new Intent(this, FreeTalkingActivity.class)
                .putExtra("id", item.Id)
                .putExtra("chatType", 1)
                .putExtra("nick", item.NickName)
                .putExtra("head", item.HeadPic)
                .putExtra("userId", item.UserId));
    }

    @Override
    public ViewHolderBase<FreeDiagnosis> createViewHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends ViewHolderBase<FreeDiagnosis> {
        ImageView userHead;
        TextView tipView;
        TextView userNameView;
        TextView timeView;
        TextView lastMsgView;

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
            // Parts that are the same for every row are set once, when the view is made: the free
            // badge, the hidden state and order views, and an empty tip text. Only the tip's
            // visibility changes per row.
            View view = layoutInflater.inflate(R.layout.adapter_msg_item, parent, false);
            userHead = (ImageView) view.findViewById(R.id.im_userHead);
            tipView = (TextView) view.findViewById(R.id.tv_tip);
            userNameView = (TextView) view.findViewById(R.id.tv_user_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            lastMsgView = (TextView) view.findViewById(R.id.tv_ls_msg);
            Image.displayResource(R.drawable.free, (ImageView) view.findViewById(R.id.im_chat_type));
            view.findViewById(R.id.msg_state).setVisibility(View.GONE);
            view.findViewById(R.id.tv_order).setVisibility(View.GONE);
            tipView.setText("");
            return view;
        }

        @Override
        public void showData(int position, FreeDiagnosis item) {
            Image.displayHeaderImage(GlobalContext.mobsmlServer + item.HeadPic, userHead);
            Utils.setTextOrEmpty(userNameView, item.NickName);
            Utils.setTextOrEmpty(timeView, DvDateUtil.getFriendTime(DvStrUtil.parseEmpty(item.Created), FreeTalkListActivity.this));
            // ContentType 11 and 13 get fixed picture and voice placeholders. Any other type shows
            // Content through SmileUtils.getSmiledText, set as a spannable buffer.
            switch (item.ContentType) {
                case 11:
                    lastMsgView.setText("[图片]");
                    break;
                case 13:
                    lastMsgView.setText("[语音]");
                    break;
                default:
                    lastMsgView.setText(SmileUtils.getSmiledText(FreeTalkListActivity.this, DvStrUtil.parseEmpty(item.Content)),
                            TextView.BufferType.SPANNABLE);
            }
            // INVISIBLE rather than GONE keeps the tip's space, so read and unread rows keep the
            // same layout.
            tipView.setVisibility(item.isReaded ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
