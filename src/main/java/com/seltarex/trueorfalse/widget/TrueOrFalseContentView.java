/*
 * A relative layout with a background of vertical stripes in two alternating colours, drawn
 * beneath its children. init derives the stripe width from the screen width and sets a stroke
 * paint. onDraw draws each stripe as a full-height line before the layout's own drawing.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class TrueOrFalseContentView extends RelativeLayout {

    private Paint bgPaint;
    private final int COUNT_STRIPES = 49;
    private final int[] COL_STRIPES = new int[] {
        0xFFE7DD98,
        0xFFECE29D
    };
    private float strokeWidth;


    public TrueOrFalseContentView(Context context) {
        super(context);
        init();
    }

    public TrueOrFalseContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrueOrFalseContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The display width, not the view's width, is split into 49 equal stripes; 1080 px gives
        // about 22.04 px each.
        strokeWidth = displayMetrics.widthPixels/(float)COUNT_STRIPES;

        bgPaint = new Paint();
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw stripes background
        int height = getHeight();
        for (int i=0; i<COUNT_STRIPES; ++i) {
            // Even stripes take the first colour and odd stripes the second, so 49 stripes start
            // and end with the first colour.
            bgPaint.setColor(COL_STRIPES[i%COL_STRIPES.length]);
            // x is the stripe's centre, because a stroke spreads half its width to each side; on
            // 1080 px stripe 0 sits at about 11.02.
            canvas.drawLine(
                    i*strokeWidth+strokeWidth/2f,
                    0,
                    i*strokeWidth+strokeWidth/2f,
                    height,
                    bgPaint
            );
        }

        super.onDraw(canvas);
    }
}
