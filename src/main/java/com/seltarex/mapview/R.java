package com.seltarex.mapview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020093;
	}
	public static final class string {
		public static final int app_name = 0x7f070046;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f06001d;
		public static final int AppTheme = 0x7f06001e;
	}
}
