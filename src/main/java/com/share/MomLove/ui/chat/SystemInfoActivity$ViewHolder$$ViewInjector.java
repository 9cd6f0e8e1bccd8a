/*
 * Binds the three text views of a system message row into a ViewHolder's fields. The fields are
 * tvTimes, tvTipsTitle and tvContentInfo. Each view is looked up in the given source view and must
 * exist there. reset sets all three fields back to null, so the holder no longer references the
 * row's views.
 */
package com.share.MomLove.ui.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class SystemInfoActivity$ViewHolder$$ViewInjector<T extends SystemInfoActivity.ViewHolder> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_times, "field 'tvTimes'");
    target.tvTimes = finder.castView(view, R.id.tv_times, "field 'tvTimes'");
    view = finder.findRequiredView(source, R.id.tv_tips_title, "field 'tvTipsTitle'");
    target.tvTipsTitle = finder.castView(view, R.id.tv_tips_title, "field 'tvTipsTitle'");
    view = finder.findRequiredView(source, R.id.tv_content_info, "field 'tvContentInfo'");
    target.tvContentInfo = finder.castView(view, R.id.tv_content_info, "field 'tvContentInfo'");
  }

  @Override public void reset(T target) {
    target.tvTimes = null;
    target.tvTipsTitle = null;
    target.tvContentInfo = null;
  }
}
