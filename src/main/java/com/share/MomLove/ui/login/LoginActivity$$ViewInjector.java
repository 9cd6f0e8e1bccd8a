/*
 * Binds the login screen's layout views to fields of a LoginActivity. inject looks up each
 * required view by its resource id in the given source, casts it to the field's widget type and
 * stores it on the target. reset sets those same eleven fields back to null. LoginActivity calls
 * inject right after setting its content view, so every lookup needs that layout to be in place.
 */
package com.share.MomLove.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.R;

/**
 * Typed to LoginActivity and its subclasses; it writes the activity's package-private fields
 * directly, so it has to stay in the same package as the activity.
 */
public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One View variable is reused for each lookup, and every pair of lines finds a view and
        // then casts it. The quoted description only labels the view in the finder's error report,
        // so it need not match the field name.
        View view;
        view = finder.findRequiredView(source, R.id.tv_forgot_pwd, "field 'mTvForgotPwd'");
        target.forgotPwdView = (TextView) finder.castView(view, R.id.tv_forgot_pwd, "field 'mTvForgotPwd'");
        view = finder.findRequiredView(source, R.id.ed_pwd, "field 'passwordEditText'");
        target.passwordEdit = (DvClearEditText) finder.castView(view, R.id.ed_pwd, "field 'passwordEditText'");
        view = finder.findRequiredView(source, R.id.ry_login_qq, "field 'mRyLoginQq'");
        target.qqLoginLayout = (RelativeLayout) finder.castView(view, R.id.ry_login_qq, "field 'mRyLoginQq'");
        view = finder.findRequiredView(source, R.id.ry_wechat_logo, "field 'mRyWechatLogo'");
        target.wechatLogoLayout = (RelativeLayout) finder.castView(view, R.id.ry_wechat_logo, "field 'mRyWechatLogo'");
        view = finder.findRequiredView(source, R.id.ry_login_sine, "field 'mRyLoginSine'");
        target.sineLoginLayout = (RelativeLayout) finder.castView(view, R.id.ry_login_sine, "field 'mRyLoginSine'");
        view = finder.findRequiredView(source, R.id.im_login, "field 'mImLogin'");
        target.loginButton = (ImageView) finder.castView(view, R.id.im_login, "field 'mImLogin'");
        view = finder.findRequiredView(source, R.id.ed_phone, "field 'usernameEditText'");
        target.phoneEdit = (DvClearEditText) finder.castView(view, R.id.ed_phone, "field 'usernameEditText'");
        view = finder.findRequiredView(source, R.id.qq, "field 'mQq'");
        target.qqIcon = (ImageView) finder.castView(view, R.id.qq, "field 'mQq'");
        view = finder.findRequiredView(source, R.id.wechat, "field 'mWechat'");
        target.wechatIcon = (ImageView) finder.castView(view, R.id.wechat, "field 'mWechat'");
        view = finder.findRequiredView(source, R.id.sine, "field 'mSine'");
        target.sineIcon = (ImageView) finder.castView(view, R.id.sine, "field 'mSine'");
        view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister'");
        target.registerButton = (Button) finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    }

    /**
     * Clears each bound field so the target keeps no references to views after unbinding; a field
     * added to inject should also be cleared here.
     */
    @Override
    public void reset(T target) {
        target.forgotPwdView = null;
        target.passwordEdit = null;
        target.qqLoginLayout = null;
        target.wechatLogoLayout = null;
        target.sineLoginLayout = null;
        target.loginButton = null;
        target.phoneEdit = null;
        target.qqIcon = null;
        target.wechatIcon = null;
        target.sineIcon = null;
        target.registerButton = null;
    }
}
