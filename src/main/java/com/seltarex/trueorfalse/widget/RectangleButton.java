package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.seltarex.trueorfalse.TrueOrFalse;

/**
 * Rectangle button, with customizable shadow color, background color and text color.
 */
public class RectangleButton extends ClickButton {

    private int shadowColor;
    private int bgColor;
    private float degreesRotation;

    private boolean isTouched;
    private LayerDrawable bgComposite;
    private int pxTextSize;
    private Rect clipBounds;

    /**
     * Required constructors
     */
    public RectangleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public RectangleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public RectangleButton(Context context) {
        super(context);
        init();
    }

    /**
     * Sets the color of the bottom part of the button
     * @param shadowColor the shadow color
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;

        // Layer 0 is the shadow. The cast relies on initBackgroundLayers building both layers as
        // ShapeDrawables in that order. Nothing here invalidates, so the new color appears on the
        // next redraw.
        ShapeDrawable drawableShadow = (ShapeDrawable)bgComposite.getDrawable(0);
        drawableShadow.getPaint().setColor(shadowColor);
    }

    /**
     * Sets the main background color of the button
     * @param color the button color
     */
    public void setBgColor(int color) {
        this.bgColor = color;

        // Layer 1 is the front face. The change appears on the next redraw.
        ShapeDrawable drawableFront = (ShapeDrawable)bgComposite.getDrawable(1);
        drawableFront.getPaint().setColor(color);
    }

    /**
     * label rotation
     */
    public void rotate(float degrees) {
        this.degreesRotation = degrees;
        invalidate();
    }

    /**
     * Returns the height of the button's shadow height by a given button height in px
     * @param pxHeight the button's view height.
     * @return The shadow height in px, in respect of the given height in px
     */
    public static int getPxShadow(int pxHeight) {
        final double PERCENTAGE_SHADOW_HEIGHT = 0.0483d;
        // Rounds half up for non-negative heights, e.g. 100 px gives 4.83 + 0.5, truncated to a 5
        // px shadow.
        return (int)(pxHeight*PERCENTAGE_SHADOW_HEIGHT + 0.5d);
    }

    /**
     * Sets the button touch listener, wrapped in a listener that disappears the button's shadow at touch.
     * @param l the listener which handles touch events
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        // Every listener is wrapped, null included, so press tracking works even with no client
        // listener.
        super.setOnTouchListener(new DisappearShadowTouchListener(l));
    }

    @Override
    protected void init() {
        degreesRotation = 0f;
        isTouched = false;
        // init assigns the default ARGB colors before initBackgroundLayers, so the new layers take
        // them.
        shadowColor = -4030165;
        bgColor = -1073354;
        pxTextSize = 0;
        clipBounds = new Rect();

        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setIncludeFontPadding(false);

        // Text set after this filter is stored in upper case.
        setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        setTextColor(Color.WHITE);
        if (!isInEditMode()) {
            // The app typeface is only applied outside the layout editor.
            setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
        }

        // Installs the shadow-toggling wrapper with no client listener.
        setOnTouchListener(null);

        // bgComposite must exist before setShadowColor, setBgColor or onDraw run.
        initBackgroundLayers();
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        super.init();
    }

    public void setDrawable(Drawable drawable) {
        setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The text and layers are layout in a separate method for to avoid relayouting.
     * This is especially important, because inside the callback of the onLayout method,
     * the text size will be set, and if finally the layout positions will be set, we will call
     * implicitly again the requestLayout method. This method ensures the complete layout and
     * repositioning of our text and drawables.
     * @param pxHeight the button's height in px
     * @param pxShadowHeight the shadow's height in px
     */
    private void layoutLayersAndText(int pxHeight, int pxShadowHeight) {
        // Set the text in proportion to pxHeight
        if (pxTextSize==0) {
            // The text size is set once, at half the first laid-out height (60 px gives 30 px).
            // Because of this guard, later height changes, such as the 1 px press shrink, never
            // resize the text or retrigger this layout.
            pxTextSize = (int)(pxHeight*0.5d+0.5d);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
        }

        // Calculate text bounds
        int pxTextHeight;
        Rect bounds = new Rect();
        Paint paint = getPaint();
        paint.getTextBounds(getText().toString(),
                0, getText().length(), bounds);
        // Uses real glyph bounds for vertical centering. Empty text yields a zero height.
        pxTextHeight = bounds.bottom - bounds.top;

        // Change background according the state of the button
        if (isTouched) {
            // Pressed: the front layer drops by one shadow height over the shadow. Layer 0 keeps
            // its last inset. Compared with the unpressed state, top padding grows by one shadow,
            // e.g. height 100, text 40, shadow 5 gives top 25 instead of 20.
            bgComposite.setLayerInset(1, 0, pxShadowHeight, 0, 0);
            setPadding(pxShadowHeight,// Left
                    (int)((pxHeight - pxTextHeight)/2.0f+0.5)
                            - pxShadowHeight, // Top
                    pxShadowHeight,// Right
                    pxShadowHeight*2); // Bottom
        } else {
            bgComposite.setLayerInset(0, 0, pxShadowHeight, 0, 0);
            bgComposite.setLayerInset(1, 0, 0, 0, pxShadowHeight);
            setPadding(pxShadowHeight,// Left
                    (int)((pxHeight - pxTextHeight)/2.0f+0.5)
                            - pxShadowHeight*2, // Top
                    pxShadowHeight,// Right
                    pxShadowHeight*2); // Bottom
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // Rotation pivots on the centre of the clip bounds, and the layers fill those same bounds.
        canvas.getClipBounds(clipBounds);
        // Rotate canvas, this will rotate all drawables (including Text)
        canvas.rotate(degreesRotation, clipBounds.width()/2f, clipBounds.height()/2f);

        // Draw layers
        bgComposite.setBounds(clipBounds);
        // The layers draw before super.onDraw so the text ends up on top, all under the same
        // rotation.
        bgComposite.draw(canvas);

        // Draw drawables
        super.onDraw(canvas);

        // Restore after the text so the rotation does not carry into later drawing.
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int pxHeight = bottom-top;
        // Recomputed on every layout pass, so insets and padding follow the current height.
        final int pxShadow = getPxShadow(pxHeight);
        layoutLayersAndText(pxHeight, pxShadow);
    }

    private class DisappearShadowTouchListener implements View.OnTouchListener {
        private View.OnTouchListener listener;
        public DisappearShadowTouchListener(View.OnTouchListener l) {
            this.listener = l;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            final ViewGroup.LayoutParams layout = getLayoutParams();
            // Only DOWN, UP and CANCEL change state; other actions are only forwarded. A height of
            // WRAP_CONTENT or MATCH_PARENT is negative, so only an explicit height is shrunk by 1
            // px while pressed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isTouched = true;
                    if (layout.height > 0)
                        layout.height--;
                    requestLayout();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isTouched = false;
                    if (layout.height > 0)
                        layout.height++;
                    requestLayout();
                    break;
            }// switch

            // With no wrapped listener the event is reported as not consumed.
            if (listener != null)
                consumed = listener.onTouch(v, event);

            return consumed;
        }
    }

    /**
     * Initializes the background layers, which can be composited to the button's main background.
     */
    private void initBackgroundLayers() {
        // The corner radius is 2% of screen width, e.g. 1080 px gives 21.6 px.
        float cornerRadius = getResources().getDisplayMetrics().widthPixels*0.02f;
        RoundRectShape roundedRect = new RoundRectShape(
                new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius },
                null, null);

        RoundRectShape roundedRectInsets = new RoundRectShape(
                new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius },
                null, null);

        // Create the shadow layer
        ShapeDrawable drawableShadow = new ShapeDrawable(roundedRect);
        ShapeDrawable drawableFront = new ShapeDrawable(roundedRectInsets);

        drawableShadow.getPaint().setColor(shadowColor);
        drawableFront.getPaint().setColor(bgColor);

        // Index 0 is the shadow and 1 the front. The color setters and layoutLayersAndText depend
        // on this order.
        bgComposite = new LayerDrawable(new Drawable[] { drawableShadow, drawableFront });
        // The face is painted in onDraw, so the view background stays transparent.
        setBackgroundColor(Color.TRANSPARENT);
    }
}
