/*
 * Binds the voice-search screen's views to the activity's fields and clears them again. inject
 * looks up each required view by id in source, checks its type and stores it in the matching field
 * of the target; reset sets every one of those fields back to null.
 */
package com.share.MomLove.ui.tool.quicksearch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class VoiceSearchActivity$$ViewInjector<T extends VoiceSearchActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView reports an error naming the quoted field when the id is absent from source,
    // and castView does the same when the view is not of the field's type. A layout change that
    // drops or retypes one of these ids therefore fails here, not later.
    target.imBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_back, "field 'imBack'"), R.id.im_back, "field 'imBack'");
    target.tvHot1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hot_1, "field 'tvHot1'"), R.id.tv_hot_1, "field 'tvHot1'");
    target.tvHot2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hot_2, "field 'tvHot2'"), R.id.tv_hot_2, "field 'tvHot2'");
    target.tvHot3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hot_3, "field 'tvHot3'"), R.id.tv_hot_3, "field 'tvHot3'");
    target.tvHot4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hot_4, "field 'tvHot4'"), R.id.tv_hot_4, "field 'tvHot4'");
    target.tvHot5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hot_5, "field 'tvHot5'"), R.id.tv_hot_5, "field 'tvHot5'");
    target.linearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'"), R.id.linearLayout, "field 'linearLayout'");
    target.btnIsOK = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_is_OK, "field 'btnIsOK'"), R.id.btn_is_OK, "field 'btnIsOK'");
  }

  @Override
  public void reset(T target) {
    // Clearing the references lets the activity stop holding the view tree; any of these fields
    // read after reset is null.
    target.imBack = null;
    target.tvHot1 = null;
    target.tvHot2 = null;
    target.tvHot3 = null;
    target.tvHot4 = null;
    target.tvHot5 = null;
    target.linearLayout = null;
    target.btnIsOK = null;
  }
}
