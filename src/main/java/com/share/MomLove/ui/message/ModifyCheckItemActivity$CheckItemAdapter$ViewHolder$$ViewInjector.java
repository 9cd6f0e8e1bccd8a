/*
 * Binds a list row's check box and name text for the adapter's ViewHolder, looked up inside the
 * row view passed as source, and nulls both fields again in reset.
 */
package com.share.MomLove.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class ModifyCheckItemActivity$CheckItemAdapter$ViewHolder$$ViewInjector<T extends com.share.MomLove.ui.message.ModifyCheckItemActivity.CheckItemAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = (android.widget.CheckBox) finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (android.widget.TextView) finder.castView(view, R.id.txtName, "field 'txtName'");
  }

  @Override public void reset(T target) {
    target.checkBox = null;
    target.txtName = null;
  }
}
