package com.share.MomLove.ui.main;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.Widgets.DvRoundedImageView;
import com.dv.orm.db.assit.QueryBuilder;
import com.share.MomLove.Entity.IM.FreeOrderList;
import com.share.MomLove.Entity.IM.LatestChatList;
import com.share.MomLove.Entity.IM.MessageList;
import com.share.MomLove.Entity.IM.Order;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.eventbus.CleanPoint;
import com.share.MomLove.model.eventbus.RefreshOrder;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.service.pollservice.ObservableFactory;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.SmileUtils;
import com.share.MomLove.ui.base.OpenBaeFragment;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.MomLove.widets.flake.FlakeView;
import com.share.ibaby.common.client.JsonResult;
import com.share.ibaby.common.client.chat.MessageDraft;
import com.share.ibaby.common.client.chat.MyDiagnosisMessage;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Shows two kinds of Order in one pull-to-refresh list: unanswered free orders first, then latest
 * chats. It also builds the rows itself as the adapter's ViewHolderCreator.
 */
public class MessageOrderFragment extends OpenBaeFragment implements
        AdapterView.OnItemClickListener, ViewHolderCreator<Order> {

    DvListView listView;

    private FlakeView flakeView;
    private PopupWindow rewardPopup;
    private ListViewDataAdapter<Order> adapter;

    private List<FreeOrderList> notAnswerList = new ArrayList<>();
    private List<LatestChatList> latestChatList = new ArrayList<>();

    public static MessageOrderFragment newInstance() {
        return new MessageOrderFragment();
    }

    @Override
    protected void initViews() {
        listView.setEmptyView(createEmptyView("暂无消息"));
        initFlakeView();
    }

    private void initFlakeView() {
        // Created every time, because onResume and onPause call resume and pause on it without a
        // null check.
        flakeView = new FlakeView(getActivity());

        // The reward popup appears only for a positive balance. showIntegralReward then sets the
        // balance to 0, so the next launch skips it.
        if (MyApplication.getInstance().getCurrentUser().CurrentIntegral > 0)
            showIntegralReward(MyApplication.getInstance().getCurrentUser());

        initListView();
        loadOrders(18);
    }

    private void initListView() {
        listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter asks this fragment for view holders through createViewHolder.
        adapter = new ListViewDataAdapter<>(this);

        listView.getRefreshableView().setFastScrollEnabled(true);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(DvPullToRefreshBase<ListView> refreshView) {
                loadOrders(18);
            }
        });
        listView.setOnItemClickListener(this);
        // Posted rather than called directly, so the refresh indicator starts after the list has
        // been laid out.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing(true);
            }
        });
    }

    protected void loadOrders(final int status) {
        HttpRequest.post2("http://api.service.example//ApiDoctor/GetMyDiagnosisMessage", null, new HttpRequest.JsonRequestCallback<JsonResult<MyDiagnosisMessage>>() {
            @Override
            public void onSuccess(int statusCode, JsonResult<MyDiagnosisMessage> result) {
                if (result.isSuccess())
                    showDiagnosis(result.getData());
            }
        });
    }

    /**
     * Rebuilds the whole list on each load. Both source lists and the adapter data are cleared
     * first, so repeated loads never stack duplicate rows.
     */
    private void showDiagnosis(MyDiagnosisMessage data) {
        notAnswerList.clear();
        latestChatList.clear();
        adapter.getDataList().clear();

        // A null list from the server leaves that section empty instead of failing.
        if (data.NotAnswerDiagnosisList != null) notAnswerList.addAll(data.NotAnswerDiagnosisList);
        if (data.LatestChatList != null) latestChatList.addAll(data.LatestChatList);

        ObservableFactory.justOnMainThread(latestChatList)
                .map(new Func1<List<LatestChatList>, Long>() {
                    @Override
                    public Long call(List<LatestChatList> latestChatLists) {
                        // Saves the chats, then counts stored MessageList rows that still have
                        // unread messages. When that count is 0, a CleanPoint event is posted.
                        MyDB.getUserDb(getActivity()).save(latestChatLists);
                        QueryBuilder builder = new QueryBuilder(MessageList.class).where("NotReadCount != ?", new Object[]{"0"});
                        return MyDB.getUserDb(getActivity()).queryCount(builder);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DvLog.e(MessageOrderFragment.class, throwable.toString());
                    }
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (aLong == 0) BusProvider.getBus().post(new CleanPoint());
                    }
                });

        // Adapter order is fixed: unanswered orders above chats. The adapter is filled whatever
        // the database step returns.
        adapter.getDataList().addAll(notAnswerList);
        adapter.getDataList().addAll(latestChatList);
        adapter.notifyDataSetChanged();
        // Ends the pull indicator on success. onException ends it on the failure path.
        listView.onRefreshComplete();
    }

    /**
     * The popup must be shown before the balance is reset, because the text uses the old value.
     * The reset user is passed to onLogin so the zero is kept.
     */
    public void showIntegralReward(UserInfo user) {
        showRewardPopup(listView, user.getCurrentIntegral() + "");
        user.setCurrentIntegral(0);
        String json = UserInfo.getString(user);
        MyApplication.getInstance().onLogin(json);
    }

    @Override
    public void onMessage(String content, JSONObject json, int flag) {
        super.onMessage(content, json, flag);
    }

    @Override
    public void onException(Exception e, JSONObject response, int op) {
        super.onException(e, response, op);
        // The list may already be unbound when a late failure arrives.
        if (listView != null) listView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so onReply only runs while the
        // fragment is resumed.
        BusProvider.getBus().register(this);
        flakeView.resume();
        adapter.notifyDataSetChanged();
        // Reloads on every resume, not only on the first show.
        loadOrders(18);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getBus().unregister(this);
        flakeView.pause();
    }

    @Subscribe
    public void onReply(RefreshOrder event) {
        loadOrders(18);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_list;
    }

    /**
     * Builds and shows a full-screen reward card with falling flakes and a sound. Returns the
     * shown popup.
     */
    private PopupWindow showRewardPopup(View parent, String number) {

        View card = getActivity().getLayoutInflater().inflate(R.layout.view_login_reward, null);
        TextView tip = (TextView) card.findViewById(R.id.tv_tip);
        TextView numView = (TextView) card.findViewById(R.id.tv_money);

        tip.setText("连续登录3天，iBaby送您" + number + "个爱心币");
        numView.setText(number);

        final LinearLayout container = (LinearLayout) card.findViewById(R.id.container);
        // One flakeView instance is reused. A View may have only one parent, so the container must
        // be emptied before it can be added again.
        container.addView(flakeView);
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
        flakeView.addFlakes(16);
        flakeView.setLayerType(View.LAYER_TYPE_NONE, null);

        card.findViewById(R.id.btn_ikow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rewardPopup is read here but assigned further down. That is fine because no
                // click can arrive before the popup is shown.
                rewardPopup.dismiss();
            }
        });

        rewardPopup = new PopupWindow(card, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final ColorDrawable dw = new ColorDrawable(getResources().getColor(
                R.color.half_color));
        // A background drawable is set so outside touches and the back key can dismiss the popup.
        rewardPopup.setBackgroundDrawable(dw);
        rewardPopup.setOutsideTouchable(true);
        rewardPopup.setFocusable(true);
        rewardPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // Remove the falling flakes after three seconds
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    // View changes have to run on the UI thread, not on this sleeping thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            container.removeAllViews();
                        }
                    });
                } catch (InterruptedException e) {
                    DvLog.e(MessageOrderFragment.class, e);
                }
            }
        }).start();

        Utils.playOnce(getActivity(), R.raw.shake);

        return rewardPopup;
    }

    @Override
    public ViewHolderBase<Order> createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions here are one higher than adapter indices. Row 1 maps to adapter item 0.
        Order order = adapter.getItem(position - 1);
        if (order instanceof LatestChatList) {
            LatestChatList list = (LatestChatList) order;
            InquiryActivity.start(getActivity(), list.ChatMainId, list.ObjectId, list.ObjectName, list.ObjectHead, 1, null);
            // Clears the unread count in memory and in storage, so the badge is gone on the next
            // bind. The save result is ignored.
            list.NotReadCount = 0;
            ObservableFactory.saveAsync(order).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                }
            });
        } else if (order instanceof FreeOrderList) {
            FreeOrderList list = (FreeOrderList) order;
            InquiryActivity.start(getActivity(), list.Id, list.UserId, list.NickName, list.HeadPic, 1, null);
        }
    }

    /**
     * Rows are recycled. Any view one branch changes, such as tipView or orderView visibility, is
     * set again on every bind.
     */
    public class ViewHolder extends ViewHolderBase {
        DvRoundedImageView userHead;
        TextView tipView;
        TextView userName;
        ImageView chatTypeIcon;
        TextView timeView;
        ImageView stateIcon;
        TextView lastMsgView;
        LinearLayout msgListLayout;
        TextView orderView;

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View view = layoutInflater.inflate(R.layout.adapter_msg_item, viewGroup, false);
            ButterKnife.inject(this, view);
            // Hidden once per created row; bindOrder never shows it.
            stateIcon.setVisibility(View.GONE);
            return view;
        }

        @Override
        public void showData(int i, Object o) {
            bindOrder(i, (Order) o);
        }

        public void bindOrder(int pos, final Order order) {
            // Both order kinds get the same chat-type icon.
            Image.displayResource(R.drawable.free, chatTypeIcon);

            if (order instanceof LatestChatList) {
                LatestChatList list = (LatestChatList) order;

                Image.displayHeaderImage(GlobalContext.mobsmlServer + list.ObjectHead, userHead);
                Utils.setTextOrEmpty(timeView, DvDateUtil.getFriendTime(
                        DvStrUtil.parseEmpty(((LatestChatList) order).Created), getActivity()));

                Utils.setTextOrEmpty(userName, MyApplication.getInstance().getNoteNameOrDefault(list.ObjectId, list.ObjectName));
                // A saved draft takes priority over the last message and shows a red label.
                if (MessageDraft.isChatDraft(list.ChatMainId)) {
                    Utils.setTextOrEmpty(lastMsgView, "[草稿]");
                    lastMsgView.setTextColor(0xffff0000);
                } else {
                    // ContentType 10 shows text with smiley spans. 11, 12, 13 and 15 show fixed
                    // labels, 13 in red. Any other value clears the text.
                    switch (list.ContentType) {
                        case 10: {
                            Spannable span = SmileUtils.getSmiledText(getActivity(), DvStrUtil.parseEmpty(list.Content));
                            // 设置内容
                            lastMsgView.setText(span, TextView.BufferType.SPANNABLE);
                            lastMsgView.setTextColor(getResources().getColor(R.color.nav_normal));
                            break;
                        }
                        case 11: {
                            Utils.setTextOrEmpty(lastMsgView, "[图片]");
                            lastMsgView.setTextColor(getResources().getColor(R.color.nav_normal));
                            break;
                        }
                        case 13: {
                            Utils.setTextOrEmpty(lastMsgView, "[语音]");
                            lastMsgView.setTextColor(0xffff0000);
                            break;
                        }
                        case 12: {
                            Utils.setTextOrEmpty(lastMsgView, "[位置]");
                            lastMsgView.setTextColor(getResources().getColor(R.color.nav_normal));
                            break;
                        }
                        case 15: {
                            Utils.setTextOrEmpty(lastMsgView, "[连接]");
                            lastMsgView.setTextColor(getResources().getColor(R.color.nav_normal));
                            break;
                        }
                        default: {
                            lastMsgView.setText("", TextView.BufferType.SPANNABLE);
                            lastMsgView.setTextColor(getResources().getColor(R.color.nav_normal));
                        }
                    }
                }

                // Unread badge: 0 or less hides it but keeps its space, 1 to 9 shows the number
                // (e.g. 3 shows "3"), and 10 or more shows an ellipsis (e.g. 12).
                tipView.setVisibility(View.VISIBLE);
                if (list.NotReadCount <= 0) {
                    tipView.setVisibility(View.INVISIBLE);
                } else if (list.NotReadCount < 10) {
                    tipView.setText(list.NotReadCount + "");
                } else {
                    tipView.setText("···");
                }
                orderView.setVisibility(View.GONE);

            } else if (order instanceof FreeOrderList) {
                // Free orders never show the unread badge but do show the order marker.
                tipView.setVisibility(View.GONE);
                Image.displayHeaderImage(GlobalContext.mobsmlServer + ((FreeOrderList) order).HeadPic, userHead);
                Utils.setTextOrEmpty(timeView, DvDateUtil.getFriendTime(
                        DvStrUtil.parseEmpty(((FreeOrderList) order).Created), getActivity()));
                orderView.setVisibility(View.VISIBLE);
                orderView.setText("抢");
                Utils.setTextOrEmpty(userName, ((FreeOrderList) order).NickName);

                Spannable span = SmileUtils.getSmiledText(getActivity(), ((FreeOrderList) order).Content);
                // 设置内容
                lastMsgView.setText(span, TextView.BufferType.SPANNABLE);

            }
        }


    }

}
