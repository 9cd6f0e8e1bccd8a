/*
 * Runs work on AsyncTask's shared thread pool, either as a bare Runnable or as a callback whose
 * background result is passed to its onPostExecute. Both execute paths return a TaskContainer
 * whose cancelRequest cancels the work with interruption. Loading the task class changes the
 * shared pool so rejected tasks are logged and dropped.
 */
package android.studio.os;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * {@link AsyncTask}定制版
 */
public class AsyncTaskUtils {
	public static interface InBackgroundCallback<T> {
		T doInBackground();
		void onPostExecute(T result);
	}
	/** 容器可用来取消后台线程 */
	public static interface TaskContainer {
		void cancelRequest();
	}
	
	/** 被线程池拒绝的任务只记录日志，不再执行 */
	public static class SimpleAsyncTask<Result> extends AsyncTask<Void, Void, Result> implements TaskContainer {
		public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR_EXT = (ThreadPoolExecutor) THREAD_POOL_EXECUTOR;
		static {
			// rejectedExecution is fully overridden, so no queued task is discarded; the rejected
			// task is only logged and never runs.
			THREAD_POOL_EXECUTOR_EXT.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy() {
				@Override
				public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
					Log.i("AsyncTaskExt", "ThreadPoolExecutor.DiscardOldestPolicy");
				}
			});
		}

		private InBackgroundCallback<Result> callback;

		public SimpleAsyncTask(InBackgroundCallback<Result> callback) {
			super();
			this.callback = callback;
		}

		@Override
		protected Result doInBackground(Void... params) {
			// A null callback yields a null result and no callback.
			return callback != null ? callback.doInBackground() : null;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if (callback != null)
				callback.onPostExecute(result);
		}

		@Override
		public void cancelRequest() {
			// Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the
			// callback's onPostExecute is skipped.
			cancel(true);
		}
	}

	/**
	 * 单一任务执行
	 */
	public static TaskContainer execute(Runnable runnable) {
		// The Future is kept only so cancelRequest can cancel it.
		final Future<?> future = SimpleAsyncTask.THREAD_POOL_EXECUTOR_EXT.submit(runnable);
		return new TaskContainer() {
			@Override
			public void cancelRequest() {
				future.cancel(true);
			}
		};
	}

	/**
	 * 单一任务，返回结果
	 */
	public static <T> TaskContainer execute(InBackgroundCallback<T> callback) {
		SimpleAsyncTask<T> task = new SimpleAsyncTask<T>(callback);
		task.executeOnExecutor(SimpleAsyncTask.THREAD_POOL_EXECUTOR_EXT, new Void[] { null });
		return task;
	}

	public static void main(String[] args) {
		TaskContainer container = AsyncTaskUtils.execute(new InBackgroundCallback<String>() {
			@Override
			public String doInBackground() {
				return null;
			}

			@Override
			public void onPostExecute(String result) {
			}
		});
		container.cancelRequest();

	}

}
