/*
 * Callback pair for a background query: one method runs on the UI thread, the other on the worker
 * thread.
 */
package com.share.MomLove.model.db;

public interface IQueryListener<T> {
	/**
	 * 运行在ui线程
	 */
	public void onResult(T t);

	/**
	 * 运行在子线程
	 */
	public void onQueryFinished(T t);
}
