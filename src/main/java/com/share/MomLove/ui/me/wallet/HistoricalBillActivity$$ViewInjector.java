/*
 * Binds HistoricalBillActivity's pullListView field to the lv_pull view in the activity's layout
 * and clears it again on reset, so the activity can use the list only between these two calls.
 */
package com.share.MomLove.ui.me.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

// Generated code from Butter Knife. Do not modify!
public class HistoricalBillActivity$$ViewInjector<T extends com.share.MomLove.ui.me.wallet.HistoricalBillActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when lv_pull is absent, so the layout used
    // by the activity must contain that id.
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
    target.pullListView = finder.castView(view, R.id.lv_pull, "field 'lvPull'");
  }

  @Override public void reset(T target) {
    target.pullListView = null;
  }
}
