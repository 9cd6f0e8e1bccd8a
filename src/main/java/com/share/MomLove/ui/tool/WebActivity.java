/*
 * Shows a web page in an in-app WebView, taking its address from the net_address extra and
 * prefixing BASE_URL when it is not already an absolute http, https, ftp or file URL. Every page
 * load goes through loadWithHeaders, both the first one and each link the page follows, and the
 * Version and token headers are added only for the app's own API hosts. A chrome client drives the
 * progress bar and, once a page finishes, stores its title as shareText and shows it as the bar
 * title. When the jump_type extra is true, a share button opens a bottom popup whose buttons route
 * through onClick to shareTo. shareTo builds a OnekeyShare dialog and, after a completed share,
 * reports it to the server and refreshes the user's score.
 */
package com.share.MomLove.ui.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.me.wallet.WithdrawalsActivity;
import com.share.tools.security.AESUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Set by the generated injector during ButterKnife.inject in onCreate, so it is null before
     * that call.
     */
    ProgressBar progressBar;

    WebView webView;

    /**
     * Absolute address of the first page, after BASE_URL has been prefixed if needed; shareTo also
     * derives the shared link from it.
     */
    private String url;
    /**
     * Built once in onCreate, so the token's timestamp is fixed at activity creation and reused
     * for every later page load.
     */
    private HashMap<String, String> headers;
    /**
     * The most recently shown share popup; onClick dismisses it before starting a share.
     */
    private PopupWindow sharePopup;
    /**
     * Title of the last fully loaded page, filled by ProgressChromeClient; it stays null until a
     * page reaches 100 percent.
     */
    private String shareText;

    /**
     * Tag passed to HttpRequest.postJson with the share report request.
     */
    private int requestTag = 18;
    private static final String BASE_URL = "https://api.appservice.example/";
    /**
     * Keys accepted by getShareParam.
     */
    private static final String[] paramNames = new String[]{
            "enableSSO(1,0)",
            "theme(classic,skyblue)",
            "title",
            "titleUrl",
            "text",
            "imagePath",
            "imageUrl",
            "url",
            "filePath",
            "comment",
            "site",
            "siteUrl",
            "venueName",
            "venueDescription"
    };

    /**
     * Overrides looked up by getShareParam; a key absent here makes the caller's default win.
     */
    private static final HashMap<String, String> paramMap = new HashMap<>(paramNames.length);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Placeholder title, replaced by the page title once loading finishes.
        setBarTitle("正在加载...");
        this.url = getIntent().getStringExtra("net_address");
        Pattern pattern = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        Matcher matcher = pattern.matcher(url);
        if (!matcher.matches()) {
            url = BASE_URL + url;
        }
        if (getIntent().getBooleanExtra("jump_type", false)) {
            showMenu(R.drawable.btn_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePopup = showSharePopup(v);
                }
            });
        }
        // Optional text menu. Tapping it opens WithdrawalsActivity only when the text is exactly
        // "提现"; any other text does nothing.
        String message = getIntent().getStringExtra("message");
        if (!DvStrUtil.isEmpty(message)) {
            showMenu(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"规则".equals(message) && "提现".equals(message)) {
                        Intent intent = new Intent(WebActivity.this, WithdrawalsActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        headers = new HashMap<>();
        headers.put("Version", "" + DvAppUtil.getPackageInfo(this).versionName);
        // The token is the AES encoding of the certificate, or an empty string if it is missing,
        // followed by "+" and the current time in milliseconds minus serverTimeOffset. This aligns
        // the timestamp with the server clock.
        headers.put("token", AESUtil.Encode(DvStrUtil.parseEmpty(MyApplication.getInstance().getCertificate()) + "+"
                + String.valueOf(new Date().getTime() - MyApplication.getInstance().serverTimeOffset)));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Returning true after loading the URL ourselves keeps link navigation inside this
        // WebView. It also applies the header decision of loadWithHeaders to every followed link,
        // not only the first page.
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadWithHeaders(view, url);
                return true;
            }
        });
        webView.setWebChromeClient(new ProgressChromeClient());
        loadWithHeaders(webView, url);

        // Sets the bar's range to the 0 to 100 scale that onProgressChanged reports.
        initProgressBar();
    }

    /**
     * Sends headers only to app hosts, so the token is not attached to requests for third-party
     * pages.
     */
    private void loadWithHeaders(WebView view, String target) {
        if (isAppHost(target)) {
            view.loadUrl(target, headers);
        } else {
            view.loadUrl(target);
        }
    }

    /**
     * Compares hosts case-insensitively against the BASE_URL host and the host of
     * GlobalContext.buildApiUrl(""). A URL with no host, such as "about:blank", yields null and is
     * treated as external.
     */
    private boolean isAppHost(String target) {
        String host = Uri.parse(target).getHost();
        if (host == null) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(BASE_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(GlobalContext.buildApiUrl("")).getHost());
    }


    private void initProgressBar() {
        progressBar.setMax(100);

    }

    /**
     * Handles the popup's buttons. Cancel only dismisses the popup. Every platform button
     * dismisses it first and then shares. The wechat_friend id maps to Wechat, and the wechat id
     * maps to WechatMoments.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        } else if (v.getId() == R.id.wechat_friend) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareTo(Wechat.NAME);
        } else if (v.getId() == R.id.qq) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareTo(QQ.NAME);
        } else if (v.getId() == R.id.wechat) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareTo(WechatMoments.NAME);
        } else if (v.getId() == R.id.sine) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareTo(SinaWeibo.NAME);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps back through the web history first. Only when there is no
        // earlier page does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_info;
    }

    /***
     * 弹出分享窗口
     *
     * @param view
     */
    private PopupWindow showSharePopup(View view) {
        // Inflates the share layout, pads it above an on-screen navigation bar, wires the five
        // buttons to this activity's onClick, and shows it full width at the bottom of the
        // anchor's window. Being focusable, the popup takes key input while shown.
        View popView = getLayoutInflater().inflate(R.layout.pop_share_web, null);
        applyNavigationBarPadding(popView);
        TextView wechat = (TextView) popView.findViewById(R.id.wechat);
        TextView wechat_friend = (TextView) popView.findViewById(R.id.wechat_friend);
        TextView qq = (TextView) popView.findViewById(R.id.qq);
        TextView sine = (TextView) popView.findViewById(R.id.sine);
        TextView cancel = (TextView) popView.findViewById(R.id.btn_cancel);
        wechat.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        qq.setOnClickListener(this);
        sine.setOnClickListener(this);
        cancel.setOnClickListener(this);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.GREE))); // 设置背景
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popView.measure(0, 0);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    /***
     * 分享到各平台
     *
     * @param platform
     */
    private void shareTo(String platform) {
        // Assembles a one-platform OnekeyShare dialog for the current page and registers a
        // callback that reports completed shares.
        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode();
        String url = this.url;
        // Knowledge pages are shared through their share variant. For example,
        // ".../News/KnowledgeInfo/5" becomes ".../News/ShareKnowledge/5".
        if (this.url.contains("/News/KnowledgeInfo/")) {
            url = this.url.replace("/News/KnowledgeInfo/", "/News/ShareKnowledge/");
        }
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        oks.setUrl(getShareParam("url", url));
        // Only WechatMoments uses the live page title plus the app suffix; the other platforms get
        // the fixed share_title string.
        if (platform.equals(WechatMoments.NAME)) {
            oks.setTitle(webView.getTitle() + " | Bloom轻松孕育");
        } else {
            oks.setTitle(getString(R.string.share_title));
        }
        oks.setTitleUrl(getShareParam("titleUrl", url));
        String text = shareText;
        // Weibo appends the unrewritten this.url to the page title, so that text carries the
        // original link rather than the ShareKnowledge one.
        if (TextUtils.equals(platform, SinaWeibo.NAME)) {
            text = shareText + this.url;
        }
        oks.setText(text);
        oks.setImagePath(getShareParam("imagePath", "http://www.appservice.example/mmicon.png"));
        oks.setImageUrl(getShareParam("imageUrl", "http://www.appservice.example/mmicon.png"));
        oks.setComment(getShareParam("comment", getString(R.string.share_title)));
        oks.setSite(getShareParam("site", getString(R.string.app_name)));
        oks.setSiteUrl(getShareParam("siteUrl", url));
        oks.setVenueName(getShareParam("venueName", getString(R.string.app_name)));
        oks.setVenueDescription(getShareParam("venueDescription", "This is a beautiful place!"));
        oks.setSilent(false);
        oks.setPlatform(platform);
        View editPageBackground = View.inflate(this, R.layout.skyblue_share_platform_list, null);
        oks.setEditPageBackground(editPageBackground);
        oks.setDialogMode();
        oks.setInstallUrl(url); // 没有安装应用时显示的下载地址
        oks.show(this);
        // On a completed share, posts userType 1 and the current user's id to
        // ApiDoctor/ShareArticle. Errors and cancels are only logged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                DvLog.e(WebActivity.class, throwable.toString());
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                RequestParams params = new RequestParams();
                params.put("userType", "1");
                params.put("objectId", MyApplication.getInstance().getCurrentUser().getId());
                HttpRequest.postJson(GlobalContext.buildApiUrl("ApiDoctor/ShareArticle"), params, requestTag, new SimpRequestListener<JSONObject>() {
                    @Override
                    public void onSuccess2(JSONObject jsonObject, int requestCode) {
                        super.onSuccess2(jsonObject, requestCode);
                        try {
                            // Data must be present and non-empty, and it must be a JSON object. If
                            // Data is another type, getJSONObject throws, and the JSONException is
                            // caught and logged.
                            if (jsonObject.has("Data") && !DvStrUtil.isEmpty(jsonObject.getString("Data"))) {
                                if (jsonObject.getJSONObject("Data").has("TotalScore")) {
                                    UserInfo userInfo = MyApplication.getInstance().getCurrentUser();
                                    // Stores TotalScore as the user's integral. Passing the
                                    // serialized user to onLogin then saves the updated score.
                                    userInfo.setIntegral(jsonObject.getJSONObject("Data").getString("TotalScore"));
                                    MyApplication.getInstance().onLogin(userInfo.toString());
                                }
                            }
                        } catch (JSONException e) {
                            DvLog.e(WebActivity.class, e);
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                DvLog.e(WebActivity.class, platform.getName());
            }
        });
    }


    /***
     * 获取分享参数
     *
     * @param paramName
     * @param defaultValue
     * @return
     */
    public static String getShareParam(String paramName, String defaultValue) {
        // Returns the paramMap entry for paramName when one exists, even if its value is null;
        // otherwise it returns defaultValue.
        if (paramMap.containsKey(paramName))
            return paramMap.get(paramName);
        return defaultValue;
    }

    /**
     * Keeps the progress bar in step with loading and captures the title once a page is complete.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                // Guards against a page with no title, so shareText and the bar title keep their
                // previous values.
                if (webView.getTitle() != null) {
                    shareText = webView.getTitle();
                    setBarTitle(shareText);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 给pop的布局留出底部虚拟按键的高度。
     *
     * @param view
     */
    private void applyNavigationBarPadding(View view) {
        // Padding is added only on API 21 and above and only when the device reports no hardware
        // menu or back key. This keeps the popup's buttons from sitting under the navigation bar.
        if (Build.VERSION.SDK_INT >= 21 && hasOnScreenNavigationBar(this)) {
            view.setPadding(0, 0, 0, getNavigationBarHeight(this));
        }
    }

    /***
     * 底部虚拟按键的高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        // Reads the platform's navigation_bar_height dimension in pixels. It returns 0 when the
        // resource is not found.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /***
     * 判断是否有显示虚拟底部按键
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public boolean hasOnScreenNavigationBar(Context context) {
        // Treats the navigation bar as on-screen only when the device has neither a permanent menu
        // key nor a back key.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }
}
