/*
 * Binds the four views of one patient row in the selection list to a FansAdapter holder, and
 * clears them again on reset.
 */
package com.share.MomLove.ui.find;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

public class SelectPatientActivity$FansAdapter$$ViewInjector<T extends com.share.MomLove.ui.find.SelectPatientActivity.FansAdapter> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_no_select, "field 'imNoSelect'");
    // The im_no_select view is held as checkBox, im_userHead as userHead, tv_name_show as nameView
    // and tv_yun_time as yunTimeView. Each must exist in the row layout with the cast type, or the
    // finder throws.
    target.checkBox = (CheckBox) finder.castView(view, R.id.im_no_select, "field 'imNoSelect'");
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.userHead = (DvRoundedImageView) finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_name_show, "field 'tvNameShow'");
    target.nameView = (TextView) finder.castView(view, R.id.tv_name_show, "field 'tvNameShow'");
    view = finder.findRequiredView(source, R.id.tv_yun_time, "field 'tvYunTime'");
    target.yunTimeView = (TextView) finder.castView(view, R.id.tv_yun_time, "field 'tvYunTime'");
  }

  /**
   * Mirrors inject field for field, so a binding added there needs a matching null here.
   */
  @Override public void reset(T target) {
    target.checkBox = null;
    target.userHead = null;
    target.nameView = null;
    target.yunTimeView = null;
  }
}
