/*
 * Binds the view with id im_code to the activity's codeImage field, and fails if that view is
 * absent; reset sets the field back to null.
 */
package com.share.MomLove.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class QRCodeActivity$$ViewInjector<T extends QRCodeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_code, "field 'mImCode'");
    target.codeImage = finder.castView(view, R.id.im_code, "field 'mImCode'");
  }

  @Override public void reset(T target) {
    target.codeImage = null;
  }
}
