/*
 * Binds the progress bar and web view of an AboutUsActivity to its fields. inject looks up each
 * required view by id in the source and casts it, and reset sets both fields back to null.
 */
package com.share.MomLove.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class AboutUsActivity$$ViewInjector<T extends com.share.MomLove.ui.me.AboutUsActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
		target.pb = finder.castView(view, R.id.pb, "field 'pb'");
		view = finder.findRequiredView(source, R.id.webview, "field 'mWvWeb'");
		target.mWvWeb = finder.castView(view, R.id.webview, "field 'mWvWeb'");
	}

	@Override public void reset(T target) {
		target.pb = null;
		target.mWvWeb = null;
	}
}
