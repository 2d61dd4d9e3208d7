/*
 * Static wrapper over android.util.Log that drops all output unless setLoggingEnabled(true) has
 * been called, since the flag starts false. Text longer than 4000 characters is written as
 * consecutive entries so that logcat's entry size limit does not cut it off. Each method returns
 * the value of its final Log call, or 0 when logging is off.
 */
package com.seltarex.logging;

import android.util.Log;

public class GLog {
	
	private static boolean isEnabled = false;
	
	public static void setLoggingEnabled(boolean isEnabled) {
		GLog.isEnabled = isEnabled;
	}
	
	public static boolean isLoggingEnabled() {
		return isEnabled;
	}

	/**
	 * Used only by the two-argument d. The stack trace is appended to the text before splitting,
	 * so a long trace is split as well. Example: 9500 characters are written as 4000, 4000 and
	 * 1500, and the result comes from the 1500-character call.
	 */
	private static int println(int priority, String tag, String msg, Throwable tr) {
		int result = 0;
		
		if (isEnabled) {
			
			if (tr != null) {
				msg += "\n";
				msg += Log.getStackTraceString(tr);
			}
			
			// The test is strictly greater than, so a message of exactly 4000 characters is
			// written in one call.
			while (msg.length() > 4000) {
				Log.println(priority, tag, msg.substring(0, 4000));
				msg = msg.substring(4000);
			}
			
			result = Log.println(priority, tag, msg);
		}
		
		return result;
	}
	
	public static int d(String tag, String msg) {
		return println(Log.DEBUG, tag, msg, null);
	}
	
	/**
	 * Unlike the two-argument d, this passes the throwable to Log.d itself instead of appending
	 * its trace to the text.
	 */
	public static int d(String tag, String msg, Throwable tr) {
		int result = 0;
		
		if (isEnabled) {
			while (msg.length() > 4000) {
				Log.d(tag, msg.substring(0, 4000), tr);
				msg = msg.substring(4000);
			}
			
			result = Log.d(tag, msg, tr);
		}
		
		return result;
	}
	
	/**
	 * The e, i and v methods repeat the same enable check and 4000-character chunking, each with
	 * its matching Log call.
	 */
	public static int e(String tag, String msg) {
		int result = 0;
		
		if (isEnabled) {
			while (msg.length() > 4000) {
				Log.e(tag, msg.substring(0, 4000));
				msg = msg.substring(4000);
			}
			
			result = Log.e(tag, msg);
		}
		
		return result;
	}
	
	public static int e(String tag, String msg, Throwable tr) {
		int result = 0;
		
		if (isEnabled) {
			while (msg.length() > 4000) {
				Log.e(tag, msg.substring(0, 4000), tr);
				msg = msg.substring(4000);
			}
			
			result = Log.e(tag, msg, tr);
		}
		
		return result;
	}
	
	public static int i(String tag, String msg) {
		int result = 0;
		
		if (isEnabled) {
			while (msg.length() > 4000) {
				Log.i(tag, msg.substring(0, 4000));
				msg = msg.substring(4000);
			}
			
			result = Log.i(tag, msg);
		}
		
		return result;
	}
	
	public static int i(String tag, String msg, Throwable tr) {
		int result = 0;
		
		if (isEnabled) {
			while (msg.length() > 4000) {
				Log.i(tag, msg.substring(0, 4000), tr);
				msg = msg.substring(4000);
			}
			
			result = Log.i(tag, msg, tr);
		}
		
		return result;
	}
	
	public static int v(String tag, String msg) {
		int result = 0;
		
		if (isEnabled) {
			while (msg.length() > 4000) {
				Log.v(tag, msg.substring(0, 4000));
				msg = msg.substring(4000);
			}
			
			result = Log.v(tag, msg);
		}
		
		return result;
	}
	
	public static int v(String tag, String msg, Throwable tr) {
		int result = 0;
		
		if (isEnabled) {
			while (msg.length() > 4000) {
				Log.v(tag, msg.substring(0, 4000), tr);
				msg = msg.substring(4000);
			}
			
			result = Log.v(tag, msg, tr);
		}
		
		return result;
	}
}
