/*
 * Shows one news article in a web view and lets the user share, report, collect or subscribe from
 * a bottom popup. onCreate reads the article id and company id from the intent, builds the page
 * URL, configures the web view, builds the popup and wires the menu button that shows it. Each
 * popup button reaches onClick, which dispatches by view id and then closes the popup. Share
 * results come back through the PlatformActionListener callbacks, which post a message to
 * handleMessage, where the outcome text is picked and toasted.
 */
package com.share.MomLove.ui.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dv.Utils.DvLog;
import com.dv.Utils.DvSharedPreferences;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.CollectMod;
import com.share.MomLove.model.biz.ReportMod;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.HashMap;

/**
 * 咨询详细
 */
public class OrgSendInfoActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {
    /**
     * Article id from the net_address extra; it forms the page URL and the shared link, and it is
     * the id sent with report and collect requests.
     */
    private String newsId;
    private String compId;
    /**
     * Package-private so the generated injector can assign it; both views stay null until
     * ButterKnife.inject runs in onCreate.
     */
    ProgressBar progressBar;
    WebView webView;
    private PopupWindow sharePopup;
    private String newsUrl;
    private String inviteCode;
    private final String collectTag = "collect_" + OrgSendInfoActivity.class.getSimpleName();
    private final String reportTag = "report_" + OrgSendInfoActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills progressBar and webView, so every later use of them in onCreate depends on this
        // call coming first.
        ButterKnife.inject(this);
        ShareSDK.initSDK(this);

        setBarTitle("正在加载···");
        newsId = getIntent().getStringExtra("net_address");
        //咨询
        newsUrl = "http://api.service.example//News/Details/" + newsId;
        // Company id for the subscribe button, passed on to OrgInfoActivity as compid.
        compId = getIntent().getStringExtra("CompId");

        DvLog.i(newsUrl);

        //声明WebSettings子类
        WebSettings webSettings = webView.getSettings();
        //设置是否支持js脚本
        webSettings.setJavaScriptEnabled(true);

        //设置排列形式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的连接还是在当前的webview里跳转，不跳到浏览器那边

                view.loadUrl(url);
                // Returning true tells the WebView this link was handled here, after it was
                // already loaded into this same view.
                return true;
            }
        });
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView.setWebChromeClient(new ProgressChromeClient());

        //加载需要显示的网页链接
        webView.loadUrl(newsUrl);
        // The popup is built before setupViews wires the menu button that shows it, so sharePopup
        // is set by the time that button can be pressed.
        initSharePopup();
        setupViews();
        // Resets the stored subscribe_count preference to 0 each time this screen is created.
        DvSharedPreferences.setParam(this, "subscribe_count", 0);
    }

    private void setupViews() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showMenu(R.drawable.btn_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Anchored to the bottom of the activity's root view, full width as sized in
                // initSharePopup.
                sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);


            }
        });
        progressBar.setMax(100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_info;
    }

    /**
     * Mirrors page load progress on the bar. At 100 it hides the bar and replaces the loading
     * title with the page's own title, which the share methods later reuse.
     */
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                setBarTitle(webView.getTitle());
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Handles every popup button, because initSharePopup registers this activity on each of them.
     * Ids with no case, such as btn_cancel, only reach the dismiss at the end.
     */
    @Override
    public void onClick(View v) {
        //跳转到分享相应平台

        switch (v.getId()) {
            case R.id.wechat:       //微信朋友圈
                sharePlatform(ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.wechat_friend://微信好友
                sharePlatform(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.qq://QQ
                shareToQq();
                break;

            case R.id.sine://新浪微博
                shareToWeibo();
                break;
            // Sends the report with the current user's id, the article id, type 1 and empty text;
            // no result is handled here.
            case R.id.tv_repot:
                //举报
                ReportMod.getInstance().submitReport(MyApplication.getInstance().getCurrentUser().getId(), newsId, 1, "");
                break;
            case R.id.tv_rss:
                //订阅
                Intent orgInfo = new Intent(this, OrgInfoActivity.class);
                orgInfo.putExtra("compid", compId);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an OrgInfoActivity already on the back stack by
                // clearing the activities above it instead of stacking a second copy.
                orgInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(orgInfo);

                break;
            case R.id.tv_collect:

                // Collect requests use type 2 with the current user and article id; both callbacks
                // are empty, so this screen gives no feedback.
                CollectMod.getInstance().collect(2, MyApplication.getInstance().getCurrentUser().getId(), newsId, new CollectMod.CollectListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
                break;
            case R.id.tv_to_top:
                webView.scrollTo(0, 0);
                break;
            default:
                break;
        }
        // Runs after every button, so any choice closes the popup.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    /**
     * A back press first closes an open popup and leaves the screen only when no popup is showing.
     */
    @Override
    public void onBackPressed() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Shares the article as a web page to either WeChat target. Moments gets the page title plus a
     * fixed suffix as its title, while any other platform gets a fixed title with the page title
     * as text. The link is the subscription detail URL for newsId, and the image is given both as
     * a bundled drawable and as a remote URL.
     */
    private void sharePlatform(final Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (platform.getName().equals(WechatMoments.NAME)) {
            sp.setTitle(webView.getTitle() + " | iBaby医生版");
        } else {
            sp.setTitle("iBaby专业孕育服务平台");
            sp.setText(webView.getTitle());
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ibaby);
        sp.setUrl(String.format("http://api.service.example/News/Details_subscription/%s", newsId));
        sp.setImageData(bitmap);
        sp.setImageUrl("http://www.service.example/logo.jpg");
        ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图文分享
        platform.share(sp);
    }

    /**
     * Builds a QQ web-page share whose title links to the subscription URL and whose text is the
     * page title with that same URL appended directly after it.
     */
    private void shareToQq() {


        Platform qq = ShareSDK.getPlatform(this, QQ.NAME);

        QQ.ShareParams cp = new QQ.ShareParams();
        cp.setShareType(Platform.SHARE_WEBPAGE);
        cp.setTitle("iBaby专业孕育服务平台");

        cp.setTitleUrl(String.format("http://api.service.example/News/Details_subscription/%s", newsId));  // 标题的超链接
        cp.setText(webView.getTitle() + String.format("http://api.service.example/News/Details_subscription/%s", newsId)); //内容


        cp.setImageUrl("http://www.service.example/logo.jpg");
        cp.setImagePath("");
        qq.setPlatformActionListener(this);
        qq.share(cp);
    }


    /**
     * Shares to Sina Weibo with the page title as text, the subscription URL as link and the
     * bundled drawable as image.
     */
    private void shareToWeibo() {
        SinaWeibo.ShareParams sw = new SinaWeibo.ShareParams();
        sw.setShareType(Platform.SHARE_WEBPAGE);
        sw.setText(webView.getTitle());
        sw.setUrl(String.format("http://api.service.example/News/Details_subscription/%s", newsId));

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ibaby);

        sw.setImageData(bitmap);
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);

        weibo.setPlatformActionListener(this);
        weibo.share(sw);
    }

    /**
     * Inflates the popup layout, shows both share rows, hides the parts not used on this screen
     * and points every button at onClick. The popup is full width and wraps its height.
     */
    private void initSharePopup() {

        View view = getLayoutInflater().inflate(R.layout.pop_share_web, null);
        view.findViewById(R.id.ly_share_web_top).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ly_share_web_Bottom).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ly_share_supper).setVisibility(View.GONE);
        view.findViewById(R.id.tv_info_delete).setVisibility(View.GONE);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.qq).setOnClickListener(this);
        view.findViewById(R.id.sine).setOnClickListener(this);
        view.findViewById(R.id.tv_rss).setOnClickListener(this);
        view.findViewById(R.id.tv_collect).setOnClickListener(this);
        view.findViewById(R.id.tv_repot).setOnClickListener(this);
        view.findViewById(R.id.tv_to_top).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setOutsideTouchable(true);
        // necessary for popup to dismiss
        ColorDrawable dw = new ColorDrawable(this.getResources().getColor(R.color.GREE));
        sharePopup.setBackgroundDrawable(dw);
        // Non-focusable, so the activity still receives back presses, which onBackPressed uses to
        // close the popup.
        sharePopup.setFocusable(false);
    }

    /**
     * Packs the outcome into a Message for handleMessage: arg1 1 means success, arg2 carries the
     * platform action code and obj carries the platform.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Same packing as onComplete, with arg1 3 for a cancelled share.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Uses arg1 2 and puts the throwable in obj, because handleMessage picks the failure text from
     * the exception's class name.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Turns arg1 into a toast. On a failure a generic toast appears first, then a second one: the
     * WeChat-unavailable string when the exception class is WechatClientNotExistException or
     * WechatTimelineNotSupportedException, otherwise the general failure string. Any other arg1
     * shows the action name, but the three callbacks here send only 1, 2 or 3.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String actionName = getActionName(msg.arg2);
        String text;
        switch (msg.arg1) {
            case 1: {
                // 成功
                text = "分享成功";
            }
            break;
            case 2: {
                // 失败
                Utils.showToast("分享失败");
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)) {
                    text = getString(R.string.wechat_client_inavailable);
                } else {

                    text = getString(R.string.share_faileds);
                }
            }
            break;
            case 3: {
                // 取消
                text = "分享取消";
            }
            break;
            default: {
                text = actionName;

            }
        }
        Utils.showToast(text);

        return false;

    }

    /**
     * Maps a platform action code to a readable name; codes 3 and 4, and any value not listed,
     * such as 0, give UNKNOWN.
     */
    public static String getActionName(int action) {
        String name = "UNKNOWN";
        switch (action) {
            case 1:

                name = "ACTION_AUTHORIZING";

                break;
            case 2:

                name = "ACTION_GETTING_FRIEND_LIST";

                break;
            case 5:

                name = "ACTION_SENDING_DIRECT_MESSAGE";

                break;
            case 6:

                name = "ACTION_FOLLOWING_USER";

                break;
            case 7:

                name = "ACTION_TIMELINE";

                break;
            case 8:

                name = "ACTION_USER_INFOR";

                break;
            case 9:

                name = "ACTION_SHARE";

                break;

        }
        return name;
    }
}
