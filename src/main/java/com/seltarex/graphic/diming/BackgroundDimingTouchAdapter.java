/*
 * Works on the view's own background drawable through a colour filter. It keeps no state, so one
 * instance can serve many views.
 */
package com.seltarex.graphic.diming;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view's background while a finger is down and restores it on release or cancel. Returns
 * false, so the view still handles the touch and its click.
 */
public class BackgroundDimingTouchAdapter implements View.OnTouchListener {

	private static final int DIM_COLOR = 0xFF888888;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable background = v.getBackground();
		// Views without a background are left alone, but the touch still passes on.
		if (background == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// mutate() keeps the filter off other views that share the same resource.
			background.mutate().setColorFilter(DIM_COLOR, PorterDuff.Mode.MULTIPLY);
			v.invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Move events in between keep the dim, so it lasts until the finger lifts or the
			// gesture is cancelled.
			background.clearColorFilter();
			v.invalidate();
			break;
		}
		return false;
	}
}
