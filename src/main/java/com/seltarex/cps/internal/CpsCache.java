/*
 * One synchronized map is shared by the process. get checks an entry's expiry lazily and drops it
 * on read, so expired entries stay in memory until read, removed or cleared.
 */
package com.seltarex.cps.internal;

import android.os.SystemClock;

import com.seltarex.cps.internal.request.CpsResult;

import java.util.HashMap;

/**
 * Process-wide in-memory cache of CPS answers. An entry that is a CpsResult with a positive
 * ttlSeconds expires that many seconds after put(); any other entry stays until it is removed or
 * the cache is cleared.
 */
public class CpsCache {

	/**
	 * Created on first use, under the class lock.
	 */
	private static CpsCache instance;

	private final HashMap<String, Entry> entries = new HashMap<String, Entry>();

	public static synchronized CpsCache getInstance() {
		if (instance == null) {
			instance = new CpsCache();
		}
		return instance;
	}

	/**
	 * Returns null for a missing or expired key; an expired entry is dropped.
	 */
	public synchronized Object get(String key) {
		Entry entry = entries.get(key);
		if (entry == null) {
			return null;
		}
		// elapsedRealtime keeps counting through sleep and ignores wall clock changes, so expiry
		// follows the real time that has passed.
		if (entry.expiresAt > 0 && SystemClock.elapsedRealtime() >= entry.expiresAt) {
			entries.remove(key);
			return null;
		}
		return entry.value;
	}

	public synchronized void put(String key, Object value) {
		long expiresAt = 0;
		if (value instanceof CpsResult && ((CpsResult) value).getTtlSeconds() > 0) {
			// For example, a TTL of 60 put at elapsedRealtime 10000 gives expiresAt 70000. The
			// 1000L keeps the product in long.
			expiresAt = SystemClock.elapsedRealtime() + ((CpsResult) value).getTtlSeconds() * 1000L;
		}
		entries.put(key, new Entry(value, expiresAt));
	}

	public synchronized boolean has(String key) {
		// A stored null value also counts as absent.
		return get(key) != null;
	}

	public synchronized void remove(String key) {
		entries.remove(key);
	}

	public synchronized void clear() {
		entries.clear();
	}

	private static class Entry {
		final Object value;
		/**
		 * elapsedRealtime() at which the entry expires, 0 for never.
		 */
		final long expiresAt;

		Entry(Object value, long expiresAt) {
			this.value = value;
			this.expiresAt = expiresAt;
		}
	}
}
