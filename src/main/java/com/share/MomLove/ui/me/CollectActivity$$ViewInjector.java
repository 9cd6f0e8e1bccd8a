/*
 * Binds the view pager, the two radio buttons and the segmented group holding them for a
 * CollectActivity. inject finds each required view by id in the source and casts it to the field's
 * declared type, failing when a view is absent. reset sets all four fields back to null.
 */
package com.share.MomLove.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class CollectActivity$$ViewInjector<T extends com.share.MomLove.ui.me.CollectActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.view_page, "field 'mainPage'");
		target.mainPage = finder.castView(view, R.id.view_page, "field 'mainPage'");
		view = finder.findRequiredView(source, R.id.button21, "field 'mButton21'");
		target.mButton21 = finder.castView(view, R.id.button21, "field 'mButton21'");
		view = finder.findRequiredView(source, R.id.button22, "field 'mButton22'");
		target.mButton22 = finder.castView(view, R.id.button22, "field 'mButton22'");
		view = finder.findRequiredView(source, R.id.segmented2, "field 'mSegmented2'");
		target.mSegmented2 = finder.castView(view, R.id.segmented2, "field 'mSegmented2'");
	}

	@Override public void reset(T target) {
		target.mainPage = null;
		target.mButton21 = null;
		target.mButton22 = null;
		target.mSegmented2 = null;
	}
}
