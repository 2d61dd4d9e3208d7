/*
 * Stand-in for Unity Ads. No ads are shown, so the activity in front is not needed.
 */
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {

	public static void changeActivity(Activity activity) {
	}
}
