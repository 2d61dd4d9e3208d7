/*
 * Starts AsyncTasks on the shared thread pool, choosing the call the running API level offers.
 */
package com.seltarex.cps.internal;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public class Util {

	/**
	 * Runs the task in parallel with other tasks: from Honeycomb on, execute() would queue all
	 * tasks of the app on one thread.
	 */
	@SafeVarargs
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <Params, Progress, Result> void execute(AsyncTask<Params, Progress, Result> task, Params... params) {
		// executeOnExecutor only exists from Honeycomb on, so older versions fall back to
		// execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}
}
