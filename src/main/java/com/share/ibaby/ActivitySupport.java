/*
 * Base activity that counts live instances across the app, notifies the ApplicationSupport when
 * that count leaves zero or returns to it, and closes itself when a local broadcast arrives whose
 * action is the package name. Launch intents and new intents both reach subclasses through
 * handleIntent. It also owns one lazily created progress dialog: showProgress reuses it and
 * dismissProgress hides it, and dismissProgress does nothing once onDestroy has run.
 */
package com.share.ibaby;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.studio.ApplicationSupport;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

public abstract class ActivitySupport extends AppCompatActivity {
	public static final String TAG = ActivitySupport.class.getSimpleName();
	// number of live activities of this app
	private static int retainCount = 0;

	/**
	 * Created by createProgressDialog on the first showProgress call and reused afterwards.
	 */
	protected Dialog progressDialog;

	/**
	 * Set in onDestroy after the last dismissProgress call, so any later dismiss calls do nothing.
	 */
	private boolean destroyed = false;
	LocalBroadcastManager localBroadcastManager;
	// finishes the activity when a local broadcast with the package name arrives
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public Context getApplicationContext() {
		// Returns the same object as getAppSupport; the cast there throws ClassCastException if
		// the application is not an ApplicationSupport.
		return getAppSupport();
	}

	public ApplicationSupport getAppSupport() {
		return (ApplicationSupport) super.getApplicationContext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		retain();
		Intent intent = getIntent();
		if (intent != null) {
			handleIntent(intent);
		}
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Any local broadcast whose action is this package name finishes every instance that is
		// still registered.
		localBroadcastManager.registerReceiver(finishReceiver, new IntentFilter(getPackageName()));

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			handleIntent(intent);
		}
	}

	protected void handleIntent(Intent intent) {
	}

	@Override
	protected void onDestroy() {
		release();
		dismissProgress();
		destroyed = true;
		// Pairs with the registration in onCreate.
		localBroadcastManager.unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	private void retain() {
		// The count is static, so only the change from 0 to 1 across all subclasses triggers the
		// callback.
		if (retainCount == 0) {
			getAppSupport().onFirstActivityCreate();
		}
		retainCount += 1;
		Log.i(TAG, "retainCount: " + retainCount);
	}

	private void release() {
		retainCount -= 1;
		Log.i(TAG, "retainCount: " + retainCount);
		// With two live activities, the first destroy leaves 1 and no callback runs; the second
		// reaches 0 and triggers it.
		if (retainCount == 0) {
			getAppSupport().onLastActivityDestroy();
		}
	}

	public void showLoading() {
		showProgress("加载中,请稍后...");
	}

	public void showProgress(CharSequence text) {
		showProgress(text, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onProgressCancelled();
			}
		});
	}

	/**
	 * The dialog and its key listener are built only once, so the cancelListener from the first
	 * call stays in effect; later calls only change the text and show the dialog again.
	 */
	public void showProgress(CharSequence text, final DialogInterface.OnCancelListener cancelListener) {
		if (progressDialog == null) {
			progressDialog = createProgressDialog();
			progressDialog.setCanceledOnTouchOutside(false);
			// Native cancel is disabled and the key listener consumes every key, so the back key
			// reaches cancelListener only on release.
			progressDialog.setOnCancelListener(null);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						if (cancelListener != null)
							cancelListener.onCancel(dialog);
					}
					return true;
				}
			});
		}
		// A ProgressDialog shows the text as its message; any other dialog returned by an override
		// shows it as its title.
		if (progressDialog instanceof ProgressDialog) {
			((ProgressDialog) progressDialog).setMessage(text);
		} else {
			progressDialog.setTitle(text);
		}
		progressDialog.show();
	}

	public Dialog createProgressDialog() {
		return new ProgressDialog(this);
	}

	public void onProgressCancelled() {
		dismissProgress();
	}

	public void dismissProgress() {
		if (progressDialog != null && !destroyed) {
			progressDialog.dismiss();
		}
	}
}
