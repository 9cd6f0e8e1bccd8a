/*
 * Provides the shared frame for the app's screens. onCreate puts a toolbar layout on screen,
 * inflates the subclass layout from getLayoutId into its root, and turns the toolbar into the
 * support action bar with a centred title and a back arrow. It also registers the activity with
 * MyApplication and adds a chat connection listener; onDestroy undoes both. Resume and pause
 * report page starts and ends to the analytics agent under the concrete class name. Subclasses
 * also get a text menu button, a progress dialog, an empty-state view and default
 * HttpRequestListener callbacks.
 */
package com.share.MomLove.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.CustomProgress;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequestListener;
import com.share.MomLove.model.listener.MyConnectionListener;
import com.share.MomLove.tools.Utils;
import com.share.ibaby.IBabyActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Subclasses must supply getLayoutId; the listener callbacks below have defaults, so a subclass
 * overrides only the ones its requests need.
 */
public abstract class OpenBaeActivity extends IBabyActivity implements HttpRequestListener<JSONObject> {
    protected Toolbar toolbar;
    protected TextView barTitle;
    protected LinearLayout rootView;

    /*加载对话框*/
    protected CustomProgress progress;
    protected TextView menuView;

    /**
     * Kept so onDestroy can remove the same instance it added to the chat manager; it stays null
     * until onCreate reaches that step.
     */
    private MyConnectionListener connectionListener;

    /**
     * Must run right after setContentView, because the later steps of onCreate dereference
     * rootView and barTitle, which are looked up in the toolbar layout here.
     */
    private void initViews(){
        rootView = (LinearLayout) findViewById(R.id.root_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        barTitle = (TextView) findViewById(R.id.bar_title);
        menuView = (TextView) findViewById(R.id.customMenu);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.toolsbar_activity);

        initViews();

        // onDestroy removes the activity again, so each instance is added and removed exactly
        // once.
        MyApplication.getInstance().addActivity(this);

        // setup content view
        addContentLayout();

        // The title view gets wrap-content width, full toolbar height and centre gravity, so its
        // text sits in the middle of the bar.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        barTitle.setLayoutParams(layoutParams);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because barTitle carries the text; the home-as-up button
        // enabled next is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        initAnalytics();

        // 对Hx的应用程序初始化
        connectionListener = new MyConnectionListener(this);
        // The listener is added on each creation and removed in onDestroy; the chat SDK is then
        // marked as initialised.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        EMChat.getInstance().setAppInited();
    }

    /**
     * Shows the toolbar text button with the given label and click handler and returns it, so
     * callers can style it further; hideMenu takes it out of the layout with GONE.
     */
    public View showMenu(String text, View.OnClickListener listener){
        menuView.setVisibility(View.VISIBLE);
        menuView.setText(text);
        menuView.setOnClickListener(listener);

        return menuView;
    }

    public void hideMenu(){menuView.setVisibility(View.GONE);}

    public View getMenuView(){return menuView;}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 系统配置已更改。
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs inside this onCreate, before any subclass code that follows its super.onCreate call, so
     * getLayoutId must not depend on state the subclass sets later. A result of 0 leaves only the
     * toolbar frame. Otherwise the layout is inflated without a parent and added with match-parent
     * width and height.
     */
    private void addContentLayout() {
        if (getLayoutId() != 0)
            rootView.addView(getLayoutInflater().inflate(getLayoutId(),null), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /*返回主视图布局资源*/
    protected abstract int getLayoutId();

    /*工具栏选中事件*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home maps to onBackPressed. True is returned for every item, so the event counts as
        // handled even for ids this switch ignores.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Acts only when the input method service exists and a focused view has a window token;
     * otherwise the keyboard is left as it is.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();

        if (imm != null && view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Titles that DvStrUtil.isEmpty rejects are skipped, so the previous text stays.
     */
    public void setBarTitle(String title) {
        if (!DvStrUtil.isEmpty(title))
            barTitle.setText(title);
    }

    private void initAnalytics() {
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setDebugMode(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and page tracking start here and end in onPause. They are keyed by the
        // concrete subclass name, so each screen is counted separately. The chat manager is told
        // the activity is in front.
        MobclickAgent.onResume(this);
        EMChatManager.getInstance().activityResumed();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the application and the chat manager before the base teardown; the null
        // check covers an onCreate that never reached the listener step.
        MyApplication.getInstance().removeActivity(this);
        if (connectionListener != null)
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
    }


    public void showProgress() {
        // Any dialog already open is dismissed first, so the field never drops a dialog that is
        // still showing.
        dismissProgress();
        progress = CustomProgress.show(this, "努力加载中...", true, null);
    }

    public void dismissProgress() {
        // Closes the parent's loading indicator as well as this class's dialog; progress is null
        // until showProgress first runs.
        super.dismissProgress();
        if (progress != null)
            progress.dismiss();
    }

    public View createEmptyView(String text, View.OnClickListener listener, String bt) {
        View view = View.inflate(this, R.layout.view_empty_private_doctor, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tips_content);
        textView.setText(text);
        // The button is shown only when both a listener and non-empty button text are given;
        // otherwise it is hidden and only the tip text remains.
        if (null != listener && !TextUtils.isEmpty(bt)) {
            Button button = (Button) view.findViewById(R.id.btn_is_OK);
            button.setVisibility(View.VISIBLE);
            button.setText(bt);
            button.setOnClickListener(listener);
        } else {
            view.findViewById(R.id.btn_is_OK).setVisibility(View.GONE);
        }
        return view;
    }


    /*下面是回调接口的默认实现*/
    protected void onLoadStateChanged(int flag) {}

    @Override
    public void onSuccess2(JSONObject object, int flag) {
        // The default success handler only logs the response, so subclasses that call super keep
        // this log.
        DvLog.i(DvStrUtil.parseEmpty(object.toString()));
    }

    @Override
    public void onMessage(String response, JSONObject extras, int flag) {}

    @Override
    public void onException(Exception error, JSONObject msg, int flag) {
        DvLog.i(DvStrUtil.parseEmpty(msg.toString()));

        // A toast appears only when error is non-null and its message text contains
        // TimeoutException; every other failure is only logged.
        if(error != null && DvStrUtil.parseEmpty(error.getMessage()).contains("TimeoutException")){
            Utils.showToast("当前网络环境较差");
        }
    }

    @Override
    public void onProgress(long total, long current, int flag) {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware Menu key is consumed so it opens nothing; all other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            //拦截MENU按钮点击事件，让他无任何操作
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
