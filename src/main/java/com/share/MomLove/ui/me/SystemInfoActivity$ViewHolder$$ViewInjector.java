/*
 * Binds the eleven views of one system-message row to a ViewHolder. Each id is looked up as a
 * required view in the inflated row, cast to its widget type and stored in the matching field. The
 * holder's createView calls inject once per inflated row, and reset clears every field so the
 * row's views are no longer held.
 */
package com.share.MomLove.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;
import com.share.MomLove.R;

public class SystemInfoActivity$ViewHolder$$ViewInjector<T extends SystemInfoActivity.ViewHolder> implements ButterKnife.Injector<T> {

  /**
   * Each findRequiredView call fails with an error naming the quoted field if the id is missing
   * from the row layout, so the layout must contain all eleven ids even though a row shows only
   * one of its two layouts.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.userHead = (CircleImageView) finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_times, "field 'tvTimes'");
    target.timesText = (TextView) finder.castView(view, R.id.tv_times, "field 'tvTimes'");
    view = finder.findRequiredView(source, R.id.tv_tips_title, "field 'tvTipsTitle'");
    target.tipsTitle = (TextView) finder.castView(view, R.id.tv_tips_title, "field 'tvTipsTitle'");
    view = finder.findRequiredView(source, R.id.tv_content_info, "field 'tvContentInfo'");
    target.contentInfo = (TextView) finder.castView(view, R.id.tv_content_info, "field 'tvContentInfo'");
    // textMsgLayout is the plain message layout that bindData shows for link types 1 to 4.
    view = finder.findRequiredView(source, R.id.ry_text_msg, "field 'ryTextMsg'");
    target.textMsgLayout = (RelativeLayout) finder.castView(view, R.id.ry_text_msg, "field 'ryTextMsg'");
    view = finder.findRequiredView(source, R.id.im_user, "field 'imUser'");
    target.userImage = (CircleImageView) finder.castView(view, R.id.im_user, "field 'imUser'");
    view = finder.findRequiredView(source, R.id.tv_friend_name, "field 'tvFriendName'");
    target.friendName = (TextView) finder.castView(view, R.id.tv_friend_name, "field 'tvFriendName'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.sureButton = (Button) finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view = finder.findRequiredView(source, R.id.btn_no, "field 'btnNo'");
    target.noButton = (Button) finder.castView(view, R.id.btn_no, "field 'btnNo'");
    // msgList is the friend-request layout that bindData shows for link type 5 in place of
    // textMsgLayout.
    view = finder.findRequiredView(source, R.id.ry_msg_list, "field 'ryMsgList'");
    target.msgList = (LinearLayout) finder.castView(view, R.id.ry_msg_list, "field 'ryMsgList'");
    view = finder.findRequiredView(source, R.id.tv_friend_info, "field 'tvFriendInfo'");
    target.friendInfo = (TextView) finder.castView(view, R.id.tv_friend_info, "field 'tvFriendInfo'");
  }

  /**
   * Nulls the same eleven fields that inject set, in the same order.
   */
  @Override public void reset(T target) {
    target.userHead = null;
    target.timesText = null;
    target.tipsTitle = null;
    target.contentInfo = null;
    target.textMsgLayout = null;
    target.userImage = null;
    target.friendName = null;
    target.sureButton = null;
    target.noButton = null;
    target.msgList = null;
    target.friendInfo = null;
  }
}
