/*
 * Wires nine child views of a row into the matching fields of a MessageInquiryFragment.ViewHolder
 * through ButterKnife, and clears them again on reset. inject looks each id up in the source and
 * then casts the view to the field's type. reset nulls exactly the fields that inject filled.
 */
package com.share.MomLove.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class MessageInquiryFragment$ViewHolder$$ViewInjector<T extends com.share.MomLove.ui.main.MessageInquiryFragment.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each required lookup fails with the quoted field description if the id is missing from the
   * source, so all nine ids must be in the row layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.imUserHead = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.im_chat_type, "field 'imChatType'");
    target.imChatType = finder.castView(view, R.id.im_chat_type, "field 'imChatType'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.msg_state, "field 'msgState'");
    target.msgState = finder.castView(view, R.id.msg_state, "field 'msgState'");
    view = finder.findRequiredView(source, R.id.tv_ls_msg, "field 'tvLsMsg'");
    target.tvLsMsg = finder.castView(view, R.id.tv_ls_msg, "field 'tvLsMsg'");
    view = finder.findRequiredView(source, R.id.ry_msg_list, "field 'ryMsgList'");
    target.ryMsgList = finder.castView(view, R.id.ry_msg_list, "field 'ryMsgList'");
    // tvOrder is bound last; a field added here also needs a matching null in reset.
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tvOrder'");
    target.tvOrder = finder.castView(view, R.id.tv_order, "field 'tvOrder'");
  }

  @Override public void reset(T target) {
    target.imUserHead = null;
    target.tvTip = null;
    target.tvUserName = null;
    target.imChatType = null;
    target.tvTime = null;
    target.msgState = null;
    target.tvLsMsg = null;
    target.ryMsgList = null;
    target.tvOrder = null;
  }
}
