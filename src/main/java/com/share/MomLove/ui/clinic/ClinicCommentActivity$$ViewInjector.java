/*
 * Binds ClinicCommentActivity's listView to the lv_pull view cast to DvListView, and sets it back
 * to null on reset.
 */
package com.share.MomLove.ui.clinic;

import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.MomLove.R;

public class ClinicCommentActivity$$ViewInjector<T extends ClinicCommentActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout has no lv_pull
        // view.
        view = (View) finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'");
        target.listView = (DvListView) finder.castView(view, R.id.lv_pull, "field 'mLvPull'");
    }

    @Override
    public void reset(T target) {
        target.listView = null;
    }
}
