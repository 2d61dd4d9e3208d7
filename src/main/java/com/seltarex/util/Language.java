/*
 * Reports the language of the JVM's default Locale, read afresh on every call.
 */
package com.seltarex.util;

import java.util.Locale;

public class Language {

	/**
	 * The device's language as an ISO 639 code, e.g. "es".
	 */
	public static String getDefaultLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
