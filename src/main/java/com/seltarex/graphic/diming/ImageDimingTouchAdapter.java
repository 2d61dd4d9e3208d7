/*
 * Puts a multiply colour filter on the ImageView itself, so whatever image it shows is tinted. It
 * keeps no state, so one instance can serve many views.
 */
package com.seltarex.graphic.diming;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Dims an ImageView's image while a finger is down and restores it on release or cancel. Returns
 * false, so the view still handles the touch and its click.
 */
public class ImageDimingTouchAdapter implements View.OnTouchListener {

	private static final int DIM_COLOR = 0xFF888888;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Set this only on an ImageView; any other view makes the cast throw.
		ImageView imageView = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			imageView.setColorFilter(DIM_COLOR, PorterDuff.Mode.MULTIPLY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			imageView.clearColorFilter();
			break;
		}
		return false;
	}
}
