/*
 * Each execute() encodes the parameters at once, then posts the start notice to the main thread
 * and the HTTP work to a shared pool. When the work ends, its outcome is posted back, and finish()
 * hides the indicator and tells the listeners. Both posts go to the same main-thread Handler and
 * the start is queued first, so onStarted always runs before the outcome. A Request can be
 * executed again; each run uses the indicator and listeners that are current when its callbacks
 * fire.
 */
package com.seltarex.remote;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.seltarex.remote.exception.RemoteException;
import com.seltarex.remote.parameters.ApiParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A POST of form parameters to a URL whose JSON answer Gson reads into ResultT. execute() does the
 * network call on a background thread and reports to the listeners on the main thread: onStarted,
 * then onSuccess, onRemoteException (the answer's error flag is set) or onException (network, HTTP
 * status other than 2xx, or JSON failure), then onCompleted. The indicator, if any, shows from the
 * start until the answer or failure is in.
 */
public class Request<ResultT extends Result> {

	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 30000;

	/**
	 * Threads are created on demand and reused; as daemons they never keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "Request");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler mainHandler;
	private final Class<ResultT> resultType;
	private final String url;
	private ApiParameters parameters;
	private Indicator indicator;
	private final List<RequestListener<ResultT>> listeners = new ArrayList<RequestListener<ResultT>>();

	public Request(Context context, Class<ResultT> resultType, String url, ApiParameters parameters) {
		// Uses the main looper whatever thread constructs the request, so every callback lands on
		// the main thread.
		this.mainHandler = new Handler(context.getMainLooper());
		this.resultType = resultType;
		this.url = url;
		this.parameters = parameters;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Replaces the parameters; takes effect for the next execute().
	 */
	public void setParameters(ApiParameters parameters) {
		this.parameters = parameters;
	}

	public void setIndicator(Indicator indicator) {
		this.indicator = indicator;
	}

	public void addRequestListener(RequestListener<ResultT> listener) {
		listeners.add(listener);
	}

	public void execute() {
		// Encoded on the caller's thread before anything is posted, so a later setParameters can't
		// change a request that is already running.
		final String body = parameters.encode();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (indicator != null) {
					indicator.show();
				}
				for (RequestListener<ResultT> listener : listeners) {
					listener.onStarted();
				}
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				ResultT result = null;
				Exception failure = null;
				try {
					// Gson returns null for an empty answer, and the check turns that into an
					// IOException instead of a null result.
					result = new Gson().fromJson(post(body), resultType);
					if (result == null) {
						throw new IOException("empty answer from " + url);
					}
				} catch (Exception e) {
					// Every failure, including unchecked Gson errors, ends as one exception handed
					// to onException on the main thread.
					failure = e;
				}
				final ResultT finalResult = result;
				final Exception finalFailure = failure;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						finish(finalResult, finalFailure);
					}
				});
			}
		});
	}

	private void finish(ResultT result, Exception failure) {
		if (indicator != null) {
			indicator.hide();
		}
		// Built once and shared by every listener. When failure is set, result is null and never
		// read.
		RemoteException remoteException = failure == null && result.isError()
				? new RemoteException(result.getErrorCode(), result.getErrorMessage()) : null;
		for (RequestListener<ResultT> listener : listeners) {
			if (failure != null) {
				listener.onException(this, failure);
			} else if (remoteException != null) {
				listener.onRemoteException(remoteException);
			} else {
				listener.onSuccess(result);
			}
		}
		// onCompleted comes only after every listener has received its outcome.
		for (RequestListener<ResultT> listener : listeners) {
			listener.onCompleted();
		}
	}

	private String post(String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] bytes = body.getBytes("UTF-8");
			// Sends the exact length up front, so the body is streamed without buffering; an empty
			// body gives length 0.
			connection.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			// E.g. a 404 or 500 throws here, with the status in the message, before getInputStream
			// is reached.
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					answer.write(buffer, 0, n);
				}
				return answer.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			// Runs even on failure, so the connection is always closed.
			connection.disconnect();
		}
	}
}
