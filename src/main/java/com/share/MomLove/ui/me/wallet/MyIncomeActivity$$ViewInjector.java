/*
 * Binds the thirteen fields MyIncomeActivity reads to views in its layout by id: the pie-style
 * sector view, the withdrawable coin text and next button, the user's own ranking row, the ranking
 * list container, the latest bill card with its three texts and the history button. reset nulls
 * every one of those fields, leaving the activity without view references until it is injected
 * again.
 */
package com.share.MomLove.ui.me.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

// Generated code from Butter Knife. Do not modify!
public class MyIncomeActivity$$ViewInjector<T extends com.share.MomLove.ui.me.wallet.MyIncomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the activity layout must hold every id here or injection stops
    // at the first one missing.
    view = finder.findRequiredView(source, R.id.sector, "field 'sector'");
    target.sectorView = finder.castView(view, R.id.sector, "field 'sector'");
    view = finder.findRequiredView(source, R.id.tv_withdrawals_coin, "field 'tvWithdrawalsCoin'");
    target.withdrawalsCoinView = finder.castView(view, R.id.tv_withdrawals_coin, "field 'tvWithdrawalsCoin'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.nextButton = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.userHeadView = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.nameView = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tvDepartment'");
    target.departmentView = finder.castView(view, R.id.tv_department, "field 'tvDepartment'");
    view = finder.findRequiredView(source, R.id.tv_ranking, "field 'tvRanking'");
    target.myRankingView = finder.castView(view, R.id.tv_ranking, "field 'tvRanking'");
    // This container later receives the ranking rows that the activity adds at runtime.
    view = finder.findRequiredView(source, R.id.ly_doctor_money, "field 'lyDoctorMoney'");
    target.doctorMoneyLayout = finder.castView(view, R.id.ly_doctor_money, "field 'lyDoctorMoney'");
    view = finder.findRequiredView(source, R.id.tv_month_title, "field 'tvMonthTitle'");
    target.monthTitleView = finder.castView(view, R.id.tv_month_title, "field 'tvMonthTitle'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.monthView = finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'tvCoin'");
    target.coinView = finder.castView(view, R.id.tv_coin, "field 'tvCoin'");
    view = finder.findRequiredView(source, R.id.btn_history, "field 'btnHistory'");
    target.historyButton = finder.castView(view, R.id.btn_history, "field 'btnHistory'");
    // item_layout is the clickable latest bill card whose visibility the activity switches after
    // loading.
    view = finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.item_layout, "field 'itemLayout'");
  }

  @Override public void reset(T target) {
    target.sectorView = null;
    target.withdrawalsCoinView = null;
    target.nextButton = null;
    target.userHeadView = null;
    target.nameView = null;
    target.departmentView = null;
    target.myRankingView = null;
    target.doctorMoneyLayout = null;
    target.monthTitleView = null;
    target.monthView = null;
    target.coinView = null;
    target.historyButton = null;
    target.itemLayout = null;
  }
}
