/*
 * Binds twelve view fields of AddCaseActivity to views in its layout, and clears them again.
 * inject looks up each id through the Finder on the given source and casts the result to the
 * field's type. findRequiredView fails at once if a view is absent, so a missing id is reported on
 * binding rather than later as a null field. reset sets the same twelve fields back to null,
 * dropping every reference to the views.
 */
package com.share.MomLove.ui.tool;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.R;

// Generated code from Butter Knife. Do not modify!
public class AddCaseActivity$$ViewInjector<T extends AddCaseActivity> implements ButterKnife.Injector<T> {
  /**
   * Called through ButterKnife.inject before the activity reads any of these fields. Each pair of
   * lines finds the view by id and then casts it. The quoted field name goes into the error if
   * either step fails. For example, if add_case_choice_sex were absent from the layout, the lookup
   * would throw instead of leaving mSex null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The voice button is bound as a TextView; a view of an unrelated type under this id would
    // make castView fail.
    view = finder.findRequiredView(source, R.id.add_case_voice, "field 'mVoidFoot'");
    target.mVoidFoot = (TextView) finder.castView(view, R.id.add_case_voice, "field 'mVoidFoot'");
    view = finder.findRequiredView(source, R.id.ad_case_take_picture, "field 'mTakePic'");
    target.mTakePic = (TextView) finder.castView(view, R.id.ad_case_take_picture, "field 'mTakePic'");
    view = finder.findRequiredView(source, R.id.add_case_choice_sex, "field 'mSex'");
    target.mSex = (TextView) finder.castView(view, R.id.add_case_choice_sex, "field 'mSex'");
    view = finder.findRequiredView(source, R.id.add_case_choice_date, "field 'mDate'");
    target.mDate = (TextView) finder.castView(view, R.id.add_case_choice_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.add_case_input_hospital, "field 'mHospital'");
    target.mHospital = (EditText) finder.castView(view, R.id.add_case_input_hospital, "field 'mHospital'");
    view = finder.findRequiredView(source, R.id.add_case_input_name, "field 'mName'");
    target.mName = (EditText) finder.castView(view, R.id.add_case_input_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.add_case_input_age, "field 'mAge'");
    target.mAge = (EditText) finder.castView(view, R.id.add_case_input_age, "field 'mAge'");
    view = finder.findRequiredView(source, R.id.add_case_noScrollgridview, "field 'addCaseNoScrollgridview'");
    target.addCaseNoScrollgridview = (GridView) finder.castView(view, R.id.add_case_noScrollgridview, "field 'addCaseNoScrollgridview'");
    view = finder.findRequiredView(source, R.id.add_case_info, "field 'mInfo'");
    target.mInfo = (EditText) finder.castView(view, R.id.add_case_info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.add_case_voice_bt, "field 'voiceBtLayout'");
    target.voiceBtLayout = (RelativeLayout) finder.castView(view, R.id.add_case_voice_bt, "field 'voiceBtLayout'");
    view = finder.findRequiredView(source, R.id.icon_voice, "field 'iconVoiceIV'");
    target.iconVoiceIV = (ImageView) finder.castView(view, R.id.icon_voice, "field 'iconVoiceIV'");
    view = finder.findRequiredView(source, R.id.add_case_bottom_layout, "field 'mAddCase'");
    target.mAddCase = (LinearLayout) finder.castView(view, R.id.add_case_bottom_layout, "field 'mAddCase'");
  }

  /**
   * Counterpart to inject: it nulls exactly the fields inject assigned, in the same order, and
   * calls nothing on the views themselves.
   */
  @Override public void reset(T target) {
    target.mVoidFoot = null;
    target.mTakePic = null;
    target.mSex = null;
    target.mDate = null;
    target.mHospital = null;
    target.mName = null;
    target.mAge = null;
    target.addCaseNoScrollgridview = null;
    target.mInfo = null;
    target.voiceBtLayout = null;
    target.iconVoiceIV = null;
    target.mAddCase = null;
  }
}
