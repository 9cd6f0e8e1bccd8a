/*
 * Binds and clears the list view of a PatientCareFragment. inject finds R.id.lst_care in the
 * source, casts it and stores it in listView, and fails if the view is missing. reset sets the
 * field back to null.
 */
package com.share.MomLove.ui.message.chat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class PatientCareFragment$$ViewInjector<T extends com.share.MomLove.ui.message.chat.PatientCareFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lst_care, "field 'lstCare'");
    target.listView = finder.castView(view, R.id.lst_care, "field 'lstCare'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
