/*
 * Logs each Request callback under one tag: GLog.d for progress and success, and GLog.e with the
 * exception for failures. It can serve on its own or as a base class.
 */
package com.seltarex.remote;

import com.seltarex.logging.GLog;
import com.seltarex.remote.exception.RemoteException;

/**
 * Logs every callback. Subclasses override what they need and call super to keep the log.
 */
public class LoggingRequestListener<ResultT extends Result> implements RequestListener<ResultT> {

	private static final String TAG = "Request";

	@Override
	public void onStarted() {
		GLog.d(TAG, "started");
	}

	@Override
	public void onSuccess(ResultT result) {
		// Logs only the result's class name, not its content; Request never passes a null result
		// here.
		GLog.d(TAG, "success: " + result.getClass().getSimpleName());
	}

	@Override
	public void onRemoteException(RemoteException e) {
		GLog.e(TAG, "remote error " + e.getErrorCode() + ": " + e.getMessage(), e);
	}

	@Override
	public void onException(Request<ResultT> request, Exception e) {
		GLog.e(TAG, "failed: " + request.getUrl(), e);
	}

	@Override
	public void onCompleted() {
		GLog.d(TAG, "completed");
	}
}
