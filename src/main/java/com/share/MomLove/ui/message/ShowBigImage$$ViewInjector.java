/*
 * Binds ShowBigImage's zoomable photo view and delete button by resource id, and reset clears both
 * fields. No listener is set here, since ShowBigImage attaches its own click listener to the
 * button.
 */
package com.share.MomLove.ui.message;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.share.MomLove.R;
import com.share.MomLove.widets.photoview.PhotoView;

public class ShowBigImage$$ViewInjector<T extends ShowBigImage> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photoView, "field 'mImage'");
    target.photoView = (PhotoView) finder.castView(view, R.id.photoView, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.del_case_img, "field 'delCaseImg'");
    target.delCaseImg = (Button) finder.castView(view, R.id.del_case_img, "field 'delCaseImg'");
  }

  @Override public void reset(T target) {
    target.photoView = null;
    target.delCaseImg = null;
  }
}
