/*
 * Runs a one-to-one or group chat screen on the Easemob chat SDK. The launching intent supplies
 * the chat type, the peer or group id, a nickname and an avatar. Every outgoing item (text, emoji,
 * photo, location, note or voice) becomes a JSON string from buildMessageJson, which sendMessage
 * wraps in an EMMessage and adds to the local conversation. Incoming messages, read acks and
 * delivery acks arrive as ordered broadcasts that refresh the MessageAdapter, and older history is
 * read from the local database when the list is scrolled to its top. For one-to-one chats a server
 * status request decides whether the input footer shows and whether a close-consultation menu
 * appears. Voice clips are uploaded first and sent as a message only from the upload callback.
 */
package com.share.MomLove.ui.chat.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.MyProgressDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment.OnEmojiconClickedListener;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.EmojiconsFragment.OnEmojiconBackspaceClickedListener;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.share.MomLove.Entity.Message;
import com.share.MomLove.R;
import com.share.MomLove.adapter.MessageAdapter;
import com.share.MomLove.adapter.VoicePlayClickListener;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.eventbus.ChatEvent;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.CommonUtils;
import com.share.MomLove.tools.im.PhotoUtil;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.MomLove.ui.message.BaiduMapActivity;
import com.share.MomLove.ui.message.ChatNoteActivty;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements OnClickListener, OnEmojiconClickedListener, OnEmojiconBackspaceClickedListener, HttpCallback {

	/**
	 * Set to this activity in initViews and cleared in onDestroy, so it refers to the chat screen
	 * most recently initialised.
	 */
	public static ChatActivity instance = null;

	private EmojiconEditText contentEditText;
	private ImageView expressionFoot;
	private Button sendButton;
	private ImageView moreFoot;
	private LinearLayout chatFoot;
	private FrameLayout emojiconsContainer;
	private RelativeLayout photoMoreLayout;
	private RelativeLayout takeMoreLayout;
	private RelativeLayout locationMoreLayout;
	private RelativeLayout noteMoreLayout;
	private LinearLayout bottomRoot;
	private RelativeLayout voiceLayout;
	private FrameLayout voidFootContainer;
	/**
	 * Static, so it outlives this screen; it is set only when the GET_CHAT_STATUS response carries
	 * ObjectType, and is true when that value is 2.
	 */
	public static boolean isDoctorChat = false;

	private ImageView voidFoot;
	/**
	 * Holds the Message built by the latest buildMessageJson call; sendMessage resets it to null
	 * after each send.
	 */
	private Message msg = null;
	/**
	 * 传进来的用户id
	 */
	private String conversationId;

	/**
	 * Target file for the camera capture. takePhoto sets it, and onActivityResult reads it back
	 * under request code 12.
	 */
	private File photoFile;
	private BroadcastReceiver readAckReceiver;
	private BroadcastReceiver deliveryAckReceiver;
	private EMConversation conversation;
	/**
	 * 聊天列表
	 */
	private ListView chatList;
	private ProgressBar loadMoreProgress;

	/**
	 * Checked by the scroll listener before loading older history, and cleared after each load.
	 */
	private boolean loadingMore;
	private MessageAdapter messageAdapter;
	private VoiceRecorder voiceRecorder;
	private PowerManager.WakeLock wakeLock;
	private TextView recordingHint;
	private ImageView voidKey;

	public String playMsgId;
	MyProgressDialog progressDialog;

	private String nickname;
	private String headPic;

	/**
	 * Read from the intent with a default of 1; initViews treats any value other than 1 as a group
	 * chat.
	 */
	private int chatType; // 1单点聊天 2群聊
	private EMGroup group;
	/**
	 * Filled from the GET_CHAT_STATUS response and sent as questionId by closeConsultation; it
	 * stays null if no status response set it.
	 */
	private String diagnosisId;
	private double consultPrice;
	private Button voiceButton;

	/**
	 * Hold-to-talk handler. ACTION_DOWN acquires the wake lock and starts recording, and
	 * ACTION_MOVE only swaps the cancel hint. ACTION_UP either discards the clip or stops and
	 * uploads it. Any other action discards.
	 */
	class PressToSpeakListen implements OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Checked before anything else, so nothing is acquired or shown when storage is
				// missing.
				if (!CommonUtils.isSdcardExist()) {
					Toast.makeText(ChatActivity.this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
					return false;
				}
				try {
					v.setPressed(true);
					wakeLock.acquire();
					// Stops any clip being played so that playback and recording never overlap.
					if (VoicePlayClickListener.isPlaying)
						VoicePlayClickListener.currentListener.stopPlayback();
					voiceLayout.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					// The recording is named from conversationId; getVoiceFileName at the upload
					// step is given the same id.
					voiceRecorder.startRecording(null, conversationId, getApplicationContext());
					ret = true;
				} catch (Exception e) {
					DvLog.e(ChatActivity.class, e);
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					voiceLayout.setVisibility(View.INVISIBLE);
					Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
					return false;
				}

				break;
			case MotionEvent.ACTION_MOVE: {
				// Touch coordinates are relative to the button, so a negative y means the finger
				// was dragged above its top edge.
				if (event.getY() < 0) {
					recordingHint.setText(getString(R.string.release_to_cancel));
					recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				ret = true;
				break;
			}
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				voiceLayout.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();

				} else {
					// stop recording and send voice file
					try {
						// A positive length is uploaded, for example 5 is sent as the string "5".
						// A length of -1011 shows the no-permission toast, and any other value
						// (zero or another negative) shows the too-short toast.
						int length = voiceRecorder.stopRecoding();
						if (length > 0) {
							// Only uploads here. The voice message itself is sent later by
							// onJsonResponse under "UploadVoice", with the server's Msg as text
							// and this file path as ext.
							uploadVoiceFile(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(conversationId), Integer.toString(length), false);

						} else if (length == -1011) {
							Toast.makeText(getApplicationContext(), "无录音权限", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ChatActivity.this, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
					}

				}
				// Returns directly rather than through ret, so the up event is always consumed.
				return true;
			// Covers ACTION_CANCEL and the rest: the same cleanup as a failed start, and the event
			// is not consumed.
			default:
				v.setPressed(false);
				if (wakeLock.isHeld())
					wakeLock.release();
				voiceLayout.setVisibility(View.INVISIBLE);
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				return false;
			}
			return ret;
		}
	}

	/**
	 * initViews runs inside a try. An IllegalStateException shows a dialog that cannot be
	 * cancelled, whose button logs out and opens LoginActivity. Other exceptions are only logged,
	 * and the remaining setup steps run in every case.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化视图
		try {
			initViews();
		} catch (Exception e) {
			// 重新登录
			DvLog.e(ChatActivity.class, e);
			if (e instanceof IllegalStateException) {
				DvDialog.UIAlter(ChatActivity.this, "提示", "初始化连接失败，请重新登录", new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Logs out before the login screen starts, so the new screen begins
						// without the old session.
						MyApplication.getInstance().logout2(false);
						intent.setClass(ChatActivity.this, LoginActivity.class);
						ChatActivity.this.startActivity(intent);
					}
				}).setCancelable(false).show();
			}

		}
		// 注册广播接收者
		registerReceivers();
		// 绑定事件
		bindListeners();
		// 初始化表情框
		initEmojiconFragment();
		// 处理传过来的消息intent
		handleIncomingIntent();
	}

	/**
	 * Shows the progress dialog, then requests the chat status with the peer as userId and the
	 * current user as doctorId. The GET_CHAT_STATUS branches of onJsonResponse, onResponseWithMsg
	 * and onResponse each dismiss the dialog.
	 */
	private void requestChatStatus() {
		// 是否可以聊天
		progressDialog.setMessage("查找聊天状态···").show();
		RequestParams params = new RequestParams();
		params.put("userId", conversationId);
		params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
		HttpUtil.request(params, "GET_CHAT_STATUS", "https://api.chat.example//MMUser/GetDoctorPrice", this, null);
	}

	/**
	 * All click listeners point at this activity, so onClick dispatches on view id; only the voice
	 * button gets its own touch listener.
	 */
	private void bindListeners() {
		//输入框监听者
		contentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Swaps the emoji and more buttons for the send button once text exists, so send
				// is reachable only with non-empty text. buildMessageJson also returns null for
				// empty text.
				if (DvStrUtil.isEmpty(contentEditText.getText().toString())) {
					expressionFoot.setVisibility(View.VISIBLE);
					moreFoot.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.GONE);
				} else {
					expressionFoot.setVisibility(View.GONE);
					moreFoot.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				}
			}

		});

		//键盘发送事件
		sendButton.setOnClickListener(this);
		// 更多事件
		moreFoot.setOnClickListener(this);
		//表情事件
		expressionFoot.setOnClickListener(this);
		// 输入框点击事件
		contentEditText.setOnClickListener(this);
		// 获取照片事件
		photoMoreLayout.setOnClickListener(this);
		// 拍摄照片事件
		takeMoreLayout.setOnClickListener(this);
		// 分享位置
		locationMoreLayout.setOnClickListener(this);
		// 咨询笔记
		noteMoreLayout.setOnClickListener(this);
		//声音输入控制
		voidFootContainer.setOnClickListener(this);
		//按住说话
		voiceButton.setOnTouchListener(new PressToSpeakListen());
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Every view lookup comes first because the listeners, receivers and adapter set up later
		// use these fields.
		progressDialog = MyProgressDialog.createDialog(this);
		this.loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
		this.chatList = (ListView) findViewById(R.id.im_chat_list);
		this.recordingHint = (TextView) findViewById(R.id.recording_hint);
		this.expressionFoot = (ImageView) findViewById(R.id.im_expression_foot);
		this.moreFoot = (ImageView) findViewById(R.id.im_more_foot);
		this.contentEditText = (EmojiconEditText) findViewById(R.id.im_content_ed);
		this.voidFoot = (ImageView) findViewById(R.id.im_void_foot);
		this.voidFootContainer = (FrameLayout) findViewById(R.id.fy_void_foot);
		this.sendButton = (Button) findViewById(R.id.im_btn_send);
		this.emojiconsContainer = (FrameLayout) findViewById(R.id.emojicons);
		this.chatFoot = (LinearLayout) findViewById(R.id.im_chat_foot);
		this.photoMoreLayout = (RelativeLayout) findViewById(R.id.ry_photo_more);
		this.takeMoreLayout = (RelativeLayout) findViewById(R.id.ry_take_more);
		this.locationMoreLayout = (RelativeLayout) findViewById(R.id.ry_lcation_more);
		this.noteMoreLayout = (RelativeLayout) findViewById(R.id.ry_note_more);
		this.bottomRoot = (LinearLayout) findViewById(R.id.ly_bottom_root);
		this.voiceLayout = (RelativeLayout) findViewById(R.id.ry_voice);
		this.micImage = (ImageView) findViewById(R.id.mic_image);
		this.voiceButton = (Button) findViewById(R.id.btn_voice);
		this.voidKey = (ImageView) findViewById(R.id.im_void_key);
		instance = this;
		// The chat type is read first because the branch below chooses between the userId and
		// groupId extras.
		chatType = this.getIntent().getIntExtra("chatType", 1);
		setBarTitle(this.getIntent().getStringExtra("nick"));
		this.nickname = this.getIntent().getStringExtra("nick");
		this.headPic = this.getIntent().getStringExtra("head");
		// Fourteen frames indexed by msg.what in amplitudeHandler, so each amplitude level the
		// recorder reports must be between 0 and 13.
		this.micFrames = new Drawable[] { getResources().getDrawable(R.drawable.record_animate_01), getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03), getResources().getDrawable(R.drawable.record_animate_04), getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06), getResources().getDrawable(R.drawable.record_animate_07), getResources().getDrawable(R.drawable.record_animate_08),
				getResources().getDrawable(R.drawable.record_animate_09), getResources().getDrawable(R.drawable.record_animate_10), getResources().getDrawable(R.drawable.record_animate_11),
				getResources().getDrawable(R.drawable.record_animate_12), getResources().getDrawable(R.drawable.record_animate_13), getResources().getDrawable(R.drawable.record_animate_14) };
		// 录音管理器
		this.voiceRecorder = new VoiceRecorder(amplitudeHandler);
		// 录音时保持屏幕常亮
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on while recording. The wake lock is acquired on press and released on
		// release, on cancel and in onPause.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MomLove");
		// 点对点聊天
		if (chatType == 1) {
			this.conversationId = this.getIntent().getStringExtra("userId");
			requestChatStatus();
		} else {
			chatFoot.setVisibility(View.VISIBLE);
			this.conversationId = this.getIntent().getStringExtra("groupId");
			group = EMGroupManager.getInstance().getGroup(conversationId);
			this.headPic = "";
			this.nickname = "";
		}
		// 获取当前会话对象
		this.conversation = EMChatManager.getInstance().getConversation(conversationId);
		// 把用户消息置成已读
		conversation.resetUnsetMsgCount();
		this.messageAdapter = new MessageAdapter(this, conversationId, chatType);
		this.chatList.setAdapter(messageAdapter);
		chatList.setOnScrollListener(new ListScrollListener());
		// Jumps to the newest message; the same jump is repeated at the end of this method.
		int count = this.chatList.getCount();
		if (count > 0) {
			chatList.setSelection(count - 1);
		}
		// Touching the list closes all panels and the keyboard; returning false lets the list
		// still scroll.
		chatList.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hidePanels(true, true, true);
				return false;
			}
		});

		this.setBackListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hidePanels(true, true, true);
				ChatActivity.this.onBackPressed();
			}

		});
		this.chatList.setSelection(chatList.getCount() - 1);
	}

	/**
	 * Registers three ordered receivers at priority 5. Each one aborts the broadcast, so receivers
	 * of lower priority do not get it while this screen is registered.
	 */
	private void registerReceivers() {
		newMessageReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(5);
		registerReceiver(newMessageReceiver, intentFilter);

		readAckReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// Aborts before any check, so acks for every conversation are consumed here, not
				// just acks for the open one.
				abortBroadcast();

				String msgid = intent.getStringExtra("msgid");
				String from = intent.getStringExtra("from");
				// The conversation is looked up by the ack's sender rather than conversationId,
				// and the adapter is refreshed even when no message matched.
				EMConversation conversation = EMChatManager.getInstance().getConversation(from);
				if (conversation != null) {
					// 把message设为已读
					EMMessage msg = conversation.getMessage(msgid);
					if (msg != null) {
						msg.isAcked = true;
					}
				}
				messageAdapter.notifyDataSetChanged();

			}
		};
		IntentFilter ackIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackIntentFilter.setPriority(5);
		registerReceiver(readAckReceiver, ackIntentFilter);

		// 注册一个消息送达的BroadcastReceiver
		deliveryAckReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				abortBroadcast();

				String msgid = intent.getStringExtra("msgid");
				String from = intent.getStringExtra("from");
				EMConversation conversation = EMChatManager.getInstance().getConversation(from);
				if (conversation != null) {
					// 把message设为已送达
					EMMessage msg = conversation.getMessage(msgid);
					if (msg != null) {

						msg.isDelivered = true;
					}
				}

				messageAdapter.notifyDataSetChanged();

			}
		};
		IntentFilter deliveryAckIntentFilter = new IntentFilter(EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction());
		deliveryAckIntentFilter.setPriority(5);
		registerReceiver(deliveryAckReceiver, deliveryAckIntentFilter);
	}

	/**
	 * When the dynamic_title extra is set, a message is sent automatically. One title sends the
	 * message extra as type 10 text; the other sends type 14 with the "id" extra as ext. An empty
	 * message extra sends nothing.
	 */
	private void handleIncomingIntent() {
		String dynamicTitle = this.getIntent().getStringExtra("dynamic_title");
		if (!TextUtils.isEmpty(dynamicTitle)) {
			String messageInfo = this.getIntent().getStringExtra("message");
			if ("send_message_to_friend_from_dynamic".equals(dynamicTitle)) {
				this.sendMessage(buildMessageJson(10, messageInfo, null));
			}

			if ("send_message_to_friend_from_BBS".equals(dynamicTitle)) {
				this.sendMessage(buildMessageJson(14, messageInfo, this.getIntent().getStringExtra("id")));
			}

		}
	}

	/**
	 * 接收消息
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		/**
		 * A group message is matched by its recipient (the group id) and a single message by its
		 * sender. Messages for other conversations are still aborted but cause no refresh.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();

			String from = intent.getStringExtra("from");
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);

			EMMessage.ChatType messageChatType = message.getChatType();
			String conversationChatUserame = messageChatType == EMMessage.ChatType.GroupChat ? message.getTo() : from;
			if (!conversationChatUserame.equals(conversationId)) {
				return;
			}
			messageAdapter.refresh();
			chatList.setSelection(chatList.getCount() - 1);
		}
	}

	/**
	 * 网络请求成功的回调
	 * 
	 * @param json
	 *            响应的json
	 * @param status
	 *            请求标识
	 */
	@Override
	public void onJsonResponse(int requestCode, JSONObject json, String status, String object) {
		// Msg is read before the switch, so a response without it goes straight to the catch and
		// no branch runs.
		try {
			final String msg = json.getString("Msg");
			switch (status) {
			// Turns a finished voice upload into a type 13 message: the server's Msg is the text
			// and object, the file path passed to the upload, is the ext.
			case "UploadVoice":
				sendMessage(buildMessageJson(13, msg, object));
				break;
			case "CLOSE_QUEST_ID":
				// 关闭问诊
				chatFoot.setVisibility(View.GONE);
				break;
			case "GET_CHAT_STATUS":
				progressDialog.dismiss();
				if (DvStrUtil.isEmpty(json.toString())) {
					return;
				}

				JSONObject data = json.getJSONObject("Data");
				// When ObjectType is present the footer is shown and the diagnosis fields below
				// are never read.
				if (data.has("ObjectType")) {
					// 与患者聊天
					ChatActivity.isDoctorChat = data.getInt("ObjectType") == 2;
					chatFoot.setVisibility(View.VISIBLE);
					return;
				}

				// getDouble and getString throw when the key is missing; the catch then logs the
				// error and leaves the footer as it was.
				consultPrice = data.getDouble("ImageTextConsultPrice");
				// 问诊Id
				diagnosisId = data.getString("DiagnosisId");
				// Tests run in order, so IsAccept true wins over any DiagnosisState. State 1 also
				// adds the close menu, states 3 and 4 hide the footer, and any other state leaves
				// it unchanged.
				if (data.has("IsAccept") && data.getBoolean("IsAccept")) {
					// 接单 问诊还在进行中
					chatFoot.setVisibility(View.VISIBLE);
					break;
				} else if (data.has("DiagnosisState") && data.getInt("DiagnosisState") == 1) {
					// 接单 问诊还在进行中
					chatFoot.setVisibility(View.VISIBLE);
					// The confirm button calls closeConsultation, then hides the footer and menu
					// without waiting for the response; the CLOSE_QUEST_ID response hides the
					// footer again.
					showMenu("关闭问诊", new OnClickListener() {

						@Override
						public void onClick(View v) {
							DvDialog.UIAlter(ChatActivity.this, "系统提示", "专家您好！您确定要结束此次咨询?", "取消", new OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							}, "结束", new OnClickListener() {

								@Override
								public void onClick(View v) {
									// 关闭问诊
									closeConsultation();
									chatFoot.setVisibility(View.GONE);
									hideMenu();
								}
							}).show();
						}
					});
					break;
				} else if (data.has("DiagnosisState") && data.getInt("DiagnosisState") == 3) {
					chatFoot.setVisibility(View.GONE);
					break;
				} else if (data.has("DiagnosisState") && data.getInt("DiagnosisState") == 4) {
					// 用户拒绝问诊
					chatFoot.setVisibility(View.GONE);
					break;
				}

			}

		} catch (JSONException e) {
			DvLog.e(ChatActivity.class, e);
		}
	}

	@Override
	public void onResponseWithMsg(int requestCode, String result, String tag, String object) {
		if (TextUtils.equals(tag, "GET_CHAT_STATUS")) {
			progressDialog.dismiss();
			Utils.showToast(result);
		}

	}

	@Override
	public void onResponse(int requestCode, String status, String content) {
		if (TextUtils.equals(status, "GET_CHAT_STATUS")) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		if (emojiconsContainer.getVisibility() == View.VISIBLE) {
			// 如果表情框是显示状态，隐藏表情框
			emojiconsContainer.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 12) { // 发送照片
			if (this.photoFile != null && this.photoFile.exists()) {
				sendImageFile(this.photoFile.getAbsolutePath());
			}

		} else if (requestCode == 11) { // 图片
			if (intent != null) {
				Uri selectedImage = intent.getData();
				if (selectedImage != null) {
					sendImageFromUri(selectedImage);
				}
			}
		} else if (requestCode == 15) {
			if (intent != null) {
				sendMessage(buildMessageJson(10, intent.getStringExtra("title"), null));
			}
		} else if (requestCode == 10) {
			// 分享地理位置
			try {
				Message msg = new Message();
				msg.setType(12);
				// Both the address and location extras must be non-empty. This early return also
				// skips the hidePanels call at the end.
				if (DvStrUtil.isEmpty(intent.getStringExtra("address")) || DvStrUtil.isEmpty(intent.getStringExtra("location"))) {
					return;
				}
				msg.setMessage(intent.getStringExtra("address"));
				msg.setLocation(intent.getStringExtra("location"));
				DvLog.i("test", Message.getJsonStr(msg));
				sendMessage(Message.getJsonStr(msg));
			} catch (Exception e) {
				DvLog.e(ChatActivity.class, e);
			}

		}
		// Closes every panel after any result.
		hidePanels(true, true, true);
	}

	/**
	 * 重新发送消息
	 * 
	 * @param chat
	 */
	@Subscribe
	public void resendMessage(ChatEvent chat) {
		EMMessage msg = conversation.getMessage(chat.id);
		msg.status = EMMessage.Status.CREATE;
		messageAdapter.refresh();
		this.chatList.setSelection(chat.id);
	}

	/**
	 * 图片
	 * 
	 * @param filePath
	 */
	private void sendImageFile(String filePath) {
		// A scaled copy is saved through PhotoUtil, but the message carries the original filePath
		// as its ext, with type 11.
		PhotoUtil.saveBitmap(PhotoUtil.loadScaledBitmap(filePath));
		Message msg = new Message();
		msg.setExt(filePath);
		msg.setType(11);
		sendMessage(Message.getJsonStr(msg));
	}

	/**
	 * 图片
	 * 
	 * @param selectedImage
	 */
	private void sendImageFromUri(Uri selectedImage) {
		// Reads the DATA column from the first row. When the resolver gives no cursor, the Uri's
		// path is used as a file path instead.
		Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
		if (cursor != null) {
			String picturePath = null;
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (columnIndex >= 0)
					picturePath = cursor.getString(columnIndex);
			}
			cursor.close();
			// A missing column, an empty cursor and the literal string "null" all end in the same
			// not-found toast.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendImageFile(picturePath);
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			sendImageFile(file.getAbsolutePath());
		}

	}

	/**
	 * ============================================表情框
	 */

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(contentEditText);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(contentEditText, emojicon);
	}

	// =========================================================================
	@Override
	public void onClick(View view) {
		// Each button hides every panel except the one it toggles. The more button keeps the more
		// panel's current state so that toggleMoreFoot can flip it, and tapping the input field
		// leaves the keyboard alone.
		int id = view.getId();
		if (id == R.id.im_btn_send) {
			sendMessage(buildMessageJson(10, contentEditText.getText().toString(), null));
		} else if (id == R.id.im_more_foot) {
			hidePanels(false, true, true);
			toggleMoreFoot();
		} else if (id == R.id.im_expression_foot) {
			hidePanels(true, true, false);
			toggleEmojicons();
		} else if (id == R.id.im_content_ed) {
			hidePanels(true, false, true);
		} else if (id == R.id.ry_photo_more) {
			pickImage();
		} else if (id == R.id.ry_take_more) {
			takePhoto();
		} else if (id == R.id.ry_lcation_more) {
			// Opens the location picker; its result comes back under request code 10.
			Intent intent = new Intent(this, BaiduMapActivity.class);
			intent.putExtra("type", 40);
			startActivityForResult(intent, 10);
		} else if (id == R.id.ry_note_more) {
			Intent intent = new Intent(this, ChatNoteActivty.class);
			startActivityForResult(intent, 15);
		} else if (id == R.id.fy_void_foot) {
			// 语音输入和文字输入的切换
			hidePanels(true, true, true);
			// Swaps the text field for the hold-to-talk button and swaps the two footer icons, in
			// either direction.
			if (this.voiceButton.getVisibility() == View.GONE) {
				contentEditText.setVisibility(View.GONE);
				voiceButton.setVisibility(View.VISIBLE);
				voidKey.setVisibility(View.VISIBLE);
				voidFoot.setVisibility(View.GONE);
			} else {
				contentEditText.setVisibility(View.VISIBLE);
				voiceButton.setVisibility(View.GONE);
				voidFoot.setVisibility(View.VISIBLE);
				voidKey.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onResume() {
		// Registered here and unregistered in onPause, so resend events reach this screen only
		// while it is in the foreground.
		BusProvider.getBus().register(this);
		super.onResume();
	}

	public void takePhoto() {
		if (!CommonUtils.isSdcardExist()) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_LONG).show();
			return;
		}
		// The file name is the current user's nickname plus the current time in milliseconds.
		// Because the camera writes to EXTRA_OUTPUT, onActivityResult reads this file rather than
		// the returned intent.
		this.photoFile = new File(PathUtil.getInstance().getImagePath(), MyApplication.getInstance().getCurrentUser().getNickName() + System.currentTimeMillis() + ".jpg");
		this.photoFile.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, 12);
	}

	public void pickImage() {
		Intent intent;
		// Before KitKat it uses GET_CONTENT filtered to images, and from KitKat on it uses PICK on
		// external images. Either way a Uri comes back under request code 11.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 11);
	}

	private void toggleEmojicons() {
		if (this.emojiconsContainer.getVisibility() == View.GONE) {
			this.emojiconsContainer.setVisibility(View.VISIBLE);
		} else {
			this.emojiconsContainer.setVisibility(View.GONE);
		}
	}

	private void toggleMoreFoot() {
		if (this.bottomRoot.getVisibility() == View.GONE) {
			this.bottomRoot.setVisibility(View.VISIBLE);
		} else {
			this.bottomRoot.setVisibility(View.GONE);
		}
	}

	/**
	 * Each flag is independent; a false flag leaves that panel as it is rather than showing it.
	 */
	private void hidePanels(boolean hideMore, boolean hideKeyboard, boolean hideEmojicons) {
		if (hideMore) {
			this.bottomRoot.setVisibility(View.GONE);
		}
		if (hideEmojicons) {
			this.emojiconsContainer.setVisibility(View.GONE);
		}
		if (hideKeyboard) {
			this.hideKeyboard();
		}
	}

	public void initEmojiconFragment() {
		// Emoji clicks and backspace come back through onEmojiconClicked and
		// onEmojiconBackspaceClicked, which edit contentEditText.
		getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, EmojiconsFragment.newInstance(false)).commit();
	}

	private ImageView micImage;
	// 根据录音音量切换麦克风图片
	private Handler amplitudeHandler = new Handler() {
		// Shows the frame chosen by the recorder's amplitude level in msg.what.
		public void handleMessage(android.os.Message msg) {
			micImage.setImageDrawable(micFrames[msg.what]);
		}
	};

	private Drawable[] micFrames;
	/**
	 * The page size for history loads; a page shorter than this marks the history as used up.
	 */
	private final int pageSize = 20;
	private boolean hasMoreMessages = true;

	NewMessageBroadcastReceiver newMessageReceiver = null;

	@Override
	public void onPause() {
		super.onPause();

		BusProvider.getBus().unregister(this);
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentListener != null) {
			VoicePlayClickListener.currentListener.stopPlayback();
		}
		try {
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				voiceLayout.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_group;
	}



	@Override
	protected void onDestroy() {
		// Each unregister is wrapped in a try, so a receiver that is already gone cannot make
		// destroy throw.
		super.onDestroy();
		instance = null;
		try {
			unregisterReceiver(newMessageReceiver);
			newMessageReceiver = null;
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(readAckReceiver);
			readAckReceiver = null;
			unregisterReceiver(deliveryAckReceiver);
			deliveryAckReceiver = null;
		} catch (Exception e) {
		}
	}

	/**
	 * 上传语音文件
	 */
	private void uploadVoiceFile(final String filePath, final String fileName, final String length, final boolean isResend) {
		// A missing file sends nothing. filePath is also passed as the request's object, which is
		// how it reaches onJsonResponse as the message ext.
		if (new File(filePath).exists()) {
			DvLog.i("test", filePath + "length" + length);
			try {
				File VoiceFile = new File(filePath);
				RequestParams params = new RequestParams();
				params.put("imgfile", VoiceFile);
				HttpUtil.request(params, "UploadVoice", "https://api.chat.example//api/uploadfileapi/UploadFile2", this, filePath);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * When scrolling stops with the first row visible, up to pageSize older messages before the
	 * adapter's first one are read from the database. The SDK adds them to the conversation, so
	 * notifyDataSetChanged shows them. Selecting index size minus 1 keeps the old top in view: 20
	 * loaded selects 19, and 7 loaded also clears hasMoreMessages.
	 */
	private class ListScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 是否滑到ListView的顶部
				if (view.getFirstVisiblePosition() == 0 && !loadingMore && hasMoreMessages) {

					loadMoreProgress.setVisibility(View.VISIBLE);

					List<EMMessage> messages = null;
					// 获取更多messges，调用此方法的时候从db获取的messages
					// sdk会自动存入到此conversation中
					try {
						if (chatType == 1) {
							messages = conversation.loadMoreMsgFromDB(messageAdapter.getMessage(0).getMsgId(), pageSize);
						} else {
							messages = conversation.loadMoreGroupMsgFromDB(messageAdapter.getMessage(0).getMsgId(), pageSize);
						}
					} catch (Exception e1) {
						loadMoreProgress.setVisibility(View.GONE);
						return;
					}

					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}

					if (messages.size() != 0) {
						// 刷新ui
						messageAdapter.notifyDataSetChanged();
						chatList.setSelection(messages.size() - 1);
						if (messages.size() != pageSize)
							hasMoreMessages = false;
					} else {
						hasMoreMessages = false;
					}

					loadMoreProgress.setVisibility(View.GONE);
					loadingMore = false;
				}
				break;
			}

		}
	}

	/**
	 * Returns null for type 0 or empty messageInfo, and sendMessage() then sends nothing. Type 11 still
	 * needs non-empty messageInfo even though it is not stored. The third argument becomes ext:
	 * the image path for 11, the file path for 13 and the "id" extra for 14.
	 */
	public String buildMessageJson(int type, String messageInfo, String ext) {
		msg = new Message();
		if (type == 0) {
			return null;
		} else if (TextUtils.isEmpty(messageInfo)) {
			// 消息不能为空
			return null;
		} else {
			// Any other non-zero type falls through with no type set and still serialises the
			// empty Message. Type 12 stores the text as location, while the location picker result
			// builds its own Message in onActivityResult.
			if (type == 10) {
				// 常规消息
				msg.setType(10);
				msg.setMessage(messageInfo);
			} else if (type == 11) {
				// 图片消息
				msg.setType(11);
				msg.setExt(ext);
			} else if (type == 12) {
				// 地理位置
				msg.setType(12);
				msg.setLocation(messageInfo);
			} else if (type == 13) {
				// 语音消息
				msg.setType(13);
				msg.setMessage(messageInfo);
				msg.setExt(ext);
			} else if (type == 14) {
				msg.setType(14);
				msg.setMessage(messageInfo);
				msg.setExt(ext);
			}
			return Message.getJsonStr(msg);
		}
	}

	/**
	 * Every message is sent as a TXT EMMessage. Type 11 carries its image path in the chatType and
	 * message attributes and gets no body; every other type puts the whole JSON string into the
	 * text body.
	 */
	private void sendMessage(String jsonStr) {
		if (DvStrUtil.isEmpty(jsonStr)) {
			return;
		}

		// This local conversation shadows the field but is fetched with the same conversationId.
		EMConversation conversation = EMChatManager.getInstance().getConversation(conversationId);

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}

		if (Message.getMessage(jsonStr).getType() == 11) {
			message.setAttribute("chatType", 11);
			message.setAttribute("message", Message.getMessage(jsonStr).getExt());
			// Waits 200 ms off the UI thread, then scrolls to the end on the UI thread, including
			// when the sleep is interrupted.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								chatList.setSelection(chatList.getCount() - 1);
							}
						});
					}

				}
			}).start();

		} else {
			TextMessageBody txtBody = new TextMessageBody(jsonStr);
			message.addBody(txtBody);
		}

		//设置接收者
		message.setReceipt(conversationId);
		//把消息加入到此会话对象中
		conversation.addMessage(message);
		// 设置头像等参数
		if (DvStrUtil.isEmpty(headPic)) {
			headPic = "";
		}
		if (DvStrUtil.isEmpty(nickname)) {
			nickname = "";
		}
		message.setAttribute("head", headPic);
		message.setAttribute("realname", nickname);
		// mynick and myrealname both take the current user's real name, falling back to an empty
		// string when it is blank.
		message.setAttribute("mynick", DvStrUtil.isEmpty(MyApplication.getInstance().getCurrentUser().getRealName()) ? "" : MyApplication.getInstance().getCurrentUser().getRealName());
		message.setAttribute("myrealname", DvStrUtil.isEmpty(MyApplication.getInstance().getCurrentUser().getRealName()) ? "" : MyApplication.getInstance().getCurrentUser().getRealName());
		message.setAttribute("myhead", DvStrUtil.parseEmpty(MyApplication.getInstance().getCurrentUser().getHeadPic()));

		messageAdapter.refresh();

		// The input is cleared on every send, so an image, voice or location send also clears text
		// that was typed but not sent.
		contentEditText.getText().clear();
		chatList.setSelection(chatList.getCount() - 1);
		msg = null;
	}

	public String getConversationId() {
		return conversationId;
	}

	/**
	 * Posts the doctor id with diagnosisId as questionId; the CLOSE_QUEST_ID response hides the
	 * footer.
	 */
	private void closeConsultation() {
		RequestParams params = new RequestParams();
		params.add("doctorId", MyApplication.getInstance().getCurrentUser().getId());
		params.add("questionId", diagnosisId);
		HttpUtil.request(params, "CLOSE_QUEST_ID", "https://api.chat.example//ApiDoctor/CompleteDiagnosis", this, null);
	}

}
