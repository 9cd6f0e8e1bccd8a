/*
 * Binds the seven view fields of InquiryActivity to views in its layout and clears them again. In
 * inject, each field is filled in two steps: the finder looks up the required view by resource id,
 * then casts it to the field's type. The quoted field name is passed along so the finder can name
 * the field when the lookup or cast fails.
 */
package com.share.MomLove.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class InquiryActivity$$ViewInjector<T extends com.share.MomLove.ui.message.InquiryActivity> implements ButterKnife.Injector<T> {
  /**
   * Runs in the same order as the layout fields: the tab radio buttons first, then their group,
   * the pager and the single-chat container.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.patientLayout, "field 'patientLayout'");
    target.patientLayout = (android.view.ViewGroup) finder.castView(view, R.id.patientLayout, "field 'patientLayout'");
    view = finder.findRequiredView(source, R.id.btn_patient_info, "field 'btnPatientInfo'");
    target.btnPatientInfo = (android.widget.RadioButton) finder.castView(view, R.id.btn_patient_info, "field 'btnPatientInfo'");
    view = finder.findRequiredView(source, R.id.btn_patient_chat, "field 'btnPatientChat'");
    target.btnPatientChat = (android.widget.RadioButton) finder.castView(view, R.id.btn_patient_chat, "field 'btnPatientChat'");
    view = finder.findRequiredView(source, R.id.btn_patient_care, "field 'btnPatientCare'");
    target.btnPatientCare = (android.widget.RadioButton) finder.castView(view, R.id.btn_patient_care, "field 'btnPatientCare'");
    view = finder.findRequiredView(source, R.id.btn_tab_group, "field 'btnTabGroup'");
    target.btnTabGroup = (android.widget.RadioGroup) finder.castView(view, R.id.btn_tab_group, "field 'btnTabGroup'");
    view = finder.findRequiredView(source, R.id.view_page, "field 'viewPage'");
    // The pager is the library LazyViewPager, not the platform ViewPager, so the cast targets that
    // type.
    target.viewPage = (com.dv.View.LazyViewPager) finder.castView(view, R.id.view_page, "field 'viewPage'");
    view = finder.findRequiredView(source, R.id.friendLayout, "field 'friendLayout'");
    target.friendLayout = (android.view.ViewGroup) finder.castView(view, R.id.friendLayout, "field 'friendLayout'");
  }

  /**
   * Drops every view reference so the activity no longer holds the views once they are released.
   */
  @Override public void reset(T target) {
    target.patientLayout = null;
    target.btnPatientInfo = null;
    target.btnPatientChat = null;
    target.btnPatientCare = null;
    target.btnTabGroup = null;
    target.viewPage = null;
    target.friendLayout = null;
  }
}
