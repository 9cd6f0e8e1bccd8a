/*
 * Hosts the main screen: a five-page ViewPager of fragments with a bottom tab bar, plus the
 * receivers that run while it lives. Unless the saved state flags a conflict, onCreate binds the
 * views and builds the tabs and pages. It then registers receivers for connectivity, chat
 * messages, pushes and finished downloads, and asks the server for the latest version and for new
 * messages. Tab state flows from a page change or a tab click into selectTab or highlightTab,
 * which recolor icons and labels held in two parallel arrays indexed like the pages. An upgrade
 * popup can start a DownloadManager download, and its completion installs the APK. Incoming chat
 * broadcasts are stored in the user database and shown as notifications, while an unread marker
 * tracks rows that have unread counts.
 */
package com.share.MomLove.ui.main;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.studio.plugins.GsonUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dv.App.AppManager;
import com.dv.Http.RequestParams;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvSharedPreferences;
import com.dv.Utils.DvViewUtil;
import com.dv.Widgets.DvBadgeView;
import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.dv.orm.db.assit.QueryBuilder;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.share.MomLove.R;
import com.share.MomLove.Entity.IM.LatestChatList;
import com.share.MomLove.Entity.IM.Message;
import com.share.MomLove.Entity.IM.MessageList;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.Entity.Version;
import com.share.MomLove.adapter.MyFragmentPagerAdapter;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.APPStatus;
import com.share.MomLove.model.biz.AutoLogin;
import com.share.MomLove.model.biz.MessageNotifyMod;
import com.share.MomLove.model.biz.UpgradeBiz;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.eventbus.CleanPoint;
import com.share.MomLove.model.eventbus.RefreshInquiry;
import com.share.MomLove.model.eventbus.RefreshOrder;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.model.listener.MyConnectionListener;
import com.share.MomLove.model.service.pollservice.ObservableFactory;
import com.share.MomLove.model.service.pollservice.QueryService;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.DataUtils;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.login.AuditActivity;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.MomLove.ui.login.RegisterInfoActivity;
import com.share.MomLove.widets.CustomViewPager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Also acts as the click listener for the tab layouts and for croutons, as the login callback for
 * AutoLogin and as the popup callback for UpgradeBiz.
 */
public class MainPageActivity extends AppCompatActivity implements
        View.OnClickListener, AutoLogin.LoginCallBack, UpgradeBiz.PopClick {


    CustomViewPager mainPage;
    ImageView chatIcon;
    TextView chatLabel;
    RelativeLayout chatLayout;
    public ImageView findIcon;
    TextView findLabel;
    LinearLayout findLayout;
    ImageView dynamicIcon;
    TextView dynamicLabel;
    LinearLayout dynamicLayout;
    ImageView peerIcon;
    TextView peerLabel;
    LinearLayout peerLayout;
    ImageView meIcon;
    TextView meLabel;
    LinearLayout meLayout;
    TextView unreadLabel;

    ConnectionChangeReceiver connectionChangeReceiver;
    private MyConnectionListener connectionListener;
    /**
     * Parallel to tabIcons: index i in both arrays, and in the pager's fragment list, refers to
     * the same tab.
     */
    private TextView[] tabLabels;
    private ImageView[] tabIcons;

    private MyFragmentPagerAdapter pagerAdapter;

    /**
     * Index of the selected page, from 0 to 4; both swipes and tab clicks update it.
     */
    private int currentTab = 0;
    private MessageFragment messageFragment; // 聊天
    private DiscoverFragment discoverFragment; // 找人
    /**
     * Saved into the instance state as isConflict. When it is restored as true, onCreate logs out
     * and opens the login screen instead of building the page.
     */
    private boolean conflict = false; // 聊天是否冲突
    private DownloadManager downloadManager;
    public DvBadgeView findBadge; // 找人

    public DvBadgeView dynamicBadge; // 动态消息
    private PopupWindow upgradePopup;
    /**
     * Id of the upgrade download enqueued in onUpdate. It stays 0 until then, so the completion
     * receiver ignores every other download.
     */
    long downloadId;
    /**
     * Time in ms of the last back press that showed the exit hint. Because it starts at 0, the
     * first press always shows the hint.
     */
    long lastBackPressTime;
    private PushReceiver pushReceiver;
    private MessageReceiver messageReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        // Views must be injected after setContentView and before initTabViews, which uses them.
        ButterKnife.inject(this);
        MyApplication.getInstance().addActivity(this);
        // 判断是否冲突了
        if (savedInstanceState != null
                && savedInstanceState.getBoolean("isConflict", false)) {
            // A restored conflict skips all of the setup below, including receiver registration.
            Intent intent = new Intent();
            MyApplication.getInstance().logout2(false);
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // initTabViews must run before selectTab(0), which reads the tab arrays and the badges
            // that initTabViews creates.
            initTabViews();
            initPageListener();

            registerReceivers();
            selectTab(0);

            //后台版本检测
            registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            // The download receiver is registered before the version check so that a completion is
            // caught. checkAppVersion also sets downloadManager, which onUpdate and the receiver
            // rely on.
            checkAppVersion();

            pushReceiver = new PushReceiver();
            // A broadcast with this action only re-evaluates the dynamic badge from the stored
            // counts.
            registerReceiver(pushReceiver, new IntentFilter("com.share.ibaby.modle.service.DyanmicServer.refresh"));
            // Needs a logged-in user, since fetchNewMessages reads the current user's id.
            fetchNewMessages();
            QueryService.syncAttentionUsers(this);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true so that keys handled here are consumed; the menu key is swallowed
        // entirely.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU: {
                break;
            }
            case KeyEvent.KEYCODE_BACK: {
                // Back goes to the default handling only when hidePopupIfShowing returns false.
                // When it returns true, the key is consumed here, so the popup closes without the
                // exit prompt.
                if (discoverFragment != null && !discoverFragment.hidePopupIfShowing()) {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }


    //拉取新消息
    private void fetchNewMessages() {
        RequestParams params = new RequestParams();
        // Posts the doctor's id. On success, a Data object, when present, goes to
        // DataUtils.saveMessagesFromJson. A missing Data key or a JSON error leaves the stored
        // messages unchanged, and failures reach only the superclass handler.
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        HttpRequest.postJson("http://api.service.example//Message/GetAllNewMessageForDoctor", params, 0x1019,
                new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject response, int requestTag) {
                super.onSuccess2(response, requestTag);
                try {
                    if (response.has("Data")) {
                        DataUtils.saveMessagesFromJson(response.getJSONObject("Data"), MainPageActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(Exception exception, JSONObject response, int requestTag) {
                super.onException(exception, response, requestTag);
            }
        });
    }

    //获取APP最新的版本号
    private void checkAppVersion() {
        // Kept in a field because onUpdate enqueues the download through it and the completion
        // receiver queries it.
        downloadManager = (DownloadManager) getSystemService(
                Context.DOWNLOAD_SERVICE);
        // 获取手机安装包中的版本信息
        PackageInfo packageInfo = DvAppUtil.getPackageInfo(this);
        RequestParams params = new RequestParams();
        // Sends the installed versionCode; the reply's Data string is then parsed into a Version.
        params.put("Number", packageInfo.versionCode);
        HttpRequest.postJson("https://api.service.example//ApiDoctor/DoctorAppVersion", params, 0x1002,
                new SimpRequestListener<JSONObject>() {
                    @Override
                    public void onSuccess2(JSONObject response, int requestTag) {
                        super.onSuccess2(response, requestTag);
                        try {
                            Version version =
                                    GsonUtils.jsonDeserializer(response.getString("Data"), Version.class);
                            UpgradeBiz biz = new UpgradeBiz();
                            // createUpgradePopup may return null, and then nothing is shown.
                            // Otherwise the popup is centered on the window that holds chatIcon,
                            // with this activity as its PopClick listener for onUpdate and onSkip.
                            upgradePopup = biz.createUpgradePopup(MainPageActivity.this, version, MainPageActivity.this);
                            if (upgradePopup != null) {
                                upgradePopup.showAtLocation(chatIcon, Gravity.CENTER, 0, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 下载apk的广播接收器
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                try {
                    long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Only the download enqueued in onUpdate is handled. The extra defaults to -1,
                    // so an intent without an id never matches.
                    if (completeDownloadId == downloadId) {
                        String mimeString = downloadManager.getMimeTypeForDownloadedFile
                                (completeDownloadId);
                        // The file is installed only if it has the APK MIME type and
                        // Utils.isSignedLikeThisApp accepts its path. Otherwise a failure toast is
                        // shown and nothing is installed.
                        if (mimeString.equalsIgnoreCase("application/vnd.android.package" +
                                "-archive")) {
                            if (!Utils.isSignedLikeThisApp(MainPageActivity.this, Utils.getDownloadedFilePath(downloadManager, completeDownloadId))) {
                                Utils.showToast("下载失败");
                                return;
                            }
                            // The installer is opened on the download's Uri before the process
                            // ends with System.exit(0).
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(downloadManager.getUriForDownloadedFile(completeDownloadId),
                                    "application/vnd.android.package-archive");
                            startActivity(install);
                            System.exit(0);

                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a null MIME type reaching equalsIgnoreCase, ends in
                    // the failure toast and a log entry.
                    Utils.showToast("下载失败");
                    DvLog.e(MyApplication.class, e);
                }
            }
        }
    };

    /**
     * Registers the connectivity receiver, the chat connection listener and the chat message
     * receiver; onDestroy releases all three.
     */
    private void registerReceivers() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeReceiver = new ConnectionChangeReceiver();

        registerReceiver(connectionChangeReceiver, intentFilter);

        // 注册一个监听连接状态的listener
        connectionListener = new MyConnectionListener(this);
        EMChatManager.getInstance().addConnectionListener(connectionListener);

        EMChat.getInstance().setAppInited();


        //信息广播
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter("com.share.MomLove.ui.message.ChatActivity");
        // Priority 100 places this receiver ahead of lower-priority receivers of the ordered
        // broadcast, and MessageReceiver aborts the broadcast after handling it.
        filter.setPriority(100);
        registerReceiver(messageReceiver, filter);


    }


    //初始化导航栏
    private void initTabViews() {
        // All five tab layouts route their clicks to onClick.
        chatLayout.setOnClickListener(this);
        findLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        peerLayout.setOnClickListener(this);
        meLayout.setOnClickListener(this);


        messageFragment = MessageFragment.newInstance();
        discoverFragment = DiscoverFragment.newInstance();
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        // With five pages, a limit of 4 keeps every fragment alive whichever page is showing.
        mainPage.setOffscreenPageLimit(4);
        // The order of this list fixes the page index used by selectTab, onClick and the two
        // arrays below: 0 chat, 1 find, 2 dynamic, 3 peer, 4 me.
        fragmentArrayList.add(messageFragment);
        fragmentArrayList.add(discoverFragment);
        fragmentArrayList.add(DynamicFragment.getInstance());
        fragmentArrayList.add(ToolFragment.newInstance());
        fragmentArrayList.add(new MeFragment());

        tabLabels = new TextView[] { chatLabel, findLabel,
                dynamicLabel, peerLabel, meLabel};
        tabIcons = new ImageView[] { chatIcon, findIcon,
                dynamicIcon, peerIcon, meIcon};
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentArrayList);
        mainPage.setAdapter(pagerAdapter);
        // The badges attach to the find and dynamic icons. The dynamic badge is shown by
        // showSubscribeBadge and hidden by selectTab on page 2.
        findBadge = new DvBadgeView(this, findIcon);
        findBadge.setTextColor(Color.WHITE);
        findBadge.setTextSize(7);
        findBadge.setBadgeMargin((int) DvViewUtil.dip2px(this, 0.5f), 0);

        dynamicBadge = new DvBadgeView(this, dynamicIcon);
        dynamicBadge.setTextColor(Color.WHITE);
        dynamicBadge.setTextSize(7);
        dynamicBadge.setBadgeMargin((int) DvViewUtil.dip2px(this, 0.5f), 0);

    }

    private void initPageListener() {
        mainPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps currentTab in step with the page and redraws the tab bar.
                currentTab = position;
                selectTab(currentTab);
                // The pager is disabled while page 0 is showing and enabled on any other page.
                if (position == 0) {
                    mainPage.setEnabled(false);
                } else {
                    mainPage.setEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Resets every tab to its normal look, then highlights the tab at the given index. An index
     * outside 0 to 4 leaves all tabs normal. The parameter shadows the field, which this method
     * does not change.
     */
    private void selectTab(int currentTab) {
        resetTabColors();
        switch (currentTab) {
            case 0:
                highlightTab(0, R.drawable.chat);
                break;
            case 1:
                highlightTab(1, R.drawable.find_pressed);
                break;
            case 2:
                // Opening the dynamic page zeroes the stored subscribe_count and hides its badge.
                // showSubscribeBadge then stays quiet until that count is non-zero again.
                DvSharedPreferences.setParam(this, "subscribe_count", 0);
                dynamicBadge.hide();
                highlightTab(2, R.drawable.dynamic_pressed);
                break;
            case 3:
                highlightTab(3, R.drawable.tonghang_pressed);
                break;
            case 4:
                highlightTab(4, R.drawable.wo_pressed);
                break;
        }
    }

    /**
     * Sets every label to nav_normal and each icon to its own normal drawable. Icons are set one
     * by one because each needs a different drawable.
     */
    public void resetTabColors() {
        for (int i = 0; i < tabLabels.length; i++) {
            tabLabels[i].setTextColor(getResources().getColor(
                    R.color.nav_normal));
        }
        chatIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.chat_normal));
        findIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.find_normal));

        dynamicIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.dynamic_normal));
        peerIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.tonghang_normal));

        meIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.wo_normal));
    }

    @SuppressWarnings("deprecation")
    public void highlightTab(int index, int res) {
        tabIcons[index].setImageDrawable(getResources().getDrawable(res));
        tabLabels[index].setTextColor(getResources().getColor(
                R.color.nav_pressed));
    }


    @Override
    public void onClick(View view) {
        // A tab click highlights its tab at once, then jumps to the page without animation. If the
        // page changes, onPageSelected runs selectTab, which also resets the other tabs. A view
        // whose id matches no tab layout only sets the current page again.
        switch (view.getId()) {
            case R.id.ly_chat:
                highlightTab(0, R.drawable.chat);
                currentTab = 0;
                break;
            case R.id.ly_find:
                highlightTab(1, R.drawable.find_pressed);
                currentTab = 1;
                break;
            case R.id.ly_dynamic:
                highlightTab(2, R.drawable.dynamic_pressed);
                currentTab = 2;
                break;
            case R.id.ly_peer:
                highlightTab(3, R.drawable.tonghang_pressed);
                currentTab = 3;
                break;
            case R.id.ly_me:
                highlightTab(4, R.drawable.wo_pressed);
                currentTab = 4;
                break;
        }

        mainPage.setCurrentItem(currentTab, false);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {

        if (userInfo.getCurrentIntegral() != 0) {
        }
    }

    @Override
    public void onLoginRequired(UserInfo userInfo) {
        // Routes by login state. States 2, 3, 4 and 8 return to LoginActivity with a toast, and 5
        // opens RegisterInfoActivity. States 6 and 7 open AuditActivity with the state passed as
        // the id extra. Any other state does nothing.
        Intent intent = new Intent();
        switch (userInfo.getLoginState()) {

            case 2: {//该账号不存在……
                Utils.showToast("该账号不存在");
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            }
            break;
            case 3: {//该账号被删除……

                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                Utils.showToast("该账号被删除");

            }
            break;
            case 4: {//账户或密码错误……

                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                Utils.showToast("账户或密码错误");
            }
            break;
            case 5:
            {

                intent.setClass(this, RegisterInfoActivity.class);
                startActivity(intent);
            }
            break;
            case 6:
            {
                intent.setClass(this, AuditActivity.class);
                intent.putExtra("id", 6);
                startActivity(intent);
            }
            break;
            case 7:
            {
                intent.setClass(this, AuditActivity.class);
                intent.putExtra("id", 7);
                startActivity(intent);
            }
            break;
            case 8://该账户已被禁用
            {
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                Utils.showToast("该账户已被禁用");
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(String errorMsg) {
        Utils.showToast(errorMsg);
    }

    @Override
    public void onFailure() {
        Utils.showToast("登录失败，请重试！");
    }

    /**
     * Shows an alert crouton for 3000 ms that slides in from the left and out to the right.
     * Clicking it calls this activity's onClick.
     */
    private void showCrouton(String contents) {
        Configuration croutonConfiguration = Configuration.DEFAULT;
        croutonConfiguration = new Configuration.Builder().setDuration(3000)
                .setInAnimation(android.R.anim.slide_in_left)
                .setOutAnimation(android.R.anim.slide_out_right).build();
        Crouton.makeText(this, contents, Style.ALERT).setConfiguration(croutonConfiguration)
                .setOnClickListener(this)
                .setConfiguration(croutonConfiguration).show();
    }

    /**
     * Static, so every instance of this activity shares it. It starts as true, so no reconnect
     * message appears until a disconnect has been shown.
     */
    private static boolean networkAlerted = true;

    class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // The device counts as offline only when neither mobile nor Wi-Fi is connected, and a
            // null NetworkInfo counts as not connected. Every offline broadcast shows the alert
            // again.
            if ((mobNetInfo == null || !mobNetInfo.isConnected())
                    && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                showCrouton("网络链接中断,请检查设置！\n");
                networkAlerted = false;
            } else {
                // The reconnect crouton appears once per outage. The flag is set back to true
                // before it is shown, so later broadcasts while online stay silent.
                if (!networkAlerted) {
                    networkAlerted = true;
                    Configuration croutonConfiguration = Configuration.DEFAULT;
                    croutonConfiguration = new Configuration.Builder().setDuration(3000)
                            .setInAnimation(android.R.anim.slide_in_left)
                            .setOutAnimation(android.R.anim.slide_out_right)
                            .build();
                    Crouton.makeText(MainPageActivity.this, "网络重链成功!\n", Style.INFO)
                            .setConfiguration(croutonConfiguration)
                            .setOnClickListener(MainPageActivity.this)
                            .setConfiguration(croutonConfiguration)
                            .show();
                }
            }
        }

    }


    /**
     * Reacts to the push broadcast registered in onCreate and only re-checks the dynamic badge.
     */
    class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showSubscribeBadge();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the four receivers added in onCreate and registerReceivers, then detaches
        // the chat connection listener.
        unregisterReceiver(downloadCompleteReceiver);
        unregisterReceiver(connectionChangeReceiver);
        unregisterReceiver(pushReceiver);
        unregisterReceiver(messageReceiver);
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so CleanPoint events reach this
        // activity only while it is resumed.
        BusProvider.getBus().register(this);
        // Each resume posts RefreshOrder to the other bus subscribers and recomputes the unread
        // marker from the database.
        BusProvider.getBus().post(new RefreshOrder());
        //更新通讯
        updateUnreadDot();
    }

    @Subscribe
    public void CleanPoint(CleanPoint cleanPoint) {
        updateUnreadDot();
    }

    @Override
    protected void onPause() {
        BusProvider.getBus().unregister(this);
        super.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the flag that onCreate reads back on recreation.
        outState.putBoolean("isConflict", conflict);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUpdate(Version version) {
        // Closes the popup and downloads DownUrl as IBaby.apk into the public Downloads folder.
        // The returned id is what downloadCompleteReceiver waits for.
        upgradePopup.dismiss();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.DownUrl));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "IBaby.apk");
        downloadId = downloadManager.enqueue(request);

    }

    @Override
    public void onSkip(Version version) {
        if (upgradePopup != null) {
            upgradePopup.dismiss();
        }
        // When Type is true, skipping exits the whole app through AppManager instead of only
        // closing the popup.
        if (version.Type) {
            AppManager.getAppManager().AppExit(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms finish the activity. For example, a press at 10000 ms shows
        // the hint and records 10000; a press at 11500 ms is 1500 apart and finishes, while one at
        // 12500 ms shows the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    //显示动态消息推送 小红点
    public void showSubscribeBadge() {
        int messageCount = (int)DvSharedPreferences.getParam(this, "system_count", 0);
        int subscribeCount = (int)DvSharedPreferences.getParam(this, "subscribe_count", 0);

        // Only a non-zero subscribe_count shows the badge. This method never hides it; selectTab
        // does that for page 2.
        if (subscribeCount != 0) {
            dynamicBadge.show();
        }
    }


    //更新通讯圆点
    public void updateUnreadDot() {
        // The marker shows when either table has at least one row with a non-zero NotReadCount,
        // and is gone otherwise.
        if (countUnread(MessageList.class) != 0 || countUnread(LatestChatList.class) != 0) {
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.GONE);
        }
    }

    //查找未读个数
    public long countUnread(Class<?> clazz) {
        // Counts the rows of the given table in the current user's database whose NotReadCount is
        // not 0. The class must be one that MyDB stores, such as MessageList or LatestChatList.
        QueryBuilder queryBuilder = new QueryBuilder(clazz)
                .where("NotReadCount != ?", new Object[]{"0"});
        return MyDB.getUserDb(this).queryCount(queryBuilder);
    }


    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing message extra skips all handling, but the broadcast is still aborted
            // below.
            final Message message = intent.getParcelableExtra("message");
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyApplication.getInstance());
            final NotificationManager mNotificationManager = (NotificationManager) MyApplication.getInstance().getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Messages of any chat type except 1 are saved as a MessageList row before the
            // notification. Chat type 1 only posts RefreshOrder, notifies and refreshes the unread
            // marker, without saving.
            if (null != message && message.getChatType() != 1) {

                // The map step saves the updated conversation row. The subscriber then posts
                // RefreshInquiry and builds the notification from the saved row's fields.
                ObservableFactory.emitMessage(message).map(new Func1<Message, MessageList>() {
                    @Override
                    public MessageList call(Message message) {
                        return saveAndBuild(message);
                    }

                    public MessageList saveAndBuild(Message message) {
                        MessageList messageList = buildMessageList(message);
                        MyDB.getUserDb(MainPageActivity.this).save(messageList);
                        return messageList;
                    }
                }).subscribe(new Action1<MessageList>() {
                    @Override
                    public void call(MessageList messageList) {
                        notifyMessage(messageList);
                    }

                    public void notifyMessage(MessageList messageList) {
                        BusProvider.getBus().post(new RefreshInquiry());

                        DvLog.i(APPStatus.getStatus() + "```````````````" + APPStatus.getStatusDetail());

                        MessageNotifyMod.showNotification(
                                messageList.getChatType(),
                                messageList.getChatMainId(),
                                messageList.getObjectName(),
                                messageList.getObjectId(),
                                messageList.getObjectHead(),
                                messageList.getContent(),
                                messageList.getContentType(),
                                mBuilder, mNotificationManager);
                    }

                });
            } else {
                if (null != message) {
                    BusProvider.getBus().post(new RefreshOrder());
                    MessageNotifyMod.showNotification(
                            message.getChatType(),
                            message.getChatMainId(),
                            message.getObjectName(),
                            message.getObjectId(),
                            message.getObjectHead(),
                            message.getContent(),
                            message.getContentType(),
                            mBuilder, mNotificationManager);
                    updateUnreadDot();
                }

            }
            // 有序广播，不再向后传递
            abortBroadcast();

        }

        /**
         * Reuses the conversation row keyed by chatMainId. If none is found or the lookup throws,
         * a new row is built from the message's sender and chat fields. It then copies the latest
         * content, extra JSON and time and adds one to NotReadCount, so a row holding 2 unread
         * becomes 3. The row is not saved here; saveAndBuild does that.
         */
        public MessageList buildMessageList(Message message) {
            MessageList messageList = null;
            try {
                messageList = MyDB.getUserDb(MainPageActivity.this)
                        .queryById(message.getChatMainId(), MessageList.class);
            } catch (Exception e) {
                DvLog.e(MainPageActivity.class, e);
            }

            if (null == messageList) {
                messageList = MessageList.buildMessage(new MessageList(), message.getObjectHead(),
                        message.getObjectId(), message.getObjectName(),
                        message.getChatMainId(), message.getChatType());
            }
            messageList.setContentType(message.getContentType());
            messageList.setContent(message.getContent());
            messageList.setExpandJson(message.getExpandJson());
            messageList.setCreated(Utils.getCreateTime(message));
            messageList.setNotReadCount(messageList.getNotReadCount() + 1);
            return messageList;
        }


    }


}
