/*
 * Stand-in for the Facebook SDK 3 Response: the answer of a stand-in Request, null error on success.
 */
package com.facebook;

public class Response {

	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
