/*
 * Reacts to a lost chat connection for the given Activity. Each disconnect is logged and then
 * handled on the UI thread by its error code. One code unregisters push and forces a login dialog.
 * Another shows a login dialog after clearing user data, two codes show a network toast, and any
 * other code is only logged. Connecting does nothing.
 */
package com.share.MomLove.model.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.easemob.EMConnectionListener;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.login.LoginActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 连接状态变化监听器
 */
public class MyConnectionListener implements EMConnectionListener {

	/**
	 * Host for the UI-thread work, and the context for the dialogs, the push unregistration and
	 * the login Intent.
	 */
	private Activity activity;

	public MyConnectionListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected(final int error) {
		DvLog.i("error" + error);
		// Dialogs and toasts are created on the UI thread, so all handling is posted there rather
		// than run on the caller's thread.
		activity.runOnUiThread((new Runnable() {
			@Override
			public void run() {
				// 账户已在其他设备登录
				if (error == -1014) {
					// Both the application's own push registration and the XG registration are
					// dropped before the dialog appears; the XG callbacks only log the outcome.
					MyApplication.getInstance().unregisterPush();
					XGPushManager.unregisterPush(activity,
							new XGIOperateCallback() {
								@Override
								public void onSuccess(Object data, int arg1) {
									DvLog.i(data.toString());
								}

								@Override
								public void onFail(Object data, int errCode,
										String msg) {
									DvLog.i(msg);
								}
							});

					// Skipped when the Activity is finishing; in that case the user gets no prompt
					// and the login screen is not opened.
					if (!activity.isFinishing()) {
						DvDialog.UIAlter(activity, "提示", "当前账户已在其他设备登录，请重新登录",
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// The dialog is not cancelable, so this click is the only
										// way out: log out, then open the login screen.
										MyApplication.getInstance().logout2(false);
										Intent intent = new Intent();
										intent.setClass(activity,
												LoginActivity.class);
										activity.startActivity(intent);
									}

								}).setCancelable(false).show();
					}
				} else if (error == -1022) {
					// This branch clears user data instead of calling logout2, and shows its
					// dialog only when the activity is not finishing.
					if (!activity.isFinishing()) {
					DvDialog.UIAlter(activity, "提示", "初始化链接失败，请重新登录",
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent();
								
								MyApplication.getInstance().clearUserData();
								intent.setClass(activity, LoginActivity.class);
								activity.startActivity(intent);
							}
						}).setCancelable(false).show();
					}
				} else if (error == -1003) {
					Utils.showToast("服务器连接异常,请检查网络设置！");
				} else if (error == -1004) {
					Utils.showToast("服务器链接超时,请检查网络设置！");
				}
			}
		}));
	}
}
