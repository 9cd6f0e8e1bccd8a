/*
 * Looks up each required view of the add-card screen by its resource ID and stores it in the
 * matching package-private field of AddBankCardActivity, then clears those fields again in reset.
 * findRequiredView fails when an ID is absent from the inflated layout, and castView fails when
 * the view is not of the field's declared type. The layout must therefore contain all nine IDs
 * with compatible widget classes. The quoted description strings only label those failures, and
 * they differ from the names of the fields they fill.
 */
package com.share.MomLove.ui.me.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class AddBankCardActivity$$ViewInjector<T extends com.share.MomLove.ui.me.wallet.AddBankCardActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup reuses the single local view. The activity's onCreate reads every one of these
    // fields straight after injecting, so each must be assigned here before it returns.
    view = finder.findRequiredView(source, R.id.ed_card_user, "field 'edCardUser'");
    target.cardUserEdit = finder.castView(view, R.id.ed_card_user, "field 'edCardUser'");
    view = finder.findRequiredView(source, R.id.ed_caed_number, "field 'edCaedNumber'");
    target.cardNumberEdit = finder.castView(view, R.id.ed_caed_number, "field 'edCaedNumber'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.nextButton = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.ed_branch_bank, "field 'edBranchBank'");
    target.branchBankEdit = finder.castView(view, R.id.ed_branch_bank, "field 'edBranchBank'");
    view = finder.findRequiredView(source, R.id.ly_open_bank, "field 'lyOpenBank'");
    target.openBankLayout = finder.castView(view, R.id.ly_open_bank, "field 'lyOpenBank'");
    view = finder.findRequiredView(source, R.id.tv_open_bank, "field 'tvOpenBank'");
    target.openBankEdit = finder.castView(view, R.id.tv_open_bank, "field 'tvOpenBank'");
    view = finder.findRequiredView(source, R.id.ed_input_code, "field 'edInputCode'");
    target.inputCodeEdit = finder.castView(view, R.id.ed_input_code, "field 'edInputCode'");
    view = finder.findRequiredView(source, R.id.iv_showCode, "field 'ivShowCode'");
    target.codeImage = finder.castView(view, R.id.iv_showCode, "field 'ivShowCode'");
    view = finder.findRequiredView(source, R.id.register_view_code, "field 'registerViewCode'");
    target.codeViewLayout = finder.castView(view, R.id.register_view_code, "field 'registerViewCode'");
  }

  /**
   * Drops every view reference, so the activity holds no widgets once reset has run.
   */
  @Override public void reset(T target) {
    target.cardUserEdit = null;
    target.cardNumberEdit = null;
    target.nextButton = null;
    target.branchBankEdit = null;
    target.openBankLayout = null;
    target.openBankEdit = null;
    target.inputCodeEdit = null;
    target.codeImage = null;
    target.codeViewLayout = null;
  }
}
