/*
 * Binds the holder's imUserHead field to the view with id im_userHead when the holder is injected,
 * and sets it back to null on reset; findRequiredView fails when the layout lacks that view.
 */
package com.share.MomLove.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class UserHeadAdapter$ViewHolder$$ViewInjector<T extends com.share.MomLove.adapter.UserHeadAdapter.ViewHolder> implements ButterKnife.Injector<T>{

@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.imUserHead = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
  }

@Override public void reset(T target) {
    target.imUserHead = null;
  }
}
