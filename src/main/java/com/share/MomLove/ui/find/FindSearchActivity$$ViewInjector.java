/*
 * Binds the four view fields of FindSearchActivity from the inflated layout by resource id,
 * failing with the quoted field description when a required view is missing, and casts each view
 * to its field's type.
 */
package com.share.MomLove.ui.find;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class FindSearchActivity$$ViewInjector<T extends FindSearchActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.searchEdit = finder.castView(finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'"), R.id.ed_search, "field 'edSearch'");
        target.searchButton = finder.castView(finder.findRequiredView(source, R.id.search, "field 'search'"), R.id.search, "field 'search'");
        target.rootLayout = finder.castView(finder.findRequiredView(source, R.id.ly_search_root, "field 'lySearchRoot'"), R.id.ly_search_root, "field 'lySearchRoot'");
        target.checkedView = finder.castView(finder.findRequiredView(source, R.id.tv_checked, "field 'tvChecked'"), R.id.tv_checked, "field 'tvChecked'");
    }

    /**
     * Clears exactly the fields inject sets, so a field added to one method must be added to the
     * other.
     */
    @Override
    public void reset(T target) {
        target.searchEdit = null;
        target.searchButton = null;
        target.rootLayout = null;
        target.checkedView = null;
    }
}
