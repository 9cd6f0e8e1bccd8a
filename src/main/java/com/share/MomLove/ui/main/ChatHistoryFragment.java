package com.share.MomLove.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvSharedPreferences;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.View.PullToRefresh.DvScrollView;
import com.dv.View.Swipemenulistview.SwipeListView;
import com.dv.View.Swipemenulistview.SwipeMenu;
import com.dv.View.Swipemenulistview.SwipeMenuCreator;
import com.dv.View.Swipemenulistview.SwipeMenuItem;
import com.dv.View.Swipemenulistview.SwipeMenuListView;
import com.dv.Widgets.DvBadgeView;
import com.dv.Widgets.DvRoundedImageView;
import com.dv.orm.db.assit.QueryBuilder;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.share.MomLove.Entity.FreeDiagnosis;
import com.share.MomLove.Entity.SystemInfo;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.adapter.ChatAllHistoryAdapter;
import com.share.MomLove.db.InviteMessgeDao;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.DBQuery;
import com.share.MomLove.model.db.IQueryListener;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.tools.DataUtils;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.SearchActivity;
import com.share.MomLove.ui.base.BaseFragment;
import com.share.MomLove.ui.chat.SystemInfoActivity;
import com.share.MomLove.ui.chat.im.ChatActivity;
import com.share.MomLove.ui.me.ReplyRemindActivity;
import com.share.MomLove.ui.talk.FreeTalkListActivity;
import com.share.MomLove.widets.flake.FlakeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 获取会话列表 上下文menu为长按弹出的menu
 */
public class ChatHistoryFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Package-private rather than private because the ButterKnife injector assigns these fields
	 * directly. They are null before onCreateView and after onDestroyView.
	 */
	SwipeListView listView;
	DvScrollView scrollView;//下拉刷新
	TextView timeText;
	TextView lastMsgText;
	TextView msgStateText;
	RelativeLayout msgListLayout;

	TextView timeText2;
	TextView timeText3;
	TextView lastMsgText2;
	TextView lastMsgText3;
	TextView msgStateText2;
	TextView msgStateText3;
	RelativeLayout msgListLayout2 ;
	RelativeLayout msgListLayout3 ;
	DvRoundedImageView headImage;
	RelativeLayout searchLayout;


	private ChatAllHistoryAdapter adapter;
	private List<EMConversation> conversations;
	private List<EMGroup> groups;
	private FlakeView flakeView;
	private PopupWindow popupWindow;
	public DvBadgeView badge1 ;
	public DvBadgeView badge2 ;
	public DvBadgeView badge3 ;

	/**
	 * Set true by any of the three fixed rows (free diagnosis, system info, share comments) once
	 * it has content. Together with an empty conversation list it decides whether the empty view
	 * shows.
	 */
	private boolean hasMessages = false;

	/**
	 * Rebuilds the fixed rows and the conversation list every time the fragment comes back to the
	 * foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshData(getActivity());

	}

	@Override
	protected void initViews() {
		//通知activity显示指定title
		setBarTitle(getResources().getString(R.string.message));

		//获取EaseChatHistory
		conversations = loadConversations();
		// The adapter gets its own list from a second load, so later removals through the adapter
		// do not change `conversations`.
		adapter = new ChatAllHistoryAdapter(getActivity(), 1, loadConversations());
		listView.setAdapter(adapter);

		if(!DvUtil.NotNull(conversations)){
		}
		//滑动删除menu
		initSwipeMenu();
		//添加监听器
		initListeners();

		msgListLayout.setOnClickListener(this);
		msgListLayout2.setOnClickListener(this);
		msgListLayout3.setOnClickListener(this);
		flakeView = new FlakeView(getActivity());
		// Each badge is anchored on the state text of its row: badge1 to row 1, badge2 to row 2,
		// badge3 to row 3.
		badge1 = new DvBadgeView(getActivity(),msgStateText);
		badge1.setTextColor(Color.WHITE);
		badge1.setTextSize(7.0f);
		badge1.setBadgePosition(2);

		badge2 = new DvBadgeView(getActivity(),msgStateText2);
		badge2.setTextColor(Color.WHITE);
		badge2.setTextSize(7.0f);
		badge2.setBadgePosition(2);

		badge3 = new DvBadgeView(getActivity(),msgStateText3);
		badge3.setTextColor(Color.WHITE);
		badge3.setTextSize(7.0f);
		badge3.setBadgePosition(2);

		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),SearchActivity.class);
				// Tells SearchActivity which screen opened it, by the simple class name
				// "ChatHistoryFragment".
				intent.putExtra("activity_name",ChatHistoryFragment.class.getSimpleName());
				getActivity().startActivity(intent);
			}
		});


	}


	/**
	 * The popup must read the integral before it is zeroed, or it would always announce 0. The
	 * zeroed user is then persisted.
	 */
	public void resetIntegral(final UserInfo user) {

		showRewardPopup(headImage,user.getCurrentIntegral() + "");
		user.setCurrentIntegral(0);
		String userInfo = UserInfo.getString(user);
		MyApplication.getInstance().onLogin(userInfo);
	}





	/**
	 * Every row gets a single swipe item, a delete button 80 dp wide.
	 */
	public void initSwipeMenu(){
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFC,
						0x77, 0x77)));
				deleteItem.setWidth((int) DvViewUtil.dip2px(getActivity(), 80));
				deleteItem.setIcon(getResources().getDrawable(R.drawable.delete));
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		listView.setMenuCreator(creator);
	}
	private void initListeners(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
          // Any failure here is logged and the click is ignored. That includes a missing message
          // attribute, which makes getStringAttribute throw EaseMobException.
          try {
              EMConversation conversation = adapter.getItem(position);
              final String username = conversation.getUserName();
              EMMessage message = conversation.getLastMessage();
              // A conversation whose user name equals the current user's id never opens a chat.
              if (!username.equals(MyApplication.getInstance().getCurrentUser().getId())){
                  Intent intent = new Intent(getActivity(), ChatActivity.class);

                  EMGroup exitGrp = null;
                  // Groups are fetched again on every click. A conversation is a group chat when
                  // its user name equals a group id.
                  groups = EMGroupManager.getInstance().getAllGroups();
                  for (EMGroup emGroup : groups) {
                      if (emGroup.getGroupId().equals(username)) {
                          exitGrp = emGroup;
                          break;
                      }
                  }
                  if (exitGrp != null && exitGrp instanceof EMGroup) {
                      // it is group chat
                      intent.putExtra("chatType", 2);
                      intent.putExtra("groupId", exitGrp.getGroupId());
                      intent.putExtra("nick",exitGrp.getGroupName());
                  } else {
                      // it is single chat
                      intent.putExtra("userId", username);
                      // In a single chat, the nick and head come from the last message. Use
                      // "realname"/"head" when the current user sent it, and "mynick"/"myhead"
                      // otherwise.
                      if (message.direct == EMMessage.Direct.SEND){

                          intent.putExtra("nick", message.getStringAttribute("realname"));
                          intent.putExtra("head", message.getStringAttribute("head"));
                      }else{
                          String nick = "";
                          try {
                              // Only a missing "mynick" falls back to an empty nick. A missing
                              // "myhead", "realname" or "head" ends in the outer catch and nothing
                              // opens.
                              nick = message.getStringAttribute("mynick");
                          } catch (EaseMobException e) {
                              DvLog.e(ChatHistoryFragment.class,e);
                          }
                          intent.putExtra("nick",nick);
                          intent.putExtra("head",message.getStringAttribute("myhead"));
                      }
                  }

                  getActivity().startActivity(intent);
              }else {
                  Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_LONG).show();
              }
          }catch (Exception e){
              DvLog.e(ChatHistoryFragment.class,e);
          }

			}
		});


		registerForContextMenu(listView);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard on any touch. Returning false leaves the event to the list,
				// so scrolling and clicks still work.
				hideKeyboard();
				return false;
			}
		});

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position is an adapter position, and the delete works through
                // adapter.getItem.
                deleteConversation(position);
                // false : close the menu; true : not close the menu
                return false;
            }
        });

		scrollView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(final DvPullToRefreshBase<ScrollView> refreshView) {
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(getActivity()));
				// When already on the UI thread, runOnUiThread runs the block at once.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						//重新获取Conversations，并更新listview的adapter
						if (DvUtil.NotNull(conversations)){
							refreshData(getActivity());
						}else{
							conversations = new ArrayList<EMConversation>();
							refreshData(getActivity());
						}
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(getActivity()));
					}
				});

				scrollView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(DvPullToRefreshBase<ScrollView> refreshView) {

				// Pull-up has nothing to load and only ends the refresh indicator.
				scrollView.onRefreshComplete();

			}
		});
	}

	/**
	 * The item is read before adapter.remove. The conversation is dropped from the chat SDK and
	 * the invite-message store. The host must be MainPageActivity for the unread label update.
	 */
	private void deleteConversation(int position){
        EMConversation conversation = adapter.getItem(position);
		EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup());
		new InviteMessgeDao(getActivity()).deleteMessage(conversation.getUserName());
		adapter.remove(conversation);
		adapter.notifyDataSetChanged();
      //通知底部导航刷新消息状态
      ((MainPageActivity) getActivity()).updateUnreadDot();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_chat_list;
	}

    /**
     * 获取所有会话
     */
    private List<EMConversation> loadConversations() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        List<EMConversation> list = new ArrayList<EMConversation>();
        // Conversations without messages are dropped, so every listed conversation has a last
        // message for sorting and for the click handler.
        for (EMConversation conversation : conversations.values()) {
          if (conversation.getAllMessages().size() != 0) {
            list.add(conversation);
          }
        }
        sortConversations(list);
        return list;
    }

    /**
     * Hashtable values have no order, so the list is sorted newest first. With last-message times
     * 100 and 200, the 200 conversation comes first. Equal times return 0, and Collections.sort
     * keeps such items in their current relative order.
     */
    private void sortConversations(List<EMConversation> list) {
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation con1, EMConversation con2) {
                EMMessage con2Message = con2.getLastMessage();
                EMMessage con1Message = con1.getLastMessage();
                if(con2Message.getMsgTime() == con1Message.getMsgTime()){
                    return 0;
                }
                else if(con2Message.getMsgTime() > con1Message.getMsgTime()){
                    return 1;
                }
                else{
                    return -1;
                }
            }
        });
    }

    /**
     * Refreshes the bottom navigation unread label on both hide and show. The host must be
     * MainPageActivity.
     */
    @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
      //通知mainPage修改显示内容
      ((MainPageActivity) getActivity()).updateUnreadDot();
  }
  /**
   * 刷新页面
   */
  public void refreshData(final Context context) {
      try {
          // Returning here also skips the adapter rebuild at the end, because the return leaves
          // the method.
          if (getActivity() == null) {// 判断Fragment中的Activity是否为null。
              return;
          }
          hasMessages = false;


          // The table is queried only when it holds at least one row. "0,1" means offset 0, count
          // 1, so only the first row fills the preview.
          if (MyDB.getUserDb(context).queryCount(FreeDiagnosis.class) > 0) {
              hasMessages = true;
              DBQuery.queryInBackground(new QueryBuilder(FreeDiagnosis.class).limit("0,1"), MyDB.getUserDb(context), getActivity(), new IQueryListener<ArrayList<FreeDiagnosis>>() {
                  @Override
                  public void onResult(ArrayList<FreeDiagnosis> freeDiagnosisList) {
                      try {
                          // An error while filling the text or badge is caught on its own, so row
                          // 1 still becomes visible.
                          try {
                              Utils.setTextOrEmpty(lastMsgText, freeDiagnosisList.get(0).Content);
                              Utils.setTextOrEmpty(timeText, DvDateUtil.getFriendTime(freeDiagnosisList.get(0).Created, getActivity()));
                              if (DataUtils.getUnreadFreeDiagnosisCount(getActivity()) > 0) {
                                  badge1.show();
                              } else {
                                  badge1.hide();
                              }

                              ((MainPageActivity) getActivity()).updateUnreadDot();

                          } catch (Exception e) {
                              e.printStackTrace();
                          }

                          hasMessages = true;
                          msgListLayout.setVisibility(View.VISIBLE);

                      } catch (Exception e) {
                          e.printStackTrace();
                      }

                      hasMessages = true;
                      msgListLayout.setVisibility(View.VISIBLE);
                  }

                  @Override
                  public void onQueryFinished(ArrayList<FreeDiagnosis> list) {

                  }
              });

          } else {
              msgListLayout.setVisibility(View.VISIBLE);
          }

          // The system info row is hidden whenever its table is empty.
          if (MyDB.getUserDb(getActivity()).queryCount(SystemInfo.class) > 0) {
              hasMessages = true;

              DBQuery.queryInBackground(new QueryBuilder(SystemInfo.class).limit("0,1"), MyDB.getUserDb(getActivity()), getActivity(), new IQueryListener<ArrayList<SystemInfo>>() {
                  @Override
                  public void onResult(ArrayList<SystemInfo> SystemInfoList) {
                      try {
                          Utils.setTextOrEmpty(lastMsgText2, SystemInfoList.get(0).Content);
                          Utils.setTextOrEmpty(timeText2, DvDateUtil.getFriendTime(SystemInfoList.get(0).Created, getActivity()));
                          if (DataUtils.getUnreadSystemInfoCount(getActivity()) > 0) {
                              badge2.show();
                          } else {
                              badge2.hide();
                          }
                          ((MainPageActivity) getActivity()).updateUnreadDot();

                      } catch (Exception e) {
                          e.printStackTrace();
                      }

                      hasMessages = true;
                      msgListLayout2.setVisibility(View.VISIBLE);

                  }

                  @Override
                  public void onQueryFinished(ArrayList<SystemInfo> list) {

                  }
              });


          }else{
              msgListLayout2.setVisibility(View.GONE);
          }
          // The share-comment row is driven by shared preferences: "share_comments_content" holds
          // the preview and "new_comment_count" holds the unread count.
          String shareCommentContent = (String) DvSharedPreferences.getParam(getActivity(), "share_comments_content","");
          int commentsCount = (Integer) DvSharedPreferences.getParam(getActivity(), "new_comment_count", 0);

          // The badge needs both a non-empty preview and a count above 0. A count of 0 hides the
          // badge but keeps the row.
          if(!DvStrUtil.isEmpty(shareCommentContent) && commentsCount > 0){
              badge3.show();
          }else{
              badge3.hide();
          }
          ((MainPageActivity) getActivity()).updateUnreadDot();
          if (DvStrUtil.isEmpty(shareCommentContent)) {
              msgListLayout3.setVisibility(View.GONE);
          }else{
              hasMessages = true;
              Utils.setTextOrEmpty(lastMsgText3, shareCommentContent);
              String shareCommentTime = (String) DvSharedPreferences.getParam(getActivity(), "share_comments_time", "");
              // The time text is written only when a time was stored, otherwise it keeps its
              // previous value.
              if(!DvStrUtil.isEmpty(shareCommentTime)){
                  Utils.setTextOrEmpty(timeText3, DvDateUtil.getFriendTime(shareCommentTime, getActivity()));
              }
              msgListLayout3.setVisibility(View.VISIBLE);
          }

          conversations = loadConversations();
          // The empty view shows only when no fixed row set hasMessages and `conversations` is a
          // non-null empty list. A null list never shows it.
          if (!hasMessages && conversations != null && conversations.size() <= 0) {
              listView.setEmptyView(createEmptyView("您暂时没有收到任何消息"));
              listView.getEmptyView().setVisibility(View.VISIBLE);
          } else if (listView.getEmptyView() != null) {
              listView.getEmptyView().setVisibility(View.GONE);
          }
      }catch (Exception e){
          e.printStackTrace();
      }

		// This sits outside the try, so it still runs after an exception above. The null check
		// covers views already reset by onDestroyView.
		if (listView != null) {
			adapter = new ChatAllHistoryAdapter(context, 1, loadConversations());
            listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

  }



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class supplies the inflated view. Injection must follow it so the fields point
		// into this layout.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		//初始化view控件
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls every injected view so none outlives the destroyed layout.
		ButterKnife.reset(this);
	}

	@Override
	public void onClick(View v) {

		// Each fixed row opens its own list screen: row 1 free talk, row 2 system info, row 3
		// reply reminders.
		switch (v.getId()){
			case R.id.ry_msg_list:
				Intent intent = new Intent(getActivity(), FreeTalkListActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.ry_msg_list2:
				Intent intent2 = new Intent(getActivity(), SystemInfoActivity.class);
				getActivity().startActivity(intent2);
				break;
			case R.id.ry_msg_list3:
				Intent intent3 = new Intent(getActivity(), ReplyRemindActivity.class);
				getActivity().startActivity(intent3);
				break;
			default:break;
		}
	}




	/**
	 * flakeView is a single shared instance. A view can have only one parent, so it must be
	 * removed from the previous container (done 3 s after showing) before another popup adds it.
	 */
	private PopupWindow showRewardPopup(View souceView,String flakerNumber) {
		// 加载弹出菜单的布局文件
		View contentView = getActivity().getLayoutInflater().inflate(R.layout.view_login_reward, null);
		TextView tvTip = (TextView) contentView.findViewById(R.id.tv_tip);
		TextView tvMoney = (TextView) contentView.findViewById(R.id.tv_money);
		tvTip.setText("连续登录3天，iBaby送您"+flakerNumber+"个爱心币");
		tvMoney.setText(flakerNumber);

		final LinearLayout container = (LinearLayout) contentView.findViewById(R.id.container);
		container.addView(flakeView);
		getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
		flakeView.addFlakes(16);
		flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
		contentView.findViewById(R.id.btn_ikow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			 // popupWindow always refers to the most recently shown popup.
			 popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// 设置PopupWindow的背景
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.half_color));
		popupWindow.setBackgroundDrawable(cd);
		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// 显示PopupWindow
		popupWindow.showAtLocation(souceView, Gravity.CENTER, 0, 0);
		// 3秒后移除飘落动画
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							container.removeAllViews();
						}
					});
				} catch (InterruptedException e) {
					DvLog.e(ChatHistoryFragment.class,e);
				}
			}
		}).start();
		Utils.playOnce(getActivity(), R.raw.shake);
		return popupWindow;
	}




}
