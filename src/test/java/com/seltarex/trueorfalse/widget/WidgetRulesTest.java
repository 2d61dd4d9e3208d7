/*
 * Robolectric tests of the game's custom widgets inside their real screens: the ActionBar battery
 * row, pressed buttons that get a cancel, the CountdownButton and the level map's award bitmaps.
 * They record drawing by overriding Canvas methods or by giving surfaceChanged a holder that
 * returns a recording canvas. Sizes are compared between draws, or against a value worked out from
 * the map's width and zoom.
 */
package com.seltarex.trueorfalse.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.seltarex.trueorfalse.AppTest;
import com.seltarex.trueorfalse.activity.LevelOverviewActivity;
import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.activity.NoLifeActivity;
import com.seltarex.trueorfalse.activity.QuizMultiActivity;
import com.seltarex.trueorfalse.activity.QuizSingleActivity;
import com.seltarex.trueorfalse.activity.SettingsActivity;
import com.seltarex.trueorfalse.activity.ShareActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.LevelOverviewLayout;
import com.seltarex.trueorfalse.layout.MainMenuLayout;
import com.seltarex.trueorfalse.layout.NoLifeLayout;
import com.seltarex.trueorfalse.layout.QuizMultiLayout;
import com.seltarex.trueorfalse.layout.QuizSingleLayout;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.storage.UserStorage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's widgets on the screens that hold them: the battery row, cancelled presses, the quiz
 * countdown and the award images on the level map.
 */
public class WidgetRulesTest extends AppTest {

	@Before
	public void setUp() {
		bindMusicService();
	}

	@Test
	public void batteryRowKeepsItsScaleWhenCountedAgainAndBesideOtherBars() {
		// a Facebook player has seven batteries: more than fit at the default size
		new UserStorage(RuntimeEnvironment.getApplication()).setFbUid("1");
		// The menu is only created, so the row can be measured before start and resume recount the
		// batteries.
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).create();
		ActionBar bar = ((MainMenuLayout) layout(menu.get())).getActionBar();
		List<RectF> row = batteries(bar);
		menu.start().resume();
		// Equal lists of RectF mean every battery keeps both its place and its size.
		assertEquals(row, batteries(bar));
		open(SettingsActivity.class);
		// Opening SettingsActivity puts another bar on screen, and it must not change this one's
		// row.
		assertEquals(row, batteries(bar));
	}

	@Test
	public void cancelledPressLeavesButtonsRaised() {
		NoLifeLayout noLife = layout(open(NoLifeActivity.class));
		QuizMultiLayout quiz = layout(open(QuizMultiActivity.class));
		View share = open(ShareActivity.class).findViewById(R.id.sibtnMail);
		for (View button : new View[] { noLife.getBtnContinue(), noLife.getBtnQuit(), quiz.getButtonTruePlayer1(),
				share }) {
			int height = button.getLayoutParams().height;
			int padding = button.getPaddingTop();
			// A press followed by a cancel at (1, 1) must leave each button's height and top
			// padding as they were before.
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL }) {
				button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
			}
			assertEquals(height, button.getLayoutParams().height);
			assertEquals(padding, button.getPaddingTop());
		}
	}

	@Test
	public void countdownLosesNoSecondWhenHiddenAndShown() throws InterruptedException {
		// A fresh level, so the countdown starts from its beginning.
		ProgressStorage.getInstance().resetRunningLevelProgress();
		CountdownButton countdown = ((QuizSingleLayout) layout(open(QuizSingleActivity.class))).getCountdownButton();
		countdown.setVisibility(View.INVISIBLE);
		countdown.setVisibility(View.VISIBLE);
		// a fresh start, with what an earlier tick posted shown
		ShadowLooper.idleMainLooper();
		String shown = countdown.getText().toString();
		// Three more hide and show cycles, then 300 ms, under one second, of real time.
		for (int i = 0; i < 3; i++) {
			countdown.setVisibility(View.INVISIBLE);
			countdown.setVisibility(View.VISIBLE);
		}
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		// The text is unchanged, so hiding and showing cost no second.
		assertEquals(shown, countdown.getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void levelMapDrawsAwardsAtTheirSize() {
		ProgressStorage.getInstance().setCurrentLevel(3);
		LevelOverviewLayout.LevelOverview map = ((LevelOverviewLayout) layout(open(LevelOverviewActivity.class)))
				.getLevelOverview();
		final List<Rect> awards = new ArrayList<Rect>();
		final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				// Only bitmaps drawn with a null paint are counted as awards; other bitmaps are
				// drawn with a paint.
				if (paint == null) {
					awards.add(new Rect(dst));
				}
			}
		};
		// The holder's lockCanvas returns the recording canvas, so surfaceChanged draws the map
		// into it.
		map.surfaceChanged(new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return canvas;
			}
		}, 0, 720, 1280);
		// the longer side is 2% of the map's width
		int side = (int) (map.getOriginalWidth() * 0.02f / map.getZoom() + 0.5);
		assertFalse(awards.isEmpty());
		for (Rect award : awards) {
			assertEquals(side, Math.max(award.width(), award.height()));
		}
	}

	/** The battery shapes the bar draws at a fixed size. */
	private static List<RectF> batteries(ActionBar bar) {
		final List<RectF> shapes = new ArrayList<RectF>();
		// A fixed 480x100 layout, so draws taken at different times can be compared.
		bar.layout(0, 0, 480, 100);
		bar.draw(new Canvas(Bitmap.createBitmap(480, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				// The rect is copied before it is stored, so a later change to the caller's object
				// can't alter the recorded shape.
				shapes.add(new RectF(rect));
			}
		});
		return shapes;
	}
}
