/*
 * Each store call opens its own editor and commits it synchronously. So a write is on disk when
 * the call returns, and values written in a row are separate writes.
 */
package com.seltarex.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named key-value store on top of the app's private SharedPreferences. Subclasses give it a name
 * and their own keys; stores with different names never see each other's entries.
 */
public class Storage {

	private final SharedPreferences preferences;

	public Storage(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	protected void storeBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	protected boolean receiveBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	protected void storeLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	/**
	 * 0 when nothing is stored under the key.
	 */
	protected long receiveLong(String key) {
		// A stored 0 and a missing key look the same here; hasEntry tells them apart.
		return preferences.getLong(key, 0);
	}

	protected void storeString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * null when nothing is stored under the key.
	 */
	protected String receiveString(String key) {
		return preferences.getString(key, null);
	}

	protected boolean hasEntry(String key) {
		// True for an entry of any type under the key.
		return preferences.contains(key);
	}

	protected void remove(String key) {
		// A removed key reads back as the receive methods' defaults.
		preferences.edit().remove(key).commit();
	}
}
