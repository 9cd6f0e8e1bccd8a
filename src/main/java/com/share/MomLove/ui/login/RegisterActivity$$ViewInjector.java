/*
 * Binds the registration screen's views into its activity. inject finds each required view by
 * resource id in the source, casts it to the type of the matching field and stores it on the
 * target, and reset sets those same sixteen fields back to null. ButterKnife.inject on the
 * activity runs inject, so the fields can be used only after that call. They must stay non-private
 * because this class assigns them directly.
 */
package com.share.MomLove.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class RegisterActivity$$ViewInjector<T extends com.share.MomLove.ui.login.RegisterActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, which fails when the id is absent from the source
   * and puts the quoted description in its message. The description strings are only text for that
   * message, so they do not have to match the real field names.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view variable is reused for every lookup. castView converts it to the declared
    // type of the field it feeds, for example DvClearEditText for phoneEdit.
    view = finder.findRequiredView(source, R.id.ed_input_phone, "field 'mEdInputPhone'");
    target.phoneEdit = finder.castView(view, R.id.ed_input_phone, "field 'mEdInputPhone'");
    view = finder.findRequiredView(source, R.id.register_view_one, "field 'mRegisterViewOne'");
    target.stepOneLayout = finder.castView(view, R.id.register_view_one, "field 'mRegisterViewOne'");
    view = finder.findRequiredView(source, R.id.tv_get_verify, "field 'mTvGetVerify'");
    target.verifyHintView = finder.castView(view, R.id.tv_get_verify, "field 'mTvGetVerify'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'mEdPhone'");
    target.smsCodeEdit = finder.castView(view, R.id.ed_phone, "field 'mEdPhone'");
    view = finder.findRequiredView(source, R.id.register_view_two, "field 'mRegisterViewTwo'");
    target.stepTwoLayout = finder.castView(view, R.id.register_view_two, "field 'mRegisterViewTwo'");
    view = finder.findRequiredView(source, R.id.ed_pwd, "field 'mEdPwd'");
    target.passwordEdit = finder.castView(view, R.id.ed_pwd, "field 'mEdPwd'");
    view = finder.findRequiredView(source, R.id.register_view_three, "field 'mRegisterViewThree'");
    target.stepThreeLayout = finder.castView(view, R.id.register_view_three, "field 'mRegisterViewThree'");
    view = finder.findRequiredView(source, R.id.btn_get_verify_code, "field 'mBtnGetVerifyCode'");
    target.getCodeButton = finder.castView(view, R.id.btn_get_verify_code, "field 'mBtnGetVerifyCode'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'mTvPrompt'");
    target.promptView = finder.castView(view, R.id.tv_prompt, "field 'mTvPrompt'");
    view = finder.findRequiredView(source, R.id.btn_is_OK, "field 'mBtnIsOK'");
    target.nextButton = finder.castView(view, R.id.btn_is_OK, "field 'mBtnIsOK'");
    view = finder.findRequiredView(source, R.id.ed_invite, "field 'edInvite'");
    target.inviteEdit = finder.castView(view, R.id.ed_invite, "field 'edInvite'");
    view = finder.findRequiredView(source, R.id.ed_pwd2, "field 'edPwd2'");
    target.confirmPasswordEdit = finder.castView(view, R.id.ed_pwd2, "field 'edPwd2'");
    view = finder.findRequiredView(source, R.id.btn_eyes, "field 'btnEyes'");
    target.eyesButton = finder.castView(view, R.id.btn_eyes, "field 'btnEyes'");
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.nameEdit = finder.castView(view, R.id.ed_name, "field 'edName'");
    view = finder.findRequiredView(source, R.id.ed_input_code, "field 'edInputCode'");
    target.inputCodeEdit = finder.castView(view, R.id.ed_input_code, "field 'edInputCode'");
    view = finder.findRequiredView(source, R.id.iv_showCode, "field 'ivShowCode'");
    target.codeImage = finder.castView(view, R.id.iv_showCode, "field 'ivShowCode'");
  }

  /**
   * Drops every view reference that inject set, so the target no longer holds these views. Any use
   * of the fields after this sees null until inject runs again.
   */
  @Override public void reset(T target) {
    target.phoneEdit = null;
    target.stepOneLayout = null;
    target.verifyHintView = null;
    target.smsCodeEdit = null;
    target.stepTwoLayout = null;
    target.passwordEdit = null;
    target.stepThreeLayout = null;
    target.getCodeButton = null;
    target.promptView = null;
    target.nextButton = null;
    target.inviteEdit = null;
    target.confirmPasswordEdit = null;
    target.eyesButton = null;
    target.nameEdit = null;
    target.inputCodeEdit = null;
    target.codeImage = null;
  }
}
