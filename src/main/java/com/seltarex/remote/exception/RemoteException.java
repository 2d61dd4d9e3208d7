/*
 * Request builds it from an answer's error fields; the message is null when the server sent none,
 * and the code defaults to 0.
 */
package com.seltarex.remote.exception;

/**
 * The server answered with its error flag set. Carries the server's error code and message.
 */
public class RemoteException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public RemoteException(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
