/*
 * Gson fills the single app field from the answer, so callers must check it for null.
 */
package com.seltarex.cps.internal.request;

import com.seltarex.cps.internal.AppDto;

/**
 * Answer of /appoftheday: the app of the day, or no app when there is none for this user.
 */
public class CpsAppOfTheDayResult extends CpsResult {

	private AppDto app;

	public AppDto getApp() {
		return app;
	}
}
