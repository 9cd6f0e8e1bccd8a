/*
 * Wires the label TextView and the tappable RelativeLayout row for each of QQ, Sina Weibo and
 * WeChat in a BindingActivity. inject finds each required view by id in the source and casts it to
 * the field's type, and reset sets all six fields to null.
 */
package com.share.MomLove.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class BindingActivity$$ViewInjector<T extends com.share.MomLove.ui.me.BindingActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted text is only the description ButterKnife puts in its failure message, so it
		// can name a field differently from the one actually assigned.
		view = finder.findRequiredView(source, R.id.tv_qq, "field 'mTvQq'");
		target.tvQq = finder.castView(view, R.id.tv_qq, "field 'mTvQq'");
		view = finder.findRequiredView(source, R.id.ry_qq, "field 'mRyQq'");
		target.ryQq = finder.castView(view, R.id.ry_qq, "field 'mRyQq'");
		view = finder.findRequiredView(source, R.id.tv_sine, "field 'mTvSine'");
		target.tvSine = finder.castView(view, R.id.tv_sine, "field 'mTvSine'");
		view = finder.findRequiredView(source, R.id.ry_sine, "field 'mRySine'");
		target.rySine = finder.castView(view, R.id.ry_sine, "field 'mRySine'");
		view = finder.findRequiredView(source, R.id.tv_wechat, "field 'mTvWechat'");
		target.tvWechat = finder.castView(view, R.id.tv_wechat, "field 'mTvWechat'");
		view = finder.findRequiredView(source, R.id.ry_wechat, "field 'mRyWechat'");
		target.ryWechat = finder.castView(view, R.id.ry_wechat, "field 'mRyWechat'");
	}

	@Override public void reset(T target) {
		target.tvQq = null;
		target.ryQq = null;
		target.tvSine = null;
		target.rySine = null;
		target.tvWechat = null;
		target.ryWechat = null;
	}
}
