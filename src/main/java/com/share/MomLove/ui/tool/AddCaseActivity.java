/*
 * Screen for creating a case, editing one passed in as a parcelable CaseInfo, or only viewing it
 * when a title extra is supplied. The form collects hospital, name, age, sex, check date,
 * diagnosis text, up to six pictures and one voice clip. The clip is recorded while the voice
 * button is held and uploaded at once; its server path is kept in voicePath. Pictures come back
 * from the image selector or the photo viewer through onActivityResult. Save validates the fields,
 * packs them with the picture lists into an Upload and hands it to UploadService, which carries on
 * after the activity finishes.
 */
package com.share.MomLove.ui.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.SelectImage.MultiImageSelectorActivity;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvFileUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvUtil;
import com.dv.Widgets.DvActionSheet;
import com.easemob.util.VoiceRecorder;
import com.share.MomLove.Entity.CaseInfo;
import com.share.MomLove.Entity.Upload;
import com.share.MomLove.R;
import com.share.MomLove.adapter.CaseVoicePlayClickListener;
import com.share.MomLove.adapter.GridAdapter;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.model.service.UploadService;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.CommonUtils;
import com.share.MomLove.ui.PhotoActivity;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.widets.DvDatePop;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, grid-item and HTTP callback. Of the HTTP callbacks only onJsonResponse
 * does any work, and only for responses tagged with uploadVoiceTag.
 */
public class AddCaseActivity extends BaseActivity implements OnClickListener, OnItemClickListener, HttpCallback {

    TextView mVoidFoot;

    TextView mTakePic;

    TextView mSex;

    TextView mDate;

    EditText mHospital;

    EditText mName;

    EditText mAge;

    GridView addCaseNoScrollgridview;

    EditText mInfo;

    RelativeLayout voiceBtLayout;

    ImageView iconVoiceIV;

    LinearLayout mAddCase;

    /**
     * Changed only by the callbacks of uploadConnection.
     */
    boolean serviceBound = false;

    /**
     * Sent as the tag of the voice upload request. Checked again in uploadVoiceFile and
     * onJsonResponse to recognise that request.
     */
    private static String uploadVoiceTag = "UploadVoice"; // 上传声音标记

    private GridAdapter gridAdapter;

    /**
     * Entries shown in the picture grid and sent on save. onActivityResult replaces this list
     * object instead of filling it, so gridAdapter must be given the new list each time.
     */
    private ArrayList<String> picPaths;
    /**
     * Filled, together with originalPicList, only by splitPicList when an existing case is saved.
     */
    private ArrayList<String> modifyPicList;
    private ArrayList<String> originalPicList;

    private String className = "com.share.MomLove.ui.tool.AddCaseActivity";

    /**
     * False in view mode. The grid adapter, onItemClick, the sex and date handlers and
     * onBackPressed all read it, so a viewed case can't be changed.
     */
    private boolean editable = true;

    /**
     * Null means a new case. Otherwise it is the case being edited or viewed, and it decides the
     * title, the save endpoint and whether an Id is sent.
     */
    private CaseInfo caseInfo = null;

    // 录音
    private VoiceRecorder voiceRecorder;
    private RelativeLayout voiceLayout;    // 语音
    private TextView recordingHint;
    private ImageView micImage;
    private Drawable[] recordFrames;
    private PopupWindow datePopup;

    private WakeLock wakeLock;
    /**
     * Server path returned by the voice upload, or the case's stored Voice. Save sends this value,
     * not the local recording path.
     */
    private String voicePath; // 语音路径
    /**
     * Given to VoiceRecorder in initViews. It shows frame msg.what, so that value must stay within
     * 0 to 13, the fourteen entries of recordFrames.
     */
    private Handler micHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            micImage.setImageDrawable(recordFrames[msg.what]);
        }
    };
    private String infoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because setupTitleBar and initViews both read the bound
        // views.
        ButterKnife.inject(this);
        // caseInfo is read before setupTitleBar, which uses it for the title. setupTitleBar in
        // turn runs before initViews, so editable is settled by the time GridAdapter is built with
        // it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            caseInfo = (CaseInfo) bundle.getParcelable("caseInfo");
        }
        setupTitleBar();
        initViews();
    }

    protected void setupTitleBar() {
        String title = getIntent().getStringExtra("title");
        // No title extra means create or edit mode with a Save menu. Any non-empty title switches
        // to read-only viewing.
        if (TextUtils.isEmpty(title)) {
            // 添加病例
            if (caseInfo == null) {
                setBarTitle(resources.getString(R.string.new_report));
            } else {
                setBarTitle("编辑病例");
            }
            setBackListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            showMenu("保存", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // UploadService.uploading is a static flag. While it is set, a new save is
                    // refused so that two uploads don't run at once.
                    if (UploadService.uploading) {
                        Utils.showToast("上传中，请稍后");
                        return;
                    }

                    editable = true;
                    RequestParams params = new RequestParams();
                    // Appending an empty string turns the Editable into a String.
                    String hospital = mHospital.getText() + "";// 医院名称
                    // Fields are checked in the order hospital, name, age, date. The first empty
                    // one gets an error and the save stops with nothing sent.
                    if (DvStrUtil.isEmpty(hospital)) {
                        mHospital.setError(resources.getString(R.string.please_input_hospital_name));
                        return;
                    }

                    // The hospital name as typed is sent under the HospitalId key.
                    params.put("HospitalId", hospital);
                    String name = mName.getText() + "";// 名字
                    if (DvStrUtil.isEmpty(name)) {
                        mName.setError(resources.getString(R.string.please_input_mother_name));
                        return;
                    }
                    params.put("MMUserName", name);
                    String age = mAge.getText() + "";// 年龄
                    if (DvStrUtil.isEmpty(age)) {
                        mAge.setError(resources.getString(R.string.please_input_mother_age));
                        return;
                    }
                    String date = mDate.getText() + "";// 检查日期
                    if (DvStrUtil.isEmpty(date)) {
                        mDate.setError("请选择检查时间");
                        return;
                    }
                    params.put("age", age);// 年龄
                    if (caseInfo != null) {
                        // Only edits send Id, which names the case the update endpoint changes.
                        params.put("Id", caseInfo.Id);
                    }
                    params.put("DoctorId", MyApplication.getInstance().getCurrentUser().getId());
                    params.put("Voice", voicePath); // 语音路劲
                    infoText = mInfo.getText() + "";
                    params.put("Info", infoText);// 诊断结果
                    // True only when the label equals this literal exactly; the other label, or
                    // any other text, sends false.
                    params.put("Sex", TextUtils.equals(mSex.getText().toString(), "男"));// 性别
                    params.put("CheckTime", date);// 检查时间

                    Upload up = new Upload();
                    up.params = params;
                    // A new case sends every picture as modifyPic. An edit first splits the list
                    // so that entries Utils.isNotStoragePath accepts go as originalPic and the
                    // rest as modifyPic.
                    if (caseInfo == null) {
                        up.modifyPic = picPaths;
                    } else {
                        splitPicList(picPaths);
                        up.originalPic = originalPicList;
                        up.modifyPic = modifyPicList;
                    }
                    up.picField = "PicList";
                    // caseInfo also chooses the endpoint: add for a new case, update for an
                    // existing one.
                    up.lastUrl = caseInfo == null ? "/ApiDoctor/DoctorAddCase" : "/ApiDoctor/DoctorUpdateCase";

                    Intent intent = new Intent(AddCaseActivity.this, UploadService.class);
                    intent.putExtra("message", up); // 上传实体类
                    // The Upload travels to the service as an intent extra. finish() follows at
                    // once, so the activity has no further part in the upload.
                    startService(intent);
                    finish();
                }
            });
        } else {
            setBackListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // 查看病例
            editable = false;
            // View mode hides mAddCase and disables the four text fields. Sex and date stay
            // clickable, but their handlers check editable first.
            setBarTitle("查看报告");
            mAddCase.setVisibility(View.GONE);
            mInfo.setEnabled(false);
            mAge.setEnabled(false);
            mHospital.setEnabled(false);
            mName.setEnabled(false);
        }
    }

    protected void initViews() {
        // Fourteen frames, indexed 0 to 13 by micHandler.
        recordFrames = new Drawable[]{
                getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08),
                getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10),
                getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12),
                getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14)};

        voiceLayout = (RelativeLayout) findViewById(R.id.ry_voice);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        micImage = (ImageView) findViewById(R.id.mic_image);
        voiceRecorder = new VoiceRecorder(micHandler);
        // A dim-screen wake lock held during recording. It is acquired on press and released on
        // release, on cancel, on failure and in onPause.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "MomLove");
        // The grid starts empty and gets editable, which setupTitleBar has already set.
        picPaths = new ArrayList<String>();
        gridAdapter = new GridAdapter(this, picPaths, editable);
        addCaseNoScrollgridview.setAdapter(gridAdapter);
        addCaseNoScrollgridview.setOnItemClickListener(this);
        if (caseInfo != null) {
            mAge.setText(caseInfo.Age);
            mName.setText(caseInfo.MMUserName);
            mHospital.setText(caseInfo.HospitalName);
            mSex.setText(caseInfo.Sex ? resources.getString(R.string.man) : resources.getString(R.string.woman));
            // Keeps only the first ten characters of CheckTime, so a non-null value must be at
            // least that long; null shows as empty.
            Utils.setTextOrEmpty(mDate, caseInfo.CheckTime == null ? "" : caseInfo.CheckTime.substring(0, 10));
            mInfo.setText("" + DvStrUtil.parseEmpty(caseInfo.Info));
            // 语音信息
            if (!DvStrUtil.isEmpty(caseInfo.Voice)) {
                voiceBtLayout.setVisibility(View.VISIBLE);
            }
            // voicePath may be null or empty here. The play button is made visible only when it
            // has a value.
            voicePath = caseInfo.Voice;
            // The stored pictures arrive as one string that Utils.splitToList breaks into entries.
            if (!DvStrUtil.isEmpty(caseInfo.PicList))
                picPaths.addAll(Utils.splitToList(caseInfo.PicList));
        }
        gridAdapter.setImages(picPaths);
        mSex.setOnClickListener(this);
        mDate.setOnClickListener(this);
        mTakePic.setOnClickListener(this);
        // Recording is driven by touch events rather than clicks, because it lasts only as long as
        // the finger is down.
        mVoidFoot.setOnTouchListener(new PressToSpeakListen());
        voiceBtLayout.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cell one past the last picture opens the selector, and only when editable. With
        // three pictures, position 3 opens the selector, while positions 0 to 2 open PhotoActivity
        // on that picture.
        if (picPaths != null && position == picPaths.size() && editable) {
            openImageSelector();
        } else {
            Intent intent1 = new Intent(AddCaseActivity.this, PhotoActivity.class);
            intent1.putStringArrayListExtra("message", picPaths);
            intent1.putExtra("ID", position);
            intent1.putExtra("jump_type", editable);
            // Request code 18 brings the possibly changed list back to onActivityResult under the
            // "message" key.
            startActivityForResult(intent1, 18);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_case;
    }

    // 服务器返回的json数据
    @Override
    public void onJsonResponse(int requestCode, JSONObject response, final String tag, String flag) {
        try {
            // Only the voice upload is handled. Msg carries the server path of the uploaded file.
            if (uploadVoiceTag.equals(tag)) {
                String newVoicePath = response.getString("Msg");
                if (!DvStrUtil.isEmpty(newVoicePath)) {
                    voicePath = newVoicePath;
                    if (caseInfo != null)
                        caseInfo.Voice = voicePath;
                    voiceBtLayout.setVisibility(View.VISIBLE);
                    // Moves the local recording into voiceCacheDir under the last segment of the
                    // server path, so that onClick finds it cached and skips the download. For
                    // example, a path of "dir/clip" gives voiceCacheDir/clip.
                    File recorderFile = new File(voiceRecorder.getVoiceFilePath());// 返回的语音文件
                    File destFile = new File(GlobalContext.voiceCacheDir + "/"
                            + voicePath.substring(voicePath.lastIndexOf("/") + 1));
                    recorderFile.renameTo(destFile);
                } else {
                    // An empty Msg leaves voicePath unchanged and only shows a toast.
                    Toast.makeText(AddCaseActivity.this, resources.getString(R.string.tpl_case_bak_info), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            DvLog.e(AddCaseActivity.class, e);
        }
    }

    @Override
    public void onResponseWithMsg(int requestCode, String response, String tag, String msg) {

    }

    @Override
    public void onResponse(int responseCode, String tag, String msg) {

    }

    // 上传语音文件
    private void uploadVoiceFile(String tag, String path) {
        // Returns silently unless the tag is the voice tag and the file still exists on disk.
        if (!(uploadVoiceTag.equals(tag) && new File(path).exists()))
            return;

        try {
            File file = new File(path); // 根据指定路径创建文件
            // 上传设置
            RequestParams p = new RequestParams(); // 封装请求参数
            // The recording is sent as a file field. The local path goes to HttpUtil.request as
            // its last argument.
            p.put("imgfile", file);
            // 自定义文件上传地址
            HttpUtil.request(p, uploadVoiceTag, "http://api.upload.example//api/uploadfileapi/UploadFile2", this, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录音触摸事件
     */
    class PressToSpeakListen implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Press starts recording, move updates the cancel hint, release keeps or discards the
            // clip, and any other action discards it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!CommonUtils.isSdcardAvailable()) {
                        Toast.makeText(AddCaseActivity.this, resources.getString(R.string.tpl_no_sdcard),
                                Toast.LENGTH_SHORT).show();
                        // Returning false means the view gets no MOVE or UP for this gesture, so
                        // nothing is left running that would need stopping.
                        return false;
                    }
                    try {
                        v.setPressed(true);
                        wakeLock.acquire();
                        if (CaseVoicePlayClickListener.isPlaying)
                            CaseVoicePlayClickListener.currentListener.stopPlaying();
                        voiceLayout.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);

                        voiceRecorder.startRecording(null, "caseVoice", getApplicationContext());
                    } catch (Exception e) {
                        // A failed start undoes what the press set up: pressed state, wake lock,
                        // the partial recording and the overlay.
                        DvLog.e(AddCaseActivity.class, e);
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        voiceLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(AddCaseActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // Returning true keeps the gesture, so MOVE and UP are delivered here.
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // A negative y means the finger is above the top edge of the button. That is
                    // the cancel zone, and the hint switches to release-to-cancel.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    v.setPressed(false);
                    voiceLayout.setVisibility(View.INVISIBLE);

                    if (wakeLock.isHeld())
                        wakeLock.release();
                    // The same y test decides on release: above the button discards the clip, and
                    // anywhere else stops the recording and keeps it.
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        voiceRecorder.discardRecording();

                    } else {
                        // stop recording and send voice file
                        try {
                            // The returned length picks the outcome. A positive value uploads the
                            // file, -1011 shows the no-permission message, and zero or any other
                            // value counts as too short.
                            int length = voiceRecorder.stopRecoding();
                            if (length > 0) {
                                uploadVoiceFile(uploadVoiceTag, voiceRecorder.getVoiceFilePath());

                            } else if (length == -1011) {
                                Toast.makeText(getApplicationContext(),
                                        resources.getString(R.string.no_voice_permission), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        resources.getString(R.string.too_short_voice), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(AddCaseActivity.this,
                                    resources.getString(R.string.fail_to_send), Toast.LENGTH_SHORT).show();
                        }

                    }
                    return true;
                }
                // Other actions, such as ACTION_CANCEL, end the gesture by hiding the overlay,
                // releasing the lock and discarding the recording.
                default: {
                    voiceLayout.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_case_voice_bt:
                String path = voicePath;
                // The cache file name is the last segment of voicePath, the same name
                // onJsonResponse gives a fresh recording.
                final String fileName = path.substring(path.lastIndexOf("/") + 1);
                String filePath = GlobalContext.voiceCacheDir + "/" + fileName;
                File file = new File(filePath);
                CaseVoicePlayClickListener listener = new CaseVoicePlayClickListener(filePath, AddCaseActivity.this,
                        iconVoiceIV);
                // A cached file plays at once. Otherwise it is downloaded from the image server's
                // MobAmr folder on a background thread, and onPostExecute plays it on the UI
                // thread.
                if (file.exists() && file.isFile()) {
                    listener.currentListener.play();
                } else {
                    new AsyncTask<Void, Void, Void>() {
                        protected Void downloadVoice(Void... params) {
                            DvFileUtil.downloadFile(GlobalContext.imageServer + "/MobAmr/" + voicePath,
                                    GlobalContext.voiceCacheDir, fileName);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            onDownloaded(aVoid);
                        }

                        protected void onDownloaded(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // Also refreshes the picture grid before starting playback through the
                            // shared currentListener.
                            gridAdapter.setImages(picPaths);
                            CaseVoicePlayClickListener.currentListener.play();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            return downloadVoice(params);
                        }
                    }.execute();

                }
                break;
            case R.id.add_case_choice_sex:
                if (editable) {
                    DvActionSheet dvActionSheet = new DvActionSheet(this);
                    dvActionSheet.builder().setCancelable(false).setCanceledOnTouchOutside(true)
                            .addSheetItem(resources.getString(R.string.man), DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    mSex.setText(resources.getString(R.string.man));
                                }
                            })
                            .addSheetItem(resources.getString(R.string.woman), DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    mSex.setText(resources.getString(R.string.woman));
                                }
                            }).show();
                }
                break;
            case R.id.add_case_choice_date:
                if (editable) {
                    hideKeyboard();
                    showDatePicker(resources.getString(R.string.please_select_check_time));
                }
                break;
            case R.id.ad_case_take_picture:
                // Matches the max_select_count of 6 that openImageSelector passes to the selector.
                if (picPaths.size() >= 6) {
                    Utils.showToast("最多选择6张图片");
                    return;
                }
                openImageSelector();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (picPaths == null) {
            picPaths = new ArrayList<String>();
        }

        // Code 2 comes from openImageSelector and code 18 from PhotoActivity. Each hands back a
        // whole new list on RESULT_OK.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) { // RESULT_OK Activity.RESULT_OK
                // 获取选择的图片列表
                picPaths = data.getStringArrayListExtra("select_result");
            }
        }

        if (requestCode == 18) {
            if (resultCode == RESULT_OK) { // RESULT_OK Activity.RESULT_OK
                picPaths = data.getStringArrayListExtra("message");
            }
        }

        // Runs for every result, cancelled ones included. The new list object has to reach the
        // adapter because the old one was replaced.
        gridAdapter.setImages(picPaths);
    }

    /**
     * Only records the connection state in serviceBound.
     */
    private ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // 连接服务成功后调用
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 这个方法会在当前服务非正常销毁是调用
            serviceBound = false;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen releases the lock, stops any playback and throws away a recording
        // that is in progress.
        if (wakeLock.isHeld())
            wakeLock.release();
        if (CaseVoicePlayClickListener.isPlaying && CaseVoicePlayClickListener.currentListener != null) {
            // 停止语音播放
            CaseVoicePlayClickListener.currentListener.stopPlaying();
        }
        // 停止录音
        try {
            // Exceptions from the recorder are swallowed, so onPause always completes.
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                voiceLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public void openImageSelector() {
        Intent intent = new Intent(AddCaseActivity.this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 6);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        if (picPaths != null && picPaths.size() > 0) {
            // The current pictures are passed as the default selection, so they stay selected and
            // are not lost.
            intent.putExtra("default_list", picPaths);
        }
        // The result returns to onActivityResult under request code 2.
        startActivityForResult(intent, 2);
    }

    private void confirmQuit() {
        // Leaves without asking only when the name is empty and DvUtil.NotNull(picPaths) is false.
        // Text in the other fields doesn't count.
        if (DvStrUtil.isEmpty(mName.getText().toString()) && !DvUtil.NotNull(picPaths)) {
            super.onBackPressed();
        } else {
            // The continue-to-edit button does nothing further. The quit button hides the keyboard
            // and finishes without saving.
            DvDialog.UIAlter(this, "提示", resources.getString(R.string.make_sure_to_quit),
                    resources.getString(R.string.continue_to_edit), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, resources.getString(R.string.quit_without_modify), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideKeyboard();
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Also reached from the title-bar back button in create and edit mode.
        if (editable) {
            confirmQuit();
        } else {
            super.onBackPressed();
        }
    }

    private void showDatePicker(final String title) {
        // The picker is seeded with the date already shown in mDate.
        DvDatePop dvDatePop = new DvDatePop(this, mDate.getText() + "");
        // The handlers use datePopup, which is only assigned below. They can run only after the
        // popup is shown, so the field is set by then.
        dvDatePop.setConfirmButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePopup != null && datePopup.isShowing()) {
                    datePopup.dismiss();
                }
                // The chosen date is read through the static DvDatePop.getDate().
                mDate.setText(DvDatePop.getDate());
            }
        });
        dvDatePop.setBackButton("返回", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePopup != null && datePopup.isShowing()) {
                    datePopup.dismiss();
                }
            }
        });
        dvDatePop.setTitle(title);
        dvDatePop.setBackgroundColor(0x00);
        datePopup = dvDatePop.createPopup(getResources().getColor(R.color.GREE));
        datePopup.showAtLocation(mDate, Gravity.BOTTOM, 0, 0);
        hideKeyboard();
    }

    /**
     * Rebuilds both lists on each call. Entries that Utils.isNotStoragePath accepts are kept as
     * originals; all others count as modified.
     */
    private void splitPicList(ArrayList<String> picList) {
        modifyPicList = new ArrayList<String>();
        originalPicList = new ArrayList<String>();

        for (String pic : picList) {
            if (Utils.isNotStoragePath(pic))
                originalPicList.add(pic);
            else
                modifyPicList.add(pic);
        }
    }

}
