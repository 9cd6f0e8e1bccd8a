/*
 * Binds the search screen's views into the target. Each required view is looked up by id in the
 * source, then cast into the target's field. The search button also gets a click listener that
 * calls the target's search method. reset nulls the same three fields so the target no longer
 * holds the views.
 */
package com.share.MomLove.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.R;

public class SearchActivity$$ViewInjector<T extends com.share.MomLove.ui.SearchActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ed_search, "field 'mEdSearch'");
        target.searchEdit = (DvClearEditText) finder.castView(view, R.id.ed_search, "field 'mEdSearch'");
        view = (View) finder.findRequiredView(source, R.id.lv_search, "field 'mLvSearch'");
        target.listView = (ListView) finder.castView(view, R.id.lv_search, "field 'mLvSearch'");
        view = (View) finder.findRequiredView(source, R.id.search, "field 'mSearch' and method 'seach'");
        target.searchButton = (Button) finder.castView(view, R.id.search, "field 'mSearch'");
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so a quick double tap starts one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.search();
          }
        });
    }

    @Override public void reset(T target) {
        target.searchEdit = null;
        target.listView = null;
        target.searchButton = null;
    }
}
