/*
 * Binds the four views FindFragment marks for injection: it looks each one up by resource id in
 * the given source and casts it to the type of the target field. reset clears those fields again.
 */
package com.share.MomLove.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.dv.Widgets.DvSideBar;
import com.share.MomLove.R;

public class FindFragment$$ViewInjector<T extends FindFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView rejects a missing id, so a layout that lacks any of these views stops binding
   * here instead of leaving a field null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.letterDialog = (TextView) finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.sl_msg, "field 'mSlMsg'");
    target.slMsgLayout = (LinearLayout) finder.castView(view, R.id.sl_msg, "field 'mSlMsg'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.listView = (DvListView) finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'mSidrbar'");
    target.sideBar = (DvSideBar) finder.castView(view, R.id.sidrbar, "field 'mSidrbar'");
  }

  /**
   * Nulls the same four fields so the fragment no longer references views from a discarded layout.
   */
  @Override public void reset(T target) {
    target.letterDialog = null;
    target.slMsgLayout = null;
    target.listView = null;
    target.sideBar = null;
  }
}
