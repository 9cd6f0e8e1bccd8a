/*
 * Binds DynamicFragment's listView field to the DvListView with id lv_pull when ButterKnife
 * injects the fragment, throwing if that view is absent or of another type, and nulls the field
 * again on reset.
 */
package com.share.MomLove.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.R;

public class DynamicFragment$$ViewInjector<T extends DynamicFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
    target.listView = (DvListView) finder.castView(view, R.id.lv_pull, "field 'lvPull'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
