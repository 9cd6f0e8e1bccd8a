/*
 * Binds three views from NoteActivity's layout into the activity's fields: the list (listView),
 * the pull-to-refresh scroll container (sl_msg) and the search bar (search). Injection fails if
 * any of them is missing, and reset nulls all three so the activity no longer holds them.
 */
package com.share.MomLove.ui.tool;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class NoteActivity$$ViewInjector<T extends NoteActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'");
        target.scrollView = finder.castView(finder.findRequiredView(source, R.id.sl_msg, "field 'mSlMsg'"), R.id.sl_msg, "field 'mSlMsg'");
        target.searchBar = finder.castView(finder.findRequiredView(source, R.id.search, "field 'mSearch'"), R.id.search, "field 'mSearch'");
    }

    @Override public void reset(T target) {
        target.listView = null;
        target.scrollView = null;
        target.searchBar = null;
    }
}
