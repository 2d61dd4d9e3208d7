/*
 * Sets its text and colours from a Genre in one call. The background colour replaces any
 * background drawable, and a null genre throws.
 */
package com.seltarex.cps.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seltarex.cps.internal.AppDto;

/**
 * A label with the genre's name in the genre's text and background colours.
 */
public class GenreView extends TextView {

	public GenreView(Context context) {
		super(context);
	}

	public GenreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGenre(AppDto.Genre genre) {
		setText(genre.getName());
		setTextColor(genre.getTextColor());
		setBackgroundColor(genre.getBackgroundColor());
	}
}
