/*
 * Binds the letter header, checkbox and name views of an InvitePhoneAdapter.ViewHolder from a row
 * by id, and clears them in reset.
 */
package com.share.MomLove.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class InvitePhoneAdapter$ViewHolder$$ViewInjector<T extends InvitePhoneAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * view_select_phone_item must contain all three ids, or findRequiredView fails and names the
   * field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_find_title, "field 'tvFindTitle'");
    target.titleView = finder.castView(view, R.id.tv_find_title, "field 'tvFindTitle'");
    view = finder.findRequiredView(source, R.id.im_no_select, "field 'imNoSelect'");
    target.selectBox = finder.castView(view, R.id.im_no_select, "field 'imNoSelect'");
    view = finder.findRequiredView(source, R.id.color_title, "field 'colorTitle'");
    target.colorTitleView = finder.castView(view, R.id.color_title, "field 'colorTitle'");
  }

  /**
   * Drops the view references so the holder no longer points at the row.
   */
  @Override public void reset(T target) {
    target.titleView = null;
    target.selectBox = null;
    target.colorTitleView = null;
  }
}
