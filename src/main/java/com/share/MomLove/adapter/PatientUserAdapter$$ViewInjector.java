/*
 * Binds the three PatientUserAdapter views for a fan row. inject finds the head image, name and
 * week views by id, casts each to its field's type and stores it. reset nulls all three. A missing
 * id makes findRequiredView fail during inject.
 */
package com.share.MomLove.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class PatientUserAdapter$$ViewInjector<T extends com.share.MomLove.adapter.PatientUserAdapter> implements ButterKnife.Injector<T>{
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.headImage = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_mom_name, "field 'tvMomName'");
    target.nameView = finder.castView(view, R.id.tv_mom_name, "field 'tvMomName'");
    view = finder.findRequiredView(source, R.id.tv_yun_time, "field 'tvYunTime'");
    target.weekView = finder.castView(view, R.id.tv_yun_time, "field 'tvYunTime'");
  }

  @Override public void reset(T target) {
    target.headImage = null;
    target.nameView = null;
    target.weekView = null;
  }
}
