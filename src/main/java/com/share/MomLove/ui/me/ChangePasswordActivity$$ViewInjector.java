/*
 * Binds the old-password, new-password and repeat-password inputs of a ChangePasswordActivity.
 * inject finds each required view by id in the source and casts it to the field's declared type,
 * and reset sets all three fields back to null.
 */
package com.share.MomLove.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class ChangePasswordActivity$$ViewInjector<T extends com.share.MomLove.ui.me.ChangePasswordActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.ed_old, "field 'mEdOld'");
		target.mEdOld = finder.castView(view, R.id.ed_old, "field 'mEdOld'");
		view = finder.findRequiredView(source, R.id.ed_pwd, "field 'mEdPwd'");
		target.mEdPwd = finder.castView(view, R.id.ed_pwd, "field 'mEdPwd'");
		view = finder.findRequiredView(source, R.id.ed_pwdt, "field 'mEdPwdt'");
		target.mEdPwdt = finder.castView(view, R.id.ed_pwdt, "field 'mEdPwdt'");
	}

	@Override public void reset(T target) {
		target.mEdOld = null;
		target.mEdPwd = null;
		target.mEdPwdt = null;
	}
}
