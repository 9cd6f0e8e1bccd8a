/*
 * Binds the pull-to-refresh list with id lv_pull to FansListActivity.listView, and clears that
 * field on reset.
 */
package com.share.MomLove.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class FansListActivity$$ViewInjector<T extends com.share.MomLove.ui.find.FansListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
    target.listView = finder.castView(view, R.id.lv_pull, "field 'lvPull'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
