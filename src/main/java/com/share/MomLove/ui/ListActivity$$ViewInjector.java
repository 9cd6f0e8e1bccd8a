/*
 * Binds the view with id ls_view into ListActivity's listView field on inject, failing if the
 * layout lacks it, and sets the field back to null on reset.
 */
package com.share.MomLove.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class ListActivity$$ViewInjector<T extends ListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ls_view, "field 'mLsView'");
    target.listView = (ListView) finder.castView(view, R.id.ls_view, "field 'mLsView'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
