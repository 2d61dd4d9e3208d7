/*
 * Builds an analytics event from a name and string key/value pairs and sends it through
 * FlurryAgent. While the static enabled switch, shared by every instance, is off, the event is
 * written to the verbose log instead.
 */
package com.seltarex.trueorfalse.util;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Set;

public class FlurryEvent {

	private static final String tag = "FlurryEvent";


	private static boolean enabled = false;

	public static void setEnabled(boolean isEnabled) {
		enabled = isEnabled;
	}

	private HashMap<String, String> eventData;

	private String eventName;

	public FlurryEvent(String name) {
		eventData = new HashMap<String, String>();
		eventName = name;
	}

	/**
	 * Returns this so calls can be chained. A repeated key overwrites its earlier value.
	 */
	public FlurryEvent addData(String key, String value) {
		eventData.put(key, value);
		return this;
	}

	public void log() {
		if (!enabled) { //no production event log -> debug
			StringBuilder builder = new StringBuilder();
			builder.append("logEvent \""+eventName+"\":");
			Set<String> keySet = eventData.keySet();
			// HashMap iteration order is unspecified, so keys may print in any order.
			for (String key : keySet) {
				builder.append("\n\tkey: ");
				builder.append(key);
				builder.append(",\tvalue: ");
				builder.append(eventData.get(key));
			}
			Log.v(tag, builder.toString());
			return;
		}
		// An event with no data is sent with the name-only logEvent overload.
		if (eventData.size() > 0) {
			FlurryAgent.logEvent(eventName, eventData);
		} else {
			FlurryAgent.logEvent(eventName);
		}
	}
}
