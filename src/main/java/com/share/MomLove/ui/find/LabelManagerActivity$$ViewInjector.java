/*
 * Binds the two views of the label manager screen: the new-label text view, whose click opens the
 * add dialog, and the RecyclerView listing the labels. reset clears both fields. Both lookups are
 * required, so a layout missing either ID makes inject fail.
 */
package com.share.MomLove.ui.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class LabelManagerActivity$$ViewInjector<T extends com.share.MomLove.ui.find.LabelManagerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_new_label, "field 'tvNewLabel'");
    target.newLabelView = (TextView) finder.castView(view, R.id.tv_new_label, "field 'tvNewLabel'");
    view = finder.findRequiredView(source, R.id.ry_show_user_head, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.ry_show_user_head, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.newLabelView = null;
    target.recyclerView = null;
  }
}
