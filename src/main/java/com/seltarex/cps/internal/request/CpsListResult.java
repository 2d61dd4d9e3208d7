/*
 * Gson fills both fields from the answer; the list stays null and the interval 0 when the JSON
 * leaves them out.
 */
package com.seltarex.cps.internal.request;

import com.seltarex.cps.internal.AppDto;

import java.util.ArrayList;

/**
 * Answer of /listapps: every app for the list and the bar, and how often the bar pages on.
 */
public class CpsListResult extends CpsResult {

	private ArrayList<AppDto> apps;
	private int autoswipeSeconds;

	public ArrayList<AppDto> getApps() {
		return apps;
	}

	public int getAutoswipeSeconds() {
		return autoswipeSeconds;
	}
}
