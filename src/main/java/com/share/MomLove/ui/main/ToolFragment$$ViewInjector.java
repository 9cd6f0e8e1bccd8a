/*
 * Binds six views of the tool screen's layout to ToolFragment fields, which ToolFragment.initViews
 * then uses to attach its click handler; reset nulls the same six.
 */
package com.share.MomLove.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class ToolFragment$$ViewInjector<T extends ToolFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids makes inject fail with the
    // quoted description instead of leaving a null field that initViews would dereference.
    view = finder.findRequiredView(source, R.id.ly_illess, "field 'lyIlless'");
    target.lyIlless = finder.castView(view, R.id.ly_illess, "field 'lyIlless'");
    view = finder.findRequiredView(source, R.id.ly_askNote, "field 'lyAskNote'");
    target.lyAskNote = finder.castView(view, R.id.ly_askNote, "field 'lyAskNote'");
    view = finder.findRequiredView(source, R.id.ly_askcalendar, "field 'lyAskcalendar'");
    target.lyAskCalendar = finder.castView(view, R.id.ly_askcalendar, "field 'lyAskcalendar'");
    view = finder.findRequiredView(source, R.id.quick_obstetrics, "field 'quickObstetrics'");
    target.quickObstetrics = finder.castView(view, R.id.quick_obstetrics, "field 'quickObstetrics'");
    view = finder.findRequiredView(source, R.id.imgBanner, "field 'imgBanner'");
    target.bannerImage = finder.castView(view, R.id.imgBanner, "field 'imgBanner'");
    view = finder.findRequiredView(source, R.id.patientVisitLayout, "field 'patientVisitLayout'");
    target.patientVisitLayout = finder.castView(view, R.id.patientVisitLayout, "field 'patientVisitLayout'");
  }

  /**
   * Nulling these drops the fragment's references to the inflated views; inject must run again
   * before initViews touches them.
   */
  @Override public void reset(T target) {
    target.lyIlless = null;
    target.lyAskNote = null;
    target.lyAskCalendar = null;
    target.quickObstetrics = null;
    target.bannerImage = null;
    target.patientVisitLayout = null;
  }
}
