/*
 * Binds the five views of one add-friend row onto an AddFriendListAdapter.ViewHolder. inject looks
 * up each id in the given source view, casts the view to a TextView or LinearLayout and stores it
 * in the matching holder field. reset clears those fields again. The holder's constructor starts
 * this through ButterKnife.inject.
 */
package com.share.MomLove.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class AddFriendListAdapter$ViewHolder$$ViewInjector<T extends AddFriendListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the field when the id is absent, so the row
    // layout inflated by the adapter must contain all five ids.
    target.tvFindTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_find_title, "field 'tvFindTitle'"), R.id.tv_find_title, "field 'tvFindTitle'");
    target.tvFriendName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_friend_name, "field 'tvFriendName'"), R.id.tv_friend_name, "field 'tvFriendName'");
    target.tvHostLoad = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_host_load, "field 'tvHostLoad'"), R.id.tv_host_load, "field 'tvHostLoad'");
    target.tvInvitation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_invitation, "field 'tvInvitation'"), R.id.tv_invitation, "field 'tvInvitation'");
    target.ryMsgList = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ry_msg_list, "field 'ryMsgList'"), R.id.ry_msg_list, "field 'ryMsgList'");
  }

  /**
   * Drops the view references so the holder no longer points at the row's views.
   */
  @Override public void reset(T target) {
    target.tvFindTitle = null;
    target.tvFriendName = null;
    target.tvHostLoad = null;
    target.tvInvitation = null;
    target.ryMsgList = null;
  }
}
