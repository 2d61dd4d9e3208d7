/*
 * Stand-in for Applifier Impact (rewarded video). No campaigns are fetched: canShowCampaigns is
 * false, showImpact shows nothing, and the listener is never called.
 */
package com.applifier.impact.android;

import android.app.Activity;

import java.util.Map;

public class ApplifierImpact {

	public ApplifierImpact(Activity activity, String gameId, IApplifierImpactListener listener) {
	}

	/**
	 * The flag is ignored here; the real SDK turns on debug logging.
	 */
	public static void setDebugMode(boolean debugMode) {
	}

	public static void setTestMode(boolean testMode) {
	}

	public boolean canShowCampaigns() {
		return false;
	}

	public boolean showImpact(Map<String, Object> options) {
		return false;
	}
}
