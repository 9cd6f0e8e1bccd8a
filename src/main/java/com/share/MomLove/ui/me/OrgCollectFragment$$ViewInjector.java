/*
 * Binds the view with id lv_pull to the fragment's listView field, and fails if that view is
 * absent; reset sets the field back to null.
 */
package com.share.MomLove.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class OrgCollectFragment$$ViewInjector<T extends OrgCollectFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'");
    target.listView = finder.castView(view, R.id.lv_pull, "field 'mLvPull'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
