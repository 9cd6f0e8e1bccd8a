/*
 * Fills a history row holder's three TextViews (bill title, month label and coin total) from the
 * row view given as source, and nulls them all on reset.
 */
package com.share.MomLove.ui.me.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

// Generated code from Butter Knife. Do not modify!
public class HistoricalBillActivity$ViewHolder$$ViewInjector<T extends HistoricalBillActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so inflating a row layout that lacks any of tv_month_title,
    // tv_month or tv_coin stops injection at that id.
    view = finder.findRequiredView(source, R.id.tv_month_title, "field 'tvMonthTitle'");
    target.monthTitleView = finder.castView(view, R.id.tv_month_title, "field 'tvMonthTitle'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.monthView = finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'tvCoin'");
    target.coinView = finder.castView(view, R.id.tv_coin, "field 'tvCoin'");
  }

  @Override public void reset(T target) {
    target.monthTitleView = null;
    target.monthView = null;
    target.coinView = null;
  }
}
