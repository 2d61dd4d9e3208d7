/*
 * Implementations here keep the view built by createView and return it from getView.
 */
package com.seltarex.trueorfalse.layout.core;

import android.content.Context;
import android.view.View;

public interface ViewCreator {

    View createView(Context context);
    View getView();
}
