/*
 * Binds each view field of a ForgotActivity to its view in the layout and later clears those
 * fields again. inject looks up each id through the finder, searching the given source, and casts
 * the view to the field's type. reset sets the same twelve fields back to null so the target stops
 * holding the views. The field label passed with each lookup is the text reported when a required
 * view is absent or has the wrong type.
 */
package com.share.MomLove.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class ForgotActivity$$ViewInjector<T extends ForgotActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_back, "field 'imBack'");
    target.imBack = finder.castView(view, R.id.im_back, "field 'imBack'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.ed_input_code, "field 'edInputCode'");
    target.edInputCode = finder.castView(view, R.id.ed_input_code, "field 'edInputCode'");
    view = finder.findRequiredView(source, R.id.iv_showCode, "field 'ivShowCode'");
    target.ivShowCode = finder.castView(view, R.id.iv_showCode, "field 'ivShowCode'");
    view = finder.findRequiredView(source, R.id.ly_send_sms, "field 'lySendSms'");
    target.lySendSms = finder.castView(view, R.id.ly_send_sms, "field 'lySendSms'");
    view = finder.findRequiredView(source, R.id.ed_verify_box, "field 'edVerifyBox'");
    target.edVerifyBox = finder.castView(view, R.id.ed_verify_box, "field 'edVerifyBox'");
    view = finder.findRequiredView(source, R.id.btn_resend_code, "field 'btnResendCode'");
    target.btnResendCode = finder.castView(view, R.id.btn_resend_code, "field 'btnResendCode'");
    view = finder.findRequiredView(source, R.id.tv_newPwd, "field 'tvNewPwd'");
    target.tvNewPwd = finder.castView(view, R.id.tv_newPwd, "field 'tvNewPwd'");
    view = finder.findRequiredView(source, R.id.tv_newPwd_two, "field 'tvNewPwdTwo'");
    target.tvNewPwdTwo = finder.castView(view, R.id.tv_newPwd_two, "field 'tvNewPwdTwo'");
    view = finder.findRequiredView(source, R.id.ly_verify_sms, "field 'lyVerifySms'");
    target.lyVerifySms = finder.castView(view, R.id.ly_verify_sms, "field 'lyVerifySms'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'");
    target.tvPrompt = finder.castView(view, R.id.tv_prompt, "field 'tvPrompt'");
    // The btn_ok view is stored in btnLogin, so the activity's next/save button is reached under
    // that field name.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_ok, "field 'btnLogin'");
  }

  /**
   * Must clear exactly the fields that inject sets; a field added to one method but not the other
   * stays referenced after reset.
   */
  @Override public void reset(T target) {
    target.imBack = null;
    target.edPhone = null;
    target.edInputCode = null;
    target.ivShowCode = null;
    target.lySendSms = null;
    target.edVerifyBox = null;
    target.btnResendCode = null;
    target.tvNewPwd = null;
    target.tvNewPwdTwo = null;
    target.lyVerifySms = null;
    target.tvPrompt = null;
    target.btnLogin = null;
  }
}
