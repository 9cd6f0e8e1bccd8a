/*
 * Binds the search field, the search button and the result list of the subscription screen to
 * their fields by resource id. reset nulls the same three fields. Each lookup goes through
 * findRequiredView, so a layout missing one of these ids fails during inject instead of leaving a
 * null field.
 */
package com.share.MomLove.ui.find;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.R;

public class AddSubscribeActivity$$ViewInjector<T extends AddSubscribeActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ed_search, "field 'mEdSearch'");
        target.searchEdit = (DvClearEditText) finder.castView(view, R.id.ed_search, "field 'mEdSearch'");
        view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch'");
        target.searchButton = (Button) finder.castView(view, R.id.btn_search, "field 'mBtnSearch'");
        view = finder.findRequiredView(source, R.id.hot_list, "field 'mHotList'");
        target.resultList = (ListView) finder.castView(view, R.id.hot_list, "field 'mHotList'");
    }

    @Override
    public void reset(T target) {
        target.searchEdit = null;
        target.searchButton = null;
        target.resultList = null;
    }
}
