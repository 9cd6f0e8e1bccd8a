/*
 * Binds the views of MeFragment's layout to its package-private fields, and clears them again in
 * reset. inject looks up each id in source through the ButterKnife finder and casts the view to
 * the field's declared type. reset nulls the same seventeen fields, so the two methods must always
 * list the same fields.
 */
package com.share.MomLove.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class MeFragment$$ViewInjector<T extends MeFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds a required view by id and then casts it into the target field.
   * findRequiredView fails when an id is absent from source, so the layout must contain all
   * seventeen ids. The quoted strings are only labels for the error message and need not match the
   * Java field names.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_user_head, "field 'mImUserHead'");
    target.userHead = finder.castView(view, R.id.im_user_head, "field 'mImUserHead'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.nameText = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_integ, "field 'mTvInteg'");
    target.integText = finder.castView(view, R.id.tv_integ, "field 'mTvInteg'");
    view = finder.findRequiredView(source, R.id.tv_my_wallet, "field 'tvMyWallet'");
    target.walletText = finder.castView(view, R.id.tv_my_wallet, "field 'tvMyWallet'");
    view = finder.findRequiredView(source, R.id.tv_my_clinic, "field 'tvMyClinic'");
    target.clinicText = finder.castView(view, R.id.tv_my_clinic, "field 'tvMyClinic'");
    view = finder.findRequiredView(source, R.id.tv_my_business, "field 'tvMyBusiness'");
    target.businessText = finder.castView(view, R.id.tv_my_business, "field 'tvMyBusiness'");
    view = finder.findRequiredView(source, R.id.tv_invitation_code, "field 'tvInvitationCode'");
    target.invitationCodeText = finder.castView(view, R.id.tv_invitation_code, "field 'tvInvitationCode'");
    // ry_invitation goes into a RelativeLayout field, while ly_user_info goes into a LinearLayout
    // field. If the layout tag of either view changes, castView fails.
    view = finder.findRequiredView(source, R.id.ry_invitation, "field 'ryInvitation'");
    target.invitationLayout = finder.castView(view, R.id.ry_invitation, "field 'ryInvitation'");
    view = finder.findRequiredView(source, R.id.tv_system_setting, "field 'tvSystemSetting'");
    target.systemSettingText = finder.castView(view, R.id.tv_system_setting, "field 'tvSystemSetting'");
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback'");
    target.feedbackText = finder.castView(view, R.id.tv_feedback, "field 'tvFeedback'");
    view = finder.findRequiredView(source, R.id.system_msg, "field 'mSystemMsg'");
    target.systemMsgLayout = finder.castView(view, R.id.system_msg, "field 'mSystemMsg'");
    view = finder.findRequiredView(source, R.id.reply_msg, "field 'mReplyMsg'");
    target.replyMsgLayout = finder.castView(view, R.id.reply_msg, "field 'mReplyMsg'");
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tvCollect'");
    target.collectText = finder.castView(view, R.id.tv_collect, "field 'tvCollect'");
    view = finder.findRequiredView(source, R.id.tv_app_comment, "field 'tvComment'");
    target.commentText = finder.castView(view, R.id.tv_app_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.ly_user_info, "field 'lyUserInfo'");
    target.userInfoLayout = finder.castView(view, R.id.ly_user_info, "field 'lyUserInfo'");
    view = finder.findRequiredView(source, R.id.system_num, "field 'systemNum'");
    target.systemNumText = finder.castView(view, R.id.system_num, "field 'systemNum'");
    view = finder.findRequiredView(source, R.id.reply_num, "field 'replyNum'");
    target.replyNumText = finder.castView(view, R.id.reply_num, "field 'replyNum'");
  }

  /**
   * Drops every view reference the fragment holds. Any field added to inject needs a matching null
   * here, or the fragment keeps that view after reset.
   */
  @Override public void reset(T target) {
    target.userHead = null;
    target.nameText = null;
    target.integText = null;
    target.walletText = null;
    target.clinicText = null;
    target.businessText = null;
    target.invitationCodeText = null;
    target.invitationLayout = null;
    target.systemSettingText = null;
    target.feedbackText = null;
    target.systemMsgLayout = null;
    target.replyMsgLayout = null;
    target.collectText = null;
    target.commentText = null;
    target.userInfoLayout = null;
    target.systemNumText = null;
    target.replyNumText = null;
  }
}
