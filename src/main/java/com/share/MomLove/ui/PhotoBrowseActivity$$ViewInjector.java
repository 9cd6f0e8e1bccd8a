/*
 * Binds PhotoBrowseActivity's viewPager field to the R.id.viewpager view when ButterKnife.inject
 * runs, and clears it again in reset.
 */
package com.share.MomLove.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;
import com.share.MomLove.widets.ViewPagerFixed;

public class PhotoBrowseActivity$$ViewInjector<T extends PhotoBrowseActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.viewPager = (ViewPagerFixed) finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'"), R.id.viewpager, "field 'mViewpager'");
  }

  @Override public void reset(T target) {
    target.viewPager = null;
  }
}
