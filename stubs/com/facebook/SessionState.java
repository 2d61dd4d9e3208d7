/*
 * Stand-in for the Facebook SDK 3 SessionState: the states the sign-in stand-in (Session) passes
 * through.
 */
package com.facebook;

public enum SessionState {
	/**
	 * Lacks the SDK's OPENING and CLOSED_LOGIN_FAILED states.
	 */
	CREATED, CREATED_TOKEN_LOADED, OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
