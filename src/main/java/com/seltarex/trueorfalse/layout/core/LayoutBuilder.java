/*
 * Base for screen layouts that pair one content view with an array of view creators, which
 * LayoutDirector builds in order and adds into that view.
 */
package com.seltarex.trueorfalse.layout.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutBuilder {

    protected View contentView;
    protected ViewCreator[] viewCreators;
    protected Context context;
    protected boolean isContentViewGroup;

    /**
     * Calls the two abstract factories before any subclass constructor body or field initializer
     * runs, so overrides may use context but no subclass state. A null creator array becomes an
     * empty one.
     */
    public LayoutBuilder(Context context) {
        this.context = context;
        viewCreators = createViewCreators();
        if (viewCreators == null) {
            viewCreators = new ViewCreator[0];
        }
        contentView = createContentView();
        isContentViewGroup = contentView instanceof ViewGroup;

    }

    protected abstract ViewCreator[] createViewCreators();

    protected abstract View createContentView();

    public ViewCreator[] getViewCreators() {
        return viewCreators;
    }

    /**
     * When the content view is not a ViewGroup, the view is silently dropped.
     */
    public void addView(View v) {
        // content view is a layout -> just add
        if (isContentViewGroup) {
            ((ViewGroup) contentView).addView(v);
        }
    }

    public View buildView(ViewCreator viewCreator) {
        return viewCreator.createView(context);
    }

    public View getContentView() {
        return contentView;
    }
}
