/*
 * Binds the four views of one fan row (head image, name, label image and the text with id
 * tv_user_weak) onto a FansListActivity.ViewHolder. Each lookup is required, so the row layout
 * must contain all four ids. reset sets the same four fields to null.
 */
package com.share.MomLove.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class FansListActivity$ViewHolder$$ViewInjector<T extends com.share.MomLove.ui.find.FansListActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.headImage = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.nameText = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.im_user_label, "field 'imUserLabel'");
    target.labelImage = finder.castView(view, R.id.im_user_label, "field 'imUserLabel'");
    view = finder.findRequiredView(source, R.id.tv_user_weak, "field 'tvUserWeak'");
    target.weakText = finder.castView(view, R.id.tv_user_weak, "field 'tvUserWeak'");
  }

  @Override public void reset(T target) {
    target.headImage = null;
    target.nameText = null;
    target.labelImage = null;
    target.weakText = null;
  }
}
