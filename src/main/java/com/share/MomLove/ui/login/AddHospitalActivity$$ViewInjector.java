/*
 * Looks up the hospital-name field by id during inject and casts it into hospitalNameEdit. reset
 * nulls that field, and a layout lacking the id makes findRequiredView throw.
 */
package com.share.MomLove.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

// Generated code from Butter Knife. Do not modify!
public class AddHospitalActivity$$ViewInjector<T extends com.share.MomLove.ui.login.AddHospitalActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_hospital_name, "field 'edHospitalName'");
    target.hospitalNameEdit = finder.castView(view, R.id.ed_hospital_name, "field 'edHospitalName'");
  }

  @Override public void reset(T target) {
    target.hospitalNameEdit = null;
  }
}
