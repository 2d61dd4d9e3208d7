/*
 * Stand-in for Crashlytics crash reporting. No reports are sent: start only notes that it ran.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

	public static void start(Context context) {
		Log.i("Crashlytics", "started");
	}
}
