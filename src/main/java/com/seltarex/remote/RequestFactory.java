/*
 * Holds a context and a host, so callers give only the result type, path and parameters. No slash
 * is added: host "h" and path "/listapps" give "h/listapps".
 */
package com.seltarex.remote;

import android.content.Context;

import com.seltarex.remote.parameters.ApiParameters;

/**
 * Creates requests against one host: the URL is the host followed by the path as given.
 */
public class RequestFactory {

	private final Context context;
	private final String host;

	public RequestFactory(Context context, String host) {
		this.context = context;
		this.host = host;
	}

	public <ResultT extends Result> Request<ResultT> createRequest(Class<ResultT> resultType, String path, ApiParameters parameters) {
		return new Request<ResultT>(context, resultType, host + path, parameters);
	}
}
