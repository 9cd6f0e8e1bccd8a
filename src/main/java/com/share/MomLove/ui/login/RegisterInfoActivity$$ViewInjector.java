/*
 * Binds the registration screen's views to RegisterInfoActivity's fields and clears them again.
 * inject looks up each view by its layout id through the ButterKnife Finder and casts it to the
 * field's type. reset sets every field back to null. The field names in the strings differ from
 * the real field names and only label lookup errors.
 */
package com.share.MomLove.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

/**
 * The type bound T lets one injector serve RegisterInfoActivity or a subclass of it; the fields it
 * writes are package-private members of that activity.
 */
public class RegisterInfoActivity$$ViewInjector<T extends RegisterInfoActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // A single View variable is reused for each lookup, then cast to the concrete widget type
        // before it is assigned.
        View view;
        // findRequiredView fails instead of returning null when the id is missing, so every field
        // below is non-null after inject returns; the quoted text only names the field in that
        // failure message.
        view = (View) finder.findRequiredView(source, R.id.im_user_head, "field 'imUserHead'");
        target.headImage = (DvRoundedImageView) finder.castView(view, R.id.im_user_head, "field 'imUserHead'");
        view = (View) finder.findRequiredView(source, R.id.im_idcard, "field 'imIdcard'");
        target.idCardImage = (ImageView) finder.castView(view, R.id.im_idcard, "field 'imIdcard'");
        view = (View) finder.findRequiredView(source, R.id.ly_reg, "field 'lyReg'");
        target.regLayout = (LinearLayout) finder.castView(view, R.id.ly_reg, "field 'lyReg'");
        view = (View) finder.findRequiredView(source, R.id.btn_is_OK, "field 'btnIsOK'");
        target.submitButton = (Button) finder.castView(view, R.id.btn_is_OK, "field 'btnIsOK'");
        view = (View) finder.findRequiredView(source, R.id.tv_region, "field 'tvRegion'");
        target.regionLabel = (TextView) finder.castView(view, R.id.tv_region, "field 'tvRegion'");
        view = (View) finder.findRequiredView(source, R.id.tv_region_context, "field 'tvRegionContext'");
        target.regionText = (TextView) finder.castView(view, R.id.tv_region_context, "field 'tvRegionContext'");
        view = (View) finder.findRequiredView(source, R.id.ry_region, "field 'ryRegion'");
        target.regionRow = (RelativeLayout) finder.castView(view, R.id.ry_region, "field 'ryRegion'");
        view = (View) finder.findRequiredView(source, R.id.tv_hos_context, "field 'tvHosContext'");
        target.hospitalText = (TextView) finder.castView(view, R.id.tv_hos_context, "field 'tvHosContext'");
        view = (View) finder.findRequiredView(source, R.id.ry_hos, "field 'ryHos'");
        target.hospitalRow = (RelativeLayout) finder.castView(view, R.id.ry_hos, "field 'ryHos'");
        view = (View) finder.findRequiredView(source, R.id.tv_ks_context, "field 'tvKsContext'");
        target.departmentText = (TextView) finder.castView(view, R.id.tv_ks_context, "field 'tvKsContext'");
        view = (View) finder.findRequiredView(source, R.id.ry_ks, "field 'ryKs'");
        target.departmentRow = (RelativeLayout) finder.castView(view, R.id.ry_ks, "field 'ryKs'");
        view = (View) finder.findRequiredView(source, R.id.tv_zc_context, "field 'tvZcContext'");
        target.jobTitleText = (TextView) finder.castView(view, R.id.tv_zc_context, "field 'tvZcContext'");
        view = (View) finder.findRequiredView(source, R.id.ry_zc, "field 'ryZc'");
        target.jobTitleRow = (RelativeLayout) finder.castView(view, R.id.ry_zc, "field 'ryZc'");
        // The sex, photo-demo and card-demo views come last; the activity registers click
        // listeners on them in onCreate, so they must be bound before that point.
        view = (View) finder.findRequiredView(source, R.id.tv_sex_context, "field 'tvSexContext'");
        target.sexText = (TextView) finder.castView(view, R.id.tv_sex_context, "field 'tvSexContext'");
        view = (View) finder.findRequiredView(source, R.id.ry_sex, "field 'rySex'");
        target.sexRow = (RelativeLayout) finder.castView(view, R.id.ry_sex, "field 'rySex'");
        view = (View) finder.findRequiredView(source, R.id.tv_photo_demo, "field 'tvPhotoDemo'");
        target.photoDemoText = (TextView) finder.castView(view, R.id.tv_photo_demo, "field 'tvPhotoDemo'");
        view = (View) finder.findRequiredView(source, R.id.tv_card_demo, "field 'tvCardDemo'");
        target.cardDemoText = (TextView) finder.castView(view, R.id.tv_card_demo, "field 'tvCardDemo'");
    }

    /**
     * Drops every view reference, mirroring inject one for one, so a field added to inject should
     * also be added here.
     */
    @Override
    public void reset(T target) {
        target.headImage = null;
        target.idCardImage = null;
        target.regLayout = null;
        target.submitButton = null;
        target.regionLabel = null;
        target.regionText = null;
        target.regionRow = null;
        target.hospitalText = null;
        target.hospitalRow = null;
        target.departmentText = null;
        target.departmentRow = null;
        target.jobTitleText = null;
        target.jobTitleRow = null;
        target.sexText = null;
        target.sexRow = null;
        target.photoDemoText = null;
        target.cardDemoText = null;
    }
}
