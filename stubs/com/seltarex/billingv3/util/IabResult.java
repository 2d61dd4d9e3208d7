package com.seltarex.billingv3.util;

/**
 * Stand-in for the outcome of a Play store billing call (part of the billing stand-in, see
 * {@link IabHelper}): a response code, 0 meaning success, and a message.
 */
public class IabResult {
	private int response;
	private String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public String getMessage() {
		// Returns the message as given, where the real IabResult appends the response's
		// description to it.
		return message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
