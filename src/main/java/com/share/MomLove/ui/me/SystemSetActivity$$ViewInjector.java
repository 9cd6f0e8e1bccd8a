/*
 * Binds the five settings rows and the number text of SystemSetActivity by looking up each
 * required id in the activity's layout, casting it and storing it in the matching field; inject
 * must run before the activity uses these fields, and reset nulls them all.
 */
package com.share.MomLove.ui.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class SystemSetActivity$$ViewInjector<T extends SystemSetActivity> implements ButterKnife.Injector<T> {

  /**
   * A missing id makes findRequiredView fail with an error naming the quoted field, so
   * activity_system_set must contain all five ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ry_chengPas, "field 'mRyChengPas'");
    target.chengPasLayout = (RelativeLayout) finder.castView(view, R.id.ry_chengPas, "field 'mRyChengPas'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.numText = (TextView) finder.castView(view, R.id.tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.ry_update, "field 'mRyUpdate'");
    target.updateLayout = (RelativeLayout) finder.castView(view, R.id.ry_update, "field 'mRyUpdate'");
    view = finder.findRequiredView(source, R.id.ry_aboutus, "field 'mRyAboutus'");
    target.aboutusLayout = (RelativeLayout) finder.castView(view, R.id.ry_aboutus, "field 'mRyAboutus'");
    view = finder.findRequiredView(source, R.id.ry_loginout, "field 'mRyLoginout'");
    target.loginoutLayout = (RelativeLayout) finder.castView(view, R.id.ry_loginout, "field 'mRyLoginout'");
  }

  @Override public void reset(T target) {
    target.chengPasLayout = null;
    target.numText = null;
    target.updateLayout = null;
    target.aboutusLayout = null;
    target.loginoutLayout = null;
  }
}
