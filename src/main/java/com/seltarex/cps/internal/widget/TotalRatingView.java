/*
 * On each frame, draws two rounded rectangles in the padded area: the full track in the background
 * colour, then the same rectangle cut to the rating's share, on top, in the rating colour.
 * setRating clamps the value and invalidates, so the next onDraw uses it.
 */
package com.seltarex.cps.internal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.seltarex.cps.R;

/**
 * A rating from 0 to 5 drawn as a bar filled by that share, e.g. 4 fills four fifths.
 */
public class TotalRatingView extends View {

	public static final float MAX_RATING = 5f;

	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ratingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every draw, so onDraw allocates nothing.
	 */
	private final RectF rect = new RectF();
	private float rating;

	public TotalRatingView(Context context) {
		this(context, null);
	}

	public TotalRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setColor(getResources().getColor(R.color.cps_rating_background));
		ratingPaint.setColor(getResources().getColor(R.color.cps_rating));
	}

	/**
	 * Values outside 0 to 5 are drawn as an empty or full bar.
	 */
	public void setRating(float rating) {
		this.rating = Math.max(0f, Math.min(MAX_RATING, rating));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the view height gives fully round ends.
		float radius = getHeight() / 2f;
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
		// With width 100 and no padding, rating 4 gives right = 0 + 100 * 4 / 5 = 80; rating 0
		// gives a bar of zero width.
		rect.right = rect.left + rect.width() * rating / MAX_RATING;
		canvas.drawRoundRect(rect, radius, radius, ratingPaint);
	}
}
