/*
 * Binds the three TextViews of the card details screen (holder, number and bank) into
 * BankCardInfoActivity's fields, and nulls them on reset. A layout lacking any of these IDs makes
 * injection fail at findRequiredView, and a view that is not a TextView fails at castView.
 */
package com.share.MomLove.ui.me.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class BankCardInfoActivity$$ViewInjector<T extends com.share.MomLove.ui.me.wallet.BankCardInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cardholder, "field 'tvCardholder'");
    target.cardholderText = finder.castView(view, R.id.tv_cardholder, "field 'tvCardholder'");
    view = finder.findRequiredView(source, R.id.tv_card_number, "field 'tvCardNumber'");
    target.cardNumberText = finder.castView(view, R.id.tv_card_number, "field 'tvCardNumber'");
    view = finder.findRequiredView(source, R.id.tv_opening_bank_of_deposit, "field 'tvOpeningBankOfDeposit'");
    target.depositBankText = finder.castView(view, R.id.tv_opening_bank_of_deposit, "field 'tvOpeningBankOfDeposit'");
  }

  /**
   * Clears the references set by inject.
   */
  @Override public void reset(T target) {
    target.cardholderText = null;
    target.cardNumberText = null;
    target.depositBankText = null;
  }
}
