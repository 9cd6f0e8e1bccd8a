/*
 * Binds the quick-lookup screen's expandable list, search text and voice icon by id onto its
 * fields, failing at injection if any required id is absent from the layout.
 */
package com.share.MomLove.ui.tool.quicksearch;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class QuickObstetricsActivity$$ViewInjector<T extends QuickObstetricsActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.obstetricsList = (android.widget.ExpandableListView) finder.castView((View) finder.findRequiredView(source, R.id.dv_exlv, "field 'dvExlv'"), R.id.dv_exlv, "field 'dvExlv'");
    target.searchText = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'"), R.id.tv_search, "field 'tvSearch'");
    target.voiceButton = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.obstetricvoice, "field 'obstetricvoice'"), R.id.obstetricvoice, "field 'obstetricvoice'");
  }

  /**
   * Clears the three references that inject set.
   */
  @Override public void reset(T target) {
    target.obstetricsList = null;
    target.searchText = null;
    target.voiceButton = null;
  }
}
