/*
 * Binds the contact list, search box, search bar, selected-count label and confirm button of the
 * contact-invite screen to the activity's fields, and nulls them again in reset. Every lookup is
 * required, so a layout missing any of these ids fails at injection, with the quoted field name in
 * the error.
 */
package com.share.MomLove.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class InviteFromPhoneActivity$$ViewInjector<T extends com.share.MomLove.ui.me.InviteFromPhoneActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ls_view, "field 'mListView'");
    target.listView = finder.castView(view, R.id.ls_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.search_box, "field 'searchBox'");
    target.searchBox = finder.castView(view, R.id.search_box, "field 'searchBox'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.searchLayout = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
    target.selectedCountView = finder.castView(view, R.id.tv_size, "field 'tvSize'");
    view = finder.findRequiredView(source, R.id.btn_is_OK, "field 'btnIsOK'");
    target.okButton = finder.castView(view, R.id.btn_is_OK, "field 'btnIsOK'");
  }

  /**
   * Undoes inject by clearing all five view references.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.searchBox = null;
    target.searchLayout = null;
    target.selectedCountView = null;
    target.okButton = null;
  }
}
