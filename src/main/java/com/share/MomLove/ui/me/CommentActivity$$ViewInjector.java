/*
 * Binds the pull-to-refresh list in the comment screen's layout to the activity's listView field
 * on inject, and clears that field on reset.
 */
package com.share.MomLove.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.R;

/**
 * Compile-time generated Injector class, intended to make binding Views easier in Activities
 */
public class CommentActivity$$ViewInjector<T extends com.share.MomLove.ui.me.CommentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing lv_pull view makes this lookup fail instead of returning null.
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'");
    target.listView = finder.castView(view, R.id.lv_pull, "field 'mLvPull'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
