/*
 * Binds ModifyCheckItemActivity's flow layout of selected-item tags and its list of selectable
 * projects by resource id, casting each view to its field type, and clears both references in
 * reset.
 */
package com.share.MomLove.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class ModifyCheckItemActivity$$ViewInjector<T extends com.share.MomLove.ui.message.ModifyCheckItemActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkItemLayout, "field 'checkItemLayout'");
    target.checkItemLayout = (com.dv.View.FlowLayout) finder.castView(view, R.id.checkItemLayout, "field 'checkItemLayout'");
    view = finder.findRequiredView(source, R.id.listCheck, "field 'listCheck'");
    target.listCheck = (android.widget.ListView) finder.castView(view, R.id.listCheck, "field 'listCheck'");
  }

  /**
   * Nulls both view references so the activity stops holding them once the views are released.
   */
  @Override public void reset(T target) {
    target.checkItemLayout = null;
    target.listCheck = null;
  }
}
