/*
 * An image button with the same press and colouring behaviour as the text shape button. The
 * three-argument constructor reads the inkingColor attribute, falling back to gray, and recolours
 * the state-list background before init. While a touch is held, onTouchEvent adds a pressed offset
 * to the top padding. It removes the offset exactly once and then passes the event to the parent.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.seltarex.trueorfalse.core.R;

public class ShapeImageButton extends ClickImageButton {

	protected static final String TAG = "ShapeButton";
    private boolean currentlyClicked;
    private Rect rect;	

	public ShapeImageButton(Context context, AttributeSet attrs) {
		// Falls back to the shapeButtonStyle theme attribute, so XML-inflated buttons get the
		// styled background that setInkingColor expects.
		this(context, attrs, R.attr.shapeButtonStyle);		
	}

	public ShapeImageButton(Context context) {
		super(context);
		init();
	}

	public ShapeImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// The styleable read here is the text button's, so both button kinds share the inkingColor
		// attribute.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeButton, defStyle, 0);
		setInkingColor(array.getColor(R.styleable.ShapeButton_inkingColor, Color.GRAY));
		array.recycle();
		
		init();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Top padding grows while pressed and is taken back once, on UP, CANCEL or when the finger
		// leaves the bounds.
		int paddingTop = getPaddingTop();
		final int paddingPressedTop = getContext().getResources().getDimensionPixelOffset(R.dimen.shapeButtonPressedSpace);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Captured in parent coordinates at each DOWN; MOVE converts the event position to the
			// same frame before testing it.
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
			// The padding comes off only while still pressed and only when the point leaves the
			// bounds, so rect is always set when it is read. A zero pressed offset leaves the flag
			// unchanged.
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
		// Shadow channels are 80% of the face channels, truncated; for example (200, 100, 50)
		// gives (160, 80, 40).
		final int shadowRed = (int) (upperRed *0.8);
		final int shadowGreen = (int) (upperGreen *0.8);
		final int shadowBlue = (int) (upperBlue *0.8);

		final int colorShadow = Color.rgb(shadowRed, shadowGreen, shadowBlue);

		// Selecting each state exposes its layers. The button's own state is selected again at the
		// end.
		bg.setState(new int[]{-android.R.attr.state_pressed});
		// The normal layer list holds the shadow at index 0 and the face at index 1. The pressed
		// list is only tinted at index 0.
		final LayerDrawable layerDrawableNormal = (LayerDrawable) bg.getCurrent();
		final GradientDrawable shapeDrawableNormalUpper = (GradientDrawable) layerDrawableNormal.getDrawable(1);
		shapeDrawableNormalUpper.setColor(color);
		final GradientDrawable shapeDrawableNormalShadow = (GradientDrawable) layerDrawableNormal.getDrawable(0);
		shapeDrawableNormalShadow.setColor(colorShadow);

		bg.setState(new int[]{android.R.attr.state_pressed});
		final LayerDrawable layerDrawablePressed = (LayerDrawable) bg.getCurrent();
		final GradientDrawable shapeDrawablePressedUpper = (GradientDrawable) layerDrawablePressed.getDrawable(0);
		shapeDrawablePressedUpper.setColor(color);		
		// Puts the background back on the state the view currently has, so the forced pressed
		// state does not stay visible.
		bg.setState(getDrawableState());
	}

}
