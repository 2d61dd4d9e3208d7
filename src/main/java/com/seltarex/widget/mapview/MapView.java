/*
 * State is the zoom plus a float origin, the image point at the view's top left corner. Touches
 * and the scale detector only change these values. redraw turns them into the integer viewport,
 * clamps everything to the image and the surface, and hands the frame to the strategy. Drawing
 * waits until an image and a non-zero surface size are both known. setInputStream, surfaceChanged,
 * setViewportOrigin and every touch event each call redraw, so whichever comes last draws the
 * first frame.
 */
package com.seltarex.widget.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.seltarex.widget.mapview.BitmapRegionViewportStrategy.OnDrawCompleteListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a large image through a viewport: dragging pans, pinching zooms. The viewport is kept
 * inside the image, so it never shows anything beyond the image's edges.<br>
 * <br>
 * The zoom is the number of image pixels per screen pixel: 2 shows twice as much of the image as
 * 1, each part at half the size.
 */
public class MapView extends SurfaceView implements SurfaceHolder.Callback {

	public enum TouchState {
		/** No finger is down. */
		UNTOUCHED,
		/** One finger pans the map. */
		DRAGGING,
		/** Two or more fingers zoom the map. */
		ZOOMING
	}

	/**
	 * The closest zoom, unless the image is so small that it has to be magnified even more to fill
	 * the view.
	 */
	private static final float MIN_ZOOM = 0.5f;

	/**
	 * Set by setInputStream; null means no image yet, which every size query and redraw checks.
	 */
	protected BitmapRegionViewportStrategy viewportStrategy;

	private OnDrawCompleteListener onDrawCompleteListener;
	private SurfaceHolder surfaceHolder;
	private int surfaceWidth;
	private int surfaceHeight;
	private float zoom = 1;
	/**
	 * Kept as floats so slow drags and small zoom steps add up below one pixel; redraw clamps
	 * them.
	 */
	private float originX;
	private float originY;
	/**
	 * The same instance is reused and passed to the listener on every frame, so a listener that
	 * keeps it sees later changes.
	 */
	private Rect viewport = new Rect();
	private TouchState touchState = TouchState.UNTOUCHED;
	private float lastX;
	private float lastY;
	private ScaleGestureDetector scaleDetector;

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		getHolder().addCallback(this);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The image point under the fingers' focus stays there.
				float focusX = detector.getFocusX();
				float focusY = detector.getFocusY();
				// With zoom 2, origin (100, 50) and focus (300, 400), the image point under the
				// fingers is (700, 850).
				float imageX = originX + focusX * zoom;
				float imageY = originY + focusY * zoom;
				// Dividing lowers the zoom when the fingers spread, a factor above 1, which
				// magnifies. At factor 2 the zoom goes to 1 and the origin becomes (700 - 300, 850
				// - 400) = (400, 450), keeping (700, 850) under the focus.
				zoom = limitZoom(zoom / detector.getScaleFactor());
				originX = imageX - focusX * zoom;
				originY = imageY - focusY * zoom;
				return true;
			}
		});
	}

	public float getZoom() {
		return zoom;
	}

	/**
	 * The width of the whole image in pixels, 0 while no image is set.
	 */
	public int getOriginalWidth() {
		return viewportStrategy == null ? 0 : viewportStrategy.getMapWidth();
	}

	/**
	 * The height of the whole image in pixels, 0 while no image is set.
	 */
	public int getOriginalHeight() {
		return viewportStrategy == null ? 0 : viewportStrategy.getMapHeight();
	}

	/**
	 * Shows the image the stream holds. The stream is read to its end but not closed.
	 * 
	 * @throws IOException
	 *             if reading the stream fails or it holds no decodable image
	 */
	public void setInputStream(InputStream inputStream) throws IOException {
		// The bytes are buffered once because each of the three init steps needs a stream from the
		// start. The whole image file is held in memory while this runs.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[16384];
		int read;
		while ((read = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		byte[] image = out.toByteArray();

		BitmapRegionViewportStrategy strategy = new BitmapRegionViewportStrategy();
		strategy.initMapSize(new ByteArrayInputStream(image));
		strategy.initSampleBitmap(new ByteArrayInputStream(image));
		strategy.initBitmapRegionDecoder(new ByteArrayInputStream(image));
		// Assigned only after all three init steps succeed, so a failing image leaves the previous
		// one in place.
		viewportStrategy = strategy;
		// The zoom and origin carry over from the previous image, and redraw clamps them to the
		// new one.
		redraw();
	}

	/**
	 * Moves the viewport's top left corner to the given image point, as far as the viewport stays
	 * inside the image.
	 */
	public void setViewportOrigin(Point origin) {
		// Not clamped here; redraw clamps it. For a 3000 px wide image and a 1080 px viewport, x
		// 2500 becomes 1920. Without a surface yet, the value waits unclamped until the first
		// redraw that draws.
		originX = origin.x;
		originY = origin.y;
		redraw();
	}

	public void setOnDrawCompleteListener(OnDrawCompleteListener onDrawCompleteListener) {
		this.onDrawCompleteListener = onDrawCompleteListener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only stored here. The size isn't known yet, and surfaceChanged, which follows, does the
		// first draw.
		surfaceHolder = holder;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		surfaceHolder = holder;
		surfaceWidth = width;
		surfaceHeight = height;
		redraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder makes redraw skip drawing until a new surface arrives.
		surfaceHolder = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so it tracks pointers even while this method treats
		// the gesture as a drag.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchState = TouchState.DRAGGING;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger turns panning off; from then on only onScale moves the origin.
			touchState = TouchState.ZOOMING;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Back to one finger: the one left down drags on.
			if (event.getPointerCount() == 2) {
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				touchState = TouchState.DRAGGING;
				lastX = event.getX(remaining);
				lastY = event.getY(remaining);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == TouchState.DRAGGING) {
				// A screen delta times the zoom gives the image delta. It is subtracted because
				// dragging right reveals more of the left: at zoom 2, a 30 px drag moves originX
				// back by 60.
				originX -= (event.getX() - lastX) * zoom;
				originY -= (event.getY() - lastY) * zoom;
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Returning to UNTOUCHED makes the redraw below use the full-quality region.
			touchState = TouchState.UNTOUCHED;
			break;
		default:
		}
		// Every event redraws, including down and up, so lifting the last finger produces the
		// full-quality frame.
		redraw();
		return true;
	}

	/**
	 * Limits the zoom so the viewport fits into the image.
	 */
	private float limitZoom(float zoom) {
		if (viewportStrategy == null || surfaceWidth == 0 || surfaceHeight == 0) {
			return zoom;
		}
		// The viewport may not be larger than the image. A 3000 x 2000 image on a 1080 x 1920
		// surface gives min(2.78, 1.04) = 1.04.
		float maxZoom = Math.min(getOriginalWidth() / (float) surfaceWidth, getOriginalHeight()
				/ (float) surfaceHeight);
		// Normally this clamps the zoom to [0.5, maxZoom]. When the image is smaller than the
		// surface, maxZoom falls below 0.5 and wins outright: a 500 x 800 image on 1080 x 1920
		// always gets 0.417.
		return Math.max(Math.min(MIN_ZOOM, maxZoom), Math.min(zoom, maxZoom));
	}

	/**
	 * Fits the viewport into the image and draws it, once both an image and a surface exist.
	 */
	private void redraw() {
		if (viewportStrategy == null || surfaceWidth == 0 || surfaceHeight == 0) {
			return;
		}
		zoom = limitZoom(zoom);
		// Rounding the scaled surface size can exceed the image by a pixel, and min keeps the
		// viewport inside it.
		int width = Math.min(getOriginalWidth(), Math.round(surfaceWidth * zoom));
		int height = Math.min(getOriginalHeight(), Math.round(surfaceHeight * zoom));
		// The upper bound keeps the viewport's right edge inside the image and the lower bound
		// keeps the origin non-negative. Both are safe to apply because width never exceeds the
		// image.
		originX = Math.max(0, Math.min(originX, getOriginalWidth() - width));
		originY = Math.max(0, Math.min(originY, getOriginalHeight() - height));
		// Casting truncates the origin to whole pixels, while the float fields keep the fraction
		// for the next frame.
		viewport.set((int) originX, (int) originY, (int) originX + width, (int) originY + height);

		Canvas canvas = surfaceHolder == null ? null : surfaceHolder.lockCanvas();
		// lockCanvas can return null when the surface cannot be drawn on, and then the frame is
		// skipped.
		if (canvas == null) {
			return;
		}
		try {
			viewportStrategy.draw(canvas, viewport, touchState, onDrawCompleteListener);
		} finally {
			// The finally block posts even when draw throws; without it the surface would stay
			// locked for later frames.
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
}
