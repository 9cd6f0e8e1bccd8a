/*
 * Looks up the four share-option views of the invite screen by resource id and stores them in the
 * activity's package-private fields, then clears them again in reset. Each lookup is required, so
 * inject must run after the content view is set, and a layout missing any id fails with the quoted
 * field name.
 */
package com.share.MomLove.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class InviteActivity$$ViewInjector<T extends com.share.MomLove.ui.me.InviteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ry_phone, "field 'mRyPhone'");
    target.phoneLayout = finder.castView(view, R.id.ry_phone, "field 'mRyPhone'");
    view = finder.findRequiredView(source, R.id.ry_qq, "field 'mRyQq'");
    target.qqLayout = finder.castView(view, R.id.ry_qq, "field 'mRyQq'");
    view = finder.findRequiredView(source, R.id.ry_wechat, "field 'mRyWechat'");
    target.wechatLayout = finder.castView(view, R.id.ry_wechat, "field 'mRyWechat'");
    view = finder.findRequiredView(source, R.id.tv_wechatmoments, "field 'tvWechatmoments'");
    target.wechatMomentsView = finder.castView(view, R.id.tv_wechatmoments, "field 'tvWechatmoments'");
  }

  /**
   * Undoes inject by nulling every field it set, so the activity no longer holds the views.
   */
  @Override public void reset(T target) {
    target.phoneLayout = null;
    target.qqLayout = null;
    target.wechatLayout = null;
    target.wechatMomentsView = null;
  }
}
