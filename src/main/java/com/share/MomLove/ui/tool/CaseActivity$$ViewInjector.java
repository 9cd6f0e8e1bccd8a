/*
 * Binds the ListView with id lv_pull from the inflated layout into CaseActivity.listView, failing
 * if that view is missing, and nulls the field on reset.
 */
package com.share.MomLove.ui.tool;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class CaseActivity$$ViewInjector<T extends CaseActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.listView = finder.castView(finder.findRequiredView(source, R.id.lv_pull, "field 'dvListView'"), R.id.lv_pull, "field 'dvListView'");
    }

    @Override public void reset(T target) {
        target.listView = null;
    }
}
