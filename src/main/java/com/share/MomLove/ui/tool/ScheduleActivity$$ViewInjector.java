/*
 * Binds ScheduleActivity's view fields to the views in its layout, wires two click handlers, and
 * clears those fields again on reset. inject looks up each id through the finder, casts the view
 * to the field's type and stores it on the target. The days and time views also get click
 * listeners that call onDaysClick and showTimeSheet. reset nulls every field that inject set, so
 * the target holds no views afterwards.
 */
package com.share.MomLove.ui.tool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.share.MomLove.R;

public class ScheduleActivity$$ViewInjector<T extends com.share.MomLove.ui.tool.ScheduleActivity> implements butterknife.ButterKnife.Injector<T> {
    @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, and the description string is what the finder reports if the id
        // is absent, so a layout missing one of these ids makes inject fail rather than leave a
        // field null.
        view = finder.findRequiredView(source, R.id.im_head, "field 'mImHead'");
        target.imHead = finder.castView(view, R.id.im_head, "field 'mImHead'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.nameText = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.days, "field 'mDays' and method 'tady'");
        target.daysText = finder.castView(view, R.id.days, "field 'mDays'");
        // The debouncing listener filters clicks that arrive in quick succession, and doClick
        // ignores which view was clicked.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onDaysClick();
                }
            });
        view = finder.findRequiredView(source, R.id.year, "field 'mYear'");
        target.yearText = finder.castView(view, R.id.year, "field 'mYear'");
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'setTime'");
        target.timeText = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.showTimeSheet();
                }
            });
        view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
        target.locationText = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
        view = finder.findRequiredView(source, R.id.ly_add, "field 'mLyAdd'");
        target.addLayout = finder.castView(view, R.id.ly_add, "field 'mLyAdd'");
        view = finder.findRequiredView(source, R.id.tv_activity, "field 'mTvActivity'");
        target.activityText = finder.castView(view, R.id.tv_activity, "field 'mTvActivity'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
        target.rootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    }

    /**
     * Nulls the same ten fields that inject assigned; listeners already set on the views stay
     * attached to them.
     */
    @Override public void reset(T target) {
        target.imHead = null;
        target.nameText = null;
        target.daysText = null;
        target.yearText = null;
        target.gridView = null;
        target.timeText = null;
        target.locationText = null;
        target.addLayout = null;
        target.activityText = null;
        target.rootLayout = null;
    }
}
