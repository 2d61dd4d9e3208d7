/*
 * Builds the main menu screen from a set of view creators: an action bar that shows battery
 * counts, a logo, three large play buttons, a premium switch row and a CPS bar. Each view is sized
 * and placed with RelativeLayout params, using margins computed as fractions of the display size.
 * createViewCreators makes the creators and keeps them in fields. Each creator makes and keeps its
 * own view when its createView is called, and the public getters return those views. Battery
 * counts come from the ProgressStorage singleton, read once when the action bar is initialised and
 * again on each updateBatteries call.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarex.cps.CpsBarView;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.widget.ActionBar;
import com.seltarex.trueorfalse.widget.ShapeButton;
import com.seltarex.trueorfalse.widget.SwitchBox;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

public class MainMenuLayout extends LayoutBuilder {

	/**
	 * Set only by the action bar creator's onInitActionBar callback, and null until that runs.
	 */
	private ActionBar actionBar;
	private SinglePlayerButtonCreator singleplayerBtnCreator;
	private MultiPlayerButtonCreator multiplayerBtnCreator;
	private FriendsPlayerButtonCreator friendsBtnCreator;
	private PremiumSwitchBoxCreator premiumSwitchBoxCreator;
	private CpsBarCreator cpsBarCreator;

	public MainMenuLayout(Context context) {
		super(context);
	}

	/**
	 * Pushes the stored maximum and current battery counts into the action bar. Call it only after
	 * onInitActionBar has assigned actionBar, or the call fails on a null field.
	 */
	public void updateBatteries() {
		ProgressStorage progressStorage = ProgressStorage.getInstance();
		actionBar.setCountItems(progressStorage.getMaxBatteries(),
				progressStorage.getCountBatteries());
	}

	@Override
	protected ViewCreator[] createViewCreators() {
		// These metrics go only to the ActionBarCreator constructor. Every other creator reads its
		// own metrics from the context it receives in createView.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		ActionBarCreator actionBarCreator = new ActionBarCreator(dm) {
			@Override
			protected void onInitActionBar(ActionBar actionBar) {
				// Keeps the created bar so that updateBatteries and getActionBar can reach it
				// later.
				MainMenuLayout.this.actionBar = actionBar;
				actionBar.setItemType(ActionBar.ItemType.ENERGY);
				
				ProgressStorage progressStorage = ProgressStorage.getInstance();
				actionBar.setCountItems(progressStorage.getMaxBatteries(), progressStorage.getCountBatteries());
			}
		};

		// These creators are kept in fields because the getters below read their views from them.
		// The logo creator has no getter, so it lives only in the array.
		singleplayerBtnCreator = new SinglePlayerButtonCreator();
		multiplayerBtnCreator = new MultiPlayerButtonCreator();
		friendsBtnCreator = new FriendsPlayerButtonCreator();
		premiumSwitchBoxCreator = new PremiumSwitchBoxCreator();
		cpsBarCreator = new CpsBarCreator();

		return new ViewCreator[] { actionBarCreator, 
				new LogoCreator(),
				singleplayerBtnCreator, 
				multiplayerBtnCreator,
				friendsBtnCreator, 
				premiumSwitchBoxCreator,
				cpsBarCreator };
	}

	public ActionBar getActionBar() {
		return actionBar;
	}

	/**
	 * Returns null until the creator's createView has run, and fails on a null creator if
	 * createViewCreators has not run yet. The same holds for each getter below.
	 */
	public Button getSingleplayerButton() {
		return singleplayerBtnCreator.getView();
	}

	public Button getMultiplayerButton() {
		return multiplayerBtnCreator.getView();
	}

	public Button getFriendsButton() {
		return friendsBtnCreator.getView();
	}

	public SwitchBox getPremiumSwitchBox() {
		return premiumSwitchBoxCreator.getView();
	}
	
	public LinearLayout getPremiumSwitchLayoutWrapper() {
		return premiumSwitchBoxCreator.getLayoutWrapper();
	}

	public CpsBarView getCpsBar() {
		return cpsBarCreator.getView();
	}

	@Override
	protected View createContentView() {
		return new TrueOrFalseContentView(context);
	}

	/**
	 * Sizes the logo from the screen width, keeps a fixed ratio of height to width, and centres it
	 * horizontally at 15% of the screen height.
	 */
	private static class LogoCreator implements ViewCreator {

		private ImageView ivLogo;

		@Override
		public ImageView getView() {
			return ivLogo;
		}

		@Override
		public View createView(Context context) {
			ivLogo = new ImageView(context);
			ivLogo.setImageResource(R.drawable.logo);

			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			// Adding 0.5 before the int cast rounds a non-negative value to the nearest pixel. On
			// a 1080x1920 display, w = (int)(422.28 + 0.5) = 422.
			int w = (int) (0.391 * dm.widthPixels + 0.5);
			// The height is derived from the already rounded width, so the aspect ratio holds on
			// any screen: a width of 422 gives a height of 269.
			int h = (int) (0.6369 * w + 0.5);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,
					h);
			lp.topMargin = (int) (0.15 * dm.heightPixels + 0.5);
			// Half of the leftover width becomes the left margin, which centres the view: (1080 -
			// 422) / 2 = 329.
			lp.leftMargin = (int) ((dm.widthPixels - w) / 2.0f + 0.5);

			ivLogo.setLayoutParams(lp);

			return ivLogo;
		}
	}

	/**
	 * The three button creators differ only in ink colour, text, icon and top margin. Each button
	 * is 83% of the screen width and 12% of its height.
	 */
	private static class SinglePlayerButtonCreator implements ViewCreator {
		ShapeButton btn;

		@Override
		public Button getView() {
			return btn;
		}

		@Override
		public View createView(Context context) {
			LayoutInflater inflater = LayoutInflater.from(context);
			Resources res = context.getResources();

			// The button is inflated with a null root, so the layout_ attributes on the XML root
			// are not applied; the explicit params set below supply size and position. The
			// layout's root must be a ShapeButton, or the cast fails.
			btn = (ShapeButton) inflater.inflate(
					R.layout.view_shapebutton_big, null);
			btn.setInkingColor(res.getColor(R.color.orange1));
			btn.setText(res.getString(R.string.btnPlay));
			// Only the left compound drawable slot gets an icon.
			btn.setCompoundDrawablesWithIntrinsicBounds(
					res.getDrawable(R.drawable.ic_user_1), null, null, null);

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int w = (int) (0.83 * dm.widthPixels + 0.5);
			int h = (int) (0.12 * dm.heightPixels + 0.5);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,
					h);
			// Top margins of 0.36, 0.52 and 0.68 of the height leave a gap of 4% of the height
			// between the 12%-high buttons. At 1080x1920 these margins are 691, 998 and 1306, and
			// each button is 896 by 230 with a left margin of 92.
			lp.topMargin = (int) (0.36 * dm.heightPixels + 0.5);
			lp.leftMargin = (int) ((dm.widthPixels - w) / 2.0f + 0.5);

			btn.setLayoutParams(lp);

			return btn;
		}
	}

	private static class MultiPlayerButtonCreator implements ViewCreator {
		ShapeButton btn;

		@Override
		public Button getView() {
			return btn;
		}

		@Override
		public View createView(Context context) {
			LayoutInflater inflater = LayoutInflater.from(context);
			Resources res = context.getResources();

			btn = (ShapeButton) inflater.inflate(
					R.layout.view_shapebutton_big, null);
			btn.setInkingColor(res.getColor(R.color.orange2));
			btn.setText(res.getString(R.string.btnPlayMultiplayer));
			btn.setCompoundDrawablesWithIntrinsicBounds(
					res.getDrawable(R.drawable.ic_user_2), null, null, null);

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int w = (int) (0.83 * dm.widthPixels + 0.5);
			int h = (int) (0.12 * dm.heightPixels + 0.5);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,
					h);
			lp.topMargin = (int) (0.52 * dm.heightPixels + 0.5);
			lp.leftMargin = (int) ((dm.widthPixels - w) / 2.0f + 0.5);

			btn.setLayoutParams(lp);

			return btn;
		}
	}

	private static class FriendsPlayerButtonCreator implements ViewCreator {
		ShapeButton btn;

		@Override
		public Button getView() {
			return btn;
		}

		@Override
		public View createView(Context context) {
			LayoutInflater inflater = LayoutInflater.from(context);
			Resources res = context.getResources();

			btn = (ShapeButton) inflater.inflate(
					R.layout.view_shapebutton_big, null);
			btn.setInkingColor(res.getColor(R.color.orange3));
			btn.setText(res.getString(R.string.btnFriends));
			btn.setCompoundDrawablesWithIntrinsicBounds(
					res.getDrawable(R.drawable.ic_user_3), null, null, null);

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int w = (int) (0.83 * dm.widthPixels + 0.5);
			int h = (int) (0.12 * dm.heightPixels + 0.5);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,
					h);
			// This button's bottom edge lands at 80% of the height, just above the premium row at
			// 82%.
			lp.topMargin = (int) (0.68 * dm.heightPixels + 0.5);
			lp.leftMargin = (int) ((dm.widthPixels - w) / 2.0f + 0.5);

			btn.setLayoutParams(lp);

			return btn;
		}
	}

	/**
	 * Builds a horizontal row with a description text followed by a switch. getView returns the
	 * switch, but createView returns the wrapper row, so the row is what gets placed;
	 * getLayoutWrapper exposes it.
	 */
	private static class PremiumSwitchBoxCreator implements ViewCreator {
		private SwitchBox switchBox;
		private LinearLayout layoutWrapper;

		@Override
		public SwitchBox getView() {
			return switchBox;
		}
		
		public LinearLayout getLayoutWrapper() {
			return layoutWrapper;
		}

		@Override
		public View createView(Context context) {
			layoutWrapper = new LinearLayout(context);
			layoutWrapper.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView tvPremiumDescription = new TextView(context);
			tvPremiumDescription.setText(R.string.advertisement);
			tvPremiumDescription.setTextColor(context.getResources().getColor(R.color.black70));
			
			switchBox = new SwitchBox(context);
			// The switch always starts checked; nothing here reads stored state to set it.
			switchBox.setChecked(true);
			
			layoutWrapper.addView(tvPremiumDescription);
			layoutWrapper.addView(switchBox);
			
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = (int) (0.82 * dm.heightPixels + 0.5);
			// The row is wrap_content, so there is no known width to centre it by margin; the
			// CENTER_HORIZONTAL rule centres it instead.
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			layoutWrapper.setLayoutParams(lp);
			
			return layoutWrapper;
		}
	}

	/**
	 * Uses the same size as the menu buttons. Its top at 0.88 of the height plus its 0.12 height
	 * puts its bottom at the screen's bottom edge: 1690 + 230 = 1920 on a 1920-high display.
	 */
	private static class CpsBarCreator implements ViewCreator {
		CpsBarView cbv;

		@Override
		public CpsBarView getView() {
			return cbv;
		}

		@Override
		public View createView(Context context) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			cbv = new CpsBarView(context);
			int w = (int) (0.83 * dm.widthPixels + 0.5);
			int h = (int) (0.12 * dm.heightPixels + 0.5);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,
					h);
			lp.topMargin = (int) (0.88 * dm.heightPixels + 0.5);
			lp.leftMargin = (int) ((dm.widthPixels - w) / 2.0f + 0.5);

			cbv.setLayoutParams(lp);

			return cbv;
		}
	}

}
