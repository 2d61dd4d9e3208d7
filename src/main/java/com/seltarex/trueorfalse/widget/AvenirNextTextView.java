/*
 * Every constructor ends in init, which replaces the typeface the base TextView chose with one of
 * two app-wide fonts from the TrueOrFalse singleton. The choice depends on whether the typeface
 * already applied is bold.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seltarex.trueorfalse.TrueOrFalse;

/**
 * TextView in the app's Avenir Next font: Heavy where the text style is bold (for example
 * android:textStyle="bold" in a layout), Bold otherwise.
 */
public class AvenirNextTextView extends TextView {

    public AvenirNextTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AvenirNextTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvenirNextTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The super constructor has already applied the layout's text style to the typeface.
        Typeface current = getTypeface();
        TrueOrFalse app = TrueOrFalse.getInstance();
        // A null typeface, meaning none was set, takes the Bold branch. isBold tests the style
        // bit, so BOLD_ITALIC also gets Heavy.
        setTypeface(current != null && current.isBold()
                ? app.getTypefaceAvenirNextHeavy() : app.getTypefaceAvenirNextBold());
    }
}
