/*
 * Binds OrgListActivity's list field to the pull-to-refresh view with id lv_pull, throwing if it
 * is missing, and nulls the field on reset.
 */
package com.share.MomLove.ui.find;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class OrgListActivity$$ViewInjector<T extends OrgListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.listView = finder.castView(finder.findRequiredView(source, R.id.lv_pull, "field 'mCouponList'"), R.id.lv_pull, "field 'mCouponList'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
