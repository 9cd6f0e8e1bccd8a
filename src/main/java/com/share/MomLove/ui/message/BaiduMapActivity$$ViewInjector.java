/*
 * Binds six views of the map screen to the fields of a BaiduMapActivity, and reset clears them
 * again. The quoted text in each call is the label ButterKnife puts in its error message when a
 * view is missing.
 */
package com.share.MomLove.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.R;

public class BaiduMapActivity$$ViewInjector<T extends BaiduMapActivity> implements ButterKnife.Injector<T> {
    /**
     * Each id is looked up in source and cast to the field's type. A missing id or a wrong type
     * throws at that point, so the fields that come after it stay unset.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rel_back, "field 'mRelBack'");
        target.backLayout = (RelativeLayout) finder.castView(view, R.id.rel_back, "field 'mRelBack'");
        view = finder.findRequiredView(source, R.id.tv_other, "field 'mTvOther'");
        target.sendText = (TextView) finder.castView(view, R.id.tv_other, "field 'mTvOther'");
        view = finder.findRequiredView(source, R.id.ed_search, "field 'mEdSearch'");
        target.searchEdit = (DvClearEditText) finder.castView(view, R.id.ed_search, "field 'mEdSearch'");
        view = finder.findRequiredView(source, R.id.im_map_search, "field 'mImMapSearch'");
        target.mapSearchButton = (ImageView) finder.castView(view, R.id.im_map_search, "field 'mImMapSearch'");
        view = finder.findRequiredView(source, R.id.ry_search_edit, "field 'mRySearchEdit'");
        target.searchEditLayout = (RelativeLayout) finder.castView(view, R.id.ry_search_edit, "field 'mRySearchEdit'");
        view = finder.findRequiredView(source, R.id.tv_map_title, "field 'mTvMapTitle'");
        target.mapTitle = (TextView) finder.castView(view, R.id.tv_map_title, "field 'mTvMapTitle'");
    }

    /**
     * Nulls exactly the six fields that inject sets, so the activity no longer holds its views.
     */
    @Override public void reset(T target) {
        target.backLayout = null;
        target.sendText = null;
        target.searchEdit = null;
        target.mapSearchButton = null;
        target.searchEditLayout = null;
        target.mapTitle = null;
    }
}
