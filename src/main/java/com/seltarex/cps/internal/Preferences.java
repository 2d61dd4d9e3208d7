/*
 * Wraps one private preferences file, separate from the host app's own, and commits every change
 * synchronously. The installed ids are kept as one comma-separated string. Each view count lives
 * under a prefix plus the app id.
 */
package com.seltarex.cps.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The SDK's own shared preferences: the device id, the installed CPS apps and the view counts
 * that go with a store link.
 */
public class Preferences {

	private static final String NAME = "cps";
	private static final String KEY_UUID = "uuid";
	private static final String KEY_INSTALLED_IDS = "installedIds";
	private static final String KEY_INTERSTITIAL_VIEWS = "interstitialViews_";
	private static final String KEY_APP_OF_THE_DAY_VIEWS = "appOfTheDayViews_";

	private final SharedPreferences prefs;

	public Preferences(Context context) {
		prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A random id made on the first call and returned unchanged from then on.
	 */
	public synchronized String getUUID() {
		String uuid = prefs.getString(KEY_UUID, null);
		// Synchronized on this instance, so it only orders calls that share one Preferences
		// object.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	/**
	 * The ids last stored, in their order; empty before the first store.
	 */
	public ArrayList<Integer> getStoredInstalledIds() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		String stored = prefs.getString(KEY_INSTALLED_IDS, "");
		for (String id : stored.split(",")) {
			// An empty stored string splits into one empty part, which is skipped here. A part
			// that is not a number makes valueOf throw.
			if (id.length() > 0) {
				result.add(Integer.valueOf(id));
			}
		}
		return result;
	}

	/**
	 * Stored as a comma-separated list, e.g. "12,40".
	 */
	public void storeInstalledIds(ArrayList<Integer> ids) {
		StringBuilder stored = new StringBuilder();
		for (Integer id : ids) {
			// A comma goes only between ids. An empty list stores an empty string, which reads
			// back as an empty list.
			if (stored.length() > 0) {
				stored.append(',');
			}
			stored.append(id);
		}
		prefs.edit().putString(KEY_INSTALLED_IDS, stored.toString()).commit();
	}

	public int getInterstitialViews(int appId) {
		// For example, app 12 reads the key interstitialViews_12, which gives 0 when never
		// counted.
		return prefs.getInt(KEY_INTERSTITIAL_VIEWS + appId, 0);
	}

	public void increaseInterstitialViews(int appId) {
		increase(KEY_INTERSTITIAL_VIEWS + appId);
	}

	public int getAppOfTheDayViews(int appId) {
		return prefs.getInt(KEY_APP_OF_THE_DAY_VIEWS + appId, 0);
	}

	public void increaseAppOfTheDayViews(int appId) {
		increase(KEY_APP_OF_THE_DAY_VIEWS + appId);
	}

	private synchronized void increase(String key) {
		// Reads and writes in one step. A missing key starts from 0, so the first view stores 1.
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
	}
}
