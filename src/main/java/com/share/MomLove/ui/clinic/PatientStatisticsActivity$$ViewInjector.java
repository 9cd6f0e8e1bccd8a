/*
 * Binds the patient statistics screen's views to the activity's fields by layout id, and clears
 * those fields again in reset. inject must run before any code reads the fields. Each lookup is
 * required, so if the layout lacks one of these ids, inject throws instead of leaving the field
 * null.
 */
package com.share.MomLove.ui.clinic;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class PatientStatisticsActivity$$ViewInjector<T extends com.share.MomLove.ui.clinic.PatientStatisticsActivity> implements ButterKnife.Injector<T> {
  /**
   * Lookups run in field order, and the first missing id stops inject, so the later fields stay
   * unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only labels the field in the error raised when the id is absent or the view
    // has the wrong type. It does not have to match the target field's name, as it doesn't here.
    view = finder.findRequiredView(source, R.id.tv_current_patient, "field 'tvCurrentPatient'");
    target.currentPatientText = finder.castView(view, R.id.tv_current_patient, "field 'tvCurrentPatient'");
    view = finder.findRequiredView(source, R.id.column_chart_view, "field 'columnChartView'");
    target.columnChart = finder.castView(view, R.id.column_chart_view, "field 'columnChartView'");
    view = finder.findRequiredView(source, R.id.pie_chart_view_fans_number, "field 'pieChartViewFansNumber'");
    target.pieChart = finder.castView(view, R.id.pie_chart_view_fans_number, "field 'pieChartViewFansNumber'");
    view = finder.findRequiredView(source, R.id.tv_how_get_more_focus, "field 'tvHowGetMoreFocus'");
    target.howToGetMoreText = finder.castView(view, R.id.tv_how_get_more_focus, "field 'tvHowGetMoreFocus'");
    // The three divider fields are plain View, so the found view is stored as is, without
    // castView.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.divider1 = view;
    view = finder.findRequiredView(source, R.id.relativeLayout1, "field 'relativeLayout1'");
    target.layout1 = finder.castView(view, R.id.relativeLayout1, "field 'relativeLayout1'");
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.divider2 = view;
    view = finder.findRequiredView(source, R.id.relativeLayout2, "field 'relativeLayout2'");
    target.layout2 = finder.castView(view, R.id.relativeLayout2, "field 'relativeLayout2'");
    view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.divider3 = view;
    view = finder.findRequiredView(source, R.id.relativeLayout3, "field 'relativeLayout3'");
    target.layout3 = finder.castView(view, R.id.relativeLayout3, "field 'relativeLayout3'");
    view = finder.findRequiredView(source, R.id.tv_tips_add, "field 'tvTipsAdd'");
    target.tipsAddText = finder.castView(view, R.id.tv_tips_add, "field 'tvTipsAdd'");
    view = finder.findRequiredView(source, R.id.tv_this_week, "field 'tvThisWeek'");
    target.thisWeekText = finder.castView(view, R.id.tv_this_week, "field 'tvThisWeek'");
    view = finder.findRequiredView(source, R.id.rlt_tips, "field 'rltTips'");
    target.tipsLayout = finder.castView(view, R.id.rlt_tips, "field 'rltTips'");
    view = finder.findRequiredView(source, R.id.tv_last_week, "field 'tvLastWeek'");
    target.lastWeekText = finder.castView(view, R.id.tv_last_week, "field 'tvLastWeek'");
  }

  /**
   * Undoes inject by dropping every reference the target holds to these views, so the activity no
   * longer points at views from a discarded hierarchy.
   */
  @Override public void reset(T target) {
    target.currentPatientText = null;
    target.columnChart = null;
    target.pieChart = null;
    target.howToGetMoreText = null;
    target.divider1 = null;
    target.layout1 = null;
    target.divider2 = null;
    target.layout2 = null;
    target.divider3 = null;
    target.layout3 = null;
    target.tipsAddText = null;
    target.thisWeekText = null;
    target.tipsLayout = null;
    target.lastWeekText = null;
  }
}
