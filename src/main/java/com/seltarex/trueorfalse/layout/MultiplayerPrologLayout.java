/*
 * Builds a two-sided start screen in which each go button and each hint text exists twice: one
 * copy near the bottom edge, and one near the top edge turned 180 degrees so it reads from the
 * opposite side. createViewCreators makes two GoButtonCreators and two HintCreators and keeps the
 * button creators, so getBtnTop and getBtnBottom can return their views once those are created.
 * InfoContentView draws the backdrop behind these views: a framed panel, rows of alternating
 * coloured circles along the top and bottom, and a hint label on each side, the second drawn by
 * rotating the canvas.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.widget.RectangleButton;
import com.seltarex.trueorfalse.widget.RotatableTextView;

public class MultiplayerPrologLayout extends LayoutBuilder {

	private GoButtonCreator btnTopCreator;
	private GoButtonCreator btnBottomCreator;

	public MultiplayerPrologLayout(Context context) {
		super(context);
	}

	@Override
	protected ViewCreator[] createViewCreators() {
		btnBottomCreator = new GoButtonCreator(false);
		btnTopCreator = new GoButtonCreator(true);
		
		HintCreator hintBottomCreator = new HintCreator(false);
		HintCreator hintTopCreator = new HintCreator(true);

		return new ViewCreator[] {
				btnBottomCreator,
				btnTopCreator,
				hintBottomCreator,
				hintTopCreator
		};
	}
	
	public Button getBtnTop() {
		return btnTopCreator.getView();
	}
	
	public Button getBtnBottom() {
		return btnBottomCreator.getView();
	}

	@Override
	protected View createContentView() {
		return new InfoContentView(context);
	}

	private static class GoButtonCreator implements ViewCreator {
		private RectangleButton btn;
		private boolean isRotated;
		
		/**
		 * isRotated chooses the copy. True places it near the top and turns it 180 degrees; false
		 * places it the same distance from the bottom.
		 */
		public GoButtonCreator(boolean isRotated) {
			this.isRotated = isRotated;
		}

		@Override
		public Button getView() {
			return btn;
		}

		@Override
		public View createView(Context context) {
			btn = new RectangleButton(context);
			btn.setText(R.string.btnLetsGo);

			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			int w = (int) (0.69 * dm.widthPixels + 0.5);
			int h = (int) (0.12 * dm.heightPixels + 0.5);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					w, h);
			lp.leftMargin = (int) ((dm.widthPixels - w) / 2.0f + 0.5);
			// topMargin is assigned after setLayoutParams, but on the same params object, which
			// the view holds by reference, so the later value still applies.
			btn.setLayoutParams(lp);
			
			if (isRotated) {
				// At 1080x1920 the button is 745 by 230. The top copy sits 96 pixels from the top,
				// and the bottom copy's top is 1920 - 230 - 96 = 1594, so each copy is 96 pixels
				// from its own edge.
				lp.topMargin = (int) (0.05 * dm.heightPixels + 0.5);
				
				btn.rotate(180.0f);
			} else {
				lp.topMargin = (int) (dm.heightPixels - h - 0.05 * dm.heightPixels + 0.5);
			}

			return btn;
		}
	}
	
	private static class HintCreator implements ViewCreator {
		private RotatableTextView tvHint;
		private boolean isRotated;
		
		public HintCreator(boolean isRotated) {
			this.isRotated = isRotated;
		}

		@Override
		public View getView() {
			return tvHint;
		}

		@Override
		public View createView(Context context) {
			tvHint = new RotatableTextView(context);
			tvHint.setText(R.string.multiplayerPrologText);
			tvHint.setGravity(Gravity.CENTER);

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			
			// The size is in raw pixels scaled to the display height, 63.36 px on a 1920-high
			// screen. It therefore follows screen size and ignores the user's font scaling.
			tvHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.033f * dm.heightPixels);

			int w = (int) (0.83 * dm.widthPixels + 0.5);
			int h = (int) (0.25 * dm.heightPixels + 0.5);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					w, h);
			lp.leftMargin = (int) ((dm.widthPixels - w) / 2.0f + 0.5);
			tvHint.setLayoutParams(lp);
			
			if (isRotated) {
				// At 1080x1920 each hint is 896 by 480. The top copy spans 384 to 864 and the
				// bottom copy spans 1056 to 1536, mirroring each other 96 pixels either side of
				// the centre line at 960.
				lp.topMargin = (int) (0.2 * dm.heightPixels + 0.5);
				
				tvHint.rotate(180.0f);
			} else {
				lp.topMargin = (int) (dm.heightPixels - h - 0.2 * dm.heightPixels + 0.5);
			}

			return tvHint;
		}
	}

	/**
	 * Draws the backdrop under its children. Each onDraw recomputes the panel geometry from the
	 * current size and then paints in layers, with one Paint whose colour is reset before every
	 * shape.
	 */
	private static class InfoContentView extends RelativeLayout {

		private static final int COL_RED = 0xFFD94D4C;
		private static final int COL_GREEN = 0xFF86BC4A;

		private Paint paint;
		private Path path;

		// innerRectOffset - from outer border to inner border
		private int innerRectOffset;
		/**
		 * The inner panel rectangle, refilled from the current size by calcInnerRect on every
		 * draw.
		 */
		private RectF innerBgBounds;
		private float innerRectCornerRadius;

		private Rect hintTextBounds;

		public InfoContentView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		public InfoContentView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public InfoContentView(Context context) {
			super(context);
			init();
		}

		private void init() {
			// Setting any background, even a transparent one, clears the ViewGroup's will-not-draw
			// flag, so onDraw gets called.
			setBackgroundColor(Color.TRANSPARENT);

			innerBgBounds = new RectF();
			hintTextBounds = new Rect();

			paint = new Paint();
			paint.setStrokeWidth(0);
			paint.setStyle(Style.FILL);
			paint.setAntiAlias(true);
			paint.setTypeface(TrueOrFalse.getInstance()
					.getTypefaceAvenirNextBold());

			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The label text is 8% of the display width (86.4 px at 1080 wide), taken from the
			// display rather than from this view's size.
			float textSize = dm.widthPixels * 0.08f;
			paint.setTextSize(textSize);

			path = new Path();
			// The EVEN_ODD fill turns the inner rounded rect into a hole in the outer rect, so
			// drawBorder paints only the frame between them.
			path.setFillType(Path.FillType.EVEN_ODD);
		}

		private void drawVolants(Canvas canvas) {
			int nVolantCircles = 20;

			// Twenty circles placed side by side fill the inner width exactly. At 1080 wide with
			// an offset of 38, radius = (1080 - 76) / 40 = 25.1, and the diameters sum to 1004.
			float radius = (getWidth() - innerRectOffset * 2)
					/ (nVolantCircles * 2f);
			// The circle centres sit on the inner panel's top edge and, mirrored, on its bottom
			// edge. The border drawn afterwards covers each circle's outer half, leaving
			// half-circles along the panel.
			float y = innerRectOffset;
			int h = getHeight();

			for (int i = 0; i < nVolantCircles; i++) {
				if (i % 2 == 0) {
					paint.setColor(COL_GREEN);
				} else {
					paint.setColor(COL_RED);
				}

				canvas.drawCircle(innerRectOffset + radius + i * radius * 2f,
						y, radius, paint);

				canvas.drawCircle(innerRectOffset + radius + i * radius * 2f, h
						- y, radius, paint);
			}
		}

		private void drawBorder(Canvas canvas) {
			path.reset();

			// outer rect
			path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);

			// inner rect, cut out by the even-odd fill
			path.addRoundRect(innerBgBounds, innerRectCornerRadius,
					innerRectCornerRadius, Path.Direction.CW);

			paint.setColor(0xFF6F6F53);
			canvas.drawPath(path, paint);
		}

		private void drawBackground(Canvas canvas) {
			// Computes the offset, bounds and corner radius that every later draw step uses, which
			// is why onDraw calls drawBackground first.
			calcInnerRect();

			paint.setColor(0xFFE5DFB4);
			// A plain rectangle is drawn here; the border drawn afterwards, with its rounded
			// cut-out, covers the square corners.
			canvas.drawRect(innerBgBounds, paint);
		}

		private void calcInnerRect() {
			int h = getHeight();
			int w = getWidth();

			// The offset scales with the height but is applied on all four sides, for example 38
			// at a height of 1920.
			innerRectOffset = (int) (0.02 * h + 0.5);

			innerBgBounds.top = innerRectOffset;
			innerBgBounds.bottom = h - innerBgBounds.top;
			innerBgBounds.left = innerBgBounds.top;
			innerBgBounds.right = w - innerBgBounds.left;

			innerRectCornerRadius = w * 0.02f;
		}

		private void drawHintLabels(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();

			int wHintLabel = (int) (0.34 * w + 0.5);
			int hHintLabel = (int) (0.06 * h + 0.5);

			// The label is centred vertically: at a height of 1920 it is 115 tall with its top at
			// 903.
			int hintTop = (int) ((h - hHintLabel) / 2.0f + 0.5);

			String hint = getResources().getString(R.string.hint);
			paint.getTextBounds(hint, 0, hint.length(), hintTextBounds);

			int xText = (int) (innerRectOffset + (wHintLabel - hintTextBounds
					.width()) / 2.0f + 0.5);
			// The baseline is placed half the text height below the label's middle, which centres
			// text whose bounds end at the baseline.
			int yText = (int) (hintTop + (hintTextBounds.height() + hHintLabel) / 2f + 0.5);

			paint.setColor(0xFF86BC49);
			canvas.drawRect(innerRectOffset, hintTop, innerRectOffset
					+ wHintLabel, hintTop + hHintLabel, paint);

			paint.setColor(Color.WHITE);
			canvas.drawText(hint, xText, yText, paint);

			// Rotating 180 degrees about the view centre draws the same label upside down at the
			// right edge; at 1080 wide it moves from x 38-405 to 675-1042. restore undoes the
			// rotation for later drawing.
			canvas.save();

			canvas.rotate(180f, w / 2f, h / 2f);

			paint.setColor(0xFF86BC49);
			canvas.drawRect(innerRectOffset, hintTop, innerRectOffset
					+ wHintLabel, hintTop + hHintLabel, paint);

			paint.setColor(Color.WHITE);
			canvas.drawText(hint, xText, yText, paint);

			canvas.restore();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The order matters. The background computes the geometry, the volants come next so
			// the border can cover their outer halves, and the labels go on top. super.onDraw runs
			// last, and the child views are then drawn over all of this.
			drawBackground(canvas);

			drawVolants(canvas);
			drawBorder(canvas);

			drawHintLabels(canvas);

			super.onDraw(canvas);
		}
	}
}
