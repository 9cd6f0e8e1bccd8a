/*
 * Binds the fragment's lv_pull view from the source into its lvPull field through ButterKnife, and
 * clears that field again on reset.
 */
package com.share.MomLove.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class MessageInquiryFragment$$ViewInjector<T extends com.share.MomLove.ui.main.MessageInquiryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
    target.lvPull = finder.castView(view, R.id.lv_pull, "field 'lvPull'");
  }

  /**
   * Drops the view reference so the fragment no longer holds the view.
   */
  @Override public void reset(T target) {
    target.lvPull = null;
  }
}
