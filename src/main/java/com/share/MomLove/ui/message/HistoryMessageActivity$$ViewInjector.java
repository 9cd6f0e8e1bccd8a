/*
 * Binds the pull-to-refresh list with id lv_pull into listView when injected, failing if the
 * layout lacks it, and clears that field again on reset.
 */
package com.share.MomLove.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class HistoryMessageActivity$$ViewInjector<T extends HistoryMessageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
    target.listView = finder.castView(view, R.id.lv_pull, "field 'lvPull'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
