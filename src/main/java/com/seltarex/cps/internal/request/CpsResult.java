/*
 * Result carrying a time-to-live in seconds and a key-to-string map that listeners hand to the
 * controller; the map has no setter here.
 */
package com.seltarex.cps.internal.request;

import com.seltarex.remote.Result;

import java.util.Map;

public class CpsResult extends Result {

    private int ttlSeconds;
    private Map<String, String> strings;

    public Map<String, String> getStrings() {
        return strings;
    }

    public int getTtlSeconds() {
        return ttlSeconds;
    }

    public void setTtlSeconds(int ttlSeconds) {
        this.ttlSeconds = ttlSeconds;
    }
}
