/*
 * Shows the level overview and opens LevelPrologActivity when the overview is tapped. A tap is
 * told apart from a drag by how far the finger moves from where it went down before it lifts.
 */
package com.seltarex.trueorfalse.activity;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.layout.LevelOverviewLayout;

public class LevelOverviewActivity extends TrueOrFalseActivity<LevelOverviewLayout> {
	@Override
	protected LevelOverviewLayout createLayoutBuilder() {
		return new LevelOverviewLayout(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LevelOverviewLayout.LevelOverview levelOverview = layout.getLevelOverview();
		levelOverview.setOnTouchListener(new View.OnTouchListener() {
			// A threshold in pixels on either axis, measured from the down position. A finger
			// going down at (100,100) and moving to (110,125) exceeds 20 on y, so the gesture
			// counts as a drag and does not open the prolog.
			private static final int AMOUNT_MOVE_ALLOWED = 20;
			private PointF touchDownPos = new PointF();
			private boolean hasMoved;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					hasMoved = false;
					touchDownPos.x = event.getX();
					touchDownPos.y = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					if (Math.abs(event.getX() - touchDownPos.x) > AMOUNT_MOVE_ALLOWED
							|| Math.abs(event.getY() - touchDownPos.y) > AMOUNT_MOVE_ALLOWED) {
						hasMoved = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (!hasMoved) {
						openActivity(LevelPrologActivity.class);
						return true;
					}
					break;
				}
				// Down and move events, and a release after a drag, are left unconsumed, so the
				// overview view still receives them.
				return false;
			}
		});
	}
}
