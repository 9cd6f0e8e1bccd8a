/*
 * Binds the search screen's four views by id onto the activity's package-visible fields, and reset
 * clears them again. Each lookup is required, so a layout missing one of these ids fails when
 * inject runs instead of leaving a field null.
 */
package com.share.MomLove.ui.tool.quicksearch;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class ObstetricsSearchActivity$$ViewInjector<T extends ObstetricsSearchActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.searchEdit = (com.dv.Widgets.DvClearEditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'"), R.id.ed_search, "field 'edSearch'");
    target.voiceButton = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_voice_btn, "field 'imVoiceBtn'"), R.id.im_voice_btn, "field 'imVoiceBtn'");
    target.searchButton = (android.widget.Button) finder.castView((View) finder.findRequiredView(source, R.id.search, "field 'search'"), R.id.search, "field 'search'");
    target.listView = (com.dv.View.PullToRefresh.DvListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_search, "field 'dvListView'"), R.id.lv_search, "field 'dvListView'");
  }

  /**
   * Nulls every field that inject set, so the activity keeps no view references afterwards.
   */
  @Override public void reset(T target) {
    target.searchEdit = null;
    target.voiceButton = null;
    target.searchButton = null;
    target.listView = null;
  }
}
