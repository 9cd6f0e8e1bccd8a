/*
 * Binds MessageOrderFragment's listView to the view with id lv_pull found in a source, and reset
 * nulls that field again so the fragment stops holding the view.
 */
package com.share.MomLove.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class MessageOrderFragment$$ViewInjector<T extends MessageOrderFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
    target.listView = finder.castView(view, R.id.lv_pull, "field 'lvPull'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
