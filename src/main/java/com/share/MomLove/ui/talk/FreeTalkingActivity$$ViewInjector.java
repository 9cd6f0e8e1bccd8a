/*
 * Binds four views of FreeTalkingActivity's layout into its fields by id, and clears them again.
 * inject finds each required view in source through the finder and casts it to the field's type.
 * reset sets the same four fields back to null.
 */
package com.share.MomLove.ui.talk;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class FreeTalkingActivity$$ViewInjector<T extends FreeTalkingActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a missing id fails inside the finder, with the quoted field name
   * in the message. The activity runs this before findViews sets click listeners on btnAnswer and
   * btnIgnore.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.freeTalkingFoot = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.free_talking_foot, "field 'freeTalkingFoot'"), R.id.free_talking_foot, "field 'freeTalkingFoot'");
    target.fytBtns = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fyt_btns, "field 'fytBtns'"), R.id.fyt_btns, "field 'fytBtns'");
    target.btnAnswer = (Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_answer, "field 'btnAnswer'"), R.id.btn_answer, "field 'btnAnswer'");
    target.btnIgnore = (Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_ignore, "field 'btnIgnore'"), R.id.btn_ignore, "field 'btnIgnore'");
  }

  @Override public void reset(T target) {
    target.freeTalkingFoot = null;
    target.fytBtns = null;
    target.btnAnswer = null;
    target.btnIgnore = null;
  }
}
