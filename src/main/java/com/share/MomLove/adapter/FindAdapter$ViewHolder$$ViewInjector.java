/*
 * Binds the label and count views of a FindAdapter.ViewHolder from a group row by id, and clears
 * them in reset.
 */
package com.share.MomLove.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class FindAdapter$ViewHolder$$ViewInjector<T extends FindAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The group layout must contain both ids, or findRequiredView fails and names the field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_label_name, "field 'tvLabelName'");
    target.labelName = finder.castView(view, R.id.tv_label_name, "field 'tvLabelName'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.numView = finder.castView(view, R.id.tv_num, "field 'tvNum'");
  }

  @Override public void reset(T target) {
    target.labelName = null;
    target.numView = null;
  }
}
