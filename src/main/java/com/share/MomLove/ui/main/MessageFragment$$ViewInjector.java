/*
 * Binds MessageFragment's two tab radio buttons, its lazy pager and its radio group to the
 * matching fields, and nulls them all again in reset.
 */
package com.share.MomLove.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class MessageFragment$$ViewInjector<T extends MessageFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails if any of the four ids is missing. castView succeeds only if btn_group
   * is a RadioGroup and message_page is a LazyViewPager.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_order, "field 'btnOrder'");
    target.orderButton = finder.castView(view, R.id.btn_order, "field 'btnOrder'");
    view = finder.findRequiredView(source, R.id.btn_inquiry, "field 'btnInquiry'");
    target.inquiryButton = finder.castView(view, R.id.btn_inquiry, "field 'btnInquiry'");
    view = finder.findRequiredView(source, R.id.message_page, "field 'messagePage'");
    target.messagePager = finder.castView(view, R.id.message_page, "field 'messagePage'");
    view = finder.findRequiredView(source, R.id.btn_group, "field 'btnGroup'");
    target.tabGroup = finder.castView(view, R.id.btn_group, "field 'btnGroup'");
  }

  @Override public void reset(T target) {
    target.orderButton = null;
    target.inquiryButton = null;
    target.messagePager = null;
    target.tabGroup = null;
  }
}
