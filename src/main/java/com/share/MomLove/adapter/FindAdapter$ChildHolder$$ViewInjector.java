/*
 * Binds the three views of a FindAdapter.ChildHolder from a row by id, and clears them again in
 * reset.
 */
package com.share.MomLove.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

public class FindAdapter$ChildHolder$$ViewInjector<T extends FindAdapter.ChildHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error naming the field when an id is absent, so the child
   * layout must contain all three ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.userHead = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_mom_name, "field 'tvMomName'");
    target.momNameView = finder.castView(view, R.id.tv_mom_name, "field 'tvMomName'");
    view = finder.findRequiredView(source, R.id.tv_yun_time, "field 'tvYunTime'");
    target.yunTimeView = finder.castView(view, R.id.tv_yun_time, "field 'tvYunTime'");
  }

  /**
   * Drops the view references so the holder no longer points at the row.
   */
  @Override public void reset(T target) {
    target.userHead = null;
    target.momNameView = null;
    target.yunTimeView = null;
  }
}
