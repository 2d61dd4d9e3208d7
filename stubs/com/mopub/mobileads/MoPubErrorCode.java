/*
 * Stand-in for the MoPub error codes: the one the ad stand-ins report (no ad available).
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL
}
