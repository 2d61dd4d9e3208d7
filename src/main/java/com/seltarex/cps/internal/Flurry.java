/*
 * Static helpers that log fixed event names through FlurryAgent: the click event with parameters,
 * the others without.
 */
package com.seltarex.cps.internal;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * The CPS events sent to Flurry. The host app starts and ends the Flurry session.
 */
public class Flurry {

	/**
	 * Where an app was clicked.
	 */
	public enum Location {
		BAR, LIST, DETAILS, INTERSTITIAL, APP_OF_THE_DAY
	}

	/**
	 * These strings are sent as the event names, so any change sends later events under a
	 * different name.
	 */
	private static final String EVENT_CLICK = "CPS_CLICK";
	private static final String EVENT_BAR_MORE_CLICK = "CPS_BAR_MORE_CLICK";
	private static final String EVENT_LIST_VIEW = "CPS_LIST_VIEW";

	/**
	 * Logs the click with the app's name and the location, e.g. {app=Quiz, location=BAR}.
	 */
	public static void trackCpsClick(String name, Location location) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app", name);
		// This is the enum constant's name, so renaming a constant changes the logged value.
		params.put("location", location.name());
		FlurryAgent.logEvent(EVENT_CLICK, params);
	}

	public static void trackCpsBarMoreClick() {
		FlurryAgent.logEvent(EVENT_BAR_MORE_CLICK);
	}

	public static void trackCpsListView() {
		FlurryAgent.logEvent(EVENT_LIST_VIEW);
	}
}
