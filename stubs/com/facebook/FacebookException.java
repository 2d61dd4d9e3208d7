/*
 * Stand-in for the Facebook SDK 3 FacebookException: an error of the sign-in or dialog stand-ins.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
