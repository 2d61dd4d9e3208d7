/*
 * Robolectric test of MapView scrolling a decoded PNG. An OnDrawCompleteListener records every
 * frame's viewport and touch state, and a SurfaceHolder proxy hands MapView a 100x50 canvas. The
 * test sets an out-of-range origin, drags 500 px to the left and checks that each recorded
 * viewport stays inside the 400x300 image.
 */
package com.seltarex.widget.mapview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.seltarex.widget.mapview.MapView.TouchState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A plain Application keeps the game's own start-up out, and NATIVE graphics make bitmap
 * compression and decoding real.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapViewTest {

	@Test
	public void viewportStaysInsideTheImage() throws Exception {
		// a 400x300 image shown on a 100x50 surface at zoom 1
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		MapView mapView = new MapView(RuntimeEnvironment.getApplication());
		mapView.setInputStream(new ByteArrayInputStream(png.toByteArray()));

		final List<String> frames = new ArrayList<String>();
		mapView.setOnDrawCompleteListener(new BitmapRegionViewportStrategy.OnDrawCompleteListener() {
			@Override
			public void onDrawComplete(Canvas canvas, Rect viewport, TouchState touchState) {
				frames.add(viewport.toShortString() + " " + touchState);
			}
		});
		final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		// The proxy answers lockCanvas with the canvas and every other method with null.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
		mapView.surfaceChanged(holder, 0, 100, 50);
		// Clamped to [0,250]: x cannot go below 0, and y cannot exceed 300 - 50 = 250.
		mapView.setViewportOrigin(new Point(-40, 1000));

		// dragging 500 px to the left moves the viewport right, up to the image's right edge
		mapView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 10, 0));
		mapView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 10, 0));
		mapView.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 10, 0));

		assertEquals(400, mapView.getOriginalWidth());
		assertEquals(1f, mapView.getZoom(), 0f);
		// One frame each for the first draw, the set origin, the press, the move and the release.
		assertEquals(List.of("[0,0][100,50] UNTOUCHED", "[0,250][100,300] UNTOUCHED", "[0,250][100,300] DRAGGING",
				"[300,250][400,300] DRAGGING", "[300,250][400,300] UNTOUCHED"), frames);
	}
}
