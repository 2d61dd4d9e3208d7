/*
 * MapView builds one strategy per image, feeds it three fresh streams of the same bytes, then
 * calls draw on each redraw. initMapSize sets mapWidth, mapHeight and sampleSize. initSampleBitmap
 * needs the sample size for its decode, and draw needs all three to scale viewport coordinates
 * into the sample. The region decoder is optional: while it is null, draw always uses the sample.
 * The rectangles and paint are reused on every frame rather than allocated per draw.
 */
package com.seltarex.widget.mapview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.seltarex.widget.mapview.MapView.TouchState;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the viewport of a large image. While the map is touched, the region is cut from a sampled
 * copy of the whole image kept in memory, which is fast but coarse. Once untouched, the region is
 * decoded in full quality from the image itself.<br>
 * <br>
 * Each init method reads its own stream from the start, and initMapSize must run first.
 */
public class BitmapRegionViewportStrategy {

	/**
	 * Told after each frame, so the owner can draw on top of the map. The viewport is in image
	 * pixels; an image point (x, y) is at ((x - viewport.left) / zoom, (y - viewport.top) / zoom)
	 * on the canvas.
	 */
	public interface OnDrawCompleteListener {
		void onDrawComplete(Canvas canvas, Rect viewport, TouchState touchState);
	}

	/**
	 * The longer side of the sampled bitmap is at most this many pixels.
	 */
	private static final int SAMPLE_MAX_SIZE = 1024;

	private int mapWidth;
	private int mapHeight;
	/**
	 * Always a power of two; 1 keeps the full size.
	 */
	private int sampleSize = 1;
	private Bitmap sampleBitmap;
	private BitmapRegionDecoder regionDecoder;
	private Rect sampleRect = new Rect();
	private Rect destRect = new Rect();
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	/**
	 * Reads the image size and chooses the sample size of the sampled bitmap.
	 * 
	 * @throws IOException
	 *             if the stream holds no decodable image
	 */
	public void initMapSize(InputStream inputStream) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the header is read and no pixels are allocated.
		// outWidth and outHeight stay -1 when the stream can't be decoded.
		BitmapFactory.decodeStream(inputStream, null, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("No decodable image");
		}
		mapWidth = options.outWidth;
		mapHeight = options.outHeight;
		sampleSize = 1;
		// Integer division with doubling: a 5000 x 3000 image goes 5000, 2500, 1250, 625, so
		// sampleSize ends at 8.
		while (Math.max(mapWidth, mapHeight) / sampleSize > SAMPLE_MAX_SIZE) {
			sampleSize *= 2;
		}
	}

	/**
	 * @throws IOException
	 *             if the stream holds no decodable image
	 */
	public void initSampleBitmap(InputStream inputStream) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The doubling loop already yields a power of two, so a 5000 x 3000 image decodes to about
		// 625 x 375.
		options.inSampleSize = sampleSize;
		sampleBitmap = BitmapFactory.decodeStream(inputStream, null, options);
		if (sampleBitmap == null) {
			throw new IOException("No decodable image");
		}
	}

	@SuppressWarnings("deprecation")
	public void initBitmapRegionDecoder(InputStream inputStream) throws IOException {
		// An IOException here, for example from a format region decoding doesn't support, reaches
		// MapView.setInputStream before it stores the strategy, so the previous image stays.
		regionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
	}

	int getMapWidth() {
		return mapWidth;
	}

	int getMapHeight() {
		return mapHeight;
	}

	/**
	 * Draws the viewport's region over the whole canvas, then tells the listener, if any.
	 */
	void draw(Canvas canvas, Rect viewport, TouchState touchState, OnDrawCompleteListener listener) {
		destRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
		// Any touch, or a missing region decoder, takes the fast path through the sample.
		if (touchState != TouchState.UNTOUCHED || regionDecoder == null) {
			// The scale comes from the sample's actual size, not from 1 / sampleSize, because the
			// decoder may round odd sizes. With a 625 px sample of a 5000 px image, a viewport
			// from x 1000 to 2080 becomes 125 to 260.
			float scaleX = sampleBitmap.getWidth() / (float) mapWidth;
			float scaleY = sampleBitmap.getHeight() / (float) mapHeight;
			sampleRect.set(Math.round(viewport.left * scaleX), Math.round(viewport.top * scaleY),
					Math.round(viewport.right * scaleX), Math.round(viewport.bottom * scaleY));
			canvas.drawBitmap(sampleBitmap, sampleRect, destRect, paint);
		} else {
			// When zoomed out, a power of two sample size keeps the decoded region near the
			// canvas size.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// Integer division: a 4000 px viewport on a 1080 px canvas passes 2000 >= 1080 but
			// fails 1000 >= 1080, so inSampleSize is 2. The region is then decoded 2000 px wide
			// and scaled down to the canvas.
			while (viewport.width() / (options.inSampleSize * 2) >= canvas.getWidth()) {
				options.inSampleSize *= 2;
			}
			// A full-quality bitmap is decoded for every untouched frame and recycled right after
			// drawing, so none is kept between frames.
			Bitmap region = regionDecoder.decodeRegion(viewport, options);
			// A null source rectangle draws the whole decoded region stretched onto destRect.
			canvas.drawBitmap(region, null, destRect, paint);
			region.recycle();
		}
		// The listener runs while the canvas is still locked, so whatever it draws lands in the
		// same frame.
		if (listener != null) {
			listener.onDrawComplete(canvas, viewport, touchState);
		}
	}
}
