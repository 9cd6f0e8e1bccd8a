/*
 * Runs the settings screen. Its rows open password change, about-us and a logout confirmation, and
 * on start it sends the installed version code to the server to check for an update. When the
 * server returns version data, UpgradeBiz builds a popup whose update and skip actions come back
 * through onUpdate and onSkip; a server message instead makes the update row show an up-to-date
 * toast. onUpdate queues the new package with DownloadManager and keeps its id in downloadId. The
 * download-complete receiver registered in onCreate installs the file only when that id, the
 * package MIME type and the app signature all match.
 */
package com.share.MomLove.ui.me;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.studio.plugins.GsonUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Widgets.DvBadgeView;
import com.share.MomLove.Entity.Version;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.UpgradeBiz;
import com.share.MomLove.model.biz.UpgradeBiz.PopClick;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.login.LoginActivity;
import com.share.MomLove.ui.main.DynamicFragment;

import org.json.JSONObject;

/**
 * 设置界面
 */
public class SystemSetActivity extends BaseActivity implements OnClickListener, PopClick, HttpCallback {
    RelativeLayout chengPasLayout;
    TextView numText;
    RelativeLayout updateLayout;
    RelativeLayout aboutusLayout;
    RelativeLayout loginoutLayout;
    // 版本升级弹窗
    private PopupWindow upgradePopup;
    private DownloadManager downloadManager;
    /**
     * Id of the queued update download, 0 until onUpdate runs; the receiver ignores completions
     * with any other id.
     */
    long downloadId;

    DvBadgeView badgeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the listener setup below, which uses the bound fields.
        ButterKnife.inject(this);

        // The update row gets no listener here; one is added only in onResponseWithMsg.
        aboutusLayout.setOnClickListener(this);
        chengPasLayout.setOnClickListener(this);
        loginoutLayout.setOnClickListener(this);

        RequestParams params = new RequestParams();
        setBackListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setBarTitle("软件设置");
        downloadManager =(DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The installed versionCode is sent as Number, and the reply arrives through this
        // activity's HttpCallback methods.
        params.put("Number", DvAppUtil.getPackageInfo(this).versionCode);
        HttpUtil.request(params, null, "https://api.service.example//ApiDoctor/DoctorAppVersion", this, null);

        badgeView = new DvBadgeView(this, numText);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(12);
        badgeView.setBadgePosition(2);

        // Registered for every download-complete broadcast and unregistered in onDestroy; the
        // receiver filters by downloadId.
        registerReceiver(
                downloadReceiver,
                new IntentFilter(
                        DownloadManager.ACTION_DOWNLOAD_COMPLETE
                )
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_set;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each row id picks the target screen; the about-us screen also gets its page address from
        // GlobalContext.
        switch (v.getId()) {
            case R.id.ry_chengPas:
                intent.setClass(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ry_aboutus:
                intent.setClass(this, AboutUsActivity.class);
                intent.putExtra(
                        "net_address",
                        GlobalContext.aboutUsUrl
                );
                startActivity(intent);

                break;

            case R.id.ry_loginout:
                DvDialog.UIAlter(this, "提示", "确定退出？", "确定", new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Logs out, clears the cached DynamicFragment instance and then opens
                        // LoginActivity, in that order; this activity is not finished here.
                        MyApplication.getInstance().logout2(false);
                        // 清楚单例对象
                        DynamicFragment.clearInstance();

                        startActivity(new Intent(
                                SystemSetActivity.this,
                                LoginActivity.class
                        ));
                    }
                }, "取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }
                ).show();

                break;

            default:
                break;
        }
    }

    @Override
    public void onJsonResponse(int requestCode, JSONObject responseJson, String direction, String moduleName) {
        try {
            // Any failure, such as a missing Data field, is only logged, and no popup appears.
            Version version = GsonUtils.jsonDeserializer(responseJson.getString("Data"), Version.class);
            // 设置版本升级pop
            upgradePopup = new UpgradeBiz().createUpgradePopup(this, version, this);
            if (upgradePopup != null) {
                upgradePopup.showAtLocation(chengPasLayout, Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            DvLog.e(SystemSetActivity.class, e);
        }
    }

    @Override
    public void onResponseWithMsg(int requestCode, String direction, String moduleName, String msg) {
        // A reply carrying a message is treated as no update available: tapping the update row
        // then shows an up-to-date toast.
        updateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.showToast("当前版本为最新版本！");
            }
        });
    }

    @Override
    public void onResponse(int requestCode, String direction, String moduleName) {
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onUpdate(Version version) {
        // Dismisses the popup, then queues the download to the public Downloads folder under a
        // fixed file name; the returned id is kept so the receiver can match the completion.
        upgradePopup.dismiss();
        Request request = new Request(Uri.parse(version.DownUrl));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "IBaby.apk");
        downloadId = downloadManager.enqueue(request);
    }

    @Override
    public void onSkip(Version version) {
        // When version.Type is true, skipping exits the whole app through finishAllAndExit;
        // otherwise only the popup closes.
        if (version.Type)
            MyApplication.getInstance().finishAllAndExit(true);
        else
            upgradePopup.dismiss();
    }
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Ignores completions of other downloads: the id extra defaults to -1 when
                    // absent and must equal downloadId.
                    if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                        try {
                            long completeDownloadId = intent.getLongExtra(
                                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                            if (completeDownloadId == downloadId) {
                                // The file is installed only if its MIME type is the Android
                                // package type and its signature matches this app; a null MIME
                                // type throws and is caught below.
                                DownloadManager downloader = downloadManager;

                                // if download successful, install apk
                                if (downloader.getMimeTypeForDownloadedFile(completeDownloadId)
                                        .equalsIgnoreCase("application/vnd.android.package-archive")
                                        && Utils.isSignedLikeThisApp(SystemSetActivity.this, Utils.getDownloadedFilePath(downloadManager, completeDownloadId))) {
                                    // Hands the downloaded file's URI to the system installer,
                                    // then ends the process right after starting it.
                                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                    installIntent
                                            .setDataAndType(downloader.getUriForDownloadedFile(completeDownloadId),
                                                    "application/vnd.android.package-archive");
                                    startActivity(installIntent);
                                    System.exit(0);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure in the checks or the launch shows a download-failed
                            // toast and is logged.
                            Utils.showToast("下载失败");
                            DvLog.e(MyApplication.class, e);
                        }
                    }
                }
            };
}
