/*
 * Runs a query on a new thread and hands the resulting list to the listener twice. The first call,
 * onResult, is posted to the activity's UI thread. The second call, onQueryFinished, stays on the
 * worker thread.
 */
package com.share.MomLove.model.db;

import android.app.Activity;

import com.dv.orm.db.DataBase;
import com.dv.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

public class DBQuery {
	public static <T> void queryInBackground(final QueryBuilder queryBuilder,
			final DataBase dataBase, final Activity activity,
			final IQueryListener<ArrayList<T>> listener) {
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				final ArrayList<T> arrayList = (ArrayList<T>) dataBase
						.query(queryBuilder);

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onResult(arrayList);
					}
				});

				// Runs on the worker thread right after the post, so it can finish before onResult
				// runs. Both calls receive the same list object.
				listener.onQueryFinished(arrayList);
			}
		}).start();
	}
}
