/*
 * Tests of the rules behind ProgressStorage and the single-player screens. They cover battery
 * recharge against lastTimeBatteryConsumed, and the cap set by the Facebook and premium flags.
 * They also cover the one skip per level, a win checked before a loss after the result tap, and
 * Appirator's prompt schedule. Every test binds the music service first; afterResult opens
 * QuizResultActivity, taps it and reports the screen it goes to.
 */
package com.seltarex.trueorfalse.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.seltarex.trueorfalse.AppTest;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.LevelCompleteActivity;
import com.seltarex.trueorfalse.activity.NoLifeActivity;
import com.seltarex.trueorfalse.activity.QuizResultActivity;
import com.seltarex.trueorfalse.activity.QuizSingleActivity;
import com.seltarex.trueorfalse.dialog.Appirator;
import com.seltarex.trueorfalse.layout.QuizSingleLayout;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rules behind the single-player flow: battery recharge and cap, the per-level skip limit,
 * the decision after an answer and when the rating prompt comes.
 */
public class ProgressRulesTest extends AppTest {

	/**
	 * One minute in milliseconds; battery times are compared in milliseconds.
	 */
	private static final long MINUTE = 60 * 1000;

	@Before
	public void bindMusic() {
		bindMusicService();
	}

	@Test
	public void batteriesRechargeEveryQuarterHourUpToTheCap() {
		ProgressStorage progress = ProgressStorage.getInstance();
		// From a full 5, three uses leave 2.
		for (int i = 0; i < 3; i++) {
			progress.useBattery();
		}
		assertEquals(2, progress.getCountBatteries());
		long now = System.currentTimeMillis();
		// 40 minutes give two whole quarter hours, so two batteries: 2 + 2 = 4, and the leftover
		// 10 minutes stay on the clock.
		progress.setLastTimeBatteryConsumed(now - 40 * MINUTE);
		assertEquals(4, progress.getCountBatteries());
		// the 10 minutes toward the next battery are kept
		assertEquals(now - 10 * MINUTE, progress.getLastTimeBatteryConsumed());

		// 600 minutes would give 40 batteries, but the count stops at the cap of 5 and the time is
		// cleared to 0 once full.
		progress.setLastTimeBatteryConsumed(now - 600 * MINUTE);
		assertEquals(5, progress.getCountBatteries());
		assertEquals(0, progress.getLastTimeBatteryConsumed());
		// Incrementing at the cap changes nothing.
		progress.incrementBatteries();
		assertEquals(5, progress.getCountBatteries());

		// a Facebook uid adds two slots, premium two more
		UserStorage user = new UserStorage(TrueOrFalse.getInstance());
		user.setFbUid("1");
		user.setIsPremium(true);
		// The cap becomes 5 + 2 + 2 = 9, and the count, already full, follows it.
		assertEquals(9, progress.getMaxBatteries());
		assertEquals(9, progress.getCountBatteries());
	}

	@Test
	public void skipsEndWithTheLevelsJokers() {
		ProgressStorage progress = ProgressStorage.getInstance();
		progress.resetRunningLevelProgress();
		QuizSingleActivity quiz = open(QuizSingleActivity.class);
		((QuizSingleLayout) layout(quiz)).getSkipButton().performClick();
		// The first skip goes straight on to a new question and is counted.
		assertEquals(QuizSingleActivity.class.getName(), next(quiz));
		assertEquals(1, progress.getSkipsUsed());

		quiz = open(QuizSingleActivity.class);
		((QuizSingleLayout) layout(quiz)).getSkipButton().performClick();
		// A second skip in the same level starts nothing, and neither the skip count nor the 3
		// lives change.
		assertNull(next(quiz));
		assertEquals(1, progress.getSkipsUsed());
		assertEquals(3, progress.getCountLeftLives());
	}

	@Test
	public void answerDecidesWinBeforeLoss() {
		ProgressStorage progress = ProgressStorage.getInstance();
		progress.resetRunningLevelProgress();
		open(QuizSingleActivity.class);
		// Three lost lives with no correct answers lead to NoLifeActivity.
		for (int i = 0; i < 3; i++) {
			progress.decrementCountLeftLives();
		}
		assertEquals(NoLifeActivity.class.getName(), afterResult());

		// After five correct answers the level-complete screen wins, even though no lives are
		// left.
		for (int i = 0; i < 5; i++) {
			progress.incrementCountCorrectAnswers();
		}
		assertEquals(LevelCompleteActivity.class.getName(), afterResult());
	}

	@Test
	public void ratingPromptOnThirdLevelThenEveryFourthUntilDeclined() {
		Appirator appirator = new Appirator(Robolectric.setupActivity(Activity.class));
		StringBuilder prompted = new StringBuilder();
		for (int level = 1; level <= 11; level++) {
			// A level counts as prompted when the number of shown dialogs grew during its call.
			int shown = ShadowDialog.getShownDialogs().size();
			appirator.onLevelCompleted();
			if (ShadowDialog.getShownDialogs().size() > shown) {
				prompted.append(level).append(' ');
			}
		}
		// The prompt comes on level 3 and then every fourth level: 3, 7, 11.
		assertEquals("3 7 11 ", prompted.toString());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		for (int level = 12; level <= 20; level++) {
			appirator.onLevelCompleted();
		}
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	/** Opens the result screen and taps it; the screen it goes on to. */
	private static String afterResult() {
		QuizResultActivity result = open(QuizResultActivity.class);
		((LayoutBuilder) layout(result)).getContentView().performClick();
		return target(result);
	}
}
