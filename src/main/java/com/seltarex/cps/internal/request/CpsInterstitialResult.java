/*
 * Holds the one app Gson reads from the answer; it is null when the answer names none.
 */
package com.seltarex.cps.internal.request;

import com.seltarex.cps.internal.AppDto;

/**
 * Answer of /interstitial: the app to show, or no app when there is nothing to show.
 */
public class CpsInterstitialResult extends CpsResult {

	private AppDto app;

	public AppDto getApp() {
		return app;
	}
}
