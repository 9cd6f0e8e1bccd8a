package com.share.MomLove.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.R;

/**
 * Assigns the view with id lv_pull to listView. findRequiredView fails if the inflated layout has
 * no such view.
 */
public class NewFriendsMsgActivity$$ViewInjector<T extends com.share.MomLove.ui.find.NewFriendsMsgActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'");
    target.listView = (DvListView) finder.castView(view, R.id.lv_pull, "field 'mLvPull'");
  }

  /**
   * Clears the reference when ButterKnife resets the target.
   */
  @Override public void reset(T target) {
    target.listView = null;
  }
}
