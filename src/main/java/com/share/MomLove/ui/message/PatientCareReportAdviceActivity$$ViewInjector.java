/*
 * Binds PatientCareReportAdviceActivity's advice input and remaining-count label by resource id
 * when ButterKnife.inject runs, and reset clears both fields; no click listener is attached here.
 */
package com.share.MomLove.ui.message;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class PatientCareReportAdviceActivity$$ViewInjector<T extends PatientCareReportAdviceActivity> implements ButterKnife.Injector<T> {
  /**
   * Both lookups must succeed before onCreate touches edtRemark and txtWordCount.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_remark, "field 'edtRemark'");
    target.edtRemark = (EditText) finder.castView(view, R.id.edt_remark, "field 'edtRemark'");
    view = finder.findRequiredView(source, R.id.txt_word_count, "field 'txtWordCount'");
    target.txtWordCount = (TextView) finder.castView(view, R.id.txt_word_count, "field 'txtWordCount'");
  }

  @Override public void reset(T target) {
    target.edtRemark = null;
    target.txtWordCount = null;
  }
}
