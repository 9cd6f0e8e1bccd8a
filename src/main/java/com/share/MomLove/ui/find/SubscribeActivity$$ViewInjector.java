/*
 * Binds the four views of the subscription screen by resource id into SubscribeActivity's fields,
 * casting each to its field type. reset nulls the same four fields. Every lookup uses
 * findRequiredView, so a layout missing any of these ids makes inject throw.
 */
package com.share.MomLove.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

// Generated code from Butter Knife. Do not modify!
public class SubscribeActivity$$ViewInjector<T extends com.share.MomLove.ui.find.SubscribeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    // The quoted label only appears in failure messages. The value itself lands in letterDialog.
    target.letterDialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'mSidrbar'");
    target.sideBar = finder.castView(view, R.id.sidrbar, "field 'mSidrbar'");
    view = finder.findRequiredView(source, R.id.ry_search, "field 'mRySearch'");
    target.searchLayout = finder.castView(view, R.id.ry_search, "field 'mRySearch'");
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.letterDialog = null;
    target.sideBar = null;
    target.searchLayout = null;
  }
}
