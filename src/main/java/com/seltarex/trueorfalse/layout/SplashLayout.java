/*
 * Shows the splash screen as a single inflated layout with no extra views. Returning null from
 * createViewCreators makes the base class use an empty array, so LayoutDirector adds nothing and
 * just returns this view.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;

public class SplashLayout extends LayoutBuilder {

    public SplashLayout(Context context) {
        super(context);
    }

    @Override
    protected ViewCreator[] createViewCreators() {
        return null;
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.activity_splash, null);
    }
}
