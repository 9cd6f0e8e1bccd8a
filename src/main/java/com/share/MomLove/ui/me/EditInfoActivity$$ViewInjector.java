/*
 * Binds the eight views of the profile layout to EditInfoActivity's package-private fields when
 * inject runs, and sets all of them back to null on reset. Each lookup goes through
 * findRequiredView, so a layout missing any of these ids fails at inject time rather than leaving
 * a null field. castView then converts each view to its field's declared type: TextView for the
 * six text fields, ImageView for the card and DvRoundedImageView for the head picture.
 */
package com.share.MomLove.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

/**
 * Compile-time generated Injector class, intended to make binding Views easier in Activities
 */
public class EditInfoActivity$$ViewInjector<T extends com.share.MomLove.ui.me.EditInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.nameView = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.sexView = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.addressView = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'tvHospital'");
    target.hospitalView = finder.castView(view, R.id.tv_hospital, "field 'tvHospital'");
    view = finder.findRequiredView(source, R.id.tv_deparment, "field 'tvDeparment'");
    target.departmentView = finder.castView(view, R.id.tv_deparment, "field 'tvDeparment'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tvJob'");
    target.jobView = finder.castView(view, R.id.tv_job, "field 'tvJob'");
    // The card picture binds to a plain ImageView, while the head picture below uses the rounded
    // widget.
    view = finder.findRequiredView(source, R.id.im_card, "field 'imCard'");
    target.cardImage = finder.castView(view, R.id.im_card, "field 'imCard'");
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.headImage = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
  }

  /**
   * After reset all eight fields are null, so the activity must not touch them until the next
   * inject.
   */
  @Override public void reset(T target) {
    target.nameView = null;
    target.sexView = null;
    target.addressView = null;
    target.hospitalView = null;
    target.departmentView = null;
    target.jobView = null;
    target.cardImage = null;
    target.headImage = null;
  }
}
