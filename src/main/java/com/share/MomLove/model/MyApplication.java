/*
 * Application object that sets up process-wide services at start and holds the state the rest of
 * the app reaches through getInstance(): the logged-in user's cached data, the system config, the
 * open activities and the last location fix. onCreate stores the instance first, then starts the
 * chat SDK, the location client, the cache folders and the image loader, in that order.
 * saveLoginInfo and onLogin store login data and start per-user services; logout2 and
 * clearUserData undo them. Third-party account binding runs from authorizePlatform through the
 * ShareSDK callbacks into bindThirdParty, whose server reply comes back in onJsonResponse.
 */
package com.share.MomLove.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.studio.AppUncaughtException;
import android.studio.ApplicationSupport;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tpl.AuthManager;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.dv.Http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.dv.Utils.DvCache;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvSharedPreferences;
import com.dv.Utils.DvStrUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.share.MomLove.Entity.MarkUser;
import com.share.MomLove.Entity.SystemConfig;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.model.biz.APPStatus;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.HttpRequestListener;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.model.listener.MyLocationListener;
import com.share.MomLove.model.service.pollservice.PollService;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.FileUtil;
import com.share.MomLove.tools.im.PathUtil;
import com.share.ibaby.UserLogin;
import com.share.tools.security.AESUtil;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统的Application
 *
 */
public class MyApplication extends ApplicationSupport implements Handler.Callback, PlatformActionListener, HttpCallback {


    /**
     * clearUserData blanks fields of this object and then sets it to null; getCurrentUser does not
     * read it but asks UserLogin.
     */
    public static UserInfo currentUser;
    /**
     * Set in onCreate to the external storage root plus /MomLove; GlobalContext builds its cache
     * paths from it when that class first loads.
     */
    public static String appDir;

    public static String piendingMessage = "";

    /**
     * Read once in onCreate from TelephonyManager; getDeviceId2 reads it again when this is empty.
     */
    public static String deviceId;


    private static MyApplication instance;//实例
    /**
     * Lazily loaded cache of remark names from the user database, shared by getNoteName and
     * getNoteNameOrDefault and emptied by clearMarkUsers.
     */
    private ArrayList<MarkUser> markUsers;
    public BDLocation location = null;
    /**
     * Activities join and leave through addActivity and removeActivity so that finishAllAndExit
     * can finish them all.
     */
    public List<Activity> activities = new LinkedList<Activity>();
    public BDLocationListener locationListener = new MyLocationListener();
    public LocationClient locationClient = null;
    /**
     * Local clock minus server time, as computed by updateServerTimeOffset; it is positive when
     * the device is ahead.
     */
    public long serverTimeOffset = 0;

    /**
     * 系统全局配置
     */
    public SystemConfig systemConfig = null;


    /**
     * ImageLoader配置
     */
    ImageLoaderConfiguration imageLoaderConfig;

    /**
     * Platform names used to tell which third-party account a bind request or reply belongs to.
     */
    static final String qqName = QQ.NAME;
    static final String weiboName = SinaWeibo.NAME;
    static final String wechatName = Wechat.NAME;

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so that classes in secondary dex files can
        // be loaded by the startup code.
        super.attachBaseContext(base);
        //突破multi的限制
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: the steps below and GlobalContext's static fields call getInstance().
        instance = this;
        // 关闭DvLog工具类日志打印
        DvLog.closeAll();
        // Turns off the image loader's own logging.
        L.writeLogs(false);
        registerActivityLifecycleCallbacks(new APPStatus());


        //初始化环信IM
        initEaseMob();


        initBaiduLocation();
        // These steps share one catch, so any exception, such as from creating files or reading
        // the device id, skips the rest of the block and leaves handler or deviceId unset.
        try {
            appDir = Environment.getExternalStorageDirectory().toString() + "/MomLove";
            // This is the first use of GlobalContext here, so its static fields are built now,
            // reading the appDir just set and calling getSystemConfig().
            FileUtil.createFile(GlobalContext.imageCacheDir + ".nomedia");
            FileUtil.createFile(GlobalContext.voiceCacheDir + ".nomedia");
            FileUtil.createFile(appDir + "/.nomedia");

            //初始化imageLoader
            initImageLoader(this);
            handler = new Handler(this);
            deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception ex) {
            DvLog.e("MyApplication", ex.toString());
        }

        disablePermanentMenuKey();
    }

    @Override
    public void onUncaughtException(AppUncaughtException e, Throwable throwable) {
        super.onUncaughtException(e, throwable);
        // After the base handling, every tracked activity is finished and the process ends.
        finishAllAndExit(true);
    }

    /**
     * Does nothing while the current user's info is incomplete; otherwise it logs into the chat
     * server on a new thread, so the caller returns at once.
     */
    public void loginIm() {
        if (Utils.isUserInfoIncomplete(MyApplication.getInstance().getCurrentUser()))
            return;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                MyApplication.this.loginEaseMob(MyApplication.getInstance().getCurrentUser().getId(), MyApplication.getInstance().getCurrentUser().getPwd());
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 登录环信
     */
    private void loginEaseMob(String username, String password) {
        // With an empty id or password no login is tried; the login result is only logged.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            EMChatManager.getInstance().login(username, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    DvLog.i("IM _ Success");
                }

                @Override
                public void onError(int code, String message) {
                    DvLog.i("IM _ Error because : " + message);
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    /**
     * 通过反射让系统认为设备没有实体菜单键
     */
    private void disablePermanentMenuKey() {
        // Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to false,
        // so the platform treats the device as having no hardware menu key; if the field is
        // absent, the exception is printed and nothing changes.
        try {
            ViewConfiguration mconfig = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(mconfig, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateServerTimeOffset(long serverTime) {
        // Parses the current local time string back into a long and subtracts the server time;
        // local 1000 and server 400 give an offset of 600.
        serverTimeOffset = DvDateUtil.getlongTime(DvDateUtil.getStringTimes(), "yyyy-MM-dd HH:mm:ss") - serverTime;
    }

    /**
     * 获取系统全局配置
     */
    public SystemConfig getSystemConfig() {
        // Loads only once: it takes the first stored SystemConfig row, or, when the table is empty
        // or the query returns null, it stores a default config and sets the time offset from that
        // default's ServerTime.
        if (systemConfig == null) {
            ArrayList<SystemConfig> list = MyDB.getDoctorDb(this).query(SystemConfig.class);
            if (list == null || list.isEmpty()) {
                MyDB.getDoctorDb(this).deleteAll(SystemConfig.class);
                systemConfig = new SystemConfig(2, 40, 30, DvDateUtil.getYearTime(), "http://api.service.example/UploadFile");
                MyDB.getDoctorDb(this).insert(systemConfig);
                updateServerTimeOffset(DvDateUtil.getlongTime(systemConfig.ServerTime, "yyyy-MM-dd HH:mm:ss"));
            } else {
                systemConfig = list.get(0);
            }
        }
        return systemConfig;
    }


    private void initEaseMob() {
        // 找不到当前进程名时不初始化
        String processAppName = getProcessName(android.os.Process.myPid());
        if (processAppName == null ||
                processAppName.equals("")) {
            return;
        }

        EMChat.getInstance().init(this);
        EMChat.getInstance().setDebugMode(false);

        // Turns off invitation auto-accept, the roster and every notification, sound and vibration
        // option of the chat SDK.
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setAcceptInvitationAlways(false);
        options.setUseRoster(false);
        options.setNotifyBySoundAndVibrate(false);
        options.setNoticeBySound(false);
        options.setNoticedByVibrate(false);
        options.setShowNotificationInBackgroud(false);
        options.setNotificationEnable(false);
        options.setNotifyBySoundAndVibrate(false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL stops the polling service; other levels only reach the
        // base call.
        switch (level) {
            case TRIM_MEMORY_RUNNING_CRITICAL: {
                stopService(new Intent(this, PollService.class));
                break;
            }
        }
    }

    /**
     * 初始化百度地图定位
     */
    private void initBaiduLocation() {
        // The map SDK is set up before the location client starts. The client then sends fixes to
        // locationListener every 5000 ms in bd09ll coordinates, with GPS off and address data
        // requested so that getCity() can be filled.
        SDKInitializer.initialize(getApplicationContext());

        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
        locationClient.setDebug(false);

    }

    /**
     * 处理定位结果
     */
    public void handleLocation(BDLocation location) {


        try {
            // A fix without a city is ignored, so this.location keeps the last fix that had one.
            if (location == null || location.getCity() == null)
                return;
            this.location = location;

            String cacheCity = (String) DvSharedPreferences.getParam(this, "my_city", "");
            // The city-code request is sent only when the city differs from the one saved under
            // my_city; a successful reply saves the city, so later fixes in the same city send no
            // request.
            if (!cacheCity.equals(this.location.getCity())) {
                fetchCityCode(this.location.getCity());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchCityCode(final String city) {
        RequestParams params = new RequestParams();
        params.put("cityName", city);
        HttpRequest.postJson(GlobalContext.buildApiUrl("/ApiDoctor/GetCityCodeByName"), params, 0, new HttpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject data, int requestId) {

                try {
                    // my_city_code is saved only for a non-empty Data value, but my_city is saved
                    // on every success, taken from the current location field rather than from the
                    // city argument.
                    if (data.has("Data") && !DvStrUtil.isEmpty(data.getString("Data")))
                        DvSharedPreferences.setParam(MyApplication.getInstance(), "my_city_code", data.getString("Data"));
                    DvSharedPreferences.setParam(MyApplication.getInstance(), "my_city", location.getCity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMessage(String message, JSONObject msgObj, int requestId) {

            }

            @Override
            public void onException(Exception exception, JSONObject rawResponse, int requestId) {

            }

            @Override
            public void onProgress(long totalSize, long currentSize, int requestId) {

            }
        });
    }

    public void initImageLoader(Context context) {
        // Memory and disk caches are each 10 * 1024 * 1024 = 10485760 bytes. Worker threads run at
        // NORM_PRIORITY - 2 = 3, and LIFO order loads the most recent requests first. The
        // downloader uses a 5000 ms connect timeout and a 30000 ms read timeout.
        imageLoaderConfig = new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024)) // 内存缓存大小
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(10 * 1024 * 1024) // 磁盘缓存大小
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(
                        new BaseImageDownloader(context, 5000, 30000))
                .build();
        ImageLoader.getInstance().init(imageLoaderConfig);
    }

    /**
     * Looks for the running process with this pid. Its name is checked with an application lookup,
     * which throws when the name is not an installed package, and such entries are skipped. The
     * result is null in that case and when no entry matches.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pid) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    return info.processName;
                }
            } catch (Exception e) {
                // 无法解析的进程跳过
            }
        }
        return null;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public UserInfo getCurrentUser() {
        // Read from UserLogin on each call, so it reflects the latest saveUserInfo.
        return UserLogin.getUserInfo();
    }

    /**
     * 获取医生自己设定的用户备注名
     */
    public String getNoteName(String userId) {

        // The cache is reloaded whenever it is null or empty, so when no remarks exist each call
        // queries the database.
        if (markUsers == null || markUsers.size() <= 0)
            markUsers = MyDB.getUserDb(this).query(MarkUser.class);

        // An empty userId returns "" without searching; otherwise the first entry with this UserId
        // and a non-empty NoteName wins.
        if (DvStrUtil.isEmpty(userId) || markUsers == null || markUsers.size() <= 0)
            return "";
        for (int i = 0, len = markUsers.size(); i < len; i++) {
            if (userId.equals(markUsers.get(i).UserId) && !DvStrUtil.isEmpty(markUsers.get(i).NoteName)) {
                return markUsers.get(i).NoteName;
            }
        }
        return "";
    }

    /**
     * 获取医生自己设定的用户备注名
     */
    public String getNoteNameOrDefault(String userId, String defaultValue) {

        // Unlike getNoteName, this loads only when the cache is null, so an empty list stays
        // cached. TextUtils.equals treats two nulls as equal, so a null userId matches entries
        // with a null UserId.
        if (markUsers == null) {
            markUsers = loadMarkUsers();
        }
        if (markUsers != null && !markUsers.isEmpty()) {
            for (MarkUser user : markUsers) {
                if (TextUtils.equals(user.UserId, userId) && !TextUtils.isEmpty(user.NoteName)) {
                    return user.NoteName;
                }
            }
        }
        return defaultValue;
    }

    public ArrayList<MarkUser> loadMarkUsers() {
        return MyDB.getUserDb(this).query(MarkUser.class);
    }

    /**
     * 当前登录用户
     */
    public void onLogin(String info) {
        // Saved first because getCurrentUser, used below to set up the per-user folders, reads the
        // info back from UserLogin.
        UserLogin.saveUserInfo(info);
        /**
         * 请求轮询
         */
        startService(new Intent(this, PollService.class));
        PathUtil.getInstance().initDirs(getCurrentUser().Id, this);
    }

    /**
     * 保存登录用登录名
     */
    public void saveName(String name) {
        DvSharedPreferences.setParam(this, "name", name);
    }

    /**
     * 保存登录密码
     */
    public void savePassword(String pwd) {
        DvSharedPreferences.setParam(this, "Password", pwd);
    }

    public String getPassword() {
        // Returns "" when no password has been saved.
        return (String) DvSharedPreferences.getParam(this, "Password", "");
    }

    /**
     * Clears the stored login, stops polling, wipes user data, then finishes every tracked
     * activity; with exit true it also ends the process.
     */
    public void logout2(boolean exit) {
        /**
         * 注销登录信息
         */
        UserLogin.logout();
        /**
         * 停止 轮询服务
         */
        stopService(new Intent(this, PollService.class));
        clearUserData();

        finishAllAndExit(exit);
    }

    public void clearUserData() {
        // Removes push registration and notifications, nulls both MyDB database fields and logs
        // out of chat. currentUser must be non-null here: its id, hospital and name are blanked
        // and saved back before the field is set to null.
        XGPushManager.unregisterPush(this);
        ((NotificationManager) getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        MyDB.userDb = null;
        MyDB.doctorDb = null;
        EMChatManager.getInstance().logout();
        currentUser.setId(null);
        currentUser.setHospitalName(null);
        currentUser.setRealName(null);
        UserLogin.saveUserInfo(UserInfo.getString(currentUser));
        // Drops the certificate saved by saveLoginInfo, so getCertificate no longer finds it.
        DvCache.get(this).remove("certificate");
        cleanSharedData();
        currentUser = null;
    }

    public void unregisterPush() {
        XGPushManager.unregisterPush(this);
    }

    private void cleanSharedData() {
        DvSharedPreferences.clean(this, "new_comment_count");
        DvSharedPreferences.clean(this, "share_comments_content");
    }


    @Override
    public void onJsonResponse(int statusCode, JSONObject json, String identification, String extra) {
        // bindThirdParty sends its request with the platform name and the authType as text, and
        // this as callback. Here identification is matched against the platform names, and extra
        // is parsed as an int for the broadcast id. The broadcast and success toast go out
        // whatever statusCode is.
        String action = "";
        if (qqName.equals(identification)) {
            action = qqName;

        } else if (wechatName.equals(identification)) {
            action = wechatName;

        } else if (weiboName.equals(identification)) {
            action = weiboName;

        }
        Intent intent = new Intent("com.share.MomLove.ui.me.BindingActivity.binding");
        intent.putExtra("id", Integer.parseInt(extra));
        sendBroadcast(intent);

        Utils.showToast(action + "绑定成功");
    }

    @Override
    public void onResponseWithMsg(int code, String identification, String msg, String extra) {

    }

    @Override
    public void onResponse(int code, String identification, String extra) {

    }

    /**
     * 清空备注用户缓存
     */
    public void clearMarkUsers() {
        // Empties the cached list in place and expects it to have been loaded; getNoteName then
        // queries the database again, while getNoteNameOrDefault keeps the empty list.
        markUsers.clear();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity. With exit true, the analytics SDK is told the process is
     * ending before System.exit(0).
     */
    public void finishAllAndExit(boolean exit) {
        for (Activity activity : activities) {
            activity.finish();
        }
        if (exit) {
            MobclickAgent.onKillProcess(this);
            System.exit(0);
        }
    }

    /**
     * 微博授权
     */
    public void authorizeSinaWeibo() {
        authorizePlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
    }

    /**
     * QQ授权
     */
    public void authorizeQQ() {
        authorizePlatform(ShareSDK.getPlatform(QQ.NAME));
    }

    /**
     * 微信授权
     */
    public void authorizeWechat() {
        authorizePlatform(ShareSDK.getPlatform(Wechat.NAME));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action goes on to binding; complete, error and cancel post messages
        // 15, 14 and 13 to handler.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(15);
            bindThirdParty(platform.getName(), platform.getDb().getUserId(), hashMap);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(14);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(13);
        }
    }

    private Handler handler;

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false passes each message on to the Handler's own handleMessage.
        return false;
    }

    /**
     * 绑定第三方帐号
     */
    private void bindThirdParty(String platformName, String openId, HashMap<String, Object> hashMap) {
        // Maps the platform to authType 2 for QQ, 4 for Wechat or 3 for Weibo; an unknown name
        // leaves action null and authType 0. With a logged-in user id, the bind request is sent
        // and answered in onJsonResponse; otherwise a no_register broadcast carries the platform
        // name. The detail page is shown in both cases.
        String action = null;
        int authType = 0;
        Intent intent = new Intent("com.share.MomLove.ui.me.BindingActivity.binding");
        if (platformName.equals(qqName)) {
            action = qqName;
            authType = 2;

        } else if (platformName.equals(wechatName)) {
            action = wechatName;
            authType = 4;

        } else if (platformName.equals(weiboName)) {
            action = weiboName;
            authType = 3;

        }
        intent.putExtra("id", authType);
        if (MyApplication.getInstance().getCurrentUser() != null && getInstance().getCurrentUser().getId() != null) {
            RequestParams params = new RequestParams();
            params.put("DoctorId", getInstance().getCurrentUser().getId());
            params.put("OpenId", openId);
            params.put("AuthType", authType);
            HttpUtil.request(params, action, GlobalContext.buildApiUrl("/ApiDoctor/DocBindThird"), this, authType + "");
        } else {
            intent.putExtra("title", "no_register");
            intent.putExtra("message", platformName);
            sendBroadcast(intent);
        }


        AuthManager.showDetailPage(instance, ShareSDK.platformNameToId(String.valueOf(platformName)));


    }

    /**
     * 三方登录请求
     */
    private void authorizePlatform(Platform platform) {
        // An already valid platform with a stored user id is bound at once. Otherwise this object
        // listens and requests the user info, which ends in onComplete, onError or onCancel.
        if (platform.isValid()) {
            String userId = platform.getDb().getUserId();
            if (userId != null) {
                bindThirdParty(platform.getName(), userId, null);
                return;
            }
        }
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    public String getCertificate() {
        return DvCache.get(this).getAsString("certificate");
    }

    /**
     * 保存登录用户的信息
     */
    public void saveLoginInfo(UserInfo loginData) {
        MyApplication.getInstance().saveName(loginData.getPhone());
        // Joins the prefix 2, the user id, the device id and the formatted current date with '+',
        // AES-encodes the result and caches it for getCertificate.
        String certificate = AESUtil.Encode("2+" + loginData.getId() + "+" + MyApplication.getInstance().getDeviceId2() + "+" + new SimpleDateFormat("yyyymmdd").format(new Date()));
        DvCache.get(this).put("certificate", certificate);
        HttpRequest.setupClient();
        MyApplication.getInstance().saveName(loginData.getPhone());
        // registerXgPush reads the id through getCurrentUser, so the user info must already be
        // saved in UserLogin when this runs.
        registerXgPush();

    }


    /**
     * 注册信鸽推送
     *
     */
    private void registerXgPush() {
        XGPushConfig.enableDebug(this, false);
        // Registers push with the user id as account, then starts the push service itself.
        XGPushManager.registerPush(this, getInstance().getCurrentUser().getId());
        Context context = getApplicationContext();
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
    }

    /**
     * 获取设备ID, 没有缓存时从TelephonyManager读取
     */
    public String getDeviceId2() {
        String id;
        try {
            // Uses the cached deviceId when set, else reads TelephonyManager again; if that read
            // throws, the cached value, empty or null, is returned.
            id = (DvStrUtil.isEmpty(deviceId)) ? ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() : deviceId;
        } catch (Exception e) {
            e.printStackTrace();
            id = deviceId;
        }
        return id;
    }


}
