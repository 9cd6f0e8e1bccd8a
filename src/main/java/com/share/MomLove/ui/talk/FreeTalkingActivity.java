/*
 * Runs one free consultation chat screen. It loads the question and its state from the server,
 * keeps the conversation in the per-user database and an adapter-backed list, sends text, note and
 * voice messages, and shows picked or captured photos. onCreate resolves freeDiagnosisId and
 * starts REQUEST_sub_data. Its reply in onSuccess2 builds questionInfo, talkStatus and
 * freeDiagnosis, which later requests, saveState and updateFooter rely on. Network calls go
 * through requestData and sendRequest, and replies come back to onSuccess2 or onException keyed by
 * request code. When the current user is the assigned doctor, a one-second timer polls after idle
 * ticks and a broadcast receiver reloads local history.
 */
package com.share.MomLove.ui.talk;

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
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.MyProgressDialog;
import com.dv.orm.db.assit.QueryBuilder;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.share.MomLove.Entity.FreeDiagnosis;
import com.share.MomLove.Entity.TalkStatus;
import com.share.MomLove.Entity.TalkingInfo;
import com.share.MomLove.R;
import com.share.MomLove.adapter.FreeTalkingAdapter;
import com.share.MomLove.adapter.VoicePlayClickListener;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.CommonUtils;
import com.share.MomLove.tools.im.PhotoUtil;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.message.ChatNoteActivty;
import com.share.MomLove.ui.login.LoginActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeTalkingActivity extends BaseActivity implements OnClickListener , EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
	
	/**
	 * Set to the live screen in findViews and set back to null in onDestroy.
	 */
	public static FreeTalkingActivity instance = null; 

	/**
	 * Request codes are passed to HttpRequest and handed back to onSuccess2 and onException. They
	 * must stay distinct from one another and from 0x1000, the value pendingRequest takes when no
	 * request is pending.
	 */
	private static final int REQUEST_sub_data_submit_talk = 18;
	private static final int REQUEST_sub_datas_new_all = 19;
	private static final int REQUEST_sub_datas_new = 20;
	private static final int REQUEST_sub_data_get_message = 22;
	private static final int REQUEST_sub_data_complete_talk = 24;
	private static final int REQUEST_sub_data = 4119;
	private static final int REQUEST_SEND_TALKING_VOICE = 273;
	/**
	 * Codes for startActivityForResult, matched again in onActivityResult.
	 */
	private static final int RESULT_PICK_IMAGE = 11;
	private static final int RESULT_CAPTURE_IMAGE = 12;
	private static final int RESULT_REQUEST = 15;
	
    private ListView chatList;
    private FreeTalkingAdapter adapter;
    private FrameLayout emojiconsContainer;
    
    private ImageView expressionFoot;
    private ImageView moreFoot;
    private ImageView voidFoot;
    private EmojiconEditText contentEdit;
    
    private Button sendButton;
    private RelativeLayout photoMoreLayout;
    private RelativeLayout takeMoreLayout;
    private RelativeLayout noteMoreLayout;
    private LinearLayout bottomRootLayout;
    private RelativeLayout voiceLayout;
	private FrameLayout voidFootLayout;
	private ImageView voidKeyImage;
	private Button voiceButton;
	FrameLayout fytBtns;
	Button btnAnswer;
	Button btnIgnore;
	LinearLayout freeTalkingFoot;
	
	MyProgressDialog progressDialog;
	public String extraText;
	
	private VoiceRecorder voiceRecorder;
	private ProgressBar loadMoreProgress;
	private TextView recordingHint;
    
    private String userId, nick, head;
    private int chatType;
    private com.share.MomLove.Entity.Message message=null;
	private PowerManager.WakeLock wakeLock;
	private ImageView micImage;
	private File  photoFile;
	private Drawable[] recordDrawables;
	/**
	 * Any message posted here uses msg.what as an index into recordDrawables, so it must lie in
	 * 0..13 or the array access throws.
	 */
	private Handler voiceHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			micImage.setImageDrawable(recordDrawables[msg.what]);
		}
	};
	
    /**
     * The outgoing message is staged here. onClick, onActivityResult, sendImageUrl and the voice
     * upload set contentType together with contents or contentUrl, then call
     * requestData(REQUEST_sub_data_submit_talk), which reads them.
     */
    private String contents=null;
	private int contentType=-1;
	private ArrayList<TalkingInfo> talkingInfoList = new ArrayList<TalkingInfo>();
	private String freeDiagnosisId;
	// Id of the voice item VoicePlayListener is playing
	public String playingId;
	private String contentUrl;
	private FreeDiagnosis freeDiagnosis;
	private TalkingInfo questionInfo;
	private PushReceiver pushReceiver;
	private TalkStatus talkStatus;
	private Handler timerHandler ;
	/**
	 * idleCounter counts timer ticks since the last poll, push or sent message. tickRunnable polls
	 * once the counter exceeds idleLimit.
	 */
	private int idleCounter = 0;
	private int idleLimit = 40;
	private Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			// Example: from 0 the counter climbs one per second to 41, and on the next tick 41 >
			// 40 sends REQUEST_sub_datas_new and resets the counter, so an idle chat polls about
			// every 42 seconds. The runnable re-posts itself only while State is 2, so the loop
			// ends once the talk leaves that state.
			if (idleCounter > idleLimit) {
				requestData(REQUEST_sub_datas_new);
				idleCounter = 0;
			} else {
				idleCounter++;
			}
			
			if (talkStatus != null && talkStatus.State == 2) {
				timerHandler.postDelayed(this, 1000);
			}
		}
	};
	/**
	 * Code of the request in flight. requestData refuses a second request with the same code until
	 * onSuccess2 or onException sets this to 0x1000. The initial 0 matches no code either.
	 */
	private int pendingRequest;
	/**
	 * Handed to the adapter while still empty; the REQUEST_sub_data reply replaces it with the
	 * user's picture.
	 */
	private String headPic = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user the later getCurrentUser().getId() calls cannot work, so the
		// screen hands over to login and stops here.
		if (Utils.isUserInfoIncomplete(MyApplication.getInstance().getCurrentUser())){
			startActivity(new Intent(this,
					LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return;
		}		
		// Injection must come before findViews, which sets listeners on btnAnswer and btnIgnore,
		// the fields filled by the injector.
		ButterKnife.inject(this);
		setBarTitle("问诊中");
		setBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		freeDiagnosisId = getIntent().getStringExtra("id");
		// A pending id stored in GlobalContext wins over the intent extra. It is cleared here so
		// it is used only once.
		if (GlobalContext.pendingFreeDiagnosisId != null) {
			freeDiagnosisId = GlobalContext.pendingFreeDiagnosisId;
			GlobalContext.pendingFreeDiagnosisId = null;
		}
		// isInFreeTalk and currentFreeDiagnosisId publish this chat globally; onDestroy turns
		// isInFreeTalk off again.
		GlobalContext.isInFreeTalk = true;
		GlobalContext.currentFreeDiagnosisId = freeDiagnosisId;
    	// A failure inside findViews is only logged, so the rest of onCreate runs with whatever
    	// fields were assigned.
    	try {
    		findViews();
		} catch (Exception e) {
			DvLog.e(FreeTalkingActivity.class, e);
		}
		setupListeners();
		setupEmojiFragment();
		
		QueryBuilder builder = new QueryBuilder(TalkingInfo.class).where("freeDiagnosisId = ?", new String[] { freeDiagnosisId });
		long count = MyDB.getUserDb(this).queryCount(builder);
		// questionInfo is still null here, so loadLocalHistory returns at once and the only effect
		// is an emptied list. History is loaded after the server reply, through refreshState.
		if (count > 0) {
			adapter.getTalkingInfos().clear();
			loadLocalHistory();
		}     
		// Dismissed when REQUEST_sub_data succeeds or fails.
		progressDialog = MyProgressDialog.createDialog(FreeTalkingActivity.this);
		progressDialog.setMessage("努力加载中...").show();	
		requestData(REQUEST_sub_data);  
	}
	
	/**
	 * Called after each REQUEST_sub_data reply for the assigned doctor. Once the talk has left
	 * State 1, the database decides what to show. The question itself is stored as one row, so
	 * more than one row means there is history to load. With only the question row, the list shows
	 * just the question, and the full history is fetched with REQUEST_sub_datas_new_all unless the
	 * stored state is 1.
	 */
	private void refreshState() {
		updateFooter();
		if (talkStatus.State != 1 && isDoctor()) {
			QueryBuilder builder = new QueryBuilder(TalkingInfo.class)
					.where("freeDiagnosisId = ?", new String[] { freeDiagnosisId });
			long count = MyDB.getUserDb(this).queryCount(builder);
			if (count > 1) {
				adapter.getTalkingInfos().clear();
				loadLocalHistory();
			} else {
				adapter.getTalkingInfos().clear();
				adapter.getTalkingInfos().add(questionInfo);
				if (freeDiagnosis.State != 1 && isDoctor()) {
					requestData(REQUEST_sub_datas_new_all);
				}
			}
		}
		// Only the doctor gets the polling timer and the push receiver.
		if (isDoctor()){
			registerPush();
		}
	}
	

	/**
	 * Starts the one-second idle timer only while State is 2. Each call in that state creates a
	 * new Handler and posts tickRunnable on it; onDestroy removes the callback from the most
	 * recent Handler.
	 */
	private void registerPush() {
		if (talkStatus.State == 2) {
			timerHandler = new Handler();
			timerHandler.postDelayed(tickRunnable, 1000);
		}
		// register the push receiver only once, onDestroy unregisters a single one
		if (pushReceiver == null) {
			pushReceiver = new PushReceiver();
			IntentFilter filter = new IntentFilter(
					"com.share.ibaby.modle.service.DyanmicServer.refresh");
			registerReceiver(pushReceiver, filter);
		}
		updateFooter();
	}

	/**
	 * Reads every stored row of this talk newest first by Created and adds them in reverse, so the
	 * list runs oldest to newest; rows returned as C, B, A are shown as A, B, C. All rows are
	 * marked read, the list scrolls to the last item, and the rows are written back. Without
	 * questionInfo nothing changes.
	 */
	private void loadLocalHistory() {
		if (questionInfo == null) {
			return;
		}
		try {
			QueryBuilder builder = new QueryBuilder(TalkingInfo.class).where("freeDiagnosisId = ?", new String[] { questionInfo.freeDiagnosisId }).appendOrderDescBy("Created");
			ArrayList<TalkingInfo> infos = MyDB.getUserDb(this).query(builder);
			int count = infos.size();
			adapter.getTalkingInfos().clear();
			for (int i = 0; i < count; i++) {
				TalkingInfo info = infos.get(i);
				info.isReaded = true;
				adapter.getTalkingInfos().add(infos.get(count - 1 - i));
			}
			adapter.notifyDataSetChanged();			
			if (chatList.getCount() > 0) {
				chatList.setSelection(chatList.getCount() - 1);
			}	
			// Writes back the read flag set on each row in the loop above.
			MyDB.getUserDb(this).update(infos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_free_talk;
	}
	
	private void setupListeners() {
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty input shows the emoji and more icons in place of the send button; typed
				// text swaps them back.
				if (DvStrUtil.isEmpty(contentEdit.getText().toString())) {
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
				
		sendButton.setOnClickListener(this);
		moreFoot.setOnClickListener(this);
		expressionFoot.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		
		photoMoreLayout.setOnClickListener(this);
		takeMoreLayout.setOnClickListener(this);
		noteMoreLayout.setOnClickListener(this);
		voidFootLayout.setOnClickListener(this);
		
		// Press and hold records voice; see PressToSpeakListen.
		voiceButton.setOnTouchListener(new PressToSpeakListen());
	}
	
	private void findViews() {
		loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
		chatList = (ListView) findViewById(R.id.im_chat_list);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		expressionFoot = (ImageView)findViewById(R.id.im_expression_foot);
		moreFoot = (ImageView)findViewById(R.id.im_more_foot);
		contentEdit =(EmojiconEditText)findViewById(R.id.im_content_ed);
		voidFoot = (ImageView)findViewById(R.id.im_void_foot);
		voidFootLayout = (FrameLayout)findViewById(R.id.fy_void_foot);
		sendButton = (Button)findViewById(R.id.im_btn_send);	
		emojiconsContainer =(FrameLayout)findViewById(R.id.emojicons);
		photoMoreLayout = (RelativeLayout)findViewById(R.id.ry_photo_more);
		noteMoreLayout = (RelativeLayout)findViewById(R.id.ry_note_more);
		takeMoreLayout = (RelativeLayout)findViewById(R.id.ry_take_more);
		bottomRootLayout = (LinearLayout)findViewById(R.id.ly_bottom_root);
		voiceLayout = (RelativeLayout)findViewById(R.id.ry_voice);
		micImage = (ImageView) findViewById(R.id.mic_image);
		voiceButton = (Button)findViewById(R.id.btn_voice);
		voidKeyImage = (ImageView)findViewById(R.id.im_void_key);
		
		instance = this;
		btnAnswer.setOnClickListener(this);
		btnIgnore.setOnClickListener(this);
		
		// chatType defaults to 1 when the extra is missing, and only chatType 1 reads the userId
		// extra. Otherwise userId stays null for the adapter and for the recorder calls in
		// PressToSpeakListen.
		chatType =getIntent().getIntExtra("chatType",1);
		setBarTitle(getIntent().getStringExtra("nick"));
		nick = getIntent().getStringExtra("nick");
		head = getIntent().getStringExtra("head");
		
        // Fourteen animation frames, indexes 0..13, shown by voiceHandler.
        recordDrawables =new Drawable[14];
		recordDrawables[0] = getResources().getDrawable(R.drawable.record_animate_01);
		recordDrawables[1] = getResources().getDrawable(R.drawable.record_animate_02);
		recordDrawables[2] = getResources().getDrawable(R.drawable.record_animate_03);
		recordDrawables[3] = getResources().getDrawable(R.drawable.record_animate_04);
		recordDrawables[4] = getResources().getDrawable(R.drawable.record_animate_05);
		recordDrawables[5] = getResources().getDrawable(R.drawable.record_animate_06);
		recordDrawables[6] = getResources().getDrawable(R.drawable.record_animate_07);
		recordDrawables[7] = getResources().getDrawable(R.drawable.record_animate_08);
		recordDrawables[8] = getResources().getDrawable(R.drawable.record_animate_09);
		recordDrawables[9] = getResources().getDrawable(R.drawable.record_animate_10);
		recordDrawables[10] = getResources().getDrawable(R.drawable.record_animate_11);
		recordDrawables[11] = getResources().getDrawable(R.drawable.record_animate_12);
		recordDrawables[12] = getResources().getDrawable(R.drawable.record_animate_13);
		recordDrawables[13] = getResources().getDrawable(R.drawable.record_animate_14);		
		voiceRecorder = new VoiceRecorder(voiceHandler);
		
		// Dim-screen wake lock, acquired when the voice button is pressed. Release on lift, on
		// other touch actions and in onPause lets the screen dim again.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MomLove");
		
		if (chatType==1) {
			userId = getIntent().getStringExtra("userId");
		}
		
		// The adapter starts with talkingInfoList and the still empty headPic. The
		// REQUEST_sub_data reply later supplies the other user's id and picture through
		// setTargetUserId and setHeadPic.
		adapter = new FreeTalkingAdapter(this,userId,talkingInfoList,headPic);
		chatList.setAdapter(adapter);
		// Touching the chat list closes the more panel, the emoji panel and the keyboard. It
		// returns false so the touch is not consumed and scrolling still works.
		chatList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideBars(true, true, true);
				return false;
			}
		});
        //点击左上角按钮
		setBackListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Panels and keyboard close before the usual back handling in onBackPressed.
				hideBars(true, true,true);
				onBackPressed();
			}
		});
	}

	/**
	 * Builds and posts one of the known requests; a request whose code is already pending only
	 * shows a toast. Every case except REQUEST_sub_data reads questionInfo, so each needs a
	 * successful REQUEST_sub_data first. Unknown codes send nothing.
	 */
	protected void requestData(int requestCode) {
		if (pendingRequest == requestCode) {
			Utils.showToast("正在响应请求，请稍后...");
		} else {
			RequestParams params = new RequestParams();
			String url = "";
			switch (requestCode) {
				case REQUEST_sub_data:
					url = "http://api.service.example//MMUser/GetDiagnosisInfo";
					params.put("FreeDiagnosisId", freeDiagnosisId);
					sendRequest(params, url, requestCode);
					break;
				case REQUEST_sub_data_get_message://22
					params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
					params.put("questionId", questionInfo.freeDiagnosisId);
					url = "http://api.service.example//ApiDoctor/AnswerQuestionFirst";
					sendRequest(params, url, requestCode);
					break;
				case REQUEST_sub_data_submit_talk:
					params.put("FreeDiagnosisId", questionInfo.freeDiagnosisId);
					// The current user's id goes out with ObjectType 2, the same type
					// addPhotoMessage gives its local rows. questionInfo carries ObjectType 1 and
					// the asking user's id.
					params.put("ObjectType", 2);
					params.put("ObjectId", MyApplication.getInstance().getCurrentUser().getId());
					params.put("ContentType", contentType+"");
					// Type 10 sends contents as text, while 11 and 13 send contentUrl. Any other
					// type shows a toast and breaks out without posting, leaving pendingRequest
					// unchanged.
					if (contentType == 10) {
						params.put("Contents", contents);
					} else if (contentType == 11 || contentType == 13) {
						params.put("ContentUrl", contentUrl);
					} else {
						Utils.showToast("未知错误");
						break;
					}
					url = "http://api.service.example//MMUser/FreeDiagnosisForTalk";
					DvLog.i(params.toString());
					sendRequest(params, url, requestCode);
					break;
				case REQUEST_sub_datas_new:
					params.put("FreeDiagnosisId", questionInfo.freeDiagnosisId);
					url = "http://api.service.example//ApiDoctor/GetNewTalk";
					sendRequest(params, url, requestCode);
					break;
				case REQUEST_sub_datas_new_all:
					// Like REQUEST_sub_data, this request shows a progress dialog that its reply
					// or failure dismisses.
					progressDialog = MyProgressDialog.createDialog(FreeTalkingActivity.this);
					progressDialog.setMessage("努力加载中...").show();		
					params.put("FreeDiagnosisId", questionInfo.freeDiagnosisId);
					url = "http://api.service.example//MMUser/GetAllTalk";
					sendRequest(params, url, requestCode);
					break;
				case REQUEST_sub_data_complete_talk:
					params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
					params.put("questionId", questionInfo.freeDiagnosisId);
					url = "http://api.service.example//ApiDoctor/CompleteDiagnosis";
					sendRequest(params, url, requestCode);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Records the code before posting so requestData can reject a repeat while this request is
	 * outstanding. Replies come back to this activity's onSuccess2 or onException.
	 */
	private void sendRequest(RequestParams params, String url, int requestCode) {
		pendingRequest = requestCode;
		HttpRequest.postJson(url, params, requestCode, this);
	}
	/**
	 * Dispatches each reply by request code. Whatever happens, including a JSONException, the
	 * finally block sets pendingRequest to 0x1000, which matches no request code and so reopens
	 * requestData for every code.
	 */
	@Override
	public void onSuccess2(JSONObject responseJson, int requestCode) {
		super.onSuccess2(responseJson, requestCode);
		try {
			DvLog.i(responseJson.toString());
			TalkingInfo info = null;
			switch (requestCode) {
			case REQUEST_sub_data:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A null talkStatus leaves the screen as it was, apart from the dismissed dialog.
				talkStatus = TalkStatus.getTalkStatu(responseJson.getString("Data"));
				if (talkStatus != null) {
					// The question becomes the first chat row. Its Id equals freeDiagnosisId, it
					// is stored as type 10 text, and it carries the asking user's id from
					// Data.UserId.
					questionInfo = new TalkingInfo();
					questionInfo.Id = freeDiagnosisId;
					questionInfo.freeDiagnosisId = freeDiagnosisId;
					questionInfo.Contents = DvStrUtil.parseEmpty(talkStatus.Content);
					questionInfo.ContentType = 10;
					questionInfo.Created = DvStrUtil.parseEmpty(talkStatus.Created);
					questionInfo.ObjectId = responseJson.getJSONObject("Data").getString("UserId");
					questionInfo.ObjectType = 1;
					questionInfo.mStatus = 2;
					questionInfo.isReaded = true;
					// Only the assigned doctor stores the question locally. The row is updated
					// when rows for this talk already exist and inserted otherwise.
					if (talkStatus.DoctorId != null
							&& talkStatus.DoctorId.equals(MyApplication.getInstance().getCurrentUser()
									.getId())) {
						QueryBuilder builder = new QueryBuilder(
								TalkingInfo.class).where(
								"freeDiagnosisId = ?", new String[] { freeDiagnosisId });
						if (MyDB.getUserDb(this).queryCount(builder) > 0) {
							MyDB.getUserDb(this).update(questionInfo);
						} else {
							MyDB.getUserDb(this).insert(questionInfo);
						}
					}
					// The summary record is loaded by id, or created when absent. It is then
					// overwritten with the question, the server's state and the user's name and
					// picture.
					freeDiagnosis = MyDB.getUserDb(this).queryById(questionInfo.freeDiagnosisId,
									FreeDiagnosis.class);
					if (freeDiagnosis == null) {
						freeDiagnosis = new FreeDiagnosis();
					}
					freeDiagnosis.Id = questionInfo.freeDiagnosisId;
					freeDiagnosis.Content = questionInfo.Contents;
					freeDiagnosis.ContentType = questionInfo.ContentType;
					freeDiagnosis.Created = questionInfo.Created;
					freeDiagnosis.isReaded = true;
					freeDiagnosis.State = talkStatus.State;
					freeDiagnosis.UserId = questionInfo.ObjectId;
					freeDiagnosis.NickName = responseJson.getJSONObject("Data").getString("UserName");
					freeDiagnosis.HeadPic = responseJson.getJSONObject("Data").getString("UserHeadPic");
					adapter.setTargetUserId(freeDiagnosis.UserId);
					headPic = responseJson.getJSONObject("Data").getString("UserHeadPic");
					adapter.setHeadPic(headPic);
					// The assigned doctor persists the state and rebuilds the list. Anyone else
					// sees only the question: with the answer buttons while State is 1, or
					// otherwise a toast and FreeTalkListActivity.needRefresh.
					if (isDoctor()) {
						saveState();
						refreshState();
					} else {
						if (talkStatus.State != 1) {
							Utils.showToast("此单已被抢走！");
							FreeTalkListActivity.needRefresh = true;
						} else {
							updateFooter();
						}
						adapter.getTalkingInfos().clear();
						adapter.getTalkingInfos().add(questionInfo);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case REQUEST_sub_data_get_message:
				// When Data carries an Integral, it is copied to the current user. The question is
				// then fetched again, so the new state and doctor id drive the screen.
				if (!DvStrUtil.isEmpty(responseJson.getString("Data"))) {
					String integral = responseJson.getJSONObject("Data").optString("Integral");
					if (!DvStrUtil.isEmpty(integral)) {
						MyApplication.getInstance().getCurrentUser().setIntegral(
								responseJson.getJSONObject("Data").getString("Integral"));
					}
				}
				FreeTalkListActivity.needRefresh = true;
				requestData(REQUEST_sub_data);
				break;
			case REQUEST_sub_datas_new:
				if (!DvStrUtil.isEmpty(responseJson.getString("Data"))) {
					if (isDoctor()) {
						// For the doctor, a changed State from the server is stored and applied
						// through saveState.
						if (!DvStrUtil.isEmpty(responseJson.getJSONObject("Data").getString("State"))) {
							if (talkStatus.State != responseJson.getJSONObject("Data").getInt("State")) {
								talkStatus.State = responseJson.getJSONObject("Data").getInt("State");
								saveState();
							}
						}
					}
					// New items are tagged with this talk, marked read, saved and appended. The
					// last one becomes the summary's latest content, which needs freeDiagnosis
					// from the REQUEST_sub_data reply.
					ArrayList<TalkingInfo> infos = TalkingInfo
							.getTalkInfoList(responseJson.getJSONObject("Data").getString("ItemList"));

					int count = infos.size();
					for (int i = 0; i < count; i++) {
						infos.get(i).freeDiagnosisId = freeDiagnosisId;
						infos.get(i).mStatus = 2;
						infos.get(i).isReaded = true;
					}
					MyDB.getUserDb(this).save(infos);

					adapter.getTalkingInfos().addAll(infos);
					if (count > 0) {
						info = infos.get(count - 1);
						freeDiagnosis.Content = info.Contents;
						freeDiagnosis.ContentType = info.ContentType;
						freeDiagnosis.isReaded = true;
						MyDB.getUserDb(this).save(freeDiagnosis);
					}
				}
				adapter.notifyDataSetChanged();
				if (chatList.getCount() > 0) {
					chatList.setSelection(chatList.getCount() - 1);
				}
				break;
			case REQUEST_sub_datas_new_all:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}	
				// Here Data itself is the item list. The shown list is replaced only when at least
				// one item came back, so an empty reply keeps what is shown.
				if (!DvStrUtil.isEmpty(responseJson.getString("Data"))) {					
					ArrayList<TalkingInfo> infos = TalkingInfo
					.getTalkInfoList(responseJson.getString("Data"));

					int count = infos.size();
					for (int i = 0; i < count; i++) {
						infos.get(i).freeDiagnosisId = freeDiagnosisId;
						infos.get(i).mStatus = 2;
						infos.get(i).isReaded = true;
					}
					MyDB.getUserDb(this).save(infos);

					if (count > 0) {
						adapter.getTalkingInfos().clear();
						adapter.getTalkingInfos().addAll(infos);
						info = infos.get(infos.size() - 1);
						freeDiagnosis.Content = info.Contents;
						freeDiagnosis.ContentType = info.ContentType;
						freeDiagnosis.isReaded = true;
						MyDB.getUserDb(this).save(freeDiagnosis);
					}
				}
				adapter.notifyDataSetChanged();
				if (chatList.getCount() > 0) {
					chatList.setSelection(chatList.getCount() - 1);
				}
				break;
			case REQUEST_sub_data_complete_talk:
				// After completion the question is fetched again, so the footer and title follow
				// the new state.
				requestData(REQUEST_sub_data);
				break;
			case REQUEST_sub_data_submit_talk:
				// The input is cleared only once the server has accepted the message. OwnItem is
				// the sent message, and it becomes the summary's latest content.
				contentEdit.getText().clear();
				info = TalkingInfo.getTalkingInfo(responseJson.getJSONObject("Data")
								.getString("OwnItem"));
				info.freeDiagnosisId = freeDiagnosisId;
				info.mStatus = 2;
				info.isReaded = true;
				freeDiagnosis.Content = info.Contents;
				freeDiagnosis.ContentType = info.ContentType;
				freeDiagnosis.isReaded = true;
				MyDB.getUserDb(this).save(freeDiagnosis);
				if (isDoctor() && !DvStrUtil.isEmpty(responseJson.getJSONObject("Data").getString("State"))) {
					if (talkStatus.State != responseJson.getJSONObject("Data").getInt("State")) {
						talkStatus.State = responseJson.getJSONObject("Data").getInt("State");
						saveState();
					}
				}
				// ItemList, when present, holds further items that are saved and appended before
				// the sent one. A failure here is only logged, and the finally block still saves
				// and shows the sent message.
				try {
					if (!DvStrUtil.isEmpty(responseJson.getJSONObject("Data").getString("ItemList"))) {
						ArrayList<TalkingInfo> infos = TalkingInfo
								.getTalkInfoList(responseJson.getJSONObject("Data").getString(
												"ItemList"));
						int count = infos.size();
						for (int i = 0; i < count; i++) {
							infos.get(i).freeDiagnosisId = freeDiagnosisId;
							infos.get(i).mStatus = 2;
							infos.get(i).isReaded = true;
						}
						MyDB.getUserDb(this).save(infos);
						if (count > 0) {
							TalkingInfo last = infos.get(count - 1);
							freeDiagnosis.Content = last.Contents;
							freeDiagnosis.ContentType = last.ContentType;
							freeDiagnosis.isReaded = true;
							MyDB.getUserDb(this).save(freeDiagnosis);
						}
						adapter.getTalkingInfos().addAll(infos);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					MyDB.getUserDb(this).save(info);
					// Type 11 rows are not appended here; addPhotoMessage already adds local rows
					// for photos.
					if (contentType != 11) {
						adapter.getTalkingInfos().add(info);
					}
					// Sending counts as activity, so the idle poll starts over.
					idleCounter = 0;
					adapter.notifyDataSetChanged();
					if (chatList.getCount() > 0) {
						chatList.setSelection(chatList.getCount() - 1);
					}
				}
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {            
			pendingRequest = 0x1000;
		}
	}

	/**
	 * Copies the question and the current State into freeDiagnosis, saves both and refreshes the
	 * footer. Needs questionInfo, freeDiagnosis and talkStatus, which are all set after a
	 * successful REQUEST_sub_data.
	 */
	public void saveState() {
		MyDB.getUserDb(this).save(questionInfo);
		freeDiagnosis.Id = questionInfo.freeDiagnosisId;
		freeDiagnosis.Content = questionInfo.Contents;
		freeDiagnosis.ContentType = questionInfo.ContentType;
		freeDiagnosis.UserId = questionInfo.ObjectId;
		freeDiagnosis.Created = questionInfo.Created;
		freeDiagnosis.isReaded = true;
		freeDiagnosis.State = talkStatus.State;
		MyDB.getUserDb(this).save(freeDiagnosis);
		updateFooter();
	}


	/**
	 * Back first closes an open emoji panel, then an open more panel. It leaves the screen only
	 * when neither panel is showing.
	 */
	@Override
	public void onBackPressed() {
		if (emojiconsContainer.getVisibility() == View.VISIBLE) {
			emojiconsContainer.setVisibility(View.GONE);
		}else if (bottomRootLayout.getVisibility() == View.VISIBLE) {
			bottomRootLayout.setVisibility(View.GONE);
		}else if(emojiconsContainer.getVisibility() == View.VISIBLE){
			emojiconsContainer.setVisibility(View.GONE);	
		}
		else{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. Whether a photo row is added depends only on a file existing
		// at photoFile, the path takePhoto handed to the camera.
		if (RESULT_CAPTURE_IMAGE == requestCode) {
			if (photoFile != null && photoFile.exists()) {				
				addPhotoMessage(photoFile.getAbsolutePath());
			}
		} else if (RESULT_PICK_IMAGE == requestCode) {
			if (data != null) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					handlePickedImage(selectedImage);					
				}
			}
		} else if (RESULT_REQUEST == requestCode && data != null) {
			// The note screen returns its text in the title extra, and that text is sent as a text
			// message.
			String title = data.getStringExtra("title");
			contentType = 10;
			contents = title;
			requestData(REQUEST_sub_data_submit_talk);
		}
		// Any returned result closes the panels and the keyboard.
		hideBars(true, true, true);
	}
	
	/**
	 * Sends an uploaded image by its URL as content type 11.
	 */
	public void sendImageUrl(String fileUrl) {
		contentType = 11;
		contentUrl = fileUrl;
		requestData(REQUEST_sub_data_submit_talk);
	}
	
	/**
	 * Writes a scaled copy of the picture via PhotoUtil, then appends a local row with mStatus 1
	 * (server rows get 2) and scrolls to it. The row is stamped with the current time as
	 * yyyy-MM-dd HH:mm:ss. Nothing is posted to the server here.
	 */
	private void addPhotoMessage(String path) {	
		PhotoUtil.saveBitmap(PhotoUtil.loadScaledBitmap(path));
		TalkingInfo info = new TalkingInfo();
		info.ContentUrl = path;
		info.ContentType = 11;
		info.mStatus = 1;
		info.Created = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(new Date());
		info.ObjectType = 2;
		 adapter.getTalkingInfos().add(info);
		 adapter.notifyDataSetChanged();
			int pos = chatList.getCount();
			if (pos > 0) {
				chatList.setSelection(pos - 1);
			}
	}

    /**
     * Resolves a picked Uri to a file path. It first reads the _data column of a content query.
     * When the query returns no cursor, it treats the Uri's path as a file. A null path, the
     * literal string null, or a missing file shows a centred toast and adds nothing.
     */
    private void handlePickedImage(Uri selectedImage) {
		Cursor cursor = getContentResolver().query(selectedImage, null, null,
				null, null);
		if (cursor != null) {
			String filePath = null;
			try {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex("_data");
					if (columnIndex >= 0) {
						filePath = cursor.getString(columnIndex);
					}
				}
			} finally {
				// Closing in finally releases the cursor even when reading it throws.
				cursor.close();
			}
			if (filePath == null || filePath.equals("null")) {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}else {
				addPhotoMessage(filePath);
			}
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "找不到图片",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}else{
			addPhotoMessage(file.getAbsolutePath());
			}

		}
	}
	
	@Override
	public void onEmojiconBackspaceClicked(View v) { 
		EmojiconsFragment.backspace(contentEdit);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(contentEdit, emojicon);
	}
	
	/**
	 * Routes taps from the footer, the panels and the answer buttons. Panel buttons first call
	 * hideBars, which closes the other panels and the keyboard, so only one panel is open at a
	 * time.
	 */
	@Override
	public void onClick(View btn) {
		int id = btn.getId();
		if (btn.getId() == R.id.im_btn_send) {
			// Text goes out as type 10 with the edit box contents; the box is cleared only when
			// the submit succeeds.
			contentType = 10;
			contents = contentEdit.getText().toString();
			requestData(REQUEST_sub_data_submit_talk);
		}else if (id == R.id.im_more_foot) {
			hideBars(false, true, true);
			toggleMore();
		}else if (id == R.id.im_expression_foot) {
			hideBars(true, true, false);
			toggleEmoji();
		} else if (id == R.id.im_content_ed) {
			hideBars(true, false, true);
		} else if (id == R.id.ry_photo_more){
			pickImage();
		} else if (id == R.id.ry_take_more){
			takePhoto();
		}else if (id == R.id.fy_void_foot){
			// Switches between typing and the hold-to-talk button, swapping the microphone and
			// keyboard icons.
			hideBars(true, true, true);
			if (voiceButton.getVisibility() == View.GONE) {
				contentEdit.setVisibility(View.GONE);
				voiceButton.setVisibility(View.VISIBLE);
				voidKeyImage.setVisibility(View.VISIBLE);
				voidFoot.setVisibility(View.GONE);
			} else {
				contentEdit.setVisibility(View.VISIBLE);
				voiceButton.setVisibility(View.GONE);
				voidFoot.setVisibility(View.VISIBLE);
				voidKeyImage.setVisibility(View.GONE);
			}
			
		} else if (id == R.id.btn_answer) {
			requestData(REQUEST_sub_data_get_message);
			// Disabled after one tap so the grab request is not sent twice; onException also
			// leaves it disabled.
			btn.setClickable(false);
		} else if (id == R.id.btn_ignore) {
			finish();
		} else if (id == R.id.ry_note_more) {
			startActivityForResult(new Intent(this,ChatNoteActivty.class), RESULT_REQUEST);
		}
	}

	/**
	 * 拍照
	 */
	public void takePhoto(){
		// photoFile keeps the path for onActivityResult. The file name joins the user's nickname
		// and the current time in milliseconds, with a .jpg suffix.
		if (CommonUtils.hasSdcard()) {
			photoFile = new File(PathUtil.getInstance().getImagePath(), MyApplication.getInstance().getCurrentUser().getNickName() + System.currentTimeMillis()
					+ ".jpg");  
	        // The image folder is created first so the camera can write to the EXTRA_OUTPUT file.
	        photoFile.getParentFile().mkdirs();
	        startActivityForResult(
	                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
	                        MediaStore.EXTRA_OUTPUT,
	                        Uri.fromFile(photoFile)),
	                RESULT_CAPTURE_IMAGE);
		} else {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_LONG).show();
		}
	}
	
	public void pickImage(){
		Intent intent;
		// Below API 19 a generic image content picker is used, otherwise the media store gallery.
		// Either result returns to onActivityResult as RESULT_PICK_IMAGE.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, RESULT_PICK_IMAGE);
	}

	/**
	 * 表情符号图标
	 */
	private void toggleEmoji(){
		if (emojiconsContainer.getVisibility() == View.GONE) {
			emojiconsContainer.setVisibility(View.VISIBLE);
		}else{
			emojiconsContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 更多
	 */
	private void toggleMore(){
		if (bottomRootLayout.getVisibility() == View.GONE) {
			bottomRootLayout.setVisibility(View.VISIBLE);
		}else{
			bottomRootLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击不同的按钮，隐藏不同的默认状态，让背景显示完整
	 */
	private void hideBars(boolean hideMore,boolean hideSoftInput,boolean hideEmoji){		
		// Each flag closes one element: the more panel, the emoji panel, or the keyboard via
		// hideKeyboard.
		if (hideMore) {
			bottomRootLayout.setVisibility(View.GONE);
		}
		if (hideEmoji) {
			emojiconsContainer.setVisibility(View.GONE);
		}
		if (hideSoftInput) {
			hideKeyboard();
		}
	}
	
	/**
	 * Fills the emojicons container. Taps in the fragment come back through onEmojiconClicked and
	 * onEmojiconBackspaceClicked, which edit contentEdit.
	 */
	public void setupEmojiFragment() {
		EmojiconsFragment emojiconsFragment = EmojiconsFragment.newInstance(false);
		getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, emojiconsFragment).commit();
	}
	
	@Override
	public void onMessage(String str, JSONObject responseJson, int requestCode) {
		super.onMessage(str, responseJson, requestCode);
	}
	
	/**
	 * Any failure resets pendingRequest and disables btnAnswer, whatever the request was. It also
	 * dismisses the dialog that REQUEST_sub_data or REQUEST_sub_datas_new_all showed.
	 */
	@Override
	public void onException(Exception e, JSONObject responseJson, int requestCode) {
		super.onException(e, responseJson, requestCode);
		btnAnswer.setClickable(false);
		pendingRequest = 0x1000;
		if ((requestCode == REQUEST_sub_data || requestCode == REQUEST_sub_datas_new_all)
				&& progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// A failed grab is reported as already taken and the footer is redrawn, which needs
		// talkStatus.
		if (requestCode == REQUEST_sub_data_get_message) {
			Utils.showToast("此单刚被抢走！");
			updateFooter();
		} else if (requestCode == REQUEST_sub_data) {
			Utils.showToast("问题信息获取失败");
			// When a question is known from an earlier reply, it is added, and loadLocalHistory
			// then clears the list and refills it from the database.
			if (questionInfo != null) {
				adapter.getTalkingInfos();
				adapter.getTalkingInfos().add(questionInfo);
				adapter.notifyDataSetChanged();
				loadLocalHistory();
			}
		}
	}
	
	/**
	 * Uploads a recorded voice file. On success, the URL returned in Msg is sent as a type 13
	 * message. A missing file is skipped without notice, and length is only logged.
	 */
	private void uploadFile(final String filePath, final String fileName,
			String length,final boolean isResend) {
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}
		DvLog.i("test", filePath + "length" + length);
		try {
			RequestParams params = new RequestParams();
			params.put("imgfile", file);

			HttpRequest.postJson("http://api.service.example//api/uploadfileapi/UploadFile2", params, REQUEST_SEND_TALKING_VOICE, new SimpRequestListener<JSONObject>() {
						@Override
						public void onSuccess2(JSONObject responseJson, int requestCode) {
							super.onSuccess2(responseJson, requestCode);
							try {
									String msg = responseJson.getString("Msg");
									contentType = 13;
									contentUrl = msg;
									requestData(REQUEST_sub_data_submit_talk);
							} catch (JSONException e) {
								DvLog.e(FreeTalkingActivity.class, e);
							}
						}

						@Override
						public void onMessage(String errorMsg, JSONObject responseJson,
								int requestCode) {
							super.onMessage(errorMsg, responseJson, requestCode);
						}

						@Override
						public void onException(Exception e, JSONObject responseJson,
								int requestCode) {
							super.onException(e, responseJson, requestCode);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the doctor reacts. Any push resets the idle counter, and a push with jump_type 2 whose
	 * CompId matches this talk reloads the list from the local database.
	 */
	class PushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isDoctor()) {
				idleCounter = 0;
				int type = intent.getIntExtra("jump_type", 0);
				String compId = intent.getStringExtra("CompId");
				if (type == 2) {
					if (freeDiagnosisId.equals(compId)) {
						adapter.getTalkingInfos().clear();
						loadLocalHistory();
					}
				}
			}
		};
	}

	/**
	 * Handles hold-to-talk on voiceButton. Pressing starts recording, and sliding above the
	 * button's top edge (negative y) arms cancelling. Lifting then either discards the recording
	 * or uploads it.
	 */
	class PressToSpeakListen implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Without an SD card nothing is recorded and the touch is not consumed.
				if (!CommonUtils.hasSdcard()) {
					Toast.makeText(FreeTalkingActivity.this,
							"发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
					return false;
				}
				try {
					v.setPressed(true);
					wakeLock.acquire();
					// Stops any voice message that is playing, so it does not mix with the
					// recording.
					if (VoicePlayClickListener.isPlaying)
						VoicePlayClickListener.currentListener.stopPlayback();
					voiceLayout.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(null, userId, getApplicationContext());
				} catch (Exception e) {
					// If starting fails, each step taken so far is undone: the pressed state, the
					// wake lock, the partial recording and the overlay.
					DvLog.e(FreeTalkingActivity.class, e);
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					voiceLayout.setVisibility(View.INVISIBLE);
					Toast.makeText(FreeTalkingActivity.this,
							R.string.recoding_fail, Toast.LENGTH_SHORT).show();
					return false;
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				// y below 0 means the finger is above the button, where lifting cancels; the hint
				// text and background change to say so.
				if (event.getY() < 0) {
					recordingHint
							.setText(getString(R.string.release_to_cancel));
					recordingHint
							.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					recordingHint
							.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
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
						// stopRecoding returns the length. A value of 0 or less counts as too
						// short, and nothing is uploaded.
						int length = voiceRecorder.stopRecoding();
						if (length > 0) {
							uploadFile(voiceRecorder.getVoiceFilePath(),
									voiceRecorder.getVoiceFileName(userId),
									Integer.toString(length), false);
						} else {
							Toast.makeText(getApplicationContext(), "录音时间太短",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(FreeTalkingActivity.this, "发送失败，请检测服务器是否连接",
								Toast.LENGTH_SHORT).show();
					}

				}
				return true;
			// Any other action, such as a cancel, tears down the same way as a cancelled release.
			default:
				v.setPressed(false);
				voiceLayout.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				return false;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registration here is paired with the unregister in onPause.
		BusProvider.getBus().register(this);
	}


	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getBus().unregister(this);
		// Leaving the screen releases the wake lock, stops playback and drops an unfinished
		// recording. Errors while checking the recorder are ignored.
		if (wakeLock.isHeld())
			wakeLock.release();
		if(VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentListener != null){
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
	protected void onDestroy() {
		// Undoes the push receiver and timer set up by registerPush, then clears instance and the
		// global in-chat flag.
		super.onDestroy();
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver);
		}
		if (timerHandler != null) {
			timerHandler.removeCallbacks(tickRunnable);
		}
		instance = null;
		GlobalContext.isInFreeTalk = false;
	}
    
    /**
     * Maps talkStatus.State to the bottom area. State 2 shows the input footer and a menu item
     * that asks for confirmation before REQUEST_sub_data_complete_talk. State 1 shows the answer
     * and ignore buttons. States 3 and 4 hide both, retitle the bar and remove the menu. Other
     * values leave the screen unchanged, and talkStatus must not be null.
     */
    private void updateFooter() {
    	if (talkStatus.State == 2) {
			fytBtns.setVisibility(View.GONE);
			freeTalkingFoot.setVisibility(View.VISIBLE);
			showMenu("结束问诊",new OnClickListener() {
				@Override
				public void onClick(View view) {
					DvDialog.UIAlter(
							FreeTalkingActivity.this,
							"系统提示",
							"专家您好！您确定要结束此次咨询?",
							"结束", new OnClickListener() {
								@Override
								public void onClick(View view) {
									requestData(REQUEST_sub_data_complete_talk);
								}
							},
							"取消", new OnClickListener() {
								@Override
								public void onClick(View view) {
								}
							}).show();
				}
			});
		} else if (talkStatus.State == 1) {
			freeTalkingFoot.setVisibility(View.GONE);
			fytBtns.setVisibility(View.VISIBLE);
		} else if (talkStatus.State == 4 || talkStatus.State == 3) {
			fytBtns.setVisibility(View.GONE);
			freeTalkingFoot.setVisibility(View.GONE);
			setBarTitle("问诊结束");
			hideMenu();
		}
	}
    
	/**
	 * True only when the loaded talkStatus names the current user as its doctor, so it is false
	 * before the first REQUEST_sub_data reply.
	 */
	private boolean isDoctor() {
		if (talkStatus == null || talkStatus.DoctorId == null) {
			return false;
		}
		return talkStatus.DoctorId.equals(MyApplication.getInstance().getCurrentUser().getId());
	}
}
