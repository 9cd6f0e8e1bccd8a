/*
 * Binds the pull-to-refresh list with ID lv_pull in GraphicActivity's layout to its pullListView
 * field when inject runs, casting it to DvListView; reset sets the field back to null.
 */
package com.share.MomLove.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.R;

public class GraphicActivity$$ViewInjector<T extends com.share.MomLove.ui.find.GraphicActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'");
    target.pullListView = (DvListView) finder.castView(view, R.id.lv_pull, "field 'mLvPull'");
  }

  @Override public void reset(T target) {
    target.pullListView = null;
  }
}
