/*
 * Lets the signed-in user spread an invite code by QQ, WeChat chat, WeChat Moments or SMS to phone
 * contacts. onCreate takes the code from the "id" extra. When that extra is empty, the code comes
 * from the cached current user, and GetInviteCode fetches it from the server if the user has none
 * yet; a progress dialog covers the wait. Each share click builds ShareSDK parameters around the
 * code with this activity as listener, and the callbacks become Messages that handleMessage turns
 * into a Toast for success, failure or cancel. The phone option hands the code to
 * InviteFromPhoneActivity.
 */
package com.share.MomLove.ui.me;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dv.Utils.DvLog;
import com.dv.Widgets.MyProgressDialog;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.GetInviteCode;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.HashMap;

public class InviteActivity extends BaseActivity implements Handler.Callback,View.OnClickListener, PlatformActionListener,GetInviteCode.InviteCodeCallBack {
    private static final String[] shareKeys = new String[]{"enableSSO(1,0)", "theme(classic,skyblue)", "title", "titleUrl", "text", "imagePath", "imageUrl", "url", "filePath", "comment", "site", "siteUrl", "venueName", "venueDescription"};
    private static final HashMap<String, String> shareParams = new HashMap<>(shareKeys.length);
    RelativeLayout phoneLayout;
    RelativeLayout qqLayout;
    RelativeLayout wechatLayout;
    TextView wechatMomentsView;
    private String inviteCode;
    MyProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // ShareSDK must be initialised before any getPlatform call made by the share paths below.
        ShareSDK.initSDK(this);
        setBarTitle("推荐医生");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A non-empty extra skips loading and the dialog entirely; an absent or empty one means
        // the code must be resolved from the user or the server.
        inviteCode = getIntent().getStringExtra("id");
        progressDialog = MyProgressDialog.createDialog(this);
        if (TextUtils.isEmpty(inviteCode)) {
            progressDialog.setMessage("努力加载中…").show();
            loadInviteCode();
        }
        phoneLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        wechatMomentsView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    /**
     * Works in two passes. If the current user has no cached code, it starts a server request
     * whose success lands in onInviteCode, which stores the code and calls back here. On that
     * second pass the cached code is found, the dialog is dismissed and the field is set.
     */
    private void loadInviteCode() {
        if (TextUtils.isEmpty(MyApplication.getInstance().getCurrentUser().getInviteCode())) {
            GetInviteCode getInviteCode = new GetInviteCode();
            getInviteCode.requestInviteCode(this);
            return;
        }

        try {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            inviteCode = MyApplication.getInstance().getCurrentUser().getInviteCode();
        } catch (Exception e) {
            DvLog.e(InviteActivity.class, e);
        }
    }

    /**
     * QQ gets its own parameter type with a title link to the code's invite page. Both WeChat
     * targets go through shareViaPlatform instead.
     */
    private void shareToQq() {
        Platform platform = ShareSDK.getPlatform(this, QQ.NAME);
        QQ.ShareParams params = new QQ.ShareParams();
        params.setShareType(4);
        params.setTitle("Cradle专业孕育服务平台");
        params.setTitleUrl(String.format("http://www.cradle.example/sd/%s",inviteCode));
        params.setText(String.format("邀请码:%s，专业孕育服务平台，让您和您的患者沟通更顺畅，建立医生个人CRM系统，打造新时代的个人自媒体。", inviteCode));
        params.setImageUrl("http://www.cradle.example/logo.jpg");
        params.setImagePath("");
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ry_qq:
                shareToQq();
                return;
            case R.id.ry_wechat:
                shareViaPlatform(ShareSDK.getPlatform(Wechat.NAME));
                return;
            case R.id.ry_phone:
                // The code travels under the "message" extra, which InviteFromPhoneActivity reads
                // on start and treats as mandatory.
                startActivity(new Intent(this, InviteFromPhoneActivity.class).putExtra("message", inviteCode));
                return;
            case R.id.tv_wechatmoments:
                shareViaPlatform(ShareSDK.getPlatform(WechatMoments.NAME));
                return;
        }
    }

    /**
     * Serves both WeChat chat and Moments with the same parameters. The image is supplied both as
     * a bitmap decoded from a bundled drawable and as a remote image URL.
     */
    private void shareViaPlatform(Platform platform) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("Cradle专业孕育服务平台");
        shareParams.setText(String.format("邀请码:%s，专业孕育服务平台，让您和您的患者沟通更顺畅，建立医生个人CRM系统，打造新时代的个人自媒体。", inviteCode));
        shareParams.setShareType(4);
        shareParams.setSiteUrl("http://www.cradle.example");
        shareParams.setSite(getString(R.string.app_name));
        shareParams.setUrl(String.format("http://www.cradle.example/sd/%s", inviteCode));
        shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ibaby));
        shareParams.setImageUrl("http://www.cradle.example/logo.jpg");
        platform.setPlatformActionListener(this);
        platform.share(shareParams);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The three listener callbacks share one encoding: arg1 is 1 for complete, 2 for error and
        // 3 for cancel, and arg2 carries the action code. obj holds the Platform, except on error,
        // where it holds the Throwable. Each posts through UIHandler so the Toast is built in
        // handleMessage.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // For example, a completed share with action code 9 yields the platform's name followed by
        // " completed at ACTION_SHARE".
        String str = getActionName(msg.arg2);
        switch (msg.arg1) {
            case 1:
                str =((Platform) msg.obj).getName()+" completed at " + str;
                break;
            case 2:
                // Matches the exception by simple class name. The WeChat missing-client and
                // timeline-unsupported cases share the unavailable message, and any other error
                // gets the generic failure text.
                if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
                    str = getString(R.string.wechat_client_inavailable);
                } else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
                    str = getString(R.string.wechat_client_inavailable);
                } else {
                    str = getString(R.string.share_faileds);
                }
                break;
            case 3:
                str = "取消分享";
                break;
        }
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Maps a ShareSDK action code to a label for the completion Toast; codes 3, 4 and any unlisted
     * value yield "UNKNOWN".
     */
    public static String getActionName(int i) {
        switch (i) {
            case 1:
                return "ACTION_AUTHORIZING";
            case 2:
                return "ACTION_GETTING_FRIEND_LIST";
            case 5:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case 6:
                return "ACTION_FOLLOWING_USER";
            case 7:
                return "ACTION_TIMELINE";
            case 8:
                return "ACTION_USER_INFOR";
            case 9:
                return "ACTION_SHARE";
            default:
                return "UNKNOWN";
        }
    }


    @Override
    public void onInviteCode(String inviteCode) {
        try {
            UserInfo userInfo = MyApplication.getInstance().getCurrentUser();
            userInfo.setInviteCode(inviteCode);
            MyApplication.getInstance().onLogin(UserInfo.getString(userInfo));
            loadInviteCode();
        } catch (Exception e) {
            DvLog.e(QRCodeActivity.class, e);
        }
    }

    @Override
    public void onError3(String error) {
        progressDialog.dismiss();
        Utils.showToast(error);
    }
}
