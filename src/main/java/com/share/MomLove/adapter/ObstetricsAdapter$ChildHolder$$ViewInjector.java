/*
 * Binds ChildHolder's titleView to the tv_child_title view through ButterKnife's Finder when a
 * holder is injected, and clears it on reset. findRequiredView fails if the row has no view with
 * that id.
 */
package com.share.MomLove.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class ObstetricsAdapter$ChildHolder$$ViewInjector<T extends com.share.MomLove.adapter.ObstetricsAdapter.ChildHolder> implements ButterKnife.Injector<T>{
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_child_title, "field 'tvChildTitle'");
    target.titleView = finder.castView(view, R.id.tv_child_title, "field 'tvChildTitle'");
  }

  @Override public void reset(T target) {
    target.titleView = null;
  }
}
