/*
 * Draws a round answer button from three oval layers (shadow, background, foreground) held in a
 * LayerDrawable, which onDraw paints under the button text, rotated about the centre by the angle
 * passed to rotate. Each layout pass sizes the font and the layer insets from the view width, uses
 * getPxShadow for the offset, and chooses raised or pressed geometry by isTouched. The touch
 * wrapper installed by init sets isTouched and nudges the layout height, so every press and
 * release triggers a relayout. The answer type is fixed at construction and only picks one of two
 * colour sets.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.seltarex.trueorfalse.TrueOrFalse;

public class AnswerButton extends Button {


    /**
     * Wraps the caller's touch listener. Pressing shrinks the layout height by one pixel and
     * releasing or a cancelled press restores it, which forces a relayout. onLayout then reads
     * isTouched and moves the layers. The wrapped listener alone decides whether the event is
     * consumed.
     */
    private class DisappearShadowTouchListener implements OnTouchListener {

        /**
         * The caller's listener; it is null when init installs the wrapper and no other listener
         * is set later.
         */
        private OnTouchListener l;

        public DisappearShadowTouchListener(final OnTouchListener l) {
            this.l = l;
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            boolean consumed = false;

            // Layout params are read on every event, so they must be set before the first touch.
            ViewGroup.LayoutParams layout = getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isTouched = true;
                    // Taking one pixel off the height changes the layout params, so requestLayout
                    // runs a new layout pass that reads isTouched. ACTION_UP or ACTION_CANCEL adds
                    // the pixel back.
                    --layout.height;
                    requestLayout();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isTouched = false;
                    ++layout.height;
                    requestLayout();
                    break;
            }

            // With no wrapped listener the event counts as not consumed, so Button's own touch
            // handling still runs.
            if (l != null)
                consumed = l.onTouch(v, event);

            return consumed;
        }
    }


    public enum AnswerType {
        RIGHT,
        WRONG
    }


    /**
     * Set once in init and read only by initBackgroundLayers.
     */
    private AnswerType answerType;
    /**
     * Written by the touch wrapper and read in layoutLayersAndText to choose pressed or raised
     * insets.
     */
    private boolean isTouched;
    private float degreesRotation;
    /**
     * Reused on every draw and filled from the canvas clip, which avoids allocating in onDraw.
     */
    private Rect clipBounds;
    /**
     * Layer 0 is the shadow, 1 the background and 2 the foreground; their insets are rewritten on
     * each layout.
     */
    private LayerDrawable bgComposite;

    
    public AnswerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(AnswerType.RIGHT);
    }

    /**
     * Buttons inflated from XML always get the RIGHT colours.
     */
    public AnswerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(AnswerType.RIGHT);
    }

    public AnswerButton(Context context, AnswerType answerType) {
        super(context);
        init(answerType);
    }

    public AnswerButton(Context context) {
        super(context);
        init(AnswerType.RIGHT);
    }

    /**
     * Upper-cases with String.toUpperCase() in the default locale.
     */
    public void setTextInUpperCase(int resid) {
        String txt = getResources().getString(resid);
        txt = txt.toUpperCase();
        setText(txt);
    }

    /**
     * Only redraws; the angle is applied in onDraw, and layout is left unchanged.
     */
    public void rotate(final float degreesRotation) {
        this.degreesRotation = degreesRotation;
        invalidate();
    }

    /**
     * The shadow is 4.83% of the side, rounded to the nearest pixel: for 200 px, 0.0483 * 200 +
     * 0.5 = 10.16, so 10 px.
     */
    public static int getPxShadow(int sideLength) {
        return (int)(0.0483 * sideLength + 0.5);
    }
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Any listener, null included, is wrapped, so the press effect works whatever the caller
        // passes.
        super.setOnTouchListener( new DisappearShadowTouchListener(l) );
    }
    
    /**
     * pxSize serves as both width and height, so the button is laid out as a square. For a side of
     * 200 the font is (int)(40 + 0.5) = 40 px.
     */
    private void layoutLayersAndText(final int pxSize, final int pxShadow) {
        
        // re-set font size
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(0.2 * pxSize + 0.5));
        
        // get text height
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        int pxTextHeight = (int)(fm.bottom - fm.top + 0.5f);
        
        // Layer 0 is not set here, so it keeps the inset from the last raised layout.
        if (isTouched) { // shadow is disappeared
            // background and foreground move down by one shadow offset
            bgComposite.setLayerInset(1, 0 , pxShadow , 0          , 0          );
            // With a 10 px shadow the foreground inset becomes 10, 20, 10, 10, compared with 10,
            // 10, 10, 20 when raised, so the top face drops by one shadow.
            bgComposite.setLayerInset(2, pxShadow, 2 * pxShadow, pxShadow, pxShadow);
            
            // text moves down by one shadow offset
            setPadding(
                pxShadow, 
                (int)((pxSize - pxTextHeight) / 2.0f + 0.5) + pxShadow, 
                pxShadow, 
                2 * pxShadow);
        }
        else { // shadow on
            // shadow below, background and foreground raised by one shadow offset
            bgComposite.setLayerInset(0, 0        , pxShadow, 0          , 0          );
            // The pxShadow bottom inset leaves a strip where the shadow layer below shows through.
            bgComposite.setLayerInset(1, 0        ,     0, 0          , pxShadow);
            bgComposite.setLayerInset(2, pxShadow, pxShadow, pxShadow,     2 *  pxShadow);
            
            // Gravity is TOP, so this top padding alone centres the text: for a side of 200 and a
            // text height of 46, (154 / 2 + 0.5) gives 77.
            setPadding(
                    pxShadow, 
                    (int)((pxSize - pxTextHeight) / 2.0f + 0.5), 
                    pxShadow, 
                    2 *  pxShadow);

        }
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        // save and restore keep the rotation from affecting anything drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.getClipBounds(clipBounds);
        canvas.rotate(degreesRotation, clipBounds.width() / 2f, clipBounds.height() / 2f);
        bgComposite.setBounds(clipBounds);
        // The layers are drawn before super.onDraw, so the text appears on top of them.
        bgComposite.draw(canvas);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the width is used; the height comes from the layout params that the touch wrapper
        // adjusts.
        super.onLayout(changed, left, top, right, bottom);
        
        // side length
        int size = right - left;

        layoutLayersAndText(size, getPxShadow(size));
    }

    private void initBackgroundLayers() {
        
        ShapeDrawable shadow = new ShapeDrawable( new OvalShape() );
        ShapeDrawable background = new ShapeDrawable( new OvalShape() );
        ShapeDrawable foreground = new ShapeDrawable( new OvalShape() );
        
        switch (answerType) {
            case RIGHT: {
                shadow.getPaint().setColor( Color.rgb(89, 116, 49) );
                background.getPaint().setColor( Color.rgb(161, 214, 98) );
                foreground.getPaint().setColor( Color.rgb(133, 195, 62) );
                break;
            }
            case WRONG: {
                shadow.getPaint().setColor( Color.rgb(179, 64, 61) );
                background.getPaint().setColor( Color.rgb(225, 109, 109) );
                foreground.getPaint().setColor( Color.rgb(218, 79, 76) );
                break;
            }
        }
        
        // Array order is draw order, so the shadow sits at the bottom.
        bgComposite = new LayerDrawable(new Drawable[] {
                shadow,
                background,
                foreground
        });
        
        // Hides Button's default background so that only bgComposite shows.
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void init(final AnswerType answerType) {
        this.answerType = answerType;
        degreesRotation = 0;
        isTouched = false;
        clipBounds = new Rect();
        
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        // Without font padding the text box better matches the font-metrics height used to centre
        // it.
        setIncludeFontPadding(false);
        initBackgroundLayers();
        setTextColor(Color.WHITE);
        // Needs the TrueOrFalse instance to be available when any constructor runs.
        setTypeface( TrueOrFalse.getInstance().getTypefaceAvenirNextBold() );
        
        // Installs the press wrapper even when no caller listener exists.
        setOnTouchListener(null);
    }
}
