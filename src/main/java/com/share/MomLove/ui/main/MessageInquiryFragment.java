package com.share.MomLove.ui.main;

import android.graphics.Color;
import android.studio.plugins.GsonUtils;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.Widgets.DvRoundedImageView;
import com.dv.orm.db.DataBase;
import com.dv.orm.db.assit.QueryBuilder;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.Entity.IM.MessageList;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.eventbus.CleanPoint;
import com.share.MomLove.model.eventbus.RefreshInquiry;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.service.pollservice.ObservableFactory;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.SmileUtils;
import com.share.MomLove.ui.base.OpenBaeFragment;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.ibaby.common.client.chat.MessageDraft;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Func1;

public class MessageInquiryFragment extends OpenBaeFragment implements AdapterView.OnItemClickListener, ViewHolderCreator<MessageList> {


    @InjectView(R.id.lv_pull)
    DvListView lvPull;


    public static MessageInquiryFragment newInstance() {
        MessageInquiryFragment frag = new MessageInquiryFragment();
        return frag;
    }


    private ListViewDataAdapter<MessageList> adapter = null;

    @Override
    protected void initViews() {

        lvPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        lvPull.setEmptyView(createEmptyView("暂无消息"));
        setupListView();

    }

    private void setupListView() {

        lvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(DvPullToRefreshBase<ListView> refreshView) {
                loadData(291);
            }
        });

        adapter = new ListViewDataAdapter<>(this);

        lvPull.setAdapter(adapter);

        adapter.getDataList().addAll(loadMessagesFromDb());
        adapter.notifyDataSetChanged();

        lvPull.setOnItemClickListener(this);

        loadData(291);
    }

    @Override
    public void onResume() {
        super.onResume();

        BusProvider.getBus().register(this);

        adapter.notifyDataSetChanged();

        refreshMessages(new ArrayList<MessageList>());

    }

    @Subscribe
    public void onReply(RefreshInquiry event) {
        refreshMessages(new ArrayList<MessageList>());
    }

    @Override
    public void onPause() {
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_list;
    }

    /**
     * 从数据库查询消息列表
     */
    private ArrayList<MessageList> loadMessagesFromDb() {
        DataBase db = MyDB.getUserDb(getActivity());
        ArrayList<MessageList> messagListes = db.query(new QueryBuilder(MessageList.class).appendOrderDescBy("Created"));
        return messagListes;
    }

    protected void loadData(int tag) {

        HttpRequest.postJson("http://api.service.example//ApiDoctor/GetMyOneToOneMessage", null, tag, this);
    }

    @Override
    public void onSuccess2(JSONObject joHttp, int tag) {
        super.onSuccess2(joHttp, tag);
        try {
            lvPull.onRefreshComplete();
            ArrayList<MessageList> messageLists = GsonUtils.jsonDeserializer(
                    joHttp.getString("Data"),
                    new TypeToken<ArrayList<MessageList>>() {
                    });
            refreshMessages(messageLists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshMessages(ArrayList<MessageList> messageLists) {
        ObservableFactory.justOnMainThread(messageLists)
                .map(new Func1<ArrayList<MessageList>, ArrayList<MessageList>>() {
                    @Override
                    public ArrayList<MessageList> call(ArrayList<MessageList> messageLists) {

                        if (messageLists != null && !messageLists.isEmpty()) {
                            DataBase mydb = MyDB.getUserDb(getActivity());
                            mydb.save(messageLists);
                        }
                        ArrayList<MessageList> list = loadMessagesFromDb();
                        return list;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DvLog.e(MessageInquiryFragment.class, throwable.toString());
                        adapter.notifyDataSetChanged();

                    }
                })
                .subscribe(new Action1<ArrayList<MessageList>>() {
                    @Override
                    public void call(ArrayList<MessageList> messageLists) {
                        if (messageLists != null) {
                            adapter.getDataList().clear();
                            adapter.getDataList().addAll(messageLists);
                        }
                        BusProvider.getBus().post(new CleanPoint());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onMessage(String strError, JSONObject params, int tag) {
        super.onMessage(strError, params, tag);
        Utils.showToast(strError);
    }

    @Override
    public void onException(Exception error, JSONObject params, int tag) {
        super.onException(error, params, tag);
        if (lvPull != null) {
            lvPull.onRefreshComplete();
        }
    }

    @Override
    public ViewHolderBase<MessageList> createViewHolder() {
        return new ViewHolder();
    }

    public
    @Override
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MessageList item = adapter.getItem(position - 1);

        InquiryActivity.start(getActivity(), item.getChatMainId(), item.getObjectId(), item.getObjectName()
                , item.getObjectHead(), item.getChatType(), null);

    }

    public class ViewHolder extends ViewHolderBase<MessageList> {

        @InjectView(R.id.im_userHead)
        DvRoundedImageView imUserHead;
        @InjectView(R.id.tv_tip)
        TextView tvTip;
        @InjectView(R.id.tv_user_name)
        TextView tvUserName;
        @InjectView(R.id.im_chat_type)
        ImageView imChatType;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.msg_state)
        ImageView msgState;
        @InjectView(R.id.tv_ls_msg)
        TextView tvLsMsg;
        @InjectView(R.id.ry_msg_list)
        LinearLayout ryMsgList;
        @InjectView(R.id.tv_order)
        TextView tvOrder;

        @Override
        public void showData(int position, MessageList itemData) {
            bindData(position, itemData);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View view = layoutInflater.inflate(R.layout.adapter_msg_item, viewGroup, false);
            ButterKnife.inject(this, view);

            tvOrder.setVisibility(View.GONE);
            msgState.setVisibility(View.GONE);
            return view;
        }

        private String getDisplayTime(MessageList item) {
            return DvStrUtil.isEmpty(item.getLocalCreate()) ? item.getCreated() : item.getLocalCreate();
        }

        public void bindData(int position, MessageList item) {

            // 加载头像
            Image.displayHeaderImage(GlobalContext.mobsmlServer + item.getObjectHead(), imUserHead);

            // 时间
            Utils.setTextOrEmpty(tvTime, DvDateUtil.getFriendTime(getDisplayTime(item), getActivity()));

            // 名称
            Utils.setTextOrEmpty(tvUserName, MyApplication.getInstance().getNoteNameOrDefault(item.getObjectId(), item.getObjectName()));

            if (MessageDraft.isChatDraft(item.getChatMainId())) {
                Utils.setTextOrEmpty(tvLsMsg, "[草稿]");
                tvLsMsg.setTextColor(Color.RED);
            } else {

                // preview of the last message by its content type
                switch (item.getContentType()) {
                    case 10:
                        Spannable span = SmileUtils.getSmiledText(getActivity(), item.getContent());
                        tvLsMsg.setText(span, TextView.BufferType.SPANNABLE);

                        tvLsMsg.setTextColor(getResources().getColor(R.color.nav_normal));

                        break;

                    case 13:
                        Utils.setTextOrEmpty(tvLsMsg, "[语音]");
                        tvLsMsg.setTextColor(Color.RED);

                        break;

                    case 11:

                        Utils.setTextOrEmpty(tvLsMsg, "[图片]");
                        tvLsMsg.setTextColor(getResources().getColor(R.color.nav_normal));

                        break;

                    case 12:
                        Utils.setTextOrEmpty(tvLsMsg, "[位置]");
                        tvLsMsg.setTextColor(getResources().getColor(R.color.nav_normal));

                        break;

                    case 15:
                        Utils.setTextOrEmpty(tvLsMsg, "[连接]");
                        tvLsMsg.setTextColor(getResources().getColor(R.color.nav_normal));

                        break;

                }
            }

            // 图标
            switch (item.getChatType()) {
                case 2:
                    Image.displayResource(R.drawable.buy, imChatType);

                    break;
                case 3:

                    imChatType.setImageResource(R.drawable.card);
                    break;
                case 4:
                    imChatType.setImageResource(R.drawable.friend_chat);

                    break;
            }
            if (item.NotReadCount <= 0) {

                tvTip.setVisibility(View.INVISIBLE);
            } else if (item.NotReadCount < 10) {
                Utils.showView(tvTip);
                tvTip.setText(item.NotReadCount + "");

            } else {
                Utils.showView(tvTip);
                tvTip.setText("···");
            }

        }
    }
}
