/*
 * Binds ObstetricsSearchAdapter's titleView to the tv_group_title view of the inflated row when
 * injected, and nulls it on reset. findRequiredView fails if that id is missing.
 */
package com.share.MomLove.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class ObstetricsSearchAdapter$$ViewInjector<T extends com.share.MomLove.adapter.ObstetricsSearchAdapter> implements ButterKnife.Injector<T>{
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_group_title, "field 'tvChildTitle'");
    target.titleView = finder.castView(view, R.id.tv_group_title, "field 'tvChildTitle'");
  }

  @Override public void reset(T target) {
    target.titleView = null;
  }
}
