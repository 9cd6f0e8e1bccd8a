/*
 * Binds ObstetricsAdapter.ViewHolder's views for a group row. inject looks up tv_group_title and
 * im_group_image in the source view, casts each to its field's type and stores it. reset nulls
 * both fields, so the holder stops referencing the row.
 */
package com.share.MomLove.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class ObstetricsAdapter$ViewHolder$$ViewInjector<T extends com.share.MomLove.adapter.ObstetricsAdapter.ViewHolder> implements ButterKnife.Injector<T>{
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_group_title, "field 'tvGroupTitle'");
    target.titleView = finder.castView(view, R.id.tv_group_title, "field 'tvGroupTitle'");
    view = finder.findRequiredView(source, R.id.im_group_image, "field 'imGroupImage'");
    target.imageView = finder.castView(view, R.id.im_group_image, "field 'imGroupImage'");
  }

  @Override public void reset(T target) {
    target.titleView = null;
    target.imageView = null;
  }
}
