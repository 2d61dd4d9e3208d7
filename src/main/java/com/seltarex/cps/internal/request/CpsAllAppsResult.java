/*
 * Gson fills the app list from the JSON answer. Each entry pairs a service id with a package name,
 * and either keeps its default, 0 or null, when its field is missing.
 */
package com.seltarex.cps.internal.request;

import java.util.ArrayList;

/**
 * Answer of /allapps: id and package of every app the service knows, for the installed-apps check.
 */
public class CpsAllAppsResult extends CpsResult {

	public static class AppInfoDto {

		private int id;
		private String packageName;

		public int getId() {
			return id;
		}

		public String getPackageName() {
			return packageName;
		}
	}

	private ArrayList<AppInfoDto> apps;

	/**
	 * Null when the answer carries no app list.
	 */
	public ArrayList<AppInfoDto> getApps() {
		return apps;
	}
}
