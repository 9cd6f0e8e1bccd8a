/*
 * Binds the avatar image and the name text of one list row onto a YunActivity.ViewHold, and nulls
 * both on reset. The row view passed as source must contain both ids, because each lookup is a
 * required one.
 */
package com.share.MomLove.ui.find;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

public class YunActivity$ViewHold$$ViewInjector<T extends YunActivity.ViewHold> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.headImage = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_friend_name, "field 'tvFriendName'");
    target.friendName = finder.castView(view, R.id.tv_friend_name, "field 'tvFriendName'");
  }

  @Override public void reset(T target) {
    target.headImage = null;
    target.friendName = null;
  }
}
