/*
 * Binds the head image, delete badge and name views of a FindAddPatientAdapter.ViewHolder from a
 * grid cell by id, and nulls them again in reset.
 */
package com.share.MomLove.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

public class FindAddPatientAdapter$ViewHolder$$ViewInjector<T extends FindAddPatientAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * All three ids must exist in adapter_find_item, or findRequiredView fails and names the missing
   * field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.userHead = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.im_delete, "field 'imDelete'");
    target.deleteView = finder.castView(view, R.id.im_delete, "field 'imDelete'");
    view = finder.findRequiredView(source, R.id.tv_find_item, "field 'tvFindItem'");
    target.findItemView = finder.castView(view, R.id.tv_find_item, "field 'tvFindItem'");
  }

  /**
   * Drops the view references so the holder no longer points at the cell.
   */
  @Override public void reset(T target) {
    target.userHead = null;
    target.deleteView = null;
    target.findItemView = null;
  }
}
