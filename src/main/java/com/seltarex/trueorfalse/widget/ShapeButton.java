/*
 * A text button whose background is a state list of layered shapes, recoloured from one inking
 * colour, and whose content sinks while pressed. The three-argument constructor reads the
 * inkingColor attribute, defaulting to gray, passes it to setInkingColor, and then runs init,
 * which adds an all-caps filter before the parent's init. onTouchEvent shifts the top padding on
 * press and release, tracked with currentlyClicked and the bounds captured at DOWN, and then hands
 * the event to the parent.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.seltarex.trueorfalse.core.R;

public class ShapeButton extends ClickButton {

	protected static final String TAG = "ShapeButton";
    private boolean currentlyClicked;
    private Rect rect;	

	public ShapeButton(Context context, AttributeSet attrs) {
		// Uses the theme's shapeButtonStyle attribute as the default style, so buttons inflated
		// from XML pick up the styled defaults.
		this(context, attrs, R.attr.shapeButtonStyle);		
	}

	public ShapeButton(Context context) {
		super(context);
		init();
	}

	public ShapeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// The colour is applied before init; the one-argument constructor skips this step, so its
		// background keeps the resource colours.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeButton, defStyle, 0);
		setInkingColor(array.getColor(R.styleable.ShapeButton_inkingColor, Color.GRAY));
		array.recycle();
		
		init();
	}
	
	@Override
	protected void init() {
		setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		super.init();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pressing sinks the content by adding top padding. The currentlyClicked flag ensures the
		// padding is removed only once, on UP, CANCEL or on leaving the bounds.
		int paddingTop = getPaddingTop();
		final int paddingPressedTop = getContext().getResources().getDimensionPixelOffset(R.dimen.shapeButtonPressedSpace);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The bounds are taken in parent coordinates, and MOVE adds getLeft and getTop to the
			// touch position, so both sides of the contains check are in the same frame.
			rect = new Rect(getLeft(), getTop(), getRight(), getBottom());
			paddingTop += paddingPressedTop;
			currentlyClicked = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (currentlyClicked) {
				paddingTop -= paddingPressedTop;
				currentlyClicked = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// currentlyClicked is tested first, so rect, which only DOWN sets, is never read
			// before it exists, and a second move outside does not remove the padding again.
			if (currentlyClicked && !rect.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY())
					&& paddingPressedTop > 0) {
				paddingTop -= paddingPressedTop;
				currentlyClicked = false;
			}
			break;
		}
		
		setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
		return super.onTouchEvent(event);
	}

	public void setInkingColor(int color) {
		// Mutated first, so the colours stay on this button and not on every button whose background
		// comes from the same resource.
		final StateListDrawable bg = (StateListDrawable) getBackground().mutate();

		final int upperRed = Color.red(color);
		final int upperGreen = Color.green(color);
		final int upperBlue = Color.blue(color);
		// Each shadow channel is 80% of the face channel, truncated; the gray default 136 gives
		// 108. Color.rgb makes the shadow opaque whatever the inking alpha.
		final int shadowRed = (int) (upperRed *0.8);
		final int shadowGreen = (int) (upperGreen *0.8);
		final int shadowBlue = (int) (upperBlue *0.8);

		final int colorShadow = Color.rgb(shadowRed, shadowGreen, shadowBlue);

		// States are switched only to reach each layer. The button's own state is restored at the
		// end.
		bg.setState(new int[]{-android.R.attr.state_pressed});
		// In the normal state layer 1 is the face and layer 0 the shadow; in the pressed state
		// only layer 0 gets the face colour.
		final LayerDrawable layerDrawableNormal = (LayerDrawable) bg.getCurrent();
		final GradientDrawable shapeDrawableNormalUpper = (GradientDrawable) layerDrawableNormal.getDrawable(1);
		shapeDrawableNormalUpper.setColor(color);
		final GradientDrawable shapeDrawableNormalShadow = (GradientDrawable) layerDrawableNormal.getDrawable(0);
		shapeDrawableNormalShadow.setColor(colorShadow);

		bg.setState(new int[]{android.R.attr.state_pressed});
		final LayerDrawable layerDrawablePressed = (LayerDrawable) bg.getCurrent();
		final GradientDrawable shapeDrawablePressedUpper = (GradientDrawable) layerDrawablePressed.getDrawable(0);
		shapeDrawablePressedUpper.setColor(color);		
		// Selecting the view's current drawable state again makes the background show the layer
		// that matches the button, not the last state forced above.
		bg.setState(getDrawableState());
	}

}
