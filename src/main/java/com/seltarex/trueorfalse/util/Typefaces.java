/*
 * Loads two fonts from the asset files once and shares them through a lazily created single
 * instance. Only the context passed on the first getInstance call is used to load them; later
 * calls ignore their context and return the same fonts.
 */
package com.seltarex.trueorfalse.util;

import android.content.Context;
import android.graphics.Typeface;

import com.seltarex.util.TypefaceFactory;

public class Typefaces {
    private static Typefaces typefaces;

    private Typeface avenirNextBold;
    private Typeface avenirNextHeavy;

    private Typefaces(Context context) {
        avenirNextBold = TypefaceFactory.createFontFromAssets(context, "avenirnext_bold.ttf");
        avenirNextHeavy = TypefaceFactory.createFontFromAssets(context, "avenirnext_heavy.ttf");
    }

    public static Typefaces getInstance(Context context) {
        if (typefaces == null) {
            typefaces = new Typefaces(context);
        }
        return typefaces;
    }

    public Typeface getAvenirNextBold() {
        return avenirNextBold;
    }

    public Typeface getAvenirNextHeavy() {
        return avenirNextHeavy;
    }
}
