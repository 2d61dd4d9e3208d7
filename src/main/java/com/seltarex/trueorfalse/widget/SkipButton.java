/*
 * A button that shows a skip count as its label. init gives it the skip background, a dimming
 * touch adapter, light text in the normal size in pixels, the bold typeface and centred text.
 * Every constructor runs init, which starts the count at zero.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.seltarex.graphic.diming.BackgroundDimingTouchAdapter;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;

public class SkipButton extends Button {

	public SkipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SkipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SkipButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.btn_skip);
		setOnTouchListener(new BackgroundDimingTouchAdapter());
		setTextColor(getResources().getColor(R.color.lightButtonText));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textNormal));

        TrueOrFalse app = TrueOrFalse.getInstance();
        setTypeface(app.getTypefaceAvenirNextBold());
        setGravity(Gravity.CENTER);

		setSkipCount(0);
	}

	/**
	 * The count is shown as its decimal string, so 3 shows "3" and a negative count keeps its
	 * minus sign.
	 */
	public void setSkipCount(int count) {
		setText(String.valueOf(count));
	}
}
