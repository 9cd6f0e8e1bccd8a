/*
 * Finds the required lv_pull view, casts it to the pull-to-refresh list type and stores it in the
 * activity's listView; reset nulls it again, so the field holds a view only between inject and
 * reset.
 */
package com.share.MomLove.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.R;

public class SystemInfoActivity$$ViewInjector<T extends SystemInfoActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
    target.listView = (DvListView) finder.castView(view, R.id.lv_pull, "field 'lvPull'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
