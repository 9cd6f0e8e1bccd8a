package com.share.MomLove.ui.find;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.R;

/**
 * Binds the result list, search field and search button. findRequiredView fails when
 * activity_search_friend lacks any of these ids, so renaming one needs a matching change here.
 */
public class SearchFriendActivity$$ViewInjector<T extends com.share.MomLove.ui.find.SearchFriendActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mLvList'");
    target.resultList = (DvListView) finder.castView(view, R.id.lv_list, "field 'mLvList'");
    view = finder.findRequiredView(source, R.id.ed_search, "field 'mEdSearch'");
    target.searchInput = (DvClearEditText) finder.castView(view, R.id.ed_search, "field 'mEdSearch'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch'");
    target.searchButton = (Button) finder.castView(view, R.id.btn_search, "field 'mBtnSearch'");
  }

  /**
   * Clears all three references so the activity keeps none of the views after a reset.
   */
  @Override public void reset(T target) {
    target.resultList = null;
    target.searchInput = null;
    target.searchButton = null;
  }
}
