/*
 * Assembles a screen from a LayoutBuilder: builds each of its view creators in array order, adds
 * each result to the content view and returns that content view.
 */
package com.seltarex.trueorfalse.layout.core;

import android.view.View;

public class LayoutDirector {

    private LayoutBuilder layoutBuilder;

    public LayoutDirector(LayoutBuilder layoutBuilder) {
        this.layoutBuilder = layoutBuilder;
    }

    public View constructLayout() {
        ViewCreator[] viewCreators = layoutBuilder.getViewCreators();

        for (ViewCreator viewCreator : viewCreators) {
            View v = layoutBuilder.buildView(viewCreator);
            layoutBuilder.addView(v);
        }
        return layoutBuilder.getContentView();
    }

}
