/*
 * Draws a text view's content turned about its centre by an angle set through rotate. The angle is
 * kept in a field, and onDraw rotates the canvas by it before the normal text drawing, then puts
 * the canvas back.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotatableTextView extends TextView {
    private float degreesRotation;

    public RotatableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public RotatableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public RotatableTextView(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    /**
     * Stores the angle in degrees and invalidates, so the new angle is used on the next draw; only
     * the drawing turns, not the view's layout bounds.
     */
    public void rotate(float degrees) {
        this.degreesRotation = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first and restoring after keeps the rotation limited to this view's own drawing,
        // so nothing drawn on the canvas later is turned.
        canvas.save();

        // Rotate canvas, this will rotate all drawables (including Text)
        canvas.rotate(degreesRotation, getWidth()/2f, getHeight()/2f);

        // Draw drawables
        super.onDraw(canvas);

        canvas.restore();
    }
}
