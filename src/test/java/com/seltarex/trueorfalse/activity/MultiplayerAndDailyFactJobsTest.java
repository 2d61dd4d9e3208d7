/*
 * Tests of the two-player quiz, the daily bonus fact's quiz and result screens, the daily
 * notification fired from the alarm, and the quiz music. Before each test the music manager
 * singleton is cleared and the service bound again; after it, the default time zone and the menu's
 * static bonus fact are reset. The helpers answer by tapping the true or the false button, and
 * they work out whether the shown statement is true by looking up the screen's text lines in the
 * fact table.
 */
package com.seltarex.trueorfalse.activity;

import static com.seltarex.trueorfalse.storage.FactAndDatabaseRulesTest.bonusAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;

import com.seltarex.trueorfalse.AppTest;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.MultiplayerPrologLayout;
import com.seltarex.trueorfalse.layout.QuizMultiLayout;
import com.seltarex.trueorfalse.layout.QuizSingleLayout;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.manager.Settings;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.sound.MusicManager;
import com.seltarex.trueorfalse.storage.FactStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The two-player quiz, the daily fact screens and notification, the music.
 */
public class MultiplayerAndDailyFactJobsTest extends AppTest {

	@Before
	public void bindMusic() throws Exception {
		// the music manager of an earlier test's application would read that one's settings
		Field instance = MusicManager.class.getDeclaredField("INSTANCE");
		// The field is private, so reflection must open it before it can be written.
		instance.setAccessible(true);
		// Nulling the static instance makes the next getInstance build a manager for this test's
		// application.
		instance.set(null, null);
		bindMusicService();
	}

	@After
	public void restoreClock() {
		// A null restores the JVM's default zone, so a zone set during the test does not carry
		// into later tests.
		TimeZone.setDefault(null);
		// The bonus fact is static on MainMenuActivity; left set, it would make the next test's
		// menu jump straight into the quiz.
		MainMenuActivity.unsetBonusFact();
	}

	@Test
	public void multiplayerFirstTapScoresFirstToNineWins() {
		// Tapping the prolog's top button must start the two-player quiz.
		MultiplayerPrologActivity prolog = open(MultiplayerPrologActivity.class);
		((MultiplayerPrologLayout) layout(prolog)).getBtnTop().performClick();
		assertEquals(QuizMultiActivity.class.getName(), next(prolog));

		QuizMultiActivity quiz = open(QuizMultiActivity.class);
		QuizMultiLayout layout = layout(quiz);
		// Player 1 taps the wrong answer on purpose, so the point goes to player 2.
		answer(layout.getButtonTruePlayer1(), layout.getButtonFalsePlayer1(), !shownFactIsTrue(quiz));
		// This second tap comes after the round is already scored and changes nothing. Each score
		// view shows its own player first, so player 1 reads "0:1" and player 2 reads "1:0".
		layout.getButtonTruePlayer2().performClick();
		assertEquals("0:1", layout.getScoreViewPlayer1().getText().toString());
		assertEquals("1:0", layout.getScoreViewPlayer2().getText().toString());
		// At 2900 ms the buttons are still hidden, and at 3000 ms they are back, so the pause
		// between rounds ends between those times.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, layout.getButtonTruePlayer1().getVisibility());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, layout.getButtonTruePlayer1().getVisibility());

		// Eight right answers by player 2 take the score from 1 to 9; after each one, three
		// seconds pass so the next round can show.
		for (int point = 2; point <= 9; point++) {
			answer(layout.getButtonTruePlayer2(), layout.getButtonFalsePlayer2(), shownFactIsTrue(quiz));
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		}
		assertEquals("9:0", layout.getScoreViewPlayer2().getText().toString());
		// After the ninth point the buttons stay hidden: the game is over and no new round starts.
		assertEquals(View.INVISIBLE, layout.getButtonTruePlayer1().getVisibility());
		// A tap anywhere on the finished screen leads back to the main menu.
		layout.getContentView().performClick();
		assertEquals(MainMenuActivity.class.getName(), next(quiz));
	}

	@Test
	public void dailyFactScreensShowTheBonusFactAfterItsAnswer() {
		// Runs once for the correct-answer screen and once for the incorrect-answer screen.
		for (boolean right : new boolean[] { true, false }) {
			bonusAt(19, right ? 1 : 2);
			// With a bonus fact pending, opening the menu routes straight to the single-player
			// quiz.
			assertEquals(QuizSingleActivity.class.getName(), next(open(MainMenuActivity.class)));
			Fact bonus = MainMenuActivity.getBonusFact();
			QuizSingleActivity quiz = open(QuizSingleActivity.class);
			QuizSingleLayout quizLayout = layout(quiz);
			// When right is true this taps the fact's true answer; otherwise it taps the opposite,
			// so the answer is wrong.
			answer(quizLayout.getBtnTrue(), quizLayout.getBtnFalse(), bonus.isRight() == right);
			Class<? extends Activity> screenClass = right ? DailyFactCorrectActivity.class : DailyFactIncorrectActivity.class;
			assertEquals(screenClass.getName(), next(quiz));

			Activity screen = open(screenClass);
			String shown = texts(screen.getWindow().getDecorView());
			// The additional info adds a line of its own only when it is not null.
			String info = bonus.getAdditionalInfo() == null ? "" : "\n" + bonus.getAdditionalInfo();
			assertTrue(shown, shown.contains(bonus.getAssertion() + info + "\n"));
			((LayoutBuilder) layout(screen)).getContentView().performClick();
			assertEquals(MainMenuActivity.class.getName(), next(screen));
			// Leaving the screen clears the pending bonus fact, so the second round starts from no
			// bonus.
			assertNull(MainMenuActivity.getBonusFact());
		}
	}

	@Test
	public void alarmPostsBonusFactNotificationOnEachDay() throws Exception {
		// Opening the menu schedules the alarm; the test takes its PendingIntent and fires it by
		// hand once per day.
		MainMenuActivity menu = open(MainMenuActivity.class);
		AlarmManager alarms = (AlarmManager) menu.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
		NotificationManager notifications = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int day = 0; day < 2; day++) {
			// Covers two days, with arguments 18 and 3 on the first and 42 and 4 on the second.
			bonusAt(day * 24 + 18, 3 + day);
			Fact bonus = FactStorage.getInstance().getBonusFact();
			alarm.send();
			ShadowLooper.idleMainLooper();
			// Both days post under id 1, so the second notification replaces the first, and the
			// content text must follow each day's fact.
			assertEquals(bonus.getAssertion(), shadowOf(shadowOf(notifications).getNotification(1)).getContentText().toString());
		}
		// The notification's tap intent must open the main menu.
		Intent tap = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(MainMenuActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void musicLoopsOnQuizScreensWhenOnAndPausesOnScreenOff() {
		Application app = RuntimeEnvironment.getApplication();
		// Gives every media source empty info so that ShadowMediaPlayer can prepare it instead of
		// failing on an unknown source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MusicManager music = MusicManager.getInstance(app);

		// The setting is read when the quiz screen opens, so each open reflects the value written
		// just before it.
		new Settings(app).setMusicEnabled(false);
		open(QuizMultiActivity.class);
		assertFalse(music.isPlaying(R.raw.music_loop));
		new Settings(app).setMusicEnabled(true);
		open(QuizMultiActivity.class);
		assertTrue(music.isPlaying(R.raw.music_loop));

		// Turning the screen off pauses the loop, and ACTION_USER_PRESENT, sent when the device is
		// unlocked, resumes it; each broadcast needs the looper drained before its receiver runs.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertFalse(music.isPlaying(R.raw.music_loop));
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		assertTrue(music.isPlaying(R.raw.music_loop));
	}

	/** Taps the true or the false button. */
	private static void answer(Button btnTrue, Button btnFalse, boolean isTrue) {
		(isTrue ? btnTrue : btnFalse).performClick();
	}

	/** Whether the fact statement shown on the screen is true. */
	private static boolean shownFactIsTrue(QuizMultiActivity quiz) {
		// Checks each text line on the screen as a candidate statement; the first line that
		// matches a fact row decides, and a nonzero isCorrect means true.
		for (String text : texts(quiz.getWindow().getDecorView()).split("\n")) {
			Cursor fact = TrueOrFalse.getInstance().getDatabase().rawQuery("SELECT isCorrect FROM fact WHERE statement = ?",
					new String[] { text });
			if (fact.moveToNext()) {
				return fact.getInt(0) != 0;
			}
		}
		// No line on the screen matches any statement in the fact table.
		throw new AssertionError("no fact shown");
	}
}
