package com.seltarex.trueorfalse.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarex.graphic.diming.BackgroundDimingTouchAdapter;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.SettingsActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.sound.SoundPlayer;
import com.seltarex.util.TypefaceFactory;

/**
 * The Class ActionBar.
 */
public class ActionBar extends RelativeLayout {

	/** The typeface avenir next bold. */
	private Typeface typefaceAvenirNextBold;
	
	/** The Constant MAX_ITEMS_WIDTH. */
	private static final float MAX_ITEMS_WIDTH = 0.4f;

	/** The Constant BATTERY_WIDTH. */
	private static final float BATTERY_WIDTH = 0.042f;

	/** The Constant BATTERY_HEIGHT. */
	private static final float BATTERY_HEIGHT = 0.42f;

	/** The label. */
	private String label;

	/** The label bounds. */
	private Rect labelBounds;

	/** The Constant COL_GREEN. */
	private static final int COL_GREEN = 0xFF86BC4A;

	/** The Constant COL_YELLOW. */
	private static final int COL_YELLOW = 0xFFF1DA50;

	/** The Constant COL_FILLED_HEART. */
	private static final int COL_FILLED_HEART = 0xFFD94D4C;

	/** The Constant COL_FILLED_BATTERY. */
	private static final int COL_FILLED_BATTERY = 0xFF3C4036;

	/** The Constant COL_EMPTY_HEART. */
	private static final int COL_EMPTY_HEART = 0xFFC3B14F;

	/** The Constant COL_EMPTY_BATTERY. */
	private static final int COL_EMPTY_BATTERY = 0xFFCCB952;

	/** The volant radius. */
	private float volantRadius;

	/** The paint. */
	private Paint paint;

	/** The item type. */
	private ItemType itemType;

	/** The heart path. */
	private Path heartPath;

	/** The n items. */
	private int nItems;

	/** The item spacing. */
	private int itemSpacing;

	/** The n active items. */
	private int nActiveItems;

	/** The back button. */
	private Button backButton;
	
	/** The settings button. */
	private ClickButton settingsBtn;

	/** The item position. */
	private Point itemPosition;

	/** The bonus banderole. */
	private NinePatchDrawable bonusBanderole;

	/** The bonus label. */
	private String bonusLabel;

	/** The level label. */
	private String levelLabel;

	/** The item spacing ratio of this bar, shrunk by setCountItems for a long row. */
	private float itemSpacingRatio = 0.015f;

	/** The heart width ratio of this bar, shrunk by setCountItems for a long row. */
	private float heartWidthRatio = 0.0672f;

	/** The heart height ratio of this bar, shrunk by setCountItems for a long row. */
	private float heartHeightRatio = 0.38f;

	/** The progress label. */
	private TextView tvProgressLabel;

	/**
	 * Sets the item type.
	 *
	 * @param itemType the new item type
	 */
	public void setItemType(ItemType itemType) {
		this.itemType = itemType;
		// Only BONUS loads the banderole and its title. drawBonusBanderole needs both, so BONUS
		// must be set through this method.
		if (this.itemType == ItemType.BONUS) {
			bonusBanderole = (NinePatchDrawable) getContext().getResources()
					.getDrawable(R.drawable.bg_banderole);
			bonusLabel = getContext().getResources().getString(
					R.string.TitleDailyBonus);
		}
	}

	/**
	 * Sets the item counts.
	 *
	 * @param nItems the new count items
	 * @param nActiveItems the new count of active items
	 */
	public void setCountItems(int nItems, int nActiveItems) {
		// Shrinks this bar's heart and spacing ratios when the row, measured with the default
		// ratios, would be wider than 40% of the screen, and otherwise restores the defaults. On a
		// 1080 px screen the spacing is 16, the heart 73 and the maximum 432. Three items need 251
		// and keep the defaults; six need 518, so everything is scaled by 432/518 ≈ 0.83.
		this.nItems = nItems;
		this.nActiveItems = nActiveItems;
		int widthScreen = getContext().getResources().getDisplayMetrics().widthPixels;
		itemSpacing = (int) (0.015f * widthScreen + 0.5);
		int maskWidth = (int) (0.0672f * widthScreen + 0.5);
		// With zero items this is negative, so the defaults are restored.
		int allItemsWidth = (maskWidth + itemSpacing) * nItems - itemSpacing;
		int maxAllItemsWidth = (int) (widthScreen * MAX_ITEMS_WIDTH + 0.5);
		if (allItemsWidth > maxAllItemsWidth) {
			float scaleFactor = (float) maxAllItemsWidth / allItemsWidth;
			// The height is scaled by the same factor as the width so the heart keeps its shape.
			heartWidthRatio = 0.0672f * scaleFactor;
			heartHeightRatio = 0.38f * scaleFactor;
			itemSpacingRatio = 0.015f * scaleFactor;
		} else {
			itemSpacingRatio = 0.015f;
			heartWidthRatio = 0.0672f;
			heartHeightRatio = 0.38f;
		}

		invalidate();
	}

	/**
	 * Sets the label.
	 *
	 * @param label the new label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Sets the label.
	 *
	 * @param labelId
	 *            the new label
	 */
	public void setLabel(int labelId) {
		this.label = getResources().getString(labelId);
	}

	/**
	 * Sets the level label.
	 *
	 * @param levelLabel the new level label
	 */
	public void setLevelLabel(String levelLabel) {
		this.levelLabel = levelLabel;
	}
	
	/**
	 * Sets the progress label.
	 *
	 * @param progressLabel the new progress label
	 */
	public void setProgressLabel(String progressLabel) {
		// The TextView is built and added only once; later calls just change its text.
		if (tvProgressLabel == null) {
			Context context = getContext();
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			
			// The check icon is 7.5% of the screen width, and its height is scaled to keep the
			// aspect ratio; on a 1080 px screen it is 81 px wide.
			int iconWidth = (int) (0.075 * displayMetrics.widthPixels + 0.5);
			
			tvProgressLabel = new TextView(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = (int) (0.03 * displayMetrics.widthPixels + 0.5);
			tvProgressLabel.setLayoutParams(layoutParams);
			Drawable icon = context.getResources().getDrawable(R.drawable.ic_check);
			float ratio = (float) iconWidth / icon.getIntrinsicWidth();
			icon.setBounds(0, 0, iconWidth, (int) (icon.getIntrinsicHeight() * ratio + 0.5));
			tvProgressLabel.setCompoundDrawablePadding((int) (0.025 * displayMetrics.widthPixels + 0.5));
			tvProgressLabel.setCompoundDrawables(icon, null, null, null);
			tvProgressLabel.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
			tvProgressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f * displayMetrics.heightPixels);
			addView(tvProgressLabel);			
		}
		tvProgressLabel.setText(progressLabel);
	}

	/**
	 * Shows or hides the back button.
	 *
	 * @param isBackButtonEnabled whether the back button is visible
	 */
	public void setBackButtonEnabled(boolean isBackButtonEnabled) {
		if (isBackButtonEnabled) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space in the layout.
			backButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows or hides the settings button.
	 *
	 * @param isSettingsButtonEnabled whether the settings button is visible
	 */
	public void setSettingsButtonEnabled(boolean isSettingsButtonEnabled) {
		if (isSettingsButtonEnabled) {
			settingsBtn.setVisibility(View.VISIBLE);
		} else {
			settingsBtn.setVisibility(View.INVISIBLE);
		}		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
	}

	/**
	 * Instantiates a new action bar.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public ActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Instantiates a new action bar.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Instantiates a new action bar.
	 *
	 * @param context the context
	 */
	public ActionBar(Context context) {
		super(context);
		init();
	}

	/**
	 * Initializes the paint, the buttons and the item sizes.
	 */
	public void init() {
		typefaceAvenirNextBold = TypefaceFactory.createFontFromAssets(
				getContext(),
				"avenirnext_bold.ttf");

		// Zero alpha keeps the bar transparent. Setting any background also makes this ViewGroup
		// call onDraw, which it skips by default.
		setBackgroundColor(0x000000);
		setPadding(0, 0, 0, 0);
		itemType = ItemType.LIFE;
		nItems = 3;
		paint = new Paint();
		paint.setStrokeWidth(0.0f);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);

		heartPath = new Path();
		itemPosition = new Point();
		labelBounds = new Rect();

		backButton = new ClickButton(getContext());
		backButton.setSoundEffectsEnabled(false);
		backButton.setBackgroundResource(R.drawable.ic_back);
		backButton.setOnTouchListener(new BackgroundDimingTouchAdapter());
		backButton.setVisibility(View.INVISIBLE);
		
		// paddings should be 0
		backButton.setPadding(0, 0, 0, 0);
		// The context must be an Activity, because both click handlers cast it to one.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getInstance(v.getContext()).click();
				((Activity) getContext()).onBackPressed();
			}
		});
		addView(backButton);

		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		settingsBtn = new ClickButton(getContext());
		settingsBtn.setBackgroundResource(R.drawable.btn_settings);
		settingsBtn.setVisibility(View.INVISIBLE);
		settingsBtn.setOnTouchListener(new BackgroundDimingTouchAdapter());
		// A square button 6% of the screen height in size, pinned to the right edge.
		int settingsBtnSize = (int) (0.06 * displayMetrics.heightPixels);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				settingsBtnSize, settingsBtnSize);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.topMargin = (int) (displayMetrics.heightPixels * 0.015);
		layoutParams.rightMargin = (int) (displayMetrics.widthPixels * 0.0158);
		settingsBtn.setLayoutParams(layoutParams);
		settingsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).startActivity(new Intent(getContext(), SettingsActivity.class));
			}
		});
		addView(settingsBtn);

		// Same fitting as in setCountItems, done here for the default of three items.
		int widthScreen = getContext().getResources().getDisplayMetrics().widthPixels;
		itemSpacing = (int) (itemSpacingRatio * widthScreen + 0.5);
		int maskWidth = (int) (heartWidthRatio * widthScreen + 0.5);
		int allItemsWidth = nItems * (maskWidth + itemSpacing) - itemSpacing;
		int maxAllItemsWidth = (int) (widthScreen * MAX_ITEMS_WIDTH + 0.5);
		if (allItemsWidth > maxAllItemsWidth) {
			float scaleFactor = maxAllItemsWidth / (float) allItemsWidth;
			heartWidthRatio *= scaleFactor;
			heartHeightRatio *= scaleFactor;
			itemSpacingRatio *= scaleFactor;
		} else {
			itemSpacingRatio = 0.015f;
			heartWidthRatio = 0.0672f;
			heartHeightRatio = 0.38f;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Reads the height and volantRadius from the previous layout and draw; before the first
		// draw both are 0, so the margin becomes 0. The margin is set before super.onMeasure so
		// this pass already uses it.
		if (tvProgressLabel != null) {
			final int heightLayout = getHeight();
			final int destIconHeight = (int) (0.4 * heightLayout + 0.5);
			int topMarginProgressLabel = 
				(int) ((heightLayout - volantRadius - destIconHeight) / 2.0f + 0.5);
			RelativeLayout.LayoutParams 
				layoutParams = (RelativeLayout.LayoutParams) tvProgressLabel.getLayoutParams();
			layoutParams.topMargin = topMarginProgressLabel;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		int widthScreen = getContext().getResources().getDisplayMetrics().widthPixels;
		itemSpacing = (int) (itemSpacingRatio * widthScreen + 0.5);
		// 22 circles with a diameter of widthScreen / 22 span the screen width; on a 1080 px
		// screen the radius is about 24.5 px.
		volantRadius = widthScreen / 44.0f;
		final int heightLayout = getHeight();
		final int backButtonBorder = (int) (0.1 * heightLayout + 0.5);
		// The button fills the band above the scallop, minus a border of 10% of the height at top
		// and bottom; its width follows the drawable's aspect ratio. With a height of 150 on a
		// 1080 px screen the border is 15 and the icon height is 150 - 24.5 - 30 ≈ 95.5.
		final float destIconHeight = heightLayout - volantRadius - 2 * backButtonBorder;
		float ratio = destIconHeight / backButton.getBackground().getIntrinsicHeight();
		RelativeLayout.LayoutParams layoutParamsButton = new RelativeLayout.LayoutParams(
				(int) (backButton.getBackground().getIntrinsicWidth() * ratio + 0.5),
				(int) (backButton.getBackground().getIntrinsicHeight() * ratio + 0.5));
		layoutParamsButton.topMargin = backButtonBorder;
		layoutParamsButton.leftMargin = backButtonBorder;
		backButton.setLayoutParams(layoutParamsButton);

		// Order matters: the background rectangle covers the upper half of every circle, leaving
		// only the lower halves as a scalloped bottom edge.
		drawVolant(canvas);
		drawBackground(canvas);
		switch (itemType) {
			case ENERGY:
				// Items with an index below nActiveItems are filled. A count above nItems fills
				// all of them; a count of 0 or less fills none.
				for (int i = 0; i < nItems; i++) {
					drawBattery(canvas, i < nActiveItems, i);
				}
				break;
			case LIFE:
				for (int i = 0; i < nItems; i++) {
					drawHeart(canvas, i < nActiveItems, i);
				}
				break;
			case LABEL:
				drawLabel(canvas);
				break;
			case BONUS:
				drawBonusBanderole(canvas);
				break;
		}

		if (levelLabel != null) {
			drawLevelLabel(canvas);
		}

		super.onDraw(canvas);
	}

	/**
	 * Draw bonus banderole.
	 *
	 * @param canvas the canvas
	 */
	private void drawBonusBanderole(Canvas canvas) {

		int widthLayout = getWidth();
		int heightLayout = getHeight();
		// Draw banderole
		float scaleFactor = 0.7f;
		// The banderole is 70% of the view in each direction, centred horizontally and centred
		// vertically within the band above the scallop.
		int destBanderoleWidth = (int) (widthLayout * scaleFactor + 0.5);
		int destBanderoleHeight = (int) (heightLayout * scaleFactor + 0.5);
		int leftPositionBanderole = (int) ((widthLayout - destBanderoleWidth) / 2.0f + 0.5);
		int topPositionBanderole = (int) ((heightLayout - volantRadius - destBanderoleHeight) / 2.0f + 0.5);

		int leftPositionDrawable = leftPositionBanderole;
		int rightPositionDrawable = leftPositionBanderole + destBanderoleWidth;
		int topPositionDrawable = topPositionBanderole;
		int bottomPositionDrawable = topPositionBanderole + destBanderoleHeight;

		bonusBanderole.setBounds(leftPositionDrawable, topPositionDrawable,
				rightPositionDrawable, bottomPositionDrawable);
		bonusBanderole.draw(canvas);

		// Draw label
		paint.setColor(0xFFFFFFFF);
		paint.setAntiAlias(true);
		float textSize = 0.035f * getResources().getDisplayMetrics().heightPixels;
		paint.setTextSize(textSize);

		paint.getTextBounds(bonusLabel, 0, bonusLabel.length(), labelBounds);

		float x = leftPositionBanderole + (destBanderoleWidth - labelBounds.width()) / 2.0f;
		// The text is centred horizontally. The baseline lies 40% of the banderole height below
		// the position that would centre the text vertically.
		float y = topPositionBanderole + destBanderoleHeight * 0.4f + (destBanderoleHeight - labelBounds
				.height()) / 2.0f;

		canvas.drawText(bonusLabel, x, y, paint);
	}

	/**
	 * Draw level label.
	 *
	 * @param canvas the canvas
	 */
	private void drawLevelLabel(Canvas canvas) {
		paint.setColor(0xFF000000);
		paint.setAntiAlias(true);
		float textSize = 0.03f * getResources().getDisplayMetrics().heightPixels;
		paint.setTextSize(textSize);

		paint.getTextBounds(levelLabel, 0, levelLabel.length(), labelBounds);

		final int widthLayout = getWidth();
		// Right-aligned, with a margin of 2% of the view width.
		float x = widthLayout - labelBounds.width() - 0.02f * widthLayout;
		float y = (getHeight() - volantRadius + labelBounds.height() / 2.0f) / 2.0f;
		canvas.drawText(levelLabel, x, y, paint);
	}

	/**
	 * Draw background.
	 *
	 * @param canvas the canvas
	 */
	private void drawBackground(Canvas canvas) {
		paint.setColor(COL_YELLOW);
		paint.setAntiAlias(false);
		canvas.drawRect(0, 0, getRight(), getBottom() - volantRadius, paint);
	}

	/**
	 * Draw volant.
	 *
	 * @param canvas the canvas
	 */
	private void drawVolant(Canvas canvas) {
		// Circle centres sit one radius above the bottom, so each circle touches the lower edge.
		// Colours alternate between green and the heart colour.
		float y = getHeight() - volantRadius;

		paint.setAntiAlias(true);

		for (int i = 0; i < 22; i++) {
			if (i % 2 == 0) {
				paint.setColor(COL_GREEN);
			} else {
				paint.setColor(COL_FILLED_HEART);
			}
			canvas.drawCircle(volantRadius + i * volantRadius * 2, y, volantRadius, paint);
		}
	}

	/**
	 * Draw heart.
	 *
	 * @param canvas the canvas
	 * @param isFilled whether the heart is filled
	 * @param iPosition the position
	 */
	private void drawHeart(Canvas canvas, boolean isFilled, int iPosition) {
		int widthLayout = getWidth();
		int heightLayout = getHeight();
		int destWidth = (int) (heartWidthRatio * widthLayout + 0.5);
		int destHeight = (int) (heartHeightRatio * heightLayout + 0.5);
		// Centres the whole row horizontally, then shifts right by one heart plus spacing per
		// position. Vertically the heart is centred in the band above the scallop.
		itemPosition.x = (int) ((widthLayout - (destWidth * nItems + itemSpacing * (nItems - 1))) / 2.0f + 0.5);
		itemPosition.y = (int) ((heightLayout - volantRadius - destHeight) / 2.0f + 0.5);
		itemPosition.x += (destWidth + itemSpacing) * iPosition;

		float arcRadius = destWidth / 4.0f;
		float iArc;

		if (isFilled) {
			paint.setColor(COL_FILLED_HEART);
		} else {
			paint.setColor(COL_EMPTY_HEART);
		}
		paint.setAntiAlias(true);

		int centerX = (int) (destWidth / 2.0f + itemPosition.x + 0.5f);

		int bottomY = itemPosition.y + destHeight;

		// Each side runs upward from the bottom tip, with x following the sine of the step, so the
		// side widens to half the heart width at the top.
		heartPath.reset();
		for (iArc = 0.0f; iArc < Math.PI / 2.0d; iArc += 0.1f) {
			// The exact float comparison matches only the first step, since iArc starts at 0.0f.
			// The second loop therefore starts a new subpath at the tip.
			if (iArc == 0) {
				heartPath.moveTo(centerX, bottomY);
			}
			heartPath.lineTo(centerX - (float) (Math.sin(iArc) * destWidth / 2.0f), bottomY
					- (destHeight - 2.0f * arcRadius) * iArc);
		}
		heartPath.lineTo(centerX, bottomY - (float) (1.5207963267948965
				* (destHeight - 2.0f * arcRadius)));
		for (iArc = 0.0f; iArc < Math.PI / 2.0d; iArc += 0.1f) {
			if (iArc == 0) {
				heartPath.moveTo(centerX, bottomY);
			}
			heartPath.lineTo(centerX + (float) (Math.sin(iArc) * destWidth / 2.0f), bottomY
					- (destHeight - 2.0f * arcRadius) * iArc);
		}
		heartPath.lineTo(centerX, bottomY - (float) (1.5207963267948965
				* (destHeight - 2.0f * arcRadius)));
		// Common filling
		canvas.drawPath(heartPath, paint);
		// Placing two circles for half-circles (heart arcs)
		heartPath.reset();
		// Two circles with a radius of destWidth / 4, centred a quarter width left and right of
		// the middle, together span the full width. They round off the top at the same height
		// where the side paths end.
		heartPath.addCircle(centerX - (float) (Math.sin(Math.PI / 2.0f) * arcRadius), bottomY
				- Math.round(1.5207963267948965 * (destHeight - 2.0f * arcRadius)),
				arcRadius, Path.Direction.CW);
		heartPath.addCircle(centerX + (float) (Math.sin(Math.PI / 2.0f) * arcRadius), bottomY
				- Math.round(1.5207963267948965 * (destHeight - 2.0f * arcRadius)),
				arcRadius, Path.Direction.CW);
		canvas.drawPath(heartPath, paint);
	}

	/**
	 * Draw battery.
	 *
	 * @param canvas the canvas
	 * @param isFilled whether the battery is filled
	 * @param iPosition the position
	 */
	private void drawBattery(Canvas canvas, boolean isFilled, int iPosition) {
		int widthLayout = getWidth();
		int heightLayout = getHeight();
		int destWidth = (int) (BATTERY_WIDTH * widthLayout + 0.5);
		int destHeight = (int) (BATTERY_HEIGHT * heightLayout + 0.5);
		itemPosition.x = (int) ((widthLayout - (destWidth * nItems + itemSpacing * (nItems - 1))) / 2.0f + 0.5);
		itemPosition.y = (int) ((heightLayout - volantRadius - destHeight) / 2.0f + 0.5);
		itemPosition.x += (destWidth + itemSpacing) * iPosition;

		// The terminal is 7.14% of the height and 45.45% of the width, centred; a width of 45
		// gives a 20 px terminal with a 13 px inset. The body starts below the terminal, and the
		// terminal rectangle overlaps the body down to the bottom.
		int destPolarHeight = (int) (destHeight * 0.0714d + 0.5);
		int destPolarWidth = (int) (destWidth * 0.4545d + 0.5);
		int polarDiff = (int) ((destWidth - destPolarWidth) / 2.0f + 0.5);

		if (isFilled) {
			paint.setColor(COL_FILLED_BATTERY);
		} else {
			paint.setColor(COL_EMPTY_BATTERY);
		}
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(itemPosition.x, itemPosition.y + destPolarHeight,
				itemPosition.x + destWidth, itemPosition.y + destHeight), 0.2f * destWidth,
				0.2f * destWidth, paint);
		canvas.drawRoundRect(new RectF(itemPosition.x + polarDiff, itemPosition.y, itemPosition.x
				+ destWidth - polarDiff, itemPosition.y + destHeight), 0.1f * destWidth,
				0.1f * destWidth, paint);
	}

	/**
	 * Draw label.
	 *
	 * @param canvas the canvas
	 */
	private void drawLabel(Canvas canvas) {
		// The paint is shared by all draw methods, and the typeface set here stays on it for later
		// text. Each method sets its own colour and anti-aliasing.
		paint.setTypeface(typefaceAvenirNextBold);
		paint.setColor(Color.parseColor("#3c4036"));
		paint.setAntiAlias(true);
		float textSize = 0.08f * getResources().getDisplayMetrics().widthPixels;
		paint.setTextSize(textSize);

		// label must be non-null when the item type is LABEL.
		paint.getTextBounds(label, 0, label.length(), labelBounds);

		int x = (int) ((getWidth() - labelBounds.width()) / 2.0f + 0.5);
		int y = (int) ((getHeight() - volantRadius + labelBounds.height() / 2.0f) / 2.0f + 0.5);
		canvas.drawText(label, x, y, paint);
	}

	/**
	 * The Enum ItemType.
	 */
	public enum ItemType {

		/** The energy. */
		ENERGY,
		/** The life. */
		LIFE,
		/** The label. */
		LABEL,
		/** The bonus. */
		BONUS
	}
}
