/*
 * Binds a comment row holder's phone, rating, content and time views from the row layout, each
 * found as a required view and cast to its field type; reset sets all four back to null.
 * ClinicCommentActivity.ViewHolder.createView runs it for each inflated row.
 */
package com.share.MomLove.ui.clinic;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class ClinicCommentActivity$ViewHolder$$ViewInjector<T extends ClinicCommentActivity.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id stops binding with an error that quotes the field description, so the row
        // layout must contain all four ids.
        view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.phoneView = (TextView) finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        view = (View) finder.findRequiredView(source, R.id.rb_body_change_point, "field 'rbBodyChangePoint'");
        target.ratingBar = (RatingBar) finder.castView(view, R.id.rb_body_change_point, "field 'rbBodyChangePoint'");
        view = (View) finder.findRequiredView(source, R.id.tv_pj_info, "field 'tvPjInfo'");
        target.infoView = (TextView) finder.castView(view, R.id.tv_pj_info, "field 'tvPjInfo'");
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.timeView = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    }

    @Override
    public void reset(T target) {
        target.phoneView = null;
        target.ratingBar = null;
        target.infoView = null;
        target.timeView = null;
    }
}
