/*
 * Binds PatientCareReportActivity's eleven view fields to views looked up by resource id in the
 * given source, and wires three of those views to click handlers on the activity.
 * ButterKnife.inject, called from the activity's onCreate, runs inject, so every field is set
 * before the activity reads it. reset nulls the same eleven fields again. The target parameter is
 * final so the anonymous listeners can call back into it.
 */
package com.share.MomLove.ui.message;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dv.View.FlowLayout;
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;
import com.share.ibaby.view.NoScrollGridView;

public class PatientCareReportActivity$$ViewInjector<T extends PatientCareReportActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines looks a view up by id and then casts it to the field's type; the quoted
   * text names the field in the error raised when the id is missing or the cast fails.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.imgIcon = (DvRoundedImageView) finder.castView(view, R.id.img_icon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.txtName = (TextView) finder.castView(view, R.id.txt_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txt_week, "field 'txtWeek'");
    target.txtWeek = (TextView) finder.castView(view, R.id.txt_week, "field 'txtWeek'");
    view = finder.findRequiredView(source, R.id.txt_check_name, "field 'txtCheckName'");
    target.txtCheckName = (TextView) finder.castView(view, R.id.txt_check_name, "field 'txtCheckName'");
    view = finder.findRequiredView(source, R.id.txt_edit_check_item, "field 'txtEditCheckItem' and method 'txtEditCheckItem'");
    target.txtEditCheckItem = (TextView) finder.castView(view, R.id.txt_edit_check_item, "field 'txtEditCheckItem'");
    // The edit-check-item text calls openModifyCheckItem through a debounced listener, so rapid
    // repeat taps collapse into one; the handler does nothing until the report has loaded.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openModifyCheckItem();
        }
      });
    view = finder.findRequiredView(source, R.id.checkItemLayout, "field 'checkItemLayout'");
    target.checkItemLayout = (FlowLayout) finder.castView(view, R.id.checkItemLayout, "field 'checkItemLayout'");
    view = finder.findRequiredView(source, R.id.grid_check_pic, "field 'gridCheckPic'");
    target.gridCheckPic = (NoScrollGridView) finder.castView(view, R.id.grid_check_pic, "field 'gridCheckPic'");
    view = finder.findRequiredView(source, R.id.txt_remark, "field 'txtRemark'");
    target.txtRemark = (TextView) finder.castView(view, R.id.txt_remark, "field 'txtRemark'");
    view = finder.findRequiredView(source, R.id.txt_edit_advice, "field 'txtEditAdvice' and method 'txtEditAdviceClick'");
    target.txtEditAdvice = (TextView) finder.castView(view, R.id.txt_edit_advice, "field 'txtEditAdvice'");
    // Tapping the advice edit text routes to openAdviceEditor, which acts only once both the
    // report and its Report section are present.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openAdviceEditor();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_doctor_advice, "field 'txtDoctorAdvice'");
    target.txtDoctorAdvice = (TextView) finder.castView(view, R.id.txt_doctor_advice, "field 'txtDoctorAdvice'");
    view = finder.findRequiredView(source, R.id.btn_remind, "field 'btnRemind' and method 'btnRemindClick'");
    target.btnRemind = (Button) finder.castView(view, R.id.btn_remind, "field 'btnRemind'");
    // The remind button calls goToInquiry, which builds the reminder text and finishes the
    // activity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goToInquiry();
        }
      });
  }

  /**
   * Clears exactly the fields inject assigned; the click listeners already set on the views are
   * not touched here.
   */
  @Override public void reset(T target) {
    target.imgIcon = null;
    target.txtName = null;
    target.txtWeek = null;
    target.txtCheckName = null;
    target.txtEditCheckItem = null;
    target.checkItemLayout = null;
    target.gridCheckPic = null;
    target.txtRemark = null;
    target.txtEditAdvice = null;
    target.txtDoctorAdvice = null;
    target.btnRemind = null;
  }
}
