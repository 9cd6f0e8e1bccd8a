/*
 * Binds three PublishedActivity fields to their layout views when ButterKnife.inject runs: the
 * title field, the title row and the content field. findRequiredView is used for each, so every id
 * must be present in the inflated layout. reset sets all three fields back to null.
 */
package com.share.MomLove.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.R;

public class PublishedActivity$$ViewInjector<T extends PublishedActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.titleEditText = (DvClearEditText) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.titleLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ly_title, "field 'mLyTitle'"), R.id.ly_title, "field 'mLyTitle'");
    target.contentEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_context, "field 'editText'"), R.id.ed_context, "field 'editText'");
  }

  /**
   * Clears exactly the three fields that inject set.
   */
  @Override public void reset(T target) {
    target.titleEditText = null;
    target.titleLayout = null;
    target.contentEditText = null;
  }
}
