/*
 * Binds the wallet screen's views to the fields of a MyWalletActivity. The inject method looks up
 * each required view by its resource id in the given source, casts it to the field's declared type
 * and stores it on the target. The reset method later clears the same 19 fields. Callers must run
 * inject before the activity reads any of these fields, because until then they are still null.
 * The activity's fields are package-private, which is why this class has to sit in the activity's
 * package to write them.
 */
package com.share.MomLove.ui.me.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

//Generated code from Butter Knife. Do not modify!
public class MyWalletActivity$$ViewInjector<T extends com.share.MomLove.ui.me.wallet.MyWalletActivity> implements ButterKnife.Injector<T> {
  /**
   * For every field, findRequiredView fails if the id is absent from the source, and castView
   * fails if the found view is not the expected type. The quoted field name appears only in those
   * failure messages, so a layout that drops or retypes one of these ids stops injection at that
   * field.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Bindings run in a fixed order. If a lookup fails, the fields bound before it stay set and
    // those after it stay null.
    view = finder.findRequiredView(source, R.id.btn_add_card, "field 'btnAddCard'");
    target.btnAddCard = (Button) finder.castView(view, R.id.btn_add_card, "field 'btnAddCard'");
    view = finder.findRequiredView(source, R.id.add_card, "field 'addCard'");
    target.addCard = (RelativeLayout) finder.castView(view, R.id.add_card, "field 'addCard'");
    view = finder.findRequiredView(source, R.id.im_blank_icon, "field 'imBlankIcon'");
    // The bank icon is cast to the library's rounded image view, so the layout must declare that
    // widget for this id, not a plain ImageView.
    target.imBlankIcon = (DvRoundedImageView) finder.castView(view, R.id.im_blank_icon, "field 'imBlankIcon'");
    view = finder.findRequiredView(source, R.id.tv_blank_name, "field 'tvBlankName'");
    target.tvBlankName = (TextView) finder.castView(view, R.id.tv_blank_name, "field 'tvBlankName'");
    view = finder.findRequiredView(source, R.id.tv_blank_info, "field 'tvBlankInfo'");
    target.tvBlankInfo = (TextView) finder.castView(view, R.id.tv_blank_info, "field 'tvBlankInfo'");
    view = finder.findRequiredView(source, R.id.ly_blank_info, "field 'lyBlankInfo'");
    target.lyBlankInfo = (LinearLayout) finder.castView(view, R.id.ly_blank_info, "field 'lyBlankInfo'");
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tvOrder'");
    target.tvOrder = (TextView) finder.castView(view, R.id.tv_order, "field 'tvOrder'");
    view = finder.findRequiredView(source, R.id.tv_arrival, "field 'tvArrival'");
    target.tvArrival = (TextView) finder.castView(view, R.id.tv_arrival, "field 'tvArrival'");
    view = finder.findRequiredView(source, R.id.im_help, "field 'imHelp'");
    target.imHelp = (ImageView) finder.castView(view, R.id.im_help, "field 'imHelp'");
    view = finder.findRequiredView(source, R.id.tv_out_date, "field 'tvOutDate'");
    target.tvOutDate = (TextView) finder.castView(view, R.id.tv_out_date, "field 'tvOutDate'");
    view = finder.findRequiredView(source, R.id.tv_month_title, "field 'tvMonthTitle'");
    target.tvMonthTitle = (TextView) finder.castView(view, R.id.tv_month_title, "field 'tvMonthTitle'");
    view = finder.findRequiredView(source, R.id.tv_out_account, "field 'tvOutAccount'");
    target.tvOutAccount = (TextView) finder.castView(view, R.id.tv_out_account, "field 'tvOutAccount'");
    view = finder.findRequiredView(source, R.id.tv_close_day, "field 'tvCloseDay'");
    target.tvCloseDay = (TextView) finder.castView(view, R.id.tv_close_day, "field 'tvCloseDay'");
    view = finder.findRequiredView(source, R.id.ly_out_account, "field 'lyOutAccount'");
    target.lyOutAccount = (LinearLayout) finder.castView(view, R.id.ly_out_account, "field 'lyOutAccount'");
    view = finder.findRequiredView(source, R.id.ly_my_order, "field 'lyMyOrder'");
    target.lyMyOrder = (LinearLayout) finder.castView(view, R.id.ly_my_order, "field 'lyMyOrder'");
    view = finder.findRequiredView(source, R.id.ly_month_order, "field 'lyMonthOrder'");
    target.lyMonthOrder = (LinearLayout) finder.castView(view, R.id.ly_month_order, "field 'lyMonthOrder'");
    view = finder.findRequiredView(source, R.id.ly_order_view, "field 'lyOrderView'");
    target.lyOrderView = (LinearLayout) finder.castView(view, R.id.ly_order_view, "field 'lyOrderView'");
    view = finder.findRequiredView(source, R.id.ry_arrival, "field 'ryArrival'");
    target.ryArrival = (RelativeLayout) finder.castView(view, R.id.ry_arrival, "field 'ryArrival'");
    view = finder.findRequiredView(source, R.id.tv_settlementday, "field 'tvSettlementday'");
    target.tvSettlementday = (TextView) finder.castView(view, R.id.tv_settlementday, "field 'tvSettlementday'");
  }

  /**
   * Nulls exactly the fields that inject assigned, so the target stops referring to the view
   * hierarchy. After this, the target must not use those fields until inject runs again.
   */
  @Override public void reset(T target) {
    target.btnAddCard = null;
    target.addCard = null;
    target.imBlankIcon = null;
    target.tvBlankName = null;
    target.tvBlankInfo = null;
    target.lyBlankInfo = null;
    target.tvOrder = null;
    target.tvArrival = null;
    target.imHelp = null;
    target.tvOutDate = null;
    target.tvMonthTitle = null;
    target.tvOutAccount = null;
    target.tvCloseDay = null;
    target.lyOutAccount = null;
    target.lyMyOrder = null;
    target.lyMonthOrder = null;
    target.lyOrderView = null;
    target.ryArrival = null;
    target.tvSettlementday = null;
  }
}
