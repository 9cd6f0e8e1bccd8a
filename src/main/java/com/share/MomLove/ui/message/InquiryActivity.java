/*
 * Shows one consultation chat, either as a three-tab patient screen or as a single chat view. The
 * static starters pack the chat id, the peer's id, name, avatar, chat type, draft text and
 * starting tab into intent extras, and handleIntent reads them back. On create and on each new
 * intent, refresh first shows the single-chat container and then asks the server for chat state.
 * When no chat id is known, a lookup request runs first, and if it finds a chat it chains into the
 * state request. A successful state response overwrites the peer fields and picks the layout by
 * chatType. The radio tabs and the pager keep each other in step, and a draft event on the bus
 * jumps to the chat tab and fills its input.
 */
package com.share.MomLove.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.studio.plugins.GsonUtils;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvStrUtil;
import com.dv.View.LazyViewPager;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.Entity.IM.ChatInfo;
import com.share.MomLove.Entity.IM.ChatStatus;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.OpenBaeActivity;
import com.share.MomLove.ui.message.chat.ChatGuideDialog;
import com.share.MomLove.ui.message.chat.PatientCareFragment;
import com.share.MomLove.ui.message.chat.PatientChatFragment;
import com.share.MomLove.ui.message.chat.PatientInfoFragment;
import com.share.ibaby.common.client.JsonResult;
import com.share.ibaby.common.event.DraftContentEvent;
import com.share.ibaby.common.view.FragmentPagerAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话
 */
public class InquiryActivity extends OpenBaeActivity implements RadioGroup.OnCheckedChangeListener, HttpRequest.RequestCallback {

    /**
     * The view fields are package-private so the generated injector can assign them, and they stay
     * null until ButterKnife.inject runs in onCreate.
     */
    ViewGroup patientLayout;
    RadioButton btnPatientInfo;
    RadioButton btnPatientChat;
    RadioButton btnPatientCare;
    RadioGroup btnTabGroup;
    LazyViewPager viewPage;
    ViewGroup friendLayout;

    /**
     * When empty, the screen does not yet know its chat, so requestChatInfo runs the lookup
     * request first. A successful lookup fills this field.
     */
    private String chatMainId;
    private String objectId;
    private String objectName;
    private String objectHead;
    /**
     * 1, 2 and 3 get the three-tab patient layout, and any other value gets the single chat.
     * handleIntent stores -1 when the extra is absent.
     */
    private int chatType;
    private String defContext;

    /**
     * Stays null until a state response succeeds, so callers of getChatStatus must expect null
     * before then.
     */
    ChatStatus chatStatus;
    /**
     * The pager page and radio child to select in the patient layout: 1 (chat) by default, 0 from
     * startAtFirstTab, and forced back to 1 by a draft event.
     */
    private int tabIndex;

    public String getChatMainId() {
        return chatMainId;
    }

    public void setChatMainId(String chatMainId) {
        this.chatMainId = chatMainId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public int getChatType() {
        return chatType;
    }

    public String getDefContext() {
        return defContext;
    }

    public ChatStatus getChatStatus() {
        return chatStatus;
    }

    public static void start(Context context, String jumpMainId, String objectId, String objectName, String
            objectHead, int chatType, String defContext) {
        context.startActivity(createIntent(context, jumpMainId, objectId, objectName, objectHead, chatType,
                defContext));
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, which Android needs when the context starting the activity is
     * not itself an Activity.
     */
    public static void startWithNewTask(Context context, String jumpMainId, String objectId, String objectName, String
            objectHead, int chatType, String defContext) {
        Intent intent = createIntent(context, jumpMainId, objectId, objectName, objectHead, chatType, defContext);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Putting "tabIndex" again replaces the 1 that createIntent wrote, so this intent opens on the
     * first tab.
     */
    public static void startAtFirstTab(Context context, String jumpMainId, String objectId, String objectName, String
            objectHead, int chatType, String defContext) {
        Intent intent = createIntent(context, jumpMainId, objectId, objectName, objectHead, chatType, defContext);
        intent.putExtra("tabIndex", 0);
        context.startActivity(intent);
    }

    /**
     * The keys must match those read in handleIntent, including "jump_mian_id" spelled exactly as
     * here.
     */
    public static Intent createIntent(Context context, String jumpMainId, String objectId, String objectName, String
            objectHead, int chatType, String defContext) {
        Intent intent = new Intent(context, InquiryActivity.class);
        intent.putExtra("jump_mian_id", jumpMainId);
        intent.putExtra("id", objectId);
        intent.putExtra("name", objectName);
        intent.putExtra("head", objectHead);
        intent.putExtra("chattype", chatType);
        intent.putExtra("defContext", defContext);
        // Every intent built here opens on the chat tab unless a caller overwrites this extra.
        intent.putExtra("tabIndex", 1);
        return intent;
    }

    /**
     * Views must be injected before the listeners are attached. The fragments and adapter are
     * built here, but the adapter is only set on the pager after a state response with chat type 1
     * to 3.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        BusProvider.getBus().register(this);

        fragments = new ArrayList<>();
        fragments.add(PatientInfoFragment.newInstance());
        fragments.add(PatientChatFragment.newInstance());
        fragments.add(PatientCareFragment.newInstance());

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);

        btnTabGroup.setOnCheckedChangeListener(this);
        viewPage.setOffscreenPageLimit(2);
        viewPage.addOnPageChangeListener(pageChangeListener);
        refresh();
    }

    /**
     * Re-runs the whole load sequence using the activity's current fields.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refresh();
    }

    /**
     * Missing extras give null strings, a chatType of -1 (the single-chat layout) and a tabIndex
     * of 1.
     */
    @Override
    protected void handleIntent(Intent intent) {
        chatMainId = intent.getStringExtra("jump_mian_id");
        objectId = intent.getStringExtra("id");
        objectName = intent.getStringExtra("name");
        objectHead = intent.getStringExtra("head");
        chatType = intent.getIntExtra("chattype", -1);
        defContext = intent.getStringExtra("defContext");
        tabIndex = intent.getIntExtra("tabIndex", 1);
    }

    /**
     * The single-chat container is made visible before the request, so the patient tabs stay
     * hidden until a response selects them.
     */
    private void refresh() {
        loadObjectName();

        if (ChatGuideDialog.shouldShowGuide()) {
            ChatGuideDialog.show(this);
        }
        showFriendLayout();

        requestChatInfo();
    }

    /**
     * An empty chat id sends the lookup request (2), and a known one sends the state request (1)
     * directly.
     */
    private void requestChatInfo() {
        if (DvStrUtil.isEmpty(chatMainId)) {
            request(2);
        } else {
            request(1);
        }
    }

    // 1: chat state of a known chat, 2: look up an existing chat for the object
    protected void request(int method_type) {
        // Shows the progress indicator before either request; onRequestSuccess dismisses it on the
        // error and not-found paths.
        showProgress();
        RequestParams params;
        switch (method_type) {
            case 1: {
                params = new RequestParams();
                params.put("chatType", chatType);
                params.put("chatMainId", chatMainId);
                // method_type is passed through so onRequestSuccess can switch on the same code.
                requestData("http://api.service.example//ApiCommon/GetChatState", params, method_type);
                break;
            }
            case 2: {
                params = new RequestParams();
                // chatType 4 is sent as objectType 2, and every other chatType (1, 2, 3 or -1) is
                // sent as objectType 1.
                params.put("objectType", chatType == 4 ? 2 : 1);
                params.put("objectId", objectId);
                requestData("http://api.service.example//ApiCommon/GetExistChatInfo", params, method_type);
                break;
            }
        }
    }

    /**
     * Re-reads the title each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadObjectName();
    }

    /**
     * Acts only once a chat id is known. It replaces objectName with the value from
     * getNoteNameOrDefault, passing the current name as the fallback, and shows the result as the
     * bar title.
     */
    private void loadObjectName() {
        if (!DvStrUtil.isEmpty(chatMainId)) {
            objectName = MyApplication.getInstance().getNoteNameOrDefault(objectId, objectName);
            setBarTitle(objectName);
        }
    }

    /**
     * requestType is the code that request passed to requestData: 1 for chat state, 2 for the
     * lookup.
     */
    @Override
    public void onRequestSuccess(int requestType, String json_obj) {
        switch (requestType) {
            case 1: {
                JsonResult<ChatStatus> jrChat = GsonUtils.jsonDeserializer(json_obj, new TypeToken<JsonResult<ChatStatus>>() {});
                // A null parse or a server error ends here; a message toast is shown only when a
                // result object exists.
                if (null == jrChat || jrChat.isError()) {
                    dismissProgress();
                    if (jrChat != null) {
                        Utils.showToast(jrChat.getMsg());
                    }
                    return;
                }

                chatStatus = jrChat.getData();
                // The server's peer id, name and avatar replace the values that came in the
                // intent.
                objectId = chatStatus.ObjectId;
                objectName = chatStatus.ObjectName;
                objectHead = chatStatus.ObjectHead;
                loadObjectName();

                switch (chatType) {
                    case 1:
                    case 2:
                    case 3: {
                        showPatientLayout();
                        // The adapter is attached only here, so the three patient fragments are
                        // paged in only for chat types 1 to 3.
                        viewPage.setAdapter(pagerAdapter);
                        viewPage.setCurrentItem(tabIndex, false);
                        // This relies on the radio children being in the same order as the
                        // fragments list. For example, a tabIndex of 1 selects pager page 1 and
                        // the second radio button.
                        btnTabGroup.check(btnTabGroup.getChildAt(tabIndex).getId());
                        break;
                    }
                    default: {
                        showFriendLayout();
                        // This is a fresh chat fragment, separate from the one in the fragments
                        // list. replace swaps it into friendLayout, so a repeated response
                        // replaces the previous one.
                        PatientChatFragment chatFragment = new PatientChatFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id
                                .friendLayout, chatFragment).commit();
                        break;
                    }
                }
                break;
            }
            case 2: {
                JsonResult<ChatInfo> jrChatInfo = GsonUtils.jsonDeserializer(json_obj, new TypeToken<JsonResult<ChatInfo>>() {});
                if (null != jrChatInfo && !jrChatInfo.isError()) {
                    ChatInfo chatInfo = jrChatInfo.getData();
                    // A found chat id chains straight into the state request, leaving the progress
                    // indicator up. Every other outcome falls through to dismiss it.
                    if (chatInfo != null && chatInfo.isChatMainId()) {
                        chatMainId = chatInfo.ChatMainId;
                        request(1);
                        break;
                    }
                }
                dismissProgress();
                break;
            }
        }
    }

    /**
     * Delivered by the Otto bus that onCreate registers. It switches to tab 1, which holds the
     * PatientChatFragment because of the order fragments were added in onCreate.
     */
    @Subscribe
    public void draftContentEvent(DraftContentEvent event) {
        tabIndex = 1;
        viewPage.setCurrentItem(tabIndex, false);
        btnTabGroup.check(btnTabGroup.getChildAt(tabIndex).getId());

        Fragment fragment = fragments.get(tabIndex);
        if (fragment instanceof PatientChatFragment) {
            ((PatientChatFragment) fragment).setInputText(event.getContent());
        }
    }

    /**
     * The two containers are always toggled together, so only one of them is visible at a time.
     */
    public void showPatientLayout() {
        patientLayout.setVisibility(View.VISIBLE);
        friendLayout.setVisibility(View.GONE);
    }

    public void showFriendLayout() {
        friendLayout.setVisibility(View.VISIBLE);
        patientLayout.setVisibility(View.GONE);
    }

    /**
     * Every failed request, of either type, ends in the same network error display.
     */
    @Override
    public void onRequestError(int requestType, String s, Throwable throwable) {
        showNetworkError();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inquiry;
    }

    private List<Fragment> fragments;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * A radio change moves the pager, and pageChangeListener moves the radio back. The loop stops
     * because RadioGroup.check does nothing when that id is already checked.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = indexOfTabId(checkedId);
        viewPage.setCurrentItem(index, false);
        hideKeyboard();
    }

    /**
     * Returns the radio child's position, or 0 when no child has that id (for example the -1 sent
     * when the check is cleared).
     */
    private int indexOfTabId(int checkedId) {
        for (int i = 0; i < btnTabGroup.getChildCount(); i++) {
            if (btnTabGroup.getChildAt(i).getId() == checkedId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps the radio group in step when the user swipes pages; it assumes one radio child per
     * page.
     */
    LazyViewPager.OnPageChangeListener pageChangeListener = new LazyViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            View child = btnTabGroup.getChildAt(position);
            btnTabGroup.check(child.getId());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * Removes the page listener and unregisters from the bus that onCreate registered with, so
     * events stop reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPage.removeOnPageChangeListener(pageChangeListener);
        BusProvider.getBus().unregister(this);
    }

    /**
     * Adds a toolbar menu action that asks for confirmation before the callback runs.
     */
    public void setCloseCallback(final OnMenuCloseClickCallback callback) {
        showMenu("关闭问诊", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseConfirmDialog(callback);
            }
        });
    }

    /**
     * toolbar is inherited from the base activity.
     */
    public void hideHeaderView() {
        toolbar.setVisibility(View.GONE);
    }

    public interface OnMenuCloseClickCallback {
        void onConfirm();
    }

    /**
     * The callback runs only when the user confirms; the cancel button has no listener, and a null
     * callback is tolerated.
     */
    private void showCloseConfirmDialog(final OnMenuCloseClickCallback callback) {
        DvDialog.UIAlter(InquiryActivity.this, "系统提示", "专家您好！您确定要结束此次咨询?", "结束", new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        }, "取消", null).show();
    }
}
