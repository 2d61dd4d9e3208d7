/*
 * Looks up a drawable's resource id by its name at run time, within the app's own package.
 */
package com.seltarex.system;

import android.content.Context;

public class Identifier {

	/**
	 * The id of the app's drawable with this name, or 0 when there is none.
	 */
	public static int forDrawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
