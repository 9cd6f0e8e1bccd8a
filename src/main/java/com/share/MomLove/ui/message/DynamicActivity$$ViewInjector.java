/*
 * Looks up the lv_pull view in the source and stores it in DynamicActivity.listView, naming the
 * field in the error raised if the view is missing; reset clears that reference.
 */
package com.share.MomLove.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class DynamicActivity$$ViewInjector<T extends DynamicActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
        target.listView = finder.castView(view, R.id.lv_pull, "field 'lvPull'");
    }

    @Override public void reset(T target) {
        target.listView = null;
    }
}
