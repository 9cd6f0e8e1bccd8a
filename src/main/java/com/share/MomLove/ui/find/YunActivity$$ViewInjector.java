/*
 * Binds the views of the patient and fan list screen onto fields of a YunActivity, and clears them
 * again. inject looks up each view by id in source and casts it to the field's type. reset sets
 * the same seven fields back to null, so the activity no longer holds those views. inject must run
 * before the activity touches any of these fields.
 */
package com.share.MomLove.ui.find;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.R;

public class YunActivity$$ViewInjector<T extends YunActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, so a missing view shows up at
    // inject time instead of as a later NullPointerException. The quoted name only labels that
    // error, and here it differs from the field actually set.
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mLvList'");
    target.listView = finder.castView(view, R.id.lv_list, "field 'mLvList'");
    view = finder.findRequiredView(source, R.id.rb_my_patient, "field 'rbMyPatient'");
    target.rbMyPatient = finder.castView(view, R.id.rb_my_patient, "field 'rbMyPatient'");
    view = finder.findRequiredView(source, R.id.rb_my_fans, "field 'rbMyFans'");
    target.rbMyFans = finder.castView(view, R.id.rb_my_fans, "field 'rbMyFans'");
    view = finder.findRequiredView(source, R.id.rg_my_patient_fans, "field 'rgMyPatientFans'");
    target.rgMyPatientFans = finder.castView(view, R.id.rg_my_patient_fans, "field 'rgMyPatientFans'");
    view = finder.findRequiredView(source, R.id.tv_tips_for_all_fans, "field 'tvTipsForAllFans'");
    target.tvTipsForAllFans = finder.castView(view, R.id.tv_tips_for_all_fans, "field 'tvTipsForAllFans'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
  }

  @Override public void reset(T target) {
    // Clears exactly the fields that inject assigned, so any field added to inject needs a
    // matching null here.
    target.listView = null;
    target.rbMyPatient = null;
    target.rbMyFans = null;
    target.rgMyPatientFans = null;
    target.tvTipsForAllFans = null;
    target.tvTotal = null;
    target.tvAdd = null;
  }
}
