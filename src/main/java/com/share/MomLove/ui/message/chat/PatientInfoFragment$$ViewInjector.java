/*
 * Binds the views of the patient profile layout to PatientInfoFragment's fields and wires the tag
 * row, note row and delete button to the fragment's click handlers. inject runs from
 * ButterKnife.inject in onCreateView, looking up each id in the inflated root, casting it to the
 * field's type and, for the three clickable views, attaching a listener that calls the matching
 * fragment method. reset runs from onDestroyView and nulls every field it bound, so the fragment
 * keeps no references to a destroyed view tree.
 */
package com.share.MomLove.ui.message.chat;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

public class PatientInfoFragment$$ViewInjector<T extends PatientInfoFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view inflated in onCreateView; findRequiredView throws if the layout lacks
   * the id, and the quoted text is what that error message names.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.avatarView = (DvRoundedImageView) finder.castView(view, R.id.img_icon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.nameView = (TextView) finder.castView(view, R.id.txt_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txt_service_type, "field 'txtServiceType'");
    target.serviceTypeView = (TextView) finder.castView(view, R.id.txt_service_type, "field 'txtServiceType'");
    // One lookup serves both the tagLayout field and its click handler, so the whole row is
    // tappable and not just the label text.
    view = finder.findRequiredView(source, R.id.tag_layout, "field 'tagLayout' and method 'txtTagClick'");
    target.tagLayout = (LinearLayout) finder.castView(view, R.id.tag_layout, "field 'tagLayout'");
    ((View) view)
        .setOnClickListener(new DebouncingOnClickListener() {
          // DebouncingOnClickListener ignores a tap that arrives while an earlier tap is still
          // being handled, so a double tap opens the label editor once.
          @Override
          public void doClick(View view) {
            target.txtTagClick();
          }
        });
    view = finder.findRequiredView(source, R.id.txt_tag, "field 'txtTag'");
    target.tagView = (TextView) finder.castView(view, R.id.txt_tag, "field 'txtTag'");
    view = finder.findRequiredView(source, R.id.remark_layout, "field 'remarkLayout' and method 'txtRemarkClick'");
    target.remarkLayout = (LinearLayout) finder.castView(view, R.id.remark_layout, "field 'remarkLayout'");
    ((View) view)
        .setOnClickListener(new DebouncingOnClickListener() {
          // The whole note row opens the note editor through txtRemarkClick.
          @Override
          public void doClick(View view) {
            target.txtRemarkClick();
          }
        });
    view = finder.findRequiredView(source, R.id.txt_remark, "field 'txtRemark'");
    target.remarkView = (TextView) finder.castView(view, R.id.txt_remark, "field 'txtRemark'");
    view = finder.findRequiredView(source, R.id.txt_gestation_age, "field 'txtGestationAge'");
    target.gestationAgeView = (TextView) finder.castView(view, R.id.txt_gestation_age, "field 'txtGestationAge'");
    view = finder.findRequiredView(source, R.id.txt_age, "field 'txtAge'");
    target.ageView = (TextView) finder.castView(view, R.id.txt_age, "field 'txtAge'");
    view = finder.findRequiredView(source, R.id.txt_district, "field 'txtDistrict'");
    target.districtView = (TextView) finder.castView(view, R.id.txt_district, "field 'txtDistrict'");
    // The delete button is always bound here; onViewCreated decides whether it is visible.
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'btnDeleteClick'");
    target.deleteButton = (Button) finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    ((View) view)
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            // btnDeleteClick only opens a confirm dialog; no request is sent from this tap alone.
            target.btnDeleteClick();
          }
        });
  }

  /**
   * Clears the same eleven fields that inject sets, so any access after onDestroyView sees null.
   */
  @Override public void reset(T target) {
    target.avatarView = null;
    target.nameView = null;
    target.serviceTypeView = null;
    target.tagLayout = null;
    target.tagView = null;
    target.remarkLayout = null;
    target.remarkView = null;
    target.gestationAgeView = null;
    target.ageView = null;
    target.districtView = null;
    target.deleteButton = null;
  }
}
