/*
 * Single-player tests that open each screen and check where its buttons and gestures lead, along
 * with the progress and fact storage they change. Setup clears IabHelper and binds the music
 * service, and teardown drops the static bonus fact. The level overview test records the drawing
 * of the map view: a Proxy SurfaceHolder hands out a Canvas that records circles and bitmap
 * placements. The helpers send single-pointer touches, search the view tree for a view of a given
 * type and reach the shared database.
 */
package com.seltarex.trueorfalse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.seltarex.billingv3.util.IabHelper;
import com.seltarex.trueorfalse.AppTest;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.billing.Product;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.LevelCompleteLayout;
import com.seltarex.trueorfalse.layout.LevelOverviewLayout;
import com.seltarex.trueorfalse.layout.LevelPrologLayout;
import com.seltarex.trueorfalse.layout.MainMenuLayout;
import com.seltarex.trueorfalse.layout.NoEnergyLayout;
import com.seltarex.trueorfalse.layout.NoLifeLayout;
import com.seltarex.trueorfalse.layout.QuizSingleLayout;
import com.seltarex.trueorfalse.layout.StayTunedLayout;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.sound.MusicManager;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.widget.ActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The single-player jobs, each followed from the screen the user reaches: main menu, level
 * overview, prolog, quiz, result, level complete, no life, no energy and stay tuned.
 */
public class SinglePlayerJobsTest extends AppTest {

	@Before
	public void setUp() {
		// Clears prices and paid flags left by other tests, so premium is bought only when a test
		// says so.
		IabHelper.reset();
		bindMusicService();
	}

	@After
	public void dropBonusFact() {
		// The bonus fact is static; left set, it would reroute the next test's menu.
		MainMenuActivity.unsetBonusFact();
	}

	@Test
	public void mainMenuRoutesSinglePlayer() {
		MainMenuActivity menu = open(MainMenuActivity.class);
		// after 18:00 the day's bonus fact opens the quiz at once
		shadowOf(menu).clearNextStartedActivities();
		MainMenuActivity.unsetBonusFact();
		AlarmManager alarms = (AlarmManager) menu.getSystemService(Context.ALARM_SERVICE);
		// Opening the menu must schedule the daily alarm.
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		MainMenuLayout layout = layout(menu);
		// Marks every fact as seen; after the tap, hasUnseenFacts is true again, so routing to
		// single player leaves unseen facts.
		db().execSQL("INSERT INTO seenFacts(idFact) SELECT id FROM fact");

		layout.getSingleplayerButton().performClick();
		assertEquals(LevelOverviewActivity.class.getName(), next(menu));
		assertTrue(FactStorage.getInstance().hasUnseenFacts());
		layout.getMultiplayerButton().performClick();
		assertEquals(MultiplayerPrologActivity.class.getName(), next(menu));
		layout.getFriendsButton().performClick();
		assertEquals(ShareActivity.class.getName(), next(menu));
		layout.getPremiumSwitchBox().performClick();
		assertEquals(PremiumActivity.class.getName(), next(menu));

		ProgressStorage progress = ProgressStorage.getInstance();
		// Five batteries are used, and the single-player button then leads to the no-energy
		// screen.
		for (int i = 0; i < 5; i++) {
			progress.useBattery();
		}
		layout.getSingleplayerButton().performClick();
		assertEquals(NoEnergyActivity.class.getName(), next(menu));
		// Still out of batteries, level 11 leads to stay tuned, so the check past the last level
		// comes before the energy check.
		progress.setCurrentLevel(11);
		layout.getSingleplayerButton().performClick();
		assertEquals(StayTunedActivity.class.getName(), next(menu));

		// the inventory update registers a premium bought elsewhere
		IabHelper.setPaid(Product.createPremium().getSku());
		menu = open(MainMenuActivity.class);
		assertTrue(TrueOrFalse.getInstance().getUserStorage().isPremium());
		// Once premium is known, the menu hides the premium switch.
		assertEquals(View.GONE, ((MainMenuLayout) layout(menu)).getPremiumSwitchLayoutWrapper().getVisibility());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void levelOverviewDrawsLevelsAndOpensPrologOnTap() {
		// At level 3 the map must draw exactly two numbered circles in its latest frame.
		ProgressStorage.getInstance().setCurrentLevel(3);
		LevelOverviewActivity overview = open(LevelOverviewActivity.class);
		View map = ((LevelOverviewLayout) layout(overview)).getLevelOverview();
		// the last frame's numbered circles (x, y, colour) and images
		final List<float[]> circles = new ArrayList<float[]>();
		final List<Rect> images = new ArrayList<Rect>();
		// 720x1280 matches the w360dp-h640dp xhdpi qualifiers. The overrides record calls instead
		// of drawing them.
		final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float x, float y, float radius, Paint paint) {
				circles.add(new float[] { x, y, paint.getColor() });
			}

			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				images.add(new Rect(dst));
			}
		};
		// Only lockCanvas gives an answer. It empties both lists and returns the recording canvas,
		// so the lists hold just the latest frame; every other holder method returns null.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					if (!method.getName().equals("lockCanvas")) {
						return null;
					}
					circles.clear();
					images.clear();
					return canvas;
				});
		((SurfaceHolder.Callback) map).surfaceChanged(holder, 0, 720, 1280);
		assertEquals(2, circles.size());
		// The second circle must be white and must lie inside the 720x1280 surface.
		assertEquals(Color.WHITE, (int) circles.get(1)[2]);
		assertTrue(new Rect(0, 0, 720, 1280).contains((int) circles.get(1)[0], (int) circles.get(1)[1]));
		// the first frame places the award images where a frame after a touch does
		List<Rect> firstFrame = new ArrayList<Rect>(images);
		// A press that is cancelled redraws the map but starts nothing, and the award images must
		// land where the first frame put them.
		touch(map, MotionEvent.ACTION_DOWN, 100);
		touch(map, MotionEvent.ACTION_CANCEL, 100);
		assertEquals(firstFrame, images);

		// A 60 px drag, from 100 to 160, counts as a scroll: no activity starts.
		touch(map, MotionEvent.ACTION_DOWN, 100);
		touch(map, MotionEvent.ACTION_MOVE, 160);
		touch(map, MotionEvent.ACTION_UP, 160);
		assertNull(next(overview));
		// A 5 px movement still counts as a tap and opens the level prolog.
		touch(map, MotionEvent.ACTION_DOWN, 100);
		touch(map, MotionEvent.ACTION_UP, 105);
		assertEquals(LevelPrologActivity.class.getName(), next(overview));
		// The action bar's first child acts as back and finishes the overview.
		find(overview.getWindow().getDecorView(), ActionBar.class).getChildAt(0).performClick();
		assertTrue(overview.isFinishing());
	}

	@Test
	public void levelPrologShowsLevelAndPlays() {
		ProgressStorage progress = ProgressStorage.getInstance();
		// Level 4 with one skip used; opening the prolog must reset skips used to 0 and lives to
		// 3.
		progress.setCurrentLevel(4);
		progress.incrementSkipsUsed();
		LevelPrologActivity prolog = open(LevelPrologActivity.class);
		LevelPrologLayout layout = layout(prolog);
		assertEquals("Nivel 4", layout.getTvHeadline().getText().toString());
		// For level 4 the prolog shows 8 required answers and 2 jokers.
		assertEquals("Respuestas necesarias: 8", layout.getTvAnswers().getText().toString());
		assertEquals("Comodines: 2", layout.getTvJoker().getText().toString());
		assertEquals("Vidas: 3", layout.getTvLives().getText().toString());
		assertEquals(0, progress.getSkipsUsed());
		assertEquals(3, progress.getCountLeftLives());

		layout.getBtnPlay().performClick();
		assertEquals(QuizSingleActivity.class.getName(), next(prolog));
		// Back on the prolog returns to the main menu, not to the overview.
		prolog.onBackPressed();
		assertEquals(MainMenuActivity.class.getName(), next(prolog));

		// past the last level, e.g. from the level overview
		progress.setCurrentLevel(11);
		// Opening the prolog past the last level forwards to stay tuned.
		assertEquals(StayTunedActivity.class.getName(), next(open(LevelPrologActivity.class)));
	}

	@Test
	public void quizAsksUnseenFactAndScoresAnswerOrTimeout() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ProgressStorage progress = ProgressStorage.getInstance();
		progress.resetRunningLevelProgress();
		// Only created, so the countdown label can be read before start and resume begin the
		// countdown: it reads "15".
		ActivityController<QuizSingleActivity> created = Robolectric.buildActivity(QuizSingleActivity.class).create();
		QuizSingleLayout layout = layout(created.get());
		assertEquals("15", layout.getCountdownButton().getText().toString());
		QuizSingleActivity quiz = created.start().resume().visible().get();
		// The shown fact is the one whose id the quiz stored as the last fact.
		Fact fact = FactStorage.getInstance().getFact(progress.getIdLastFact());
		assertEquals(fact.getAssertion(), layout.getTvFact().getText().toString());
		// Exactly one fact of prio 2 has been marked seen, the one this quiz asked.
		assertEquals(1, db().compileStatement("SELECT COUNT(*) FROM seenFacts s JOIN fact f ON f.id = s.idFact"
				+ " WHERE f.prio = 2").simpleQueryForLong());
		assertEquals("1", layout.getSkipButton().getText().toString());
		assertTrue(MusicManager.getInstance(quiz).isPlaying(R.raw.music_loop));

		(fact.isRight() ? layout.getBtnTrue() : layout.getBtnFalse()).performClick();
		assertEquals(QuizResultActivity.class.getName(), next(quiz));
		assertEquals(1, progress.getCountCorrectAnswers());
		assertTrue(FactStorage.getInstance().isAnswerCorrect(fact.getId()));

		// Level 1's time is cut to 3 seconds so the timeout comes quickly; the test then waits
		// until the quiz has started its next activity.
		db().execSQL("UPDATE level SET seconds = 3 WHERE id = 1");
		QuizSingleActivity timed = open(QuizSingleActivity.class);
		await(() -> shadowOf(timed).peekNextStartedActivity() != null);
		assertEquals(QuizResultActivity.class.getName(), next(timed));
		// A timeout costs a life: 3 becomes 2.
		assertEquals(2, progress.getCountLeftLives());

		// a bonus fact: no skip, no countdown, three extra lives when right
		Fact bonus = FactStorage.getInstance().getTestBonusFact();
		// bonusFact is private static on MainMenuActivity, so the test sets it through reflection.
		Field pending = MainMenuActivity.class.getDeclaredField("bonusFact");
		pending.setAccessible(true);
		pending.set(null, bonus);
		quiz = open(QuizSingleActivity.class);
		layout = layout(quiz);
		assertEquals(View.INVISIBLE, layout.getSkipButton().getVisibility());
		(bonus.isRight() ? layout.getBtnTrue() : layout.getBtnFalse()).performClick();
		assertEquals(DailyFactCorrectActivity.class.getName(), next(quiz));
		// A right answer to the bonus fact raises extra lives from 3 to 6.
		assertEquals(6, progress.getCountExtraLives());
	}

	@Test
	public void resultShowsCorrectionThenNextQuestion() {
		ProgressStorage progress = ProgressStorage.getInstance();
		progress.resetRunningLevelProgress();
		// Prepares the state that a wrong answer to fact 3 leaves: seen, answered true, marked
		// incorrect, stored as the last fact, one life lost.
		Fact fact = FactStorage.getInstance().getFact(3);
		FactStorage.getInstance().insertSeenFact(fact);
		FactStorage.getInstance().setAnswer(3, true);
		FactStorage.getInstance().setAnswerCorrect(3, false);
		progress.setIdLastFact(3);
		progress.decrementCountLeftLives();

		QuizResultActivity result = open(QuizResultActivity.class);
		String shown = texts(result.getWindow().getDecorView());
		assertTrue(shown, shown.contains("INCORRECTO"));
		assertTrue(shown, shown.contains(fact.getAssertion() + "\n\n" + fact.getAdditionalInfo()));
		// Progress shows 0 of the level's 5 required answers.
		assertTrue(shown, shown.contains("0 / 5"));

		((LayoutBuilder) layout(result)).getContentView().performClick();
		// A tap anywhere on the result goes on to the next question.
		assertEquals(QuizSingleActivity.class.getName(), target(result));
	}

	@Test
	public void levelCompleteAdvancesLevelOnce() {
		// a rotation rebuilds the screen without advancing again
		LevelCompleteActivity complete = Robolectric.buildActivity(LevelCompleteActivity.class).setup().recreate().get();
		LevelCompleteLayout layout = layout(complete);
		assertEquals("+1 energía", layout.getEnergyView().getText().toString());
		assertNotNull(layout.getRewardView().getDrawable());
		// Level 1 advanced to 2 once, even though the screen was built twice.
		assertEquals(2, ProgressStorage.getInstance().getCurrentLevel());
		layout.getButtonNext().performClick();
		assertEquals(LevelPrologActivity.class.getName(), next(complete));

		// From level 10, next leads to stay tuned instead of another prolog.
		ProgressStorage.getInstance().setCurrentLevel(10);
		complete = open(LevelCompleteActivity.class);
		((LevelCompleteLayout) layout(complete)).getButtonNext().performClick();
		assertEquals(StayTunedActivity.class.getName(), next(complete));
	}

	@Test
	public void noLifeContinuesWithExtraLifeOrQuits() {
		ProgressStorage progress = ProgressStorage.getInstance();
		// With one extra life, continue spends it, 1 to 0, and returns to the prolog.
		progress.setCountExtraLives(1);
		NoLifeActivity noLife = open(NoLifeActivity.class);
		NoLifeLayout layout = layout(noLife);
		assertEquals("1", layout.getTvCount().getText().toString());
		layout.getBtnContinue().performClick();
		assertEquals(LevelPrologActivity.class.getName(), next(noLife));
		assertEquals(0, progress.getCountExtraLives());

		// With no extra life left, continue opens the life store.
		noLife = open(NoLifeActivity.class);
		layout = layout(noLife);
		layout.getBtnContinue().performClick();
		assertEquals(LifeStoreActivity.class.getName(), next(noLife));
		layout.getBtnQuit().performClick();
		assertEquals(MainMenuActivity.class.getName(), next(noLife));
		layout.getVBack().performClick();
		assertEquals(MainMenuActivity.class.getName(), next(noLife));
		// Quitting and going back leave the battery count at 3.
		assertEquals(3, progress.getCountBatteries());
	}

	@Test
	public void noEnergyCountsDownAndHasNoVideo() throws Exception {
		// One battery is used so that a refill countdown runs.
		ProgressStorage.getInstance().useBattery();
		NoEnergyActivity noEnergy = open(NoEnergyActivity.class);
		NoEnergyLayout layout = layout(noEnergy);
		await(() -> layout.getTvInfo().length() > 0);
		// Minutes of 14 or 15 and two-digit seconds are accepted, such as "Nueva energía en
		// 14:59", since seconds pass before the text is read.
		assertTrue(layout.getTvInfo().getText().toString().matches("Nueva energía en 1[45]:\\d\\d"));
		layout.getBtnWatchVideo().performClick();
		assertEquals("Ahora mismo no hay ningún vídeo disponible.", ShadowToast.getTextOfLatestToast());
		layout.getVBack().performClick();
		assertEquals(MainMenuActivity.class.getName(), next(noEnergy));
	}

	@Test
	public void stayTunedReturnsToMainMenu() {
		StayTunedActivity stayTuned = open(StayTunedActivity.class);
		((StayTunedLayout) layout(stayTuned)).getBtnOk().performClick();
		assertEquals(MainMenuActivity.class.getName(), next(stayTuned));
	}

	/**
	 * Package-private, so other tests in this package can reach the shared database.
	 */
	static android.database.sqlite.SQLiteDatabase db() {
		return TrueOrFalse.getInstance().getDatabase();
	}

	private static void touch(View view, int action, float x) {
		// Down time 0 and event time now; y is fixed at 100 and meta state 0, so only the action
		// and x change between calls.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0));
	}

	/**
	 * Depth-first, parents before children: returns the view itself when it matches, otherwise the
	 * first match among its children in order, or null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
