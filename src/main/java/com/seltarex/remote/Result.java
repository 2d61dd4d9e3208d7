/*
 * Subclasses add their own fields. When the error fields are absent they keep Java defaults, so
 * isError gives false, getErrorCode 0 and getErrorMessage null.
 */
package com.seltarex.remote;

/**
 * Base of every server answer. Gson fills the fields from the JSON; an answer whose error flag is
 * set is a remote error with the server's code and message. Without the flag the answer counts as
 * a success.
 */
public class Result {

	private boolean error;
	private int errorCode;
	private String errorMessage;

	public boolean isError() {
		return error;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
