/*
 * Sends every SDK error through android.util.Log.e with one shared tag, with or without a
 * throwable.
 */
package com.seltarex.cps.internal;

import android.util.Log;

/**
 * Error log of the CPS SDK, under the tag "CPS".
 */
public class L {

	private static final String TAG = "CPS";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable throwable) {
		Log.e(TAG, msg, throwable);
	}
}
