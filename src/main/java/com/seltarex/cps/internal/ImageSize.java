/*
 * Maps the device's screen density to one of four image buckets by comparing densityDpi with the
 * platform's density constants.
 */
package com.seltarex.cps.internal;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The image variant for the screen density. Its name fills the "%s" of AppDto's image URLs, e.g.
 * "icon_%s.png" becomes "icon_xhdpi.png".
 */
public enum ImageSize {
	MDPI("mdpi"), HDPI("hdpi"), XHDPI("xhdpi"), XXHDPI("xxhdpi");

	/**
	 * A lowercase suffix for the URLs, kept apart from the enum's name().
	 */
	private final String name;

	ImageSize(String name) {
		this.name = name;
	}

	/**
	 * The smallest variant at least as dense as the screen; ldpi screens take mdpi, denser screens
	 * than xxhdpi take xxhdpi.
	 */
	public static ImageSize createInstance(Context context) {
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		// For example, 240 dpi goes to HDPI, 320 to XHDPI and 480 to XXHDPI.
		if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
			return MDPI;
		} else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
			return HDPI;
		} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
			return XHDPI;
		}
		return XXHDPI;
	}

	public String getName() {
		return name;
	}
}
