/*
 * Draws a dark panel rotated by the set angle: a rectangle with a small upward triangle centred on
 * its top edge. onDraw then fills the panel with one of three contents: a result headline and
 * score line once finished, a win or fail image while paused, or the upper-cased R.string.or text
 * otherwise. The setters and rotate only store state and never call invalidate, so the caller must
 * redraw the view before changes appear. The triangle, text and image sizes are all fractions of
 * the view's width or height.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;

public class AnswerButtonContainer extends RelativeLayout {
    
    /**
     * Public so that other code can reserve room for the triangle; getPxTriangleHeight applies it
     * to the layout-params height, and onDraw applies it to getHeight().
     */
    public static final float TRIANGLE_HEIGHT = 0.0862f; // fraction of view height
    private static final float TRIANGLE_WIDTH = 0.0937f; // fraction of view width
    private static final float TEXT_SIZE = 0.075f;       // fraction of view height
    private float degreesRotation;

    private boolean isPause;
    private boolean isFinish;
    private boolean isWin;
    private int scoreOther;
    private int scoreMe;

    private Paint bgPaint;
    private Paint textPaint;
    private Drawable answerWinDrawable;
    private Drawable answerFailDrawable;
    private Path trianglePath;
    private Rect bgRect;
    private Rect txtRect;
    private String or;

    
    public AnswerButtonContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AnswerButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswerButtonContainer(Context context) {
        super(context);
        init();
    }

    /**
     * Works from the layout-params height, so it gives a value before layout has happened, as long
     * as the params hold a pixel height. For example, 400 * 0.0862 + 0.5 = 34.98, which gives 34.
     */
    public int getPxTriangleHeight() {
        return (int)(getLayoutParams().height * TRIANGLE_HEIGHT + 0.5f);
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public void setWin(boolean isWin) {
        this.isWin = isWin;
    }

    public void setScore(int scoreMe, int scoreOther) {
        this.scoreMe = scoreMe;
        this.scoreOther = scoreOther;
    }

    /**
     * Like the setters, this only stores the angle; no redraw is requested.
     */
    public void rotate(final float degreesRotation) {
        this.degreesRotation = degreesRotation;
    }

    private void init() {
        degreesRotation = 0;
        // isFinish and the scores keep their Java defaults, false and 0.
        isPause = false;
        isWin = false;

        answerWinDrawable = getResources().getDrawable(R.drawable.mp_answer_win);
        answerFailDrawable = getResources().getDrawable(R.drawable.mp_answer_fail);
        // Upper-cased once here in the default locale and reused on every draw.
        or = (getResources().getString(R.string.or)).toUpperCase();

        bgPaint = new Paint();
        bgPaint.setColor(Color.rgb(61, 64, 55));
        bgPaint.setStrokeWidth(0);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.rgb(109, 116, 98));
        textPaint.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
        textPaint.setAntiAlias(true);

        trianglePath = new Path();
        bgRect = new Rect();
        txtRect = new Rect();

        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();

        // The same rounding as getPxTriangleHeight, but based on the measured height. The
        // rectangle starts at this y, so the triangle sits exactly on top of it.
        final int pxTriangleHeight = (int)(h * TRIANGLE_HEIGHT + 0.5);
        final int pxTriangleWidth = (int)(w * TRIANGLE_WIDTH + 0.5);

        canvas.save();
        canvas.rotate(degreesRotation, w / 2f, h / 2f);

        // draw rectangle
        bgRect.set(0, pxTriangleHeight, w, getBottom());
        canvas.drawRect(bgRect, bgPaint);

        // draw triangle
        trianglePath.reset();
        // For w = 300 the base is (int)(28.11 + 0.5) = 28 px wide, running from x 136 to 164, with
        // the apex at the top edge.
        trianglePath.moveTo((w - pxTriangleWidth) / 2f, pxTriangleHeight); // left bottom
        trianglePath.lineTo(w / 2f, 0); // top
        trianglePath.lineTo((w + pxTriangleWidth) / 2f, pxTriangleHeight); // right bottom
        trianglePath.close();
        canvas.drawPath(trianglePath, bgPaint);

        if (isFinish) { // game is over
            String headline;
            String description;
            // A tie counts as a loss.
            if (scoreMe > scoreOther) {
                headline = getContext().getString(R.string.congratulation);
                description = getContext().getString(R.string.multiplayerYouWonXY, scoreMe, scoreOther);
            }
            else {
                headline = getContext().getString(R.string.whatAPity);
                description = getContext().getString(R.string.multiplayerYouLostXY, scoreMe, scoreOther);
            }

            // headline
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(0.2f * h);
            textPaint.getTextBounds(headline, 0, headline.length(), txtRect);
            float txtWidth = txtRect.width();
            float txtHeight = txtRect.height();
            float yPos = 0;
            // drawText takes the baseline as y, so the headline baseline sits its own height plus
            // 10% of h below the triangle.
            yPos += pxTriangleHeight + txtHeight + 0.1f * h;
            canvas.drawText(headline, (w - txtWidth) / 2f, yPos, textPaint);

            // description
            textPaint.setTextSize(0.1f * h);
            textPaint.getTextBounds(description, 0, description.length(), txtRect);
            txtWidth = txtRect.width();
            // The description baseline goes the headline height plus 10% of h below the headline
            // baseline; txtHeight is updated only afterwards.
            yPos += txtHeight + 0.1f * h;
            txtHeight = txtRect.height();
            canvas.drawText(description, (w - txtWidth) / 2f, yPos, textPaint);
        }
        else {
            if (isPause) { // you won or you lost!
                // draw correct or wrong sign
                Drawable answerDrawable = isWin ? answerWinDrawable : answerFailDrawable;
                int pxAnswerWidth = (int)(w * 0.6 + 0.5);
                // The image takes 60% of the width and keeps its intrinsic aspect ratio: for w =
                // 300 and a 100x80 image, 180 x 144.
                int pxAnswerHeight = (int)((float)pxAnswerWidth / answerDrawable.getIntrinsicWidth() * answerDrawable.getIntrinsicHeight() + 0.5);
                int pxAnswerLeft = (int)((w - pxAnswerWidth) / 2f + 0.5);
                // Centres the image vertically in the area below the triangle.
                int pxAnswerTop = (int)((h + pxTriangleHeight - pxAnswerHeight) / 2f + 0.5);
                answerDrawable.setBounds(pxAnswerLeft, pxAnswerTop, pxAnswerLeft + pxAnswerWidth, pxAnswerTop + pxAnswerHeight);
                answerDrawable.draw(canvas);
            }
            else { // draw 'or'

                // draw 'or' text
                textPaint.setColor(Color.rgb(109, 116, 98));
                textPaint.setTextSize(TEXT_SIZE * h);
                textPaint.getTextBounds(or, 0, or.length(), txtRect);
                float txtWidth = txtRect.width();
                float txtHeight = txtRect.height();
                // The baseline goes half the text height below the middle of the area under the
                // triangle, which roughly centres the text bounds there.
                canvas.drawText(or, (w - txtWidth) / 2f, (h + pxTriangleHeight + txtHeight) / 2f, textPaint);
            }
        }

        super.onDraw(canvas);
        
        // always last
        canvas.restore();
    }
}
