/*
 * Builds the level overview screen: an action bar with a label and a back button, above a map view
 * that shows an image loaded from an asset. Level and award markers from ProgressStorage are
 * rescaled in place from a 2050x2226 reference grid to the loaded image, and each marker with a
 * drawable gets a MapAward bitmap. After each map frame, the draw-complete listener paints
 * numbered circles for level markers that have no drawable, then the award bitmaps whose anchors
 * lie inside the viewport. While the map is touched, the awards decoded in createView are moved
 * and resized on every frame; once it is untouched, fresh bitmaps are decoded at the current
 * screen positions and kept until the next touch recycles them. The asset must be loaded before
 * markers are scaled, since the scale factors come from the image size.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;

import com.seltarex.logging.GLog;
import com.seltarex.system.Identifier;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.storage.entity.MapMarker;
import com.seltarex.trueorfalse.widget.ActionBar;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;
import com.seltarex.widget.mapview.BitmapRegionViewportStrategy;
import com.seltarex.widget.mapview.BitmapRegionViewportStrategy.OnDrawCompleteListener;
import com.seltarex.widget.mapview.MapView;
import com.seltarex.widget.mapview.MapView.TouchState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LevelOverviewLayout extends LayoutBuilder {
	private LevelOverviewCreator levelOverviewCreator;
	private ActionBarCreator actionBarCreator;

	public LevelOverviewLayout(Context context) {
		super(context);
	}

	@Override
	protected ViewCreator[] createViewCreators() {
		actionBarCreator = new ActionBarCreator(context.getResources().getDisplayMetrics()) {
			@Override
			protected void onInitActionBar(ActionBar ab) {
				ab.setItemType(ActionBar.ItemType.LABEL);
				ab.setLabel(R.string.levelOverview);
				ab.setBackButtonEnabled(true);
			}
		};
		levelOverviewCreator = new LevelOverviewCreator();
		return new ViewCreator[] { levelOverviewCreator, actionBarCreator };
	}

	/**
	 * Returns null until the creator's createView has run, since the view is built only there.
	 */
	public LevelOverview getLevelOverview() {
		return levelOverviewCreator.getView();
	}

	@Override
	protected View createContentView() {
		return new TrueOrFalseContentView(context);
	}

	/**
	 * The fields below are shared between createView and the draw-complete listener it installs.
	 */
	public static class LevelOverviewCreator implements ViewCreator {
		LevelOverview levelOverview;
		/**
		 * One paint serves both the circles and their numbers, so its colour and mask filter are
		 * set again before each use.
		 */
		Paint levelPaint;
		/**
		 * Holds one award for each marker that has a drawable, decoded once in createView; while
		 * the map is touched, these are moved and resized on every frame.
		 */
		HashMap<MapMarker, MapAward> mapAwardsLowQuality;
		/**
		 * Holds awards decoded again at fixed screen positions while the map is untouched; each
		 * touched frame recycles their bitmaps and empties the list.
		 */
		List<MapAward> mapAwardsHighQuality = new ArrayList<MapAward>();
		/**
		 * Reused to measure each level number, so no rectangle is allocated per frame.
		 */
		Rect levelTextBounds = new Rect();

		@Override
		public LevelOverview getView() {
			return levelOverview;
		}

		@Override
		public View createView(final Context context) {
			levelOverview = new LevelOverview(context);

			levelPaint = new Paint();
			levelPaint.setAntiAlias(true);
			levelPaint.setStyle(Style.FILL);
			levelPaint.setTextAlign(Align.CENTER);
			levelPaint.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());

			// If the asset fails to load, the error is only logged and the scale factors stay at
			// 0, so every marker below is scaled to (0, 0).
			try {
				levelOverview.setAssetStream(context.getAssets(), "leveluebersicht_small.png");
			} catch (IOException e) {
				GLog.d("LevelOverview InputStream", e.getMessage());
			}

			// Both lists are captured by the listener, which reads the positions scaled here on
			// every frame.
			final List<MapMarker> levelMarkers = ProgressStorage.getInstance().getLevelMarker();
			final List<MapMarker> awardMarkers = ProgressStorage.getInstance().getAwardMarker();

			mapAwardsLowQuality = new HashMap<MapMarker, MapAward>();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This is the width of the loaded image, not the 2050 reference width; it sets the
			// size of the circles and of the award bitmaps.
			int levelMapWidth = levelOverview.getOriginalWidth();
			for (MapMarker marker : levelMarkers) {
				// Scaling rewrites the marker's position in place, so scaling the same marker
				// again would apply the factor a second time.
				levelOverview.scaleLevelCoords(marker);
				// A level marker without a drawable name gets no award; the listener draws it as a
				// numbered circle instead.
				if (marker.getMarkerDrawableName() != null) {
					Bitmap bmpAward = BitmapFactory.decodeResource(
							context.getResources(),
							Identifier.forDrawable(context,
									marker.getMarkerDrawableName()), options);
					mapAwardsLowQuality.put(
							marker,
							new MapAward(bmpAward, marker.getPosX(), marker.getPosY(), levelOverview
									.getZoom(), levelMapWidth));
				}
			}
			for (MapMarker marker : awardMarkers) {
				levelOverview.scaleLevelCoords(marker);
				Bitmap bmpAward = BitmapFactory.decodeResource(
						context.getResources(),
						Identifier.forDrawable(context, marker.getMarkerDrawableName()),
						options);
				mapAwardsLowQuality.put(marker, new MapAward(bmpAward, marker.getPosX(),
						marker.getPosY(), levelOverview.getZoom(), levelMapWidth));
			}

			levelOverview.setOnDrawCompleteListener(new OnDrawCompleteListener() {

				@Override
				public void onDrawComplete(Canvas canvas, Rect viewport, TouchState touchState) {
					// Any touch state other than UNTOUCHED counts as low quality, and every such
					// frame recycles and drops the high-quality bitmaps.
					boolean lowQuality = touchState != TouchState.UNTOUCHED;
					if (lowQuality) {
						for (MapAward mapAward : mapAwardsHighQuality) {
							mapAward.recycle();
						}
						mapAwardsHighQuality.clear();
					}
					// This is read after the clearing, so it is false on every touched frame and
					// on the first untouched frame after a touch.
					boolean highQualityReady = !mapAwardsHighQuality.isEmpty();

					float zoom = levelOverview.getZoom();
					// The circle radius is 1% of the image width in screen pixels: an image 2050
					// wide at zoom 2 gives 0.01 * 2050 / 2 = 10.25.
					float levelRadius = 0.01f * levelMapWidth / zoom;
					int level = 0;
					// The last marker in the list is taken as the current level and is drawn white
					// with a solid blur halo.
					int currentLevel = levelMarkers.size();
					for (MapMarker marker : levelMarkers) {
						// Numbering counts every level marker, including those with a drawable, so
						// each circle shows its position in the list.
						++level;
						if (marker.getMarkerDrawableName() == null) {
							if (level == currentLevel) {
								levelPaint.setColor(Color.WHITE);
								levelPaint.setMaskFilter(new BlurMaskFilter(
										levelRadius * 0.5f, Blur.SOLID));
							} else {
								levelPaint.setColor(0xFFDFC48B);
							}
							// A map coordinate becomes a screen coordinate by subtracting the
							// viewport origin and dividing by the zoom.
							float centerX = (marker.getPosX() - viewport.left) / zoom;
							float centerY = (marker.getPosY() - viewport.top) / zoom;
							canvas.drawCircle(centerX, centerY, levelRadius, levelPaint);
							// The blur is cleared before the number is drawn, so the text stays
							// sharp and the next circle is blurred only if it is the current
							// level.
							levelPaint.setMaskFilter(null);
							String strLevel = String.valueOf(level);
							levelPaint.setTextSize(levelRadius);
							levelPaint.getTextBounds(strLevel, 0, strLevel.length(),
									levelTextBounds);
							levelPaint.setColor(0xFF74622B);
							// Align.CENTER centres the text horizontally; adding half the text
							// height moves the baseline down, so the digits sit around centerY.
							canvas.drawText(strLevel, centerX, centerY
									+ levelTextBounds.height() / 2f, levelPaint);
						}
					}

					for (MapMarker marker : mapAwardsLowQuality.keySet()) {
						MapAward mapAward = mapAwardsLowQuality.get(marker);
						// Only the anchor point is tested, and Rect.contains treats the right and
						// bottom edges as outside, so an award whose anchor lies beyond the
						// viewport is skipped even if part of it would show.
						if (viewport.contains(mapAward.getInitialX(), mapAward.getInitialY())) {
							// Adding 0.5 before the cast rounds the offset, which is not negative
							// here: initialX 700, left 500 and zoom 2 give 100.5, which is stored
							// as 100.
							int xScaled = (int) ((mapAward.getInitialX() - viewport.left) / zoom + 0.5);
							int yScaled = (int) ((mapAward.getInitialY() - viewport.top) / zoom + 0.5);
							if (lowQuality) {
								// The low-quality award is resized for the current zoom and moved
								// to its screen position on every touched frame.
								mapAward.setZoom(zoom);
								mapAward.setPosition(xScaled, yScaled);
								mapAward.draw(canvas);
							} else if (!highQualityReady) {
								BitmapFactory.Options options = new BitmapFactory.Options();
								Bitmap bmpAward = BitmapFactory.decodeResource(
										context.getResources(),
										Identifier.forDrawable(context,
												marker.getMarkerDrawableName()), options);
								// The current zoom is passed in, so the new award has the same
								// size as the low-quality one would have at this frame.
								mapAwardsHighQuality.add(new MapAward(
										bmpAward, xScaled, yScaled, levelOverview.getZoom(),
										levelMapWidth));

							}
						}
					}

					// Draws the high-quality awards, whether they were built just above or kept
					// from an earlier untouched frame.
					if (!mapAwardsHighQuality.isEmpty()) {
						for (MapAward mapAward : mapAwardsHighQuality) {
							mapAward.draw(canvas);
						}
					}
				}

			});
			return levelOverview;
		}
	}

	public static class LevelOverview extends MapView {
		private float levelCoordsFactorX;
		private float levelCoordsFactorY;

		public LevelOverview(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public LevelOverview(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LevelOverview(Context context) {
			super(context);
		}

		/**
		 * Scales the coordinates(for origin 2050x2226) to the current image size.<br>
		 * <br>
		 * The parameter levelCoords will be modified
		 * 
		 * @param levelCoords
		 *            to be scaled
		 */
		public void scaleLevelCoords(Point levelCoords) {
			// Adding 0.5 before the cast rounds the result: a reference x of 1000 with a factor of
			// 0.5 at zoom 1 gives 500.
			levelCoords.x = (int) (levelCoords.x * levelCoordsFactorX / getZoom() + 0.5f);
			levelCoords.y = (int) (levelCoords.y * levelCoordsFactorY / getZoom() + 0.5f);
		}

		/**
		 * Scales the coordinates(for origin 2050x2226) to the current image size.<br>
		 * <br>
		 * The parameter marker will be modified
		 * 
		 * @param marker
		 *            to be scaled
		 */
		public void scaleLevelCoords(MapMarker marker) {
			// Uses the same formula as the Point overload, applied through the marker's setters.
			marker.setPosX((int) (marker.getPosX() * levelCoordsFactorX / getZoom() + 0.5f));
			marker.setPosY((int) (marker.getPosY() * levelCoordsFactorY / getZoom() + 0.5f));
		}

		/**
		 * Delegates the {@link InputStream} to the map view and inits the level marker scale
		 * factors.
		 * 
		 * @param inputStream
		 *            a decodable {@link InputStream}
		 * @throws IOException
		 *             if reading the stream fails.
		 */
		@Override
		public void setInputStream(InputStream inputStream) throws IOException {
			super.setInputStream(inputStream);
			initLevelCoords();
		}

		public void setAssetStream(AssetManager assetManager, String assetPath) throws IOException {
			viewportStrategy = new BitmapRegionViewportStrategy();

			// Each init step gets a fresh stream that starts at the beginning of the asset, and
			// that stream is closed once the step returns.
			InputStream inputStream = assetManager.open(assetPath);
			viewportStrategy.initMapSize(inputStream);
			inputStream.close();

			inputStream = assetManager.open(assetPath);
			viewportStrategy.initSampleBitmap(inputStream);
			inputStream.close();

			inputStream = assetManager.open(assetPath);
			viewportStrategy.initBitmapRegionDecoder(inputStream);
			inputStream.close();

			// This runs last because the factors come from the image size read above.
			initLevelCoords();
		}

		private void initLevelCoords() {
			float originFactorX = 2050;
			float originFactorY = 2226;
			// A 1025-wide image gives levelCoordsFactorX = 1025 / 2050 = 0.5.
			levelCoordsFactorX = getOriginalWidth() / originFactorX;
			levelCoordsFactorY = getOriginalHeight() / originFactorY;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// This centres the viewport on the current level. The zoom is fixed at 1 here, and
			// half the display size, not the surface size, is subtracted. The origin is set before
			// the surface size, so the first frame, whose award positions are kept until the next
			// touch, is drawn already centred.
			Point currentLevelPosition = ProgressStorage.getInstance().getCurrentLevelPosition();
			float zoom = 1;
			// Example: a reference x of 1025 with factor 0.5 gives 513, and on a display 1080
			// pixels wide the origin x becomes 513 - 540 = -27.
			currentLevelPosition.x = (int) (currentLevelPosition.x * levelCoordsFactorX / zoom + 0.5f);
			currentLevelPosition.y = (int) (currentLevelPosition.y * levelCoordsFactorY / zoom + 0.5f);
			DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
			currentLevelPosition.x -= displayMetrics.widthPixels / 2;
			currentLevelPosition.y -= displayMetrics.heightPixels / 2;
			setViewportOrigin(currentLevelPosition);
			super.surfaceChanged(holder, format, width, height);
		}
	}

	/**
	 * An award bitmap drawn centred on an anchor, with its longer side set to 2% of the image
	 * width divided by the zoom.
	 */
	static class MapAward {
		private static final float PERCENT_OF_MAP_WIDTH = 0.02f;
		private Bitmap bmp;
		private Rect srcRect;
		private Rect destRect;
		private int levelMapWidth;
		/**
		 * The constructor's position is kept unchanged for the listener's viewport test, while
		 * destRect holds the screen rectangle that moves.
		 */
		private int initialX;
		private int initialY;

		public MapAward(Bitmap bmp, int x, int y, float zoom, int levelMapWidth) {
			this.bmp = bmp;
			this.levelMapWidth = levelMapWidth;
			initialX = x;
			initialY = y;

			int desWidth;
			int desHeight;
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			// Example: with an image width of 2050, zoom 1 and a 100x50 bitmap, desWidth is 41 and
			// desHeight is 0.5 * 41 + 0.5, cast to 21. A square bitmap takes the else branch.
			if (width > height) {
				desWidth = (int) (levelMapWidth * PERCENT_OF_MAP_WIDTH / zoom + 0.5);
				desHeight = (int) (bmp.getHeight() / (float) bmp.getWidth() * desWidth + 0.5f);
			} else {
				desHeight = (int) (levelMapWidth * PERCENT_OF_MAP_WIDTH / zoom + 0.5);
				desWidth = (int) (bmp.getWidth() / (float) bmp.getHeight() * desHeight + 0.5f);
			}

			srcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			// The rectangle starts with its top-left corner at (x, y); draw shifts it so that (x,
			// y) becomes the centre.
			destRect = new Rect(x, y, x + desWidth, y + desHeight);
		}

		/**
		 * Recomputes the size with the constructor's rule and keeps the top-left corner.
		 */
		public void setZoom(float zoom) {
			int desWidth;
			int desHeight;
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			if (width > height) {
				desWidth = (int) (levelMapWidth * PERCENT_OF_MAP_WIDTH / zoom + 0.5);
				desHeight = (int) (bmp.getHeight() / (float) bmp.getWidth() * desWidth + 0.5f);
			} else {
				desHeight = (int) (levelMapWidth * PERCENT_OF_MAP_WIDTH / zoom + 0.5);
				desWidth = (int) (bmp.getWidth() / (float) bmp.getHeight() * desHeight + 0.5f);
			}
			destRect.right = destRect.left + desWidth;
			destRect.bottom = destRect.top + desHeight;
		}

		/**
		 * Moves the top-left corner and keeps the current size, so setZoom and setPosition give
		 * the same result in either order.
		 */
		public void setPosition(int x, int y) {
			int width = destRect.width();
			int height = destRect.height();
			destRect.left = x;
			destRect.top = y;
			destRect.right = x + width;
			destRect.bottom = y + height;
		}

		/**
		 * The rectangle is moved by half its size before drawing, so the bitmap is centred on its
		 * anchor. It is moved back afterwards, so the stored position does not drift between frames.
		 */
		public void draw(Canvas canvas) {
			// Example: a width of 41 gives a half width of 21, so the bitmap spans from 21 pixels
			// left of the anchor to 20 pixels right of it.
			int halfWidth = (int) (destRect.width() / 2f + 0.5);
			int halfHeight = (int) (destRect.height() / 2f + 0.5);
			destRect.offset(-halfWidth, -halfHeight);
			canvas.drawBitmap(bmp, srcRect, destRect, null);
			destRect.offset(halfWidth, halfHeight);
		}

		/**
		 * After this call the award must not be drawn or resized, since both read the bitmap that
		 * is now null.
		 */
		public void recycle() {
			bmp.recycle();
			bmp = null;
		}

		public int getInitialX() {
			return initialX;
		}

		public int getInitialY() {
			return initialY;
		}

	}
}
