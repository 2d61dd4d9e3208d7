/*
 * Recycles the bitmap shown by an ImageView, whose drawable must be a BitmapDrawable or null, then
 * clears the view.
 */
package com.seltarex.system;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class Recycler {

	public static void recycle(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (drawable != null)
			((BitmapDrawable) drawable).getBitmap().recycle();
		imageView.setImageDrawable(null);
	}
}
