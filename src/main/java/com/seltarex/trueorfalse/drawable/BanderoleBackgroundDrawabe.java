/*
 * Draws a screen background: a solid fill in the light background colour, with a repeating strip
 * along the top edge and the same strip flipped along the bottom edge. The bitmap is loaded once
 * in the constructor and drawn twice on each draw call, with a 180-degree canvas rotation between
 * the two draws.
 */
package com.seltarex.trueorfalse.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.seltarex.trueorfalse.core.R;

public class BanderoleBackgroundDrawabe extends Drawable {

  private static final String TAG = "BanderoleBackgroundDrawable";

  private BitmapDrawable banderole;
  private int backgroundColor;

  public BanderoleBackgroundDrawabe(Context context) {
    banderole = (BitmapDrawable) context.getResources().getDrawable(
        R.drawable.banderole_top);
    // The strip repeats across the width. The vertical mode is left null, so the bitmap is not
    // tiled down the bounds.
    banderole.setTileModeXY(Shader.TileMode.REPEAT, null);
    backgroundColor = context.getResources().getColor(R.color.lightBackground);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();
    Rect b = getBounds();

    // Fills the whole canvas without alpha, which is why getOpacity can report OPAQUE.
    canvas.drawRGB(Color.red(backgroundColor), Color.green(backgroundColor),
        Color.blue(backgroundColor));
    // top banderole
    banderole.setBounds(b.left, b.top, b.right,
        Math.min(b.bottom, banderole.getIntrinsicHeight()));
    // The strip is only as tall as the bitmap and is clipped to the bottom of the bounds. For
    // example, a 40-pixel bitmap in bounds 0–800 covers 0–40.
    banderole.draw(canvas);
    // bottom banderole
    canvas.rotate(180, b.exactCenterX(), b.exactCenterY());
    banderole.setBounds(b.left, b.top, b.right,
        Math.min(b.bottom, banderole.getIntrinsicHeight()));
    banderole.draw(canvas);

    // Undoes the rotation so later drawing on this canvas is not flipped.
    canvas.restore();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.OPAQUE;
  }

  @Override
  public void setAlpha(int alpha) {
    // Alpha and colour filters are ignored and only logged.
    Log.w(TAG, "alpha has no effect on this drawable");
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    Log.w(TAG, "color filter has no effect on this drawable");
  }

}
