/*
 * Shows the user's profile tab: avatar, name, coin balance, invite code and badges for unread
 * system and reply messages. A tap on any of its rows opens another screen. The view fields are
 * filled by MeFragment$$ViewInjector. initViews makes this fragment the click listener for each
 * row, loads the invite code and posts wallet request 801, and onSuccess2 then stores the returned
 * bank cards in the user database. onResume refreshes the profile and the badges, and
 * setUserVisibleHint refreshes the badges again whenever the tab becomes visible.
 */
package com.share.MomLove.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.studio.plugins.GsonUtils;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.Utils.DvLog;
import com.dv.Utils.DvSharedPreferences;
import com.dv.Utils.DvStrUtil;
import com.dv.Widgets.DvRoundedImageView;
import com.dv.orm.db.assit.QueryBuilder;
import com.share.MomLove.Entity.BankCard;
import com.share.MomLove.Entity.SystemInfo;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.Entity.Wallet;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.GetInviteCode;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseFragment;
import com.share.MomLove.ui.clinic.MyClinicActivity;
import com.share.MomLove.ui.clinic.PushActivity;
import com.share.MomLove.ui.me.CollectActivity;
import com.share.MomLove.ui.me.EditInfoActivity;
import com.share.MomLove.ui.me.InviteActivity;
import com.share.MomLove.ui.me.QRCodeActivity;
import com.share.MomLove.ui.me.ReplyRemindActivity;
import com.share.MomLove.ui.me.SystemInfoActivity;
import com.share.MomLove.ui.me.SystemSetActivity;
import com.share.MomLove.ui.me.wallet.MyWalletActivity;
import com.share.MomLove.ui.tool.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, GetInviteCode.InviteCodeCallBack {

    /**
     * These fields are bound by MeFragment$$ViewInjector, so they are package-private and must
     * keep these names and types.
     */
    DvRoundedImageView userHead;
    TextView nameText;
    TextView integText;

    TextView walletText;
    TextView clinicText;
    TextView businessText;
    TextView invitationCodeText;
    RelativeLayout invitationLayout;

    TextView systemSettingText;
    TextView  feedbackText;
    RelativeLayout systemMsgLayout;
    RelativeLayout replyMsgLayout;
    TextView collectText;
    TextView commentText;
    LinearLayout userInfoLayout;

    TextView systemNumText;
    TextView replyNumText;
    /**
     * Holds the current user that refreshUserInfo read last.
     */
    private UserInfo userInfo = null;

    private int kindThree=3;
    private int kindFour=4;
    private int kindOne=1;
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        refreshBadges();
    }

    @Override
    protected void initViews() {
        invitationLayout.setOnClickListener(this);
        walletText.setOnClickListener(this);
        clinicText.setOnClickListener(this);
        businessText.setOnClickListener(this);
        systemSettingText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        integText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        systemMsgLayout.setOnClickListener(this);
        replyMsgLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        commentText.setOnClickListener(this);
        loadInviteCode();
        requestWalletInfo();
    }

    private void requestWalletInfo(){
        handleRequest(801);
    }

    /**
     * 801 is the only request code handled here. The same code must be matched in onSuccess2,
     * because the request passes this fragment as its callback.
     */
    protected void handleRequest(int requestCode) {
        switch (requestCode){
            case 801:
                // Saved bank cards are replaced in onSuccess2 when the new BackCardInfo arrives,
                // and they stay as they are if the request fails.
                HttpRequest.postJson("https://api.clinic-app.example//ApiDoctor/GetMyWalletInfo",null,requestCode,this);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshBadges();
        }
    }

    private void refreshBadges() {
        // false + "" becomes the string "false", so the query counts SystemInfo rows whose isRead
        // column holds false.
        QueryBuilder queryBuilder = new QueryBuilder(SystemInfo.class)
                .where("isRead = ?", new String[]{false + ""});
        long systemCount = MyDB.getUserDb(getActivity()).queryCount(queryBuilder);
        setBadgeCount(systemNumText, (int) systemCount);
        // The key "new_comment_count" defaults to 0, so the reply badge stays hidden until a value
        // has been stored.
        int count = (int) DvSharedPreferences.getParam(getActivity(), "new_comment_count", 0);
        setBadgeCount(replyNumText, count);
    }

    /**
     * Maps a count onto a badge. For example, 0 or a negative count hides the view but keeps its
     * space, 42 shows "42", and 150 shows "···", so the badge never needs three digits.
     */
    private void setBadgeCount(TextView view, int count) {
        if (count <= 0) {
            view.setVisibility(View.INVISIBLE);
        } else if (count < 100) {
            Utils.showView(view);
            view.setText(count + "");
        } else {
            Utils.showView(view);
            view.setText("···");
        }
    }

    private void loadInviteCode() {
        // When the user has no invite code, GetInviteCode is asked for one, and onInviteCode calls
        // this method again once the code is saved. Otherwise the code is shown with its label.
        if (TextUtils.isEmpty(MyApplication.getInstance().getCurrentUser().getInviteCode())) {
            //请求获取邀请码
            new GetInviteCode().requestInviteCode(this);
        } else {
            Utils.setTextOrEmpty(invitationCodeText, "邀请码：" + MyApplication.getInstance().getCurrentUser().getInviteCode());
        }
    }

    private void refreshUserInfo() {
        setBarTitle("我");

        userInfo = MyApplication.getInstance().getCurrentUser();
        DvLog.i(userInfo.toString());
        //头像
        Image.displayPicture(GlobalContext.imageServer+"/Mobsml/"+userInfo.getHeadPic(), userHead);
        nameText.setText(userInfo.getRealName());
        showIntegral(userInfo.getIntegral());
    }

    /**
     * Shows the label followed by the balance. A ClickableSpan covers the balance only so that
     * updateDrawState can paint it in the title_bar color. Its onClick does nothing. integral is
     * read for its length, so it must not be null.
     */
    private void showIntegral(String integral) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("爱心币：");
        SpannableString str1 = new SpannableString(integral);
        str1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.title_bar));
            }
        }, 0, integral.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(str1);
        integText.setText(builder);
        // LinkMovementMethod lets the TextView pass touches to its spans.
        integText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ry_push:
                intent.setClass(getActivity(), PushActivity.class);
                break;

            case R.id.ly_user_info://用户信息
                intent.setClass(getActivity(), EditInfoActivity.class);
                break;
            case R.id.tv_integ://爱心币
                intent.setClass(getActivity(), WebActivity.class)
                        .putExtra("jump_type", false)
                        .putExtra("net_address","/LoveMoney/CoinBill");
                break;
            case R.id.tv_my_wallet:
                intent.setClass(getActivity(), MyWalletActivity.class);
                break;
            case R.id.tv_my_clinic:
                intent.setClass(getActivity(), MyClinicActivity.class);
                break;
            case R.id.tv_my_business://我的名片
                intent.setClass(getActivity(),QRCodeActivity.class)
                .putExtra("id",MyApplication.getInstance().getCurrentUser().getInviteCode());
                break;
            case R.id.ry_invitation:
                intent.setClass(getActivity(), InviteActivity.class).putExtra("id",
                        MyApplication.getInstance().getCurrentUser().getInviteCode());
                break;

            case R.id.system_msg://系统消息(通知)
                intent.setClass(getActivity(), SystemInfoActivity.class);
                break;
            case R.id.tv_app_comment:
                // The market URI carries this app's own package name. If no store app can handle
                // it, ActivityNotFoundException is caught and logged, so the tap does nothing
                // instead of crashing.
                intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));//这里的packageName就是包名
                intent.setAction(Intent.ACTION_VIEW);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    DvLog.e(MeFragment.class, e);
                }
                return;
            case R.id.reply_msg://回复提醒(评论)
                intent.setClass(getActivity(), ReplyRemindActivity.class);
                break;

            case R.id.tv_collect://我的收藏
                intent.setClass(getActivity(), CollectActivity.class);
                break;


            case R.id.tv_system_setting:
                intent.setClass(getActivity(), SystemSetActivity.class);
                break;
            case R.id.tv_feedback:
                // ACTION_DIAL only opens the dialer with the fixed number filled in and does not
                // place the call.
                intent.setAction(Intent.ACTION_DIAL)
                        .setData(Uri.parse("tel:4000000000"))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onInviteCode(String inviteCode) {
        try {
            UserInfo info = MyApplication.getInstance().getCurrentUser();
            info.setInviteCode(inviteCode);
            MyApplication.getInstance().onLogin(UserInfo.getString(info));
            loadInviteCode();
        } catch (Exception e) {
            DvLog.e(MeFragment.class, e);
        }
    }

    @Override
    public void onError3(String errorMsg) {
        Utils.showToast(errorMsg);
    }

    @Override
    public void onMessage(String result, JSONObject fullJson, int requestCode) {

    }

    @Override
    public void onSuccess2(JSONObject fullJSON, int requestCode) {
        switch (requestCode){
            case 801:
                try {
                    // A missing or empty "Data" saves nothing, which leaves the saved bank cards
                    // as they are.
                    if(fullJSON.has("Data") && !DvStrUtil.isEmpty(fullJSON.getString("Data"))) {
                        Wallet wallet = GsonUtils.jsonDeserializer(fullJSON.getString("Data"),Wallet.class);
                        MyDB.getUserDb(getActivity()).deleteAll(BankCard.class);
                        MyDB.getUserDb(getActivity()).save(wallet.BackCardInfo);
                    }
                } catch (JSONException e) {
                    DvLog.e(MyWalletActivity.class,e);
                }
                break;
        }
    }

    @Override
    public void onException(Exception e,JSONObject fullJSON, int requestCode) {
        DvLog.e(MeFragment.class, e);
    }


}
