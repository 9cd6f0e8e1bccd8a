/*
 * Adds HTTP request handling and alert helpers on top of ActivitySupport. requestData posts
 * through HttpRequest with this activity as the callback. The final onSuccess and onFailure
 * forward to the overridable onRequestSuccess and onRequestError only while the activity is not
 * finishing.
 */
package com.share.ibaby;

import android.app.Dialog;
import android.view.View;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.Widgets.CustomProgress;
import com.share.MomLove.model.http.HttpRequest;

public abstract class IBabyActivity extends ActivitySupport implements HttpRequest.RequestCallback {
	@Override
	public Dialog createProgressDialog() {
		// This is not a ProgressDialog, so showProgress puts its text in the dialog title.
		return CustomProgress.getCustomLoadingProgressDialog(this, "努力加载中...", true, null);
	}

	public void requestData(String action, RequestParams params, int requestCode) {
		HttpRequest.postText(action, params, this, requestCode);
	}

	@Override
	public final void onSuccess(int requestCode, String responseString) {
		if (!isFinishing()) {
			onRequestSuccess(requestCode, responseString);
		}
	}

	@Override
	public final void onFailure(int requestCode, String errorString, Throwable throwable) {
		if (!isFinishing()) {
			onRequestError(requestCode, errorString, throwable);
		}
	}

	protected void onRequestSuccess(int requestCode, String responseString) {
	}

	protected void onRequestError(int requestCode, String errorString, Throwable throwable) {

	}

	public void showNetworkError() {
		dismissProgress();
		// Both this and showErrorDialog finish the activity when the user confirms; only this one
		// hides the progress dialog first.
		showDialog("您的网络不太顺畅喔?", "温馨提示", "确定", new DialogCallback() {
			@Override
			public void onConfirm(Dialog dialog) {
				IBabyActivity.this.finish();
			}
		});
	}

	public void showErrorDialog(String errorMessage) {
		showDialog(errorMessage, "温馨提示", "确定", new DialogCallback() {
			@Override
			public void onConfirm(Dialog dialog) {
				IBabyActivity.this.finish();
			}
		});
	}

	/**
	 * Shows nothing once the activity is finishing, and the callback receives null rather than the
	 * dialog.
	 */
	public void showDialog(String errorMessage, String title, String confirmText, final IBabyActivity.DialogCallback callback) {
		if (!isFinishing()) {
			DvDialog.UIAlter(IBabyActivity.this, title, errorMessage, confirmText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onConfirm(null);
					}
				}
			}).show();
		}
	}

	public interface DialogCallback {
		void onConfirm(Dialog dialog);
	}
}
