/*
 * Binds the patient-visit screen's views to the activity's fields and wires the update button's
 * click. inject looks up each view by id in the source, casts it to the field's type and assigns
 * it; the update button also gets a debounced click listener that calls btnUpdateClick. reset
 * clears every field it set so the activity stops holding the views.
 */
package com.share.MomLove.ui.tool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.share.MomLove.R;

// Generated code from Butter Knife. Do not modify!
public class PatientVisitActivity$$ViewInjector<T extends PatientVisitActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails here; the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.calendar, "field 'mCalendarView'");
    target.mCalendarView = finder.castView(view, R.id.calendar, "field 'mCalendarView'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'btnUpdateClick'");
    target.btnUpdate = finder.castView(view, R.id.btnUpdate, "field 'btnUpdate'");
    // The debouncing listener drops rapid repeat taps, so one press opens the date picker once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnUpdateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.txtCount, "field 'txtCount'");
    target.txtCount = finder.castView(view, R.id.txtCount, "field 'txtCount'");
    view = finder.findRequiredView(source, R.id.txtEmptyHint, "field 'txtEmptyHint'");
    target.txtEmptyHint = finder.castView(view, R.id.txtEmptyHint, "field 'txtEmptyHint'");
    view = finder.findRequiredView(source, R.id.listLayout, "field 'listLayout'");
    target.listLayout = finder.castView(view, R.id.listLayout, "field 'listLayout'");
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'expandableListView'");
    target.expandableListView = finder.castView(view, R.id.expandableListView, "field 'expandableListView'");
  }

  /**
   * Clears the same seven fields inject assigned.
   */
  @Override public void reset(T target) {
    target.mCalendarView = null;
    target.txtTitle = null;
    target.btnUpdate = null;
    target.txtCount = null;
    target.txtEmptyHint = null;
    target.listLayout = null;
    target.expandableListView = null;
  }
}
