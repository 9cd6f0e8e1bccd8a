/*
 * Drives a chat input bar that switches between text, voice, emoji and "more" panels. It turns
 * what the user enters into message objects and hands each one to a MessageCallback. Panel state
 * is kept in view visibility and in the tags on the switch button and emoji icon, where a null tag
 * means the default mode. Gallery, camera, template, feed and location picks are launched through
 * the fragment and come back as request codes 1 to 5, which the fragment must pass to
 * handleActivityResult. Voice messages come from a press-and-hold touch listener that drives the
 * recorder, a floating record popup and a screen wake lock. Every send path ends in sendMessage.
 */
package com.share.MomLove.ui.message.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.studio.os.EnvironmentUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dv.Utils.DvStrUtil;
import com.share.MomLove.R;
import com.share.MomLove.adapter.ExpressionAdapter;
import com.share.MomLove.adapter.ExpressionPagerAdapter;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.CommonUtils;
import com.share.MomLove.tools.im.PathUtil;
import com.share.MomLove.tools.im.SmileUtils;
import com.share.MomLove.tools.im.VoiceRecorder;
import com.share.MomLove.ui.message.BaiduMapActivity;
import com.share.MomLove.ui.message.ChatNoteActivty;
import com.share.MomLove.ui.message.DynamicActivity;
import com.share.MomLove.widets.ExpandGridView;
import com.share.ibaby.common.client.chat.IMessageExpand;
import com.share.ibaby.common.client.chat.MapMessageExpand;
import com.share.ibaby.common.client.chat.NewFeedMessageExpand;
import com.share.ibaby.utils.ToastUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天工具栏模块
 */
public class PatientChatToolbar implements View.OnClickListener {
    /**
     * The wake lock is created in the constructor, acquired when a voice recording starts and
     * released when the gesture ends, only if it is still held.
     */
    private InputMethodManager inputMethodManager;

    private PowerManager.WakeLock wakeLock;
    /**
     * Set by openCamera just before the capture intent starts, and read back when request code 2
     * returns; it stays null until a capture has been launched.
     */
    public File photoFile;
    /**
     * Given to the VoiceRecorder, which posts messages here. Each message's what value becomes the
     * drawable level of voiceIcon, so voiceIcon must already exist; the constructor creates it
     * through getRecordPopup before any touch can start a recording.
     */
    public Handler voiceHandler = new Handler() {
        public void handleMessage(Message msg) {
            voiceIcon.getDrawable().setLevel(msg.what);
        }
    };

    /**
     * These three are created together by getRecordPopup, and only on its first call.
     */
    PopupWindow recordPopup;
    ImageView voiceIcon;
    TextView recordHintText;

    View toolbarView;
    Button switchPanelButton;
    AppCompatEditText inputEditText;
    ImageView emojiIcon;
    Button sendButton;
    Button moreButton;
    Button speakPressButton;
    LinearLayout voiceLayout;
    LinearLayout imageTextLayout;
    ViewPager expressionPager;

    LinearLayout moreLayout;
    TextView photoView;
    TextView cameraView;
    TextView visitTemplateView;
    TextView dynamicView;
    TextView locationView;

    /**
     * Holds 62 names, which createExpressionPage splits 21, 21 and 20 across the three emoji
     * pages.
     */
    private List<String> expressionNames;
    private VoiceRecorder voiceRecorder;

    PatientChatFragment fragment;
    Activity activity;
    MessageCallback callback;

    /**
     * The fragment must be attached, because its activity is read once here and reused for every
     * system service, inflation and toast.
     */
    public PatientChatToolbar(PatientChatFragment fragment, View toolbarView, MessageCallback callback) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.callback = callback;

        // Must run first, because the pager, recorder and listeners below all dereference the
        // bound views.
        bindViews(toolbarView);

        expressionNames = Utils.buildStaticNames(62);
        List<View> expressionViewLists = new ArrayList<View>();
        // Each page inflates its own grid. The page order here is the swipe order in the pager.
        View expressionPageOne = createExpressionPage(1);
        View expressionPageTwo = createExpressionPage(2);
        View expressionPageThree = createExpressionPage(3);
        expressionViewLists.add(expressionPageOne);
        expressionViewLists.add(expressionPageTwo);
        expressionViewLists.add(expressionPageThree);
        expressionPager.setAdapter(new ExpressionPagerAdapter(expressionViewLists));

        // Starts with the soft keyboard hidden, so the bar opens without the keyboard covering the
        // chat.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        voiceRecorder = new VoiceRecorder(voiceHandler);

        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // A dim-screen lock keeps the screen from turning off during a long press-and-hold
        // recording.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ibaby");
        speakPressButton.setOnTouchListener(new SpeakPressTouchListener());
        // recordPopup is still null at this point, so this inflates the popup and also sets
        // voiceIcon and recordHintText.
        recordPopup = getRecordPopup();

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus marks the text field active and closes the more panel. Through
                // hideMorePanel, it also closes the emoji pager.
                if (hasFocus) {
                    imageTextLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
                    hideMorePanel();
                } else {
                    imageTextLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }

            }
        });

        // A tap on a field that already has focus fires no focus change, so the same styling and
        // panel hiding are repeated on click.
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageTextLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
                hideMorePanel();
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whenever the text is non-empty, send replaces more. Clearing the field, as
                // sendInputText does, swaps them back.
                if (!TextUtils.isEmpty(s)) {
                    sendButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The root is looked up inside the given view and stored first, because findToolbarView
     * searches from toolbarView.
     */
    void bindViews(View toolbarView) {
        this.toolbarView = toolbarView.findViewById(R.id.chat_toolbar_layout);
        this.switchPanelButton = (Button) findToolbarView(R.id.btn_switch_panel);
        this.inputEditText = (AppCompatEditText) findToolbarView(R.id.edt_image_text);
        this.emojiIcon = (ImageView) findToolbarView(R.id.iv_switch_icon);
        this.imageTextLayout = (LinearLayout) findToolbarView(R.id.image_text_layout);
        this.speakPressButton = (Button) findToolbarView(R.id.btn_speak_press);
        this.voiceLayout = (LinearLayout) findToolbarView(R.id.voice_layout);
        this.moreButton = (Button) findToolbarView(R.id.btn_more);
        this.sendButton = (Button) findToolbarView(R.id.btn_send_image_text);
        this.expressionPager = (ViewPager) findToolbarView(R.id.pager_image);

        this.photoView = (TextView) findToolbarView(R.id.view_photo);
        this.cameraView = (TextView) findToolbarView(R.id.view_camera);
        this.visitTemplateView = (TextView) findToolbarView(R.id.view_visit_template);
        this.dynamicView = (TextView) findToolbarView(R.id.view_dynamic);
        this.locationView = (TextView) findToolbarView(R.id.view_location);
        this.moreLayout = (LinearLayout) findToolbarView(R.id.more_layout);

        // Both the emoji pager and the more panel start hidden; toggles open them later.
        expressionPager.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);

        // 添加相关事件处理
        moreButton.setOnClickListener(this);
        switchPanelButton.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);

        // The send button stays hidden until the TextWatcher sees text.
        sendButton.setVisibility(View.GONE);
        sendButton.setOnClickListener(this);

        photoView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        visitTemplateView.setOnClickListener(this);
        dynamicView.setOnClickListener(this);
        locationView.setOnClickListener(this);
    }

    /**
     * Text mode is shown first, using the old text to pick the more or send button. setText then
     * fires the TextWatcher, which corrects that choice for the new text.
     */
    public void setInputText(String text) {
        showTextInputMode();
        this.inputEditText.setText(text);

        // 光标移至末尾
        if (!TextUtils.isEmpty(text)) {
            // For example, text of length 5 puts the cursor at index 5, the end. Null or empty
            // text skips this step.
            this.inputEditText.setSelection(text.length());
        }
    }

    public String getInputText() {
        return inputEditText.getText().toString();
    }

    @Override
    public void onClick(View view) {
        // Every opening action hides the keyboard first. Send instead scrolls the chat list to its
        // last item, at index count minus one, before the message goes out.
        switch (view.getId()) {
            case R.id.btn_more:
                hideKeyboard();
                toggleMorePanel();
                break;
            case R.id.btn_switch_panel:
                hideKeyboard();
                toggleVoiceMode(view);
                break;
            case R.id.iv_switch_icon:
                hideKeyboard();
                toggleEmojiPanel(view);
                break;
            case R.id.btn_send_image_text:
                fragment.chatList.setSelection(fragment.chatAdapter.getCount() - 1);
                sendInputText();
                break;
            case R.id.view_photo:
            case R.id.view_camera:
            case R.id.view_visit_template:
            case R.id.view_dynamic:
            case R.id.view_location:
                handleMoreItemClick(view);
                break;
        }
    }

    public void showToolbar() {
        toolbarView.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        toolbarView.setVisibility(View.GONE);
    }

    /**
     * Also resets the emoji icon, so after this call neither panel is left open.
     */
    public void hideMorePanel() {
        moreLayout.setVisibility(View.GONE);
        resetEmojiIcon();
    }

    /**
     * isShown is false unless the panel and all its ancestors are visible. While the toolbar is
     * hidden, this call therefore always opens the panel. Opening or closing it also closes the
     * emoji pager.
     */
    public void toggleMorePanel() {
        boolean show = moreLayout.isShown();
        moreLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        resetEmojiIcon();
    }


    /**
     * A null tag means text mode. For example, a first tap sets the tag to "icon", shows the
     * keyboard image and enters voice mode; a second tap clears the tag and returns to text mode.
     */
    public void toggleVoiceMode(View v) {
        boolean isVoiceModel = switchPanelButton.getTag() == null;
        switchPanelButton.setTag(isVoiceModel ? "icon" : null);
        switchPanelButton.setBackgroundResource(isVoiceModel ? R.drawable.chatting_setmode_keyboard_btn : R.drawable.voice);
        if (isVoiceModel) {
            showVoiceMode();
        } else {
            showTextInputMode();
        }
    }

    /**
     * Whether the more or the send button shows depends on whether the field currently holds text,
     * matching the TextWatcher rule.
     */
    private void showTextInputMode() {
        imageTextLayout.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);

        if (TextUtils.isEmpty(inputEditText.getText())) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Voice mode always shows the more button and hides send, whatever text is in the field, and
     * it closes the emoji pager.
     */
    private void showVoiceMode() {
        voiceLayout.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        imageTextLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        resetEmojiIcon();
    }


    /**
     * Clearing the tag makes the next toggleEmojiPanel call treat the pager as closed and open it.
     */
    private void resetEmojiIcon() {
        emojiIcon.setTag(null);
        emojiIcon.setImageResource(R.drawable.smile);
        expressionPager.setVisibility(View.GONE);
    }


    /**
     * The tag flips the same way as in toggleVoiceMode. Both branches hide the more panel, so
     * emoji and more are never open together.
     */
    public void toggleEmojiPanel(View v) {
        boolean isEmojiMode = emojiIcon.getTag() == null;
        emojiIcon.setTag(isEmojiMode ? "icon" : null);
        emojiIcon.setImageResource(isEmojiMode ? R.drawable.keyboard : R.drawable.smile);

        if (isEmojiMode) {
            expressionPager.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
        } else {
            expressionPager.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * sendTextMessage drops empty text, but the field is cleared either way. Clearing fires the
     * TextWatcher, which brings back the more button.
     */
    public void sendInputText() {
        sendTextMessage(inputEditText.getText().toString());
        inputEditText.setText(null);
    }

    /**
     * Page 1 takes names 0 to 20, page 2 takes 21 to 41, and page 3 takes 42 to the end, which is
     * 20 names out of 62. Any other page number gives a grid with only the delete key.
     */
    private View createExpressionPage(int page) {
        View view = View.inflate(activity, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (page == 1) {
            list.addAll(expressionNames.subList(0, 21));
        } else if (page == 2) {
            list.addAll(expressionNames.subList(21, 42));
        } else if (page == 3) {
            list.addAll(expressionNames.subList(42, expressionNames.size()));
        }
        // Every page ends with this delete-key entry, so it is the last cell of each grid.
        list.add("delete_expression");

        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(activity, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                if (filename != "delete_expression") { // 不是删除键，显示表情
                    try {
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class clz = Class.forName("com.share.MomLove.tools.im.SmileUtils");
                        // The grid name is looked up as a public static field of SmileUtils. The
                        // field's string value is turned into emoji text and appended at the end
                        // of the field, not at the cursor. A name with no matching field throws,
                        // which is printed, and nothing is inserted.
                        Field field = clz.getField(filename);
                        inputEditText.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else { // 删除文字或者表情
                    if (!TextUtils.isEmpty(inputEditText.getText())) {
                        // Deletion works back from the cursor. For example, with "hi[x]" and the
                        // cursor at 5, body is "hi[x]" and the last "[" is at 2. If "[x]" is a
                        // SmileUtils key, characters 2 to 5 are removed; otherwise only character
                        // 4 is removed.
                        int selectionStart = inputEditText.getSelectionStart();
                        // With the cursor at 0, nothing lies before it, so nothing is deleted.
                        if (selectionStart > 0) {
                            String body = inputEditText.getText().toString().substring(0, selectionStart);
                            int tempEmoji = body.lastIndexOf("[");
                            if (tempEmoji != -1) {
                                CharSequence cs = body.substring(tempEmoji, selectionStart);
                                if (SmileUtils.containsKey(cs.toString())) {
                                    inputEditText.getEditableText().delete(tempEmoji, selectionStart);
                                } else {
                                    inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            } else {
                                inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    }
                }
            }
        });
        return view;
    }


    /* REGION OF: More Panel */

    private View findToolbarView(int viewId) {
        // Searches only inside the toolbar root, and returns null for ids outside it.
        return toolbarView.findViewById(viewId);
    }

    /**
     * The result codes used here line up with the cases in handleActivityResult: 3 is the visit
     * template, 5 is the feed pick and 4 is the location.
     */
    public void handleMoreItemClick(View v) {
        switch (v.getId()) {
            case R.id.view_photo:
                hideKeyboard();
                openGallery();
                break;
            case R.id.view_camera:
                hideKeyboard();
                openCamera();
                break;
            case R.id.view_visit_template:
                Intent newIntent = new Intent(activity, ChatNoteActivty.class);
                fragment.startActivityForResult(newIntent, 3);
                break;
            case R.id.view_dynamic:
                DynamicActivity.start(5, fragment);
                break;
            case R.id.view_location:
                hideKeyboard();
                BaiduMapActivity.startForResult(4, fragment);
                break;
        }
    }

    public void openGallery() {
        Intent intent;
        // Below API 19, a generic content picker limited to images is used. From 19 on, the picker
        // targets the external images collection. Either way the result is a Uri that getImagePath
        // resolves.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        fragment.startActivityForResult(intent, 1);
    }

    public void openCamera() {
        if (CommonUtils.hasSdcard()) {
            // The file name is "Walk" plus the current millisecond time, so each capture gets a
            // new file. The parent directory is created first because the camera app writes
            // straight to this path.
            photoFile = new File(PathUtil.getInstance().getImageDir(), "Walk" + System.currentTimeMillis() + ".jpg");
            photoFile.getParentFile().mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Because the camera writes to EXTRA_OUTPUT, the result for code 2 is read from
            // photoFile rather than from the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            fragment.startActivityForResult(intent, 2);
        } else {
            // Without external storage, only a toast is shown and photoFile keeps its previous
            // value.
            String st = activity.getString(R.string.sd_card_does_not_exist);
            Toast.makeText(activity, st, Toast.LENGTH_LONG).show();
        }
    }

    public void hideKeyboard() {
        // This is skipped only when the window mode equals SOFT_INPUT_STATE_HIDDEN exactly. Hiding
        // needs the focused view's window token, so with nothing focused no action is taken.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: // 图片选择
                    if (data != null) {
                        // A Uri that cannot be resolved gives a null path, and sendImageMessage
                        // turns that into the cannot-find-picture toast.
                        String picturePath = getImagePath(data.getData());
                        sendImageMessage(picturePath);
                    }
                    break;
                case 2: // 照相机有自己的保存路径
                    sendImageMessage(photoFile.getAbsolutePath());
                    break;
                case 3:
                    if (data != null) {
                        String visitTitle = data.getStringExtra("title");
                        sendTextMessage(visitTitle);
                    }
                    break;
                case 4: // 地图
                    if (data != null) {
                        String address = data.getStringExtra("address");
                        // Missing coordinates default to 0.0. Only an empty address stops the
                        // location message from being sent.
                        double latitude = data.getDoubleExtra("latitude", 0.0);
                        double longitude = data.getDoubleExtra("longitude", 0.0);
                        sendLocationMessage(address, latitude, longitude);
                    }
                    break;
                case 5:
                    if (data != null) {
                        // The feed item's ContentUrl goes out as the photo URL, and the message
                        // content is left null.
                        NewFeedMessageExpand newFeedMessageExpand = (NewFeedMessageExpand) data.getSerializableExtra("result");
                        sendFeedMessage(null, newFeedMessageExpand.ContentUrl, newFeedMessageExpand);
                    }
                    break;
            }
        }
    }

    /**
     * All send paths end here. Without a callback, the message is silently dropped.
     */
    private void sendMessage(com.share.MomLove.Entity.IM.Message message) {
        if (callback != null) {
            callback.onMessageReady(message);
        }
    }

    /**
     * 文本消息
     */
    private void sendTextMessage(String content) {
        // Empty text is dropped. The message uses type code 10, with only the content slot filled.
        if (content.length() > 0) {
            sendMessage(com.share.MomLove.Entity.IM.Message.buildMessage(10, content, "", "", "", "", ""));
        }
    }

    /**
     * 活动消息
     */
    private void sendFeedMessage(String content, String photoURL, IMessageExpand expand) {
        sendMessage(com.share.MomLove.Entity.IM.Message.buildMessage(15, content, photoURL, expand));
    }

    /**
     * 语音消息
     */
    private void sendVoiceMessage(String filePath, String length) {
        // The voice message is sent only if the recorder's file exists. The duration travels as a
        // string in the fourth slot and the path in the fifth.
        if (new File(filePath).exists()) {
            sendMessage(com.share.MomLove.Entity.IM.Message.buildMessage(13, "", "", length, filePath, "", ""));
        }
    }

    /**
     * 图片消息
     */
    private void sendImageMessage(String picturePath) {
        // A null path or a missing file gives a toast instead of a message.
        if (picturePath != null && new File(picturePath).exists()) {
            sendMessage(com.share.MomLove.Entity.IM.Message.buildMessage(11, "", "", "", picturePath, "", ""));
        } else {
            ToastUtils.show(activity, R.string.cant_find_pictures);
        }
    }

    /**
     * 获取图片的路径
     */
    private String getImagePath(Uri uri) {
        // For a content Uri, the DATA column is queried. A null cursor falls back to
        // uri.getPath(), but an empty cursor or missing column returns null. A non-content Uri,
        // such as a file Uri, returns its path directly. A null Uri gives null.
        String imagePath = null;
        if (uri != null) {
            if (URLUtil.isContentUrl(uri.toString())) {
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (columnIndex >= 0)
                            imagePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                    return imagePath;
                }
            }
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * 位置消息
     */
    private void sendLocationMessage(String address, double latitude, double longitude) {
        // Coordinates are not checked here; only a non-empty address is required.
        if (!DvStrUtil.isEmpty(address)) {
            sendMessage(com.share.MomLove.Entity.IM.Message.buildMessage(12, null, null, new MapMessageExpand(address, latitude, longitude)));
        }
    }

    /**
     * 显示录音浮层
     */
    public void showRecordingPopup() {
        // This runs on ACTION_DOWN and on every move back below the button's top edge. It restores
        // the normal hint and shows the popup centred on the window only if it is not already
        // showing.
        this.recordHintText.setText(activity.getString(R.string.move_up_to_cancel));
        this.recordHintText.setBackgroundColor(Color.TRANSPARENT);
        if (!recordPopup.isShowing())
            recordPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 显示松开取消发送浮层
     */
    public void showReleaseToCancelHint() {
        // This runs while the finger is above the button and swaps the hint text and its
        // background. The popup stays open.
        this.recordHintText.setText(activity.getString(R.string.release_to_cancel));
        this.recordHintText.setBackgroundResource(R.drawable.recording_text_hint_bg);
    }

    /**
     * 隐藏录音浮层
     */
    public void dismissRecordingPopup() {
        this.recordPopup.dismiss();
    }


    /**
     * 判断是否到达发送条件
     */
    class SpeakPressTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on ACTION_DOWN means no later events of this gesture reach
                    // the listener, so no recording starts.
                    if (!CommonUtils.hasSdcard()) {
                        String st4 = activity.getString(R.string.Send_voice_need_sdcard_support);
                        Toast.makeText(activity, st4, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    view.setPressed(true);
                    // The lock is taken before recording starts and released on ACTION_UP or on
                    // any other ending action.
                    wakeLock.acquire();
                    showRecordingPopup();
                    voiceRecorder.startRecording(EnvironmentUtils.getUUID(activity));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Touch coordinates are relative to the button, so a negative Y means the
                    // finger is above its top edge.
                    if (event.getY() < 0) {
                        showReleaseToCancelHint();
                    } else {
                        showRecordingPopup();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    view.setPressed(false);
                    dismissRecordingPopup();
                    // Releasing a wake lock that is not held throws, so the release is guarded.
                    if (wakeLock.isHeld())
                        wakeLock.release();

                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        voiceRecorder.discardRecording();
                    } else {
                        // stop recording and send voice file
                        int length = voiceRecorder.stopRecording();
                        // A positive length is sent as the duration. A return of -1011 shows the
                        // missing-permission toast. Zero or any other value shows the too-short
                        // toast.
                        if (length > 0) {
                            sendVoiceMessage(voiceRecorder.getVoiceFilePath(), Integer.toString(length));
                        } else if (length == -1011) {
                            Toast.makeText(activity.getApplicationContext(), R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                // Any other ending action, such as a cancel, closes the popup, releases the lock
                // and discards the recording without sending.
                default:
                    dismissRecordingPopup();
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
            }
        }
    }

    /**
     * The toolbar's only way to hand a built message to its owner; sendMessage calls it for each
     * send.
     */
    public interface MessageCallback {
        public void onMessageReady(com.share.MomLove.Entity.IM.Message message);
    }

    /**
     * 获取录音浮窗
     */
    public PopupWindow getRecordPopup() {
        // The popup is built once and cached. The true argument makes it focusable, and later
        // calls return the same popup.
        if (this.recordPopup == null) {
            View recordView = LayoutInflater.from(activity).inflate(R.layout.app_chat_toolbar_record, null);
            voiceIcon = (ImageView) recordView.findViewById(R.id.img_voice);
            recordHintText = (TextView) recordView.findViewById(R.id.txt_name);
            recordPopup = new PopupWindow(recordView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
        }
        return this.recordPopup;
    }
}
