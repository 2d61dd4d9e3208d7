/*
 * Request passes itself to onException, so a listener can read the failed URL or run the request
 * again. LoggingRequestListener implements every method with logging.
 */
package com.seltarex.remote;

import com.seltarex.remote.exception.RemoteException;

/**
 * Callbacks of a Request, all on the main thread: onStarted, then one of onSuccess,
 * onRemoteException (the server answered with its error flag set) or onException (network, HTTP
 * status or parse failure), then onCompleted.
 */
public interface RequestListener<ResultT extends Result> {

	void onStarted();

	void onSuccess(ResultT result);

	void onRemoteException(RemoteException e);

	void onException(Request<ResultT> request, Exception e);

	void onCompleted();
}
