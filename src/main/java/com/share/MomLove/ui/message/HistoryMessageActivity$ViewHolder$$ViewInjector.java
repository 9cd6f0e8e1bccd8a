/*
 * Wires the nine views of one history message row into the holder's fields and nulls them again on
 * reset. Each view is looked up by id with findRequiredView, so a row layout missing any of them
 * fails injection. Each view is then cast to the type of the field it fills.
 */
package com.share.MomLove.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class HistoryMessageActivity$ViewHolder$$ViewInjector<T extends HistoryMessageActivity.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Runs when the holder's createView calls ButterKnife.inject with the freshly inflated row as
   * source, so every field is set before showData can reach bindItem.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.userHead = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tipView = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.userNameView = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.im_chat_type, "field 'imChatType'");
    target.chatTypeIcon = finder.castView(view, R.id.im_chat_type, "field 'imChatType'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.timeView = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.msg_state, "field 'msgState'");
    target.msgStateIcon = finder.castView(view, R.id.msg_state, "field 'msgState'");
    view = finder.findRequiredView(source, R.id.tv_ls_msg, "field 'tvLsMsg'");
    target.lastMsgView = finder.castView(view, R.id.tv_ls_msg, "field 'tvLsMsg'");
    view = finder.findRequiredView(source, R.id.ry_msg_list, "field 'ryMsgList'");
    target.msgListLayout = finder.castView(view, R.id.ry_msg_list, "field 'ryMsgList'");
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tvOrder'");
    target.orderView = finder.castView(view, R.id.tv_order, "field 'tvOrder'");
  }

  /**
   * Drops all nine references; bindItem would hit null fields until inject runs again.
   */
  @Override public void reset(T target) {
    target.userHead = null;
    target.tipView = null;
    target.userNameView = null;
    target.chatTypeIcon = null;
    target.timeView = null;
    target.msgStateIcon = null;
    target.lastMsgView = null;
    target.msgListLayout = null;
    target.orderView = null;
  }
}
