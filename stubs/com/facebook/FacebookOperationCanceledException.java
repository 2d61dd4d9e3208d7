/*
 * Stand-in for the Facebook SDK 3 FacebookOperationCanceledException: the feed dialog stand-in
 * (widget.WebDialog) completes with it when the user cancels.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
