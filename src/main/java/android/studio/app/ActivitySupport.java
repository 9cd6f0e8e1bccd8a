/*
 * A base activity that counts live instances in one static counter shared by every subclass. It
 * tells the ApplicationSupport when the count rises from 0 to 1 and when it falls back to 0. Each
 * instance also registers a receiver for broadcasts whose action equals the package name and
 * finishes itself on receipt, so a single such broadcast closes every open activity.
 */
package android.studio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.studio.ApplicationSupport;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public abstract class ActivitySupport extends FragmentActivity {
	public static final String TAG = ActivitySupport.class.getSimpleName();

	/**
	 * Static, so instances of all subclasses add to the same count; onCreate raises it and
	 * onDestroy lowers it.
	 */
	private static int retainCount = 0;

	private boolean destroyed = false;

	@Override
	public Context getApplicationContext() {
		return getAppSupport();
	}

	public ApplicationSupport getAppSupport() {
		// The cast throws ClassCastException unless the application object is an
		// ApplicationSupport.
		return (ApplicationSupport) super.getApplicationContext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		retain();
		registerReceiver(finishReceiver, new IntentFilter(getPackageName()));
	}

	@Override
	protected void onDestroy() {
		release();
		destroyed = true;
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	private void retain() {
		if (retainCount == 0) {
			getAppSupport().onFirstActivityCreated();
		}
		retainCount++;
		Log.i(TAG, "retainCount: " + retainCount);
	}

	private void release() {
		retainCount--;
		Log.i(TAG, "retainCount: " + retainCount);
		if (retainCount == 0) {
			getAppSupport().onLastActivityDestroyed();
		}
	}

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
}
