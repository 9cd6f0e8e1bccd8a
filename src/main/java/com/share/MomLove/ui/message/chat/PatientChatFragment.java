/*
 * Shows one doctor-side chat inside InquiryActivity. History is fetched from the server a page at
 * a time, saved to the local user database, then read back from that database into ChatAdapter,
 * with the newest page first and older pages on pull-to-refresh. The chat status decides whether
 * the answer/ignore bar, the input toolbar or neither is shown. Answering and closing go through
 * sendRequest with a request code whose reply returns through onSuccess2, onMessage or
 * onException. Typed messages arrive through onMessageReady and broadcasts for the same chat
 * through MessageReceiver; onAttach must run before onCreateView, which builds the toolbar that
 * onViewCreated uses.
 */
package com.share.MomLove.ui.message.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.studio.plugins.GsonUtils;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.orm.db.DataBase;
import com.dv.orm.db.assit.QueryBuilder;
import rx.android.schedulers.AndroidSchedulers;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.R;
import com.share.MomLove.Entity.IM.ChatStatus;
import com.share.MomLove.Entity.IM.Message;
import com.share.MomLove.Entity.IM.MessageList;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.APPStatus;
import com.share.MomLove.model.biz.MessageNotifyMod;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.ibaby.common.client.chat.MessageDraft;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PatientChatFragment extends HttpFragment implements
		SwipeRefreshLayout.OnRefreshListener,
		PatientChatToolbar.MessageCallback {

	/**
	 * Request codes handed to HttpRequest and given back to the callbacks, which switch on them to
	 * tell the replies apart.
	 */
	private static final int REQUEST_ANSWERFIRSTQUESTION = 22;
	private static final int REQUEST_CLOSEDIAGNOSIS = 33;

	private static final int REQUEST_CHATSTATUS = 21;
	private static final int REQUEST_CHATITEM = 20;
	public int chatType;
	/**
	 * Identifies the chat; also keys the saved draft, the MessageList row whose unread count is
	 * cleared, and the local message query.
	 */
	public String chatMainId;
	public String objectId;
	public String objectName;
	public String objectHead;
	ChatStatus chatStatus;
	ChatAdapter chatAdapter;
	public DataBase database;
	MessageReceiver messageReceiver;
	private InquiryActivity inquiryActivity;
	/**
	 * Text handed over by the activity; when empty, setInputText falls back to the draft saved for
	 * this chat in onPause.
	 */
	private String draft;
	public static PatientChatFragment newInstance() {
		return new PatientChatFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be attached to an InquiryActivity, and every later
		// use of inquiryActivity depends on it.
		inquiryActivity = (InquiryActivity) activity;
	}

	PatientChatToolbar toolbar;
	ListView chatList;
	SwipeRefreshLayout refreshLayout;
	LinearLayout answerLayout;
	Button answerButton;
	Button ignoreButton;

	/**
	 * One page size shared by the server request, the local query limit and the end-of-history
	 * check; for example, a local page of 7 against 10 means no older messages remain.
	 */
	static int pageSize = 10;

	@Override
	public void onPause() {
		super.onPause();
		// Keeps whatever is typed as this chat's draft so it can be restored when the chat is
		// opened again.
		String text = toolbar.getInputText();
		MessageDraft.setChatDraft(chatMainId,text);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.activity_patient_chat, container, false);
		ButterKnife.inject(this, rootView);
		chatMainId = inquiryActivity.getChatMainId();
		objectId = inquiryActivity.getObjectId();
		chatType = inquiryActivity.getChatType();
		chatStatus = inquiryActivity.getChatStatus();
		draft = inquiryActivity.getDefContext();
		// The toolbar is built here, not in onViewCreated, because hideAnswerLayout, called first
		// thing there, already needs it.
		toolbar = new PatientChatToolbar(this, rootView, this);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hideAnswerLayout();

		refreshLayout.setColorSchemeResources(R.color.swipeRefreshLayout_1,
				R.color.swipeRefreshLayout_2, R.color.swipeRefreshLayout_3,
				R.color.swipeRefreshLayout_4);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setRefreshing(false);

		database = MyDB.getUserDb(getActivity());
		chatAdapter = new ChatAdapter(inquiryActivity, objectId, chatType == 4 ? 2 : 1);
		chatList.setAdapter(chatAdapter);
		// Touching the list closes the keyboard and the extra panel; returning false lets the list
		// still scroll and take clicks.
		chatList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				toolbar.hideKeyboard();
				toolbar.hideMorePanel();
				return false;
			}
		});

		// An empty dateTime asks the server for the newest page; the reply is handled under
		// REQUEST_CHATITEM in onSuccess2.
		requestChatItems(chatType, chatMainId, "", REQUEST_CHATITEM);

		// Uses the status the activity already holds; a fresh status is only fetched after the
		// question is answered.
		updateByDiagnosisState(chatStatus);

		setInputText(draft);
		clearUnreadCount();
		// Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
		// as the view.
		registerMessageReceiver();
	}

	public void setInputText(String text){

		// Text passed in by the caller wins over the stored draft.
		if (TextUtils.isEmpty(text)) {
			text = MessageDraft.getChatDraft(chatMainId);
		}
		toolbar.setInputText(text);
	}

	private void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"com.share.MomLove.ui.message.ChatActivity");
		// Priority matters because the receiver aborts the ordered broadcast for its own chat,
		// which keeps lower-priority receivers from also handling it.
		intentFilter.setPriority(150);
		getActivity().registerReceiver(messageReceiver, intentFilter);
	}

	private void clearUnreadCount() {
		// Opening the chat marks it read locally by zeroing its list row's unread count; with no
		// row there is nothing to clear.
		MessageList messageList = database.queryById(
				chatMainId, MessageList.class);
		if (messageList != null) {
			messageList.setNotReadCount(0);
			database.update(messageList);
		}
	}

	/**
	 * These three methods give the screen's layouts: neither bar, the answer/ignore bar alone, or
	 * the input toolbar alone; none of them shows both bars together.
	 */
	private void hideAnswerLayout() {
		answerLayout.setVisibility(View.GONE);
		toolbar.hideToolbar();
	}

	private void showAnswerLayout() {
		answerLayout.setVisibility(View.VISIBLE);
		toolbar.hideToolbar();
	}

	private void hideAnswerAndShowToolbar() {
		toolbar.showToolbar();
		answerLayout.setVisibility(View.GONE);
	}

	public void answerQuestion() {
		// Disabled so the question is not claimed twice while the request runs; only onException
		// turns it back on.
		answerButton.setEnabled(false);
		sendRequest(REQUEST_ANSWERFIRSTQUESTION);
	}

	public void closeActivity() {
		inquiryActivity.finish();
	}

	@Override
	public void onRefresh() {
		// Passes the creation time of the oldest message shown, so the server returns the page
		// before it.
		requestChatItems(chatType, chatMainId, getLastMessageTime(),
				REQUEST_CHATITEM);
	}

	public void requestChatItems(int chatType, String chatMainId,
			String dateTime, int requestCode) {
		RequestParams params = new RequestParams();
		params.put("chatType", chatType);
		params.put("chatMainId", chatMainId);
		params.put("dateTime", dateTime);
		params.put("pageSize", PatientChatFragment.pageSize);
		HttpRequest.postJson("http://api.service.example//ApiCommon/GetChatItem",
				params, requestCode, this);
	}

	@Override
	public void onSuccess2(JSONObject response,
                               int requestCode) {
		try {
			switch (requestCode) {
			case REQUEST_CHATITEM:
				inquiryActivity.dismissProgress();
				refreshLayout.setRefreshing(false);

				// An empty Data leaves the list as it is; otherwise refreshMessages stores the
				// messages and rebuilds the page from the database.
				if (!DvStrUtil.isEmpty(response.getString("Data"))) {
					ArrayList<Message> messages = GsonUtils
							.jsonDeserializer(response.getString("Data"),
									new TypeToken<ArrayList<Message>>() {
									});
					refreshMessages(messages,requestCode);
				}
				break;
			case REQUEST_CHATSTATUS:
				inquiryActivity.dismissProgress();
				refreshLayout.setRefreshing(false);
				chatStatus = GsonUtils.jsonDeserializer(
						response.getString("Data"), ChatStatus.class);

				// The chat partner's details come from the fresh status and replace what the
				// activity passed in.
				objectId = chatStatus.ObjectId;
				objectName = chatStatus.ObjectName;
				objectHead = chatStatus.ObjectHead;
				inquiryActivity.setBarTitle(objectName);
				updateByDiagnosisState(chatStatus);
				// Reads from the database the page older than the oldest message shown and puts it
				// at the top of the list.
				ArrayList<Message> messages = queryMessages(chatMainId,
						getLastMessageTime());
				if (messages != null && !messages.isEmpty()) {
					chatAdapter.addMessages(0, messages);
					chatAdapter.notifyDataSetChanged();
					scrollToBottom();
				}
				break;
			case REQUEST_ANSWERFIRSTQUESTION:
				// getJSONObject throws if Data is not an object, which lands in the catch below
				// like any malformed reply.
				if (!DvStrUtil.isEmpty(response.getString("Data"))
						&& !DvStrUtil.isEmpty(response.getJSONObject("Data").optString("Integral"))) {
					updateIntegral(response.getJSONObject("Data"));
				}
				// After a successful answer the status is fetched again, and its handler lays the
				// screen out anew through updateByDiagnosisState.
				sendRequest(REQUEST_CHATSTATUS);
				break;
			case REQUEST_CLOSEDIAGNOSIS:
				// Closing the diagnosis updates the points, hides every input and finishes the
				// activity.
				updateIntegral(response.getJSONObject("Data"));
				toolbar.hideToolbar();
				hideAnswerLayout();
				inquiryActivity.hideMenu();
				getActivity().finish();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			// malformed responses are handled like a failed request
			DvLog.i(e.toString());
			// The progress and refresh spinners are stopped here because the branch that would
			// stop them was cut short; onException then shows the network error, or re-enables the
			// answer button for an answer request.
			inquiryActivity.dismissProgress();
			refreshLayout.setRefreshing(false);
			onException(e, response, requestCode);
		}
	}

	public void scrollToBottom() {
		int count = chatList.getCount();
		if (count > 0) {
			chatList.setSelection(count);
		}
	}

	public void showDiagnosisInfo(ChatStatus chatStatus) {
		// Builds items from the original question, one for its text and one per non-empty picture
		// in its attachment list, and puts them at the top. It does not notify the adapter;
		// callers do that afterwards.
		if (chatStatus != null && chatStatus.DiagnosisInfo != null) {
			ArrayList<Message> items = new ArrayList<Message>();
			String question = chatStatus.DiagnosisInfo.Content;
			if (!DvStrUtil.isEmpty(question)) {
				items.add(createMessage(10, question, null));
			}
			String pictures = chatStatus.DiagnosisInfo.Attachment;
			if (!DvStrUtil.isEmpty(pictures)) {
				for (String picture : Utils.splitToList(pictures)) {
					if (!DvStrUtil.isEmpty(picture)) {
						items.add(createMessage(11, null, picture));
					}
				}
			}
			chatAdapter.addMessages(0, items);
		}
	}

	/**
	 * Fills in an item as if sent by the chat partner, using the status data, dated at the
	 * question's creation time and marked read and delivered so it looks like a stored message. It
	 * needs chatStatus.DiagnosisInfo, which showDiagnosisInfo checks before calling.
	 */
	private Message createMessage(int contentType, String body, String contentUrl)
    {
        Message item = new Message();
        item.setObjectHead(chatStatus.ObjectHead);
        item.setObjectName(chatStatus.ObjectName);
        item.setObjectId(chatStatus.ObjectId);
        item.setObjectType(1);
        item.setRead(Message.Read.IsRead);
        item.setCreated(chatStatus.DiagnosisInfo.Created);
        item.setClientMsgId(DvStrUtil.getUUID());
        item.setChatMainId(chatMainId);
        item.setStatus(Message.Status.SUCCESS);
        item.setChatType(1);
        item.setContentType(contentType);
        item.setContent(body);
        item.setContentUrl(contentUrl);
        return item;
    }

	public ArrayList<Message> queryMessages(String chatMainId, String created) {
		QueryBuilder queryBuilder;
		// With no cursor the newest page is read; with one, only messages created before it.
		// Example with pageSize 10 and stored messages t1..t25: the first call reads t25 down to
		// t16, and the next, with cursor t16, reads t15 down to t6.
		if (DvStrUtil.isEmpty(created)) {
			queryBuilder = new QueryBuilder(Message.class).where( " ChatMainId = ? ",
					new String[] { chatMainId }).appendOrderDescBy( " Created ")
					.limit(" 0 , " + PatientChatFragment.pageSize);
		} else {
			queryBuilder = new QueryBuilder(Message.class).where( "  ChatMainId = ? and  Created < ?",
					new String[] { chatMainId, created } ).appendOrderDescBy( " Created ")
					.limit(" 0 , " + PatientChatFragment.pageSize);
		}
		ArrayList<Message> items = database
				.query(queryBuilder);
		// The query sorts newest first to pick the right page, so the page is reversed to oldest
		// first for display, for example t16..t25.
		Collections.reverse(items);
		return items;
	}

	public String getLastMessageTime() {
		// Item 0 is the oldest message shown because every page is added at index 0, so its
		// creation time is the paging cursor. An empty list or an empty chat id gives "", which
		// means start from the newest.
		return !chatAdapter.isEmpty() && !DvStrUtil.isEmpty(this.chatMainId) ? chatAdapter
				.getItem(0).getCreated() : "";
	}

	public void updateByDiagnosisState(ChatStatus chatStatus) {
		// Friends and the doctor's own patients get the input toolbar whatever the diagnosis
		// state.
		if (this.chatStatus.IsFriend || this.chatStatus.IsPatient ) {
			hideAnswerAndShowToolbar();
		} else {
			switch (chatStatus.DiagnosisState) {
			// These states hide the menu and both bars, leaving the chat read-only.
			case -1:
			case 0:
			case 3:
			case 4:
				inquiryActivity.hideMenu();
				hideAnswerLayout();
				break;
			case 1:
				// This state offers the answer/ignore bar.
				showAnswerLayout();
				break;
			case 2:
				// Only the doctor named on the diagnosis can write. The activity's close menu then
				// sends REQUEST_CLOSEDIAGNOSIS once the user confirms.
				if (chatStatus.DiagnosisInfo.DoctorId
						.equals(MyApplication.getInstance().getCurrentUser().getId())) {
					if (chatType == 1 ||chatStatus.DiagnosisInfo.isCloseDiagnosis()){
						inquiryActivity.setCloseCallback(new InquiryActivity.OnMenuCloseClickCallback(){

							@Override
							public void onConfirm() {
								sendRequest(REQUEST_CLOSEDIAGNOSIS);
							}
						});
					}
					hideAnswerAndShowToolbar();
				} else {
					// When another doctor holds the diagnosis, both bars are hidden and the
					// original question is shown at the top instead of a reply box.
					Utils.showToast( "该单已被其他医生回答");
					hideAnswerLayout();
					this.showDiagnosisInfo(chatStatus);
					chatAdapter.notifyDataSetChanged();
				}
			default:
				break;
			}
		}
	}

	public void updateIntegral(JSONObject child)
    {
        try
        {
            // A missing or empty Integral leaves the user unchanged.
            if (child.has("Integral")&& !DvStrUtil.isEmpty(child.getString("Integral")))
            {
                UserInfo user = MyApplication.getInstance().getCurrentUser();
                user.setIntegral(child.getString("Integral"));
				// Hands the updated user back to onLogin in serialized form so the application's
				// login state carries the new points.
				MyApplication.getInstance().onLogin(
						UserInfo.getString(user));
            }
        }
        catch (JSONException e)
        {
            DvLog.i(e.toString());
        }
    }

	@Override
	public void onMessage(String text, JSONObject response,
                                    int requestCode) {
		super.onMessage(text, response, requestCode);
		switch (requestCode) {
		case REQUEST_ANSWERFIRSTQUESTION:
			// Only a reply containing this phrase hides the answer bar and the menu; any other
			// text leaves the screen as it is.
			if(text!= null && text.contains("已被抢答")) {
                Utils.showToast(text);
                inquiryActivity.hideMenu();
				hideAnswerLayout();
            }
			break;
		case REQUEST_CLOSEDIAGNOSIS:
			Utils.showToast(text);
			break;
		}
	}

	@Override
	public void onException(Exception ex, JSONObject error, int requestCode) {
		super.onException(ex, error, requestCode);
		switch (requestCode) {
		case REQUEST_ANSWERFIRSTQUESTION:
			// Lets the doctor retry the answer after a failure.
			this.answerButton.setEnabled(true);
			break;
		case REQUEST_CLOSEDIAGNOSIS:
			break;
		default:
			// Failed chat item and status requests show the activity's network error; a failed
			// close adds nothing here.
			inquiryActivity.showNetworkError();
			break;
		}
	}

	protected void refreshMessages(ArrayList<Message> messages, final int requestCode) {
		if (messages != null) {
			// Only chat types 1 to 4 are stored and shown; for any other type the reply is
			// dropped.
			switch (chatType) {
			case 1:
			case 2:
			case 3:
			case 4:
				// Server messages are saved one by one, and the list is then filled from the
				// database rather than from the reply itself.
				Observable.just(messages).map(new Func1() {
							public Object call(Object arg0) {
								ArrayList<Message> tmp = (ArrayList<Message>) arg0;
								for (Message message : tmp) {
									// keep the read state already stored locally
									if (message
											.getContentType() == 13) {
										// Items of content type 13 keep the read flag already
										// stored under the same client message id, so saving the
										// server copy does not reset it.
										Message stored = PatientChatFragment.this.database
												.queryById(
														message.getClientMsgId(),
														Message.class);
										if (stored != null) {
											message.setRead(stored
													.getRead());
										}
									}
									PatientChatFragment.this.database
											.save(message);
								}
								// Reads back the page older than the oldest message shown, using
								// the same cursor that was sent with the request.
								return PatientChatFragment.this
										.queryMessages( PatientChatFragment.this.chatMainId,
												PatientChatFragment.this
														.getLastMessageTime() );
							}
						}).subscribeOn( AndroidSchedulers.mainThread() )
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1() {
									public void call(Object arg0) {
										ArrayList<Message> tmp =(ArrayList<Message>) arg0;
										PatientChatFragment.this.chatAdapter
												.addMessages(0, tmp);
										PatientChatFragment.this
												.updateLoadMoreState(tmp,requestCode);
										PatientChatFragment.this.chatAdapter
												.notifyDataSetChanged();
										// Selecting size + 1 keeps the view near the messages that
										// were on screen before the page was inserted above them;
										// for example, 10 new items put the selection at 11
										// instead of the top.
										PatientChatFragment.this.chatList.setSelection(tmp
												.size() + 1);
									}
								});
				break;
			default:
				return;
			}
		} else {
			// With no server list, the next page comes only from the database, read on a
			// computation thread and shown on the main thread.
			Observable.just(messages).map(new Func1() {
						public Object call(Object arg0) {
							return PatientChatFragment.this
									.queryMessages(
											PatientChatFragment.this.chatMainId,
											PatientChatFragment.this
													.getLastMessageTime() );
						}
					}).subscribeOn(Schedulers.computation())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1() {
								public void call(Object arg0) {
									ArrayList<Message> tmp = (ArrayList<Message>) arg0;
									PatientChatFragment.this.chatAdapter
											.addMessages( 0, tmp );
									PatientChatFragment.this.updateLoadMoreState(tmp,requestCode);
									PatientChatFragment.this.chatAdapter
											.notifyDataSetChanged();
									PatientChatFragment.this.chatList.setSelection(tmp
											.size() + 1);
								}
							});
		}
	}

	protected void updateLoadMoreState(ArrayList<Message> messages, int requestCode) {
		// A short page means the start of the chat has been reached. The original question is then
		// shown above it and pull-to-refresh is turned off; for example, 7 items against a page
		// size of 10.
		if (messages.size() < PatientChatFragment.pageSize) {
			this.showDiagnosisInfo(chatStatus);
			refreshLayout.setEnabled(false);
		}
	}

	@Override
	public void onMessageReady(Message message) {
		chatList.setSelection(chatList.getCount());
		// Outgoing path: fill in the sender and ids, then save and show.
		message = prepareOutgoingMessage(message);
		saveOutgoingMessage(message);
	}

	public Message prepareOutgoingMessage(Message message) {
		// Marks the message as the current doctor's (object type 2, against 1 for the partner-side
		// items built in createMessage). It gets a fresh client id, the key the adapter is given
		// to find it, and starts in CREATE status.
		message.setRead(Message.Read.IsRead);
		message.setClientMsgId(DvStrUtil.getUUID());
		message.setLocalCreate(DvDateUtil.getYearTime());
		message.setObjectId(MyApplication.getInstance().getCurrentUser().getId());
		message.setObjectType(2);
		message.setObjectName(MyApplication.getInstance().getCurrentUser().getRealName());
		message.setObjectHead(MyApplication.getInstance().getCurrentUser().getHeadPic());
		message.setChatType(this.chatType);
		message.setLocalCreate(DvDateUtil.getYearTime());
		message.setClientMsgId(DvStrUtil.getUUID());
		message.setStatus(Message.Status.CREATE);
		// A missing chat id is stored as "" rather than null.
		message.setChatMainId(DvStrUtil.isEmpty(this.chatMainId) ? ""
				: this.chatMainId);
		return message;
	}

	public void saveOutgoingMessage(Message message) {
		// Content type 10 is the type used for the question text in this class, so sending it
		// clears the stored draft.
		if(message.getContentType() == 10){
			MessageDraft.clearChatDraft(this.chatMainId);
		}
		// With no scheduler, the save and the adapter update run on the calling thread in that
		// order, so the message is in the database before resendById is called with its client id.
		Observable.just(message).doOnNext(new Action1() {

					public void call(Object arg0) {
						Message message = (Message) arg0;
						MyDB.getUserDb(MyApplication.getInstance())
								.save(message);
					}
				}).subscribe(new Action1() {

					public void call(Object arg0) {
						Message message = (Message) arg0;
						PatientChatFragment.this.chatAdapter
								.resendById(message.getClientMsgId());
						PatientChatFragment.this.chatList
								.setSelection(PatientChatFragment.this.chatList.getCount() - 1);
					}
				});
	}

	public void addReceivedMessage(Message message) {
		// Received messages take the same adapter path as sent ones, then the list scrolls to the
		// last item.
		chatAdapter.resendById(message.getClientMsgId());
		chatList.setSelection(chatList.getCount() - 1);
	}
	private void postRequest(RequestParams params,String url,int requestCode){
		HttpRequest.postJson(url, params, requestCode, this);
	}
	protected void sendRequest(int requestCode) {
		inquiryActivity.showLoading();
		RequestParams requestParams = new RequestParams();
		switch (requestCode) {
			case REQUEST_CHATSTATUS:
				requestParams.put("chatType", chatType);
				requestParams.put("chatMainId", this.chatMainId);
				postRequest(requestParams, "http://api.service.example//ApiCommon/GetChatState",requestCode);
				break;
			case REQUEST_ANSWERFIRSTQUESTION:
				requestParams.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
				requestParams.put("questionId", this.chatMainId);
				postRequest(requestParams, "http://api.service.example//ApiDoctor/AnswerQuestionFirst",requestCode);
				break;
			case REQUEST_CLOSEDIAGNOSIS:
				requestParams.add("doctorId", MyApplication.getInstance().getCurrentUser().getId());
				requestParams.add("questionId", this.chatMainId);
				HttpRequest.postJson("http://api.service.example//ApiDoctor/CompleteDiagnosis",
						requestParams, REQUEST_CLOSEDIAGNOSIS, this);
				break;
			default:
				return;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results of activities started from the toolbar are handed back to it.
		this.toolbar.handleActivityResult(requestCode, resultCode, intent);
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Voice playback stops and the receiver is removed before the bindings are cleared, so
		// nothing touches the list after its views are nulled.
		chatAdapter.stopVoice();
		getActivity().unregisterReceiver(messageReceiver);
		ButterKnife.reset(this);
	}

	class MessageReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			Message message = (Message) intent
					.getParcelableExtra("message");
			if (message != null) {
				// Messages for other chats are left alone and go on to other receivers.
				if (TextUtils.equals(message.getChatMainId(),
						PatientChatFragment.this.chatMainId)) {
					PatientChatFragment.this.addReceivedMessage(message);
					// While the app is in the background, the message is also raised as a system
					// notification, because the chat screen is not visible.
					if (!APPStatus.isAppForeground()) {
						NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance());
						NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getApplicationContext()
								.getSystemService(Context.NOTIFICATION_SERVICE);
						MessageNotifyMod.showNotification(
								message.getChatType(), message.getChatMainId(),
								message.getObjectName(), message.getObjectId(),
								message.getObjectHead(), message.getContent(),
								message.getContentType(), builder, notificationManager);
					}
					// the message belongs to this chat, so lower-priority receivers don't get it
					abortBroadcast();
				}
			}
		}
	}
}
