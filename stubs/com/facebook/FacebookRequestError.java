/*
 * Stand-in for the Facebook SDK 3 FacebookRequestError: the failure of a stand-in Request.
 */
package com.facebook;

public class FacebookRequestError {

	private final FacebookException exception;

	FacebookRequestError(FacebookException exception) {
		this.exception = exception;
	}

	public FacebookException getException() {
		return exception;
	}
}
