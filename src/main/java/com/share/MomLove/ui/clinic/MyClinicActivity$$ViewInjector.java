/*
 * Binds eight views from the activity's layout to the matching fields of a MyClinicActivity, and
 * clears those fields again. inject looks up each id in the source through the finder, then casts
 * the view to the field's type. reset nulls every field that inject sets, so both methods have to
 * list the same fields.
 */
package com.share.MomLove.ui.clinic;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class MyClinicActivity$$ViewInjector<T extends MyClinicActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Each lookup uses findRequiredView, which fails when the id is absent from the source and
     * uses the quoted description in the error message. The text names the field, so that message
     * points at the binding that failed.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, since each view is needed only until it has been
        // cast and stored.
        View view;
        view = finder.findRequiredView(source, R.id.line_chart_view, "field 'lineChartView'");
        target.chartView = finder.castView(view, R.id.line_chart_view, "field 'lineChartView'");
        view = finder.findRequiredView(source, R.id.tv_comment_text, "field 'tvCommentText'");
        target.tvCommentText = finder.castView(view, R.id.tv_comment_text, "field 'tvCommentText'");
        view = finder.findRequiredView(source, R.id.tv_my_clinic_set, "field 'tvMyClinicSet'");
        target.tvMyClinicSet = finder.castView(view, R.id.tv_my_clinic_set, "field 'tvMyClinicSet'");
        view = finder.findRequiredView(source, R.id.tv_my_clinic_collect, "field 'tvMyClinicCollect'");
        target.tvMyClinicCollect = finder.castView(view, R.id.tv_my_clinic_collect, "field 'tvMyClinicCollect'");
        view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
        target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
        view = finder.findRequiredView(source, R.id.tv_integer_info, "field 'tvIntegerInfo'");
        target.tvIntegerInfo = finder.castView(view, R.id.tv_integer_info, "field 'tvIntegerInfo'");
        view = finder.findRequiredView(source, R.id.tv_user_book, "field 'tvUserBook'");
        target.tvUserBook = finder.castView(view, R.id.tv_user_book, "field 'tvUserBook'");
        view = finder.findRequiredView(source, R.id.tv_income_analyze, "field 'tvIncomeAnalyze'");
        target.tvIncomeAnalyze = finder.castView(view, R.id.tv_income_analyze, "field 'tvIncomeAnalyze'");
    }

    /**
     * Drops the references to the views so the target no longer holds on to them; it touches only
     * the eight fields assigned in inject.
     */
    @Override
    public void reset(T target) {
        target.chartView = null;
        target.tvCommentText = null;
        target.tvMyClinicSet = null;
        target.tvMyClinicCollect = null;
        target.tvOrderNumber = null;
        target.tvIntegerInfo = null;
        target.tvUserBook = null;
        target.tvIncomeAnalyze = null;
    }
}
