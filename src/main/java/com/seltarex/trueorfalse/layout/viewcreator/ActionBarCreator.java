/*
 * Creates an ActionBar sized from the screen metrics and lets subclasses configure it through
 * onInitActionBar. createView calls that hook after applying full-width layout params. Sizes are
 * fixed in the constructor, so the creator needs the metrics of the screen it will fill.
 */
package com.seltarex.trueorfalse.layout.viewcreator;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.widget.ActionBar;

public class ActionBarCreator implements ViewCreator {

    private static final float HEIGHT = 0.1042f;

    private ActionBar view;
    private int pxHeight;
    private int banderoleHeight;

    public ActionBarCreator(DisplayMetrics metrics) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 0.1042 * 1920 = 200.06, so
        // 200.
        pxHeight = (int) (HEIGHT * metrics.heightPixels + 0.5f);

        // Rounded up: a 1080 px wide screen gives 1080/44 = 24.55, so 25 px. On a 1080x1920 screen
        // getPxHeightIncludingBanderole then returns 200 + 25 = 225.
        banderoleHeight = (int) Math.ceil(metrics.widthPixels / 44f);
    }

    protected void onInitActionBar(ActionBar actionBar) {

    }

    @Override
    public ActionBar getView() {
        return view;
    }

    public int getPxHeightIncludingBanderole() {
        return getPxHeight() + banderoleHeight;
    }

    public int getPxHeight() {
        return pxHeight;
    }

    @Override
    public View createView(Context context) {
        view = new ActionBar(context);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pxHeight);
        layout.topMargin = 0;
        layout.leftMargin = 0;
        view.setLayoutParams(layout);

        onInitActionBar(view);

        return view;
    }

}
