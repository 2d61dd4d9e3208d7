/*
 * Wraps Typeface.createFromAsset with the context's AssetManager, so callers pass only a context
 * and a path inside the assets folder.
 */
package com.seltarex.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceFactory {

	/**
	 * Loads a font file from the app's assets, e.g. "avenirnext_bold.ttf".
	 */
	public static Typeface createFontFromAssets(Context context, String file) {
		return Typeface.createFromAsset(context.getAssets(), file);
	}
}
