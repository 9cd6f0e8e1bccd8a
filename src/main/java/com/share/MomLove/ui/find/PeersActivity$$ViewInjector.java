/*
 * Binds PeersActivity's list view, letter dialog text, side bar and message layout fields to the
 * views with ids listView, dialog, sidrbar and sl_msg through the ButterKnife finder. The finder
 * requires each view to exist and casts it to the field's type. reset sets all four fields back to
 * null, so the activity keeps no view references afterwards.
 */
package com.share.MomLove.ui.find;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.dv.Widgets.DvSideBar;
import com.share.MomLove.R;


public class PeersActivity$$ViewInjector<T extends PeersActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.listView = (DvListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
        target.dialogText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dialog, "field 'dialog'"), R.id.dialog, "field 'dialog'");
        target.sideBar = (DvSideBar) finder.castView((View) finder.findRequiredView(source, R.id.sidrbar, "field 'sidrbar'"), R.id.sidrbar, "field 'sidrbar'");
        target.slMsg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.sl_msg, "field 'slMsg'"), R.id.sl_msg, "field 'slMsg'");
    }

    @Override
    public void reset(T target) {
        target.listView = null;
        target.dialogText = null;
        target.sideBar = null;
        target.slMsg = null;
    }
}
