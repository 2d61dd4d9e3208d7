/*
 * Robolectric tests of the ad code: the interstitial proxy activity, banners on three screens, the
 * ad test screen, and the way Interstitial picks a screen from config percentages. Each test first
 * waits for the start-up remote config to arrive, then stores its own through config(), so the
 * test's switches are the ones in force. The proxy test walks a level from its first tap to a won
 * level, replaying the activity lifecycle by hand with ActivityController. The choice test calls
 * choose() repeatedly, changing the user between calls.
 */
package com.seltarex.trueorfalse.ad;

import static com.seltarex.trueorfalse.activity.ShopAndSettingsJobsTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.seltarex.cps.CpsInterstitial;
import com.seltarex.cps.internal.CpsActivity;
import com.seltarex.trueorfalse.AppTest;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.FriendsActivity;
import com.seltarex.trueorfalse.activity.ImprintActivity;
import com.seltarex.trueorfalse.activity.LevelCompleteActivity;
import com.seltarex.trueorfalse.activity.NoLifeActivity;
import com.seltarex.trueorfalse.activity.PremiumActivity;
import com.seltarex.trueorfalse.activity.QuizResultActivity;
import com.seltarex.trueorfalse.activity.QuizSingleActivity;
import com.seltarex.trueorfalse.activity.ShareActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.manager.ConfigManager;
import com.seltarex.trueorfalse.remote.RemoteConfigResult;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.storage.UserStorage;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


/**
 * The interstitial proxy, banners, the ad test screen and which interstitial is chosen.
 */
public class AdJobsTest extends AppTest {

	/**
	 * One server resource is built for the whole class; as a ClassRule it must be static.
	 */
	@ClassRule
	public static final ExternalResource SERVER = serverStandIn();

	/** Lets the remote config that the application fetched at its start arrive before the test's own. */
	@Before
	public void awaitRemoteConfig() throws InterruptedException {
		// A task put on AsyncTask.SERIAL_EXECUTOR runs only after every task queued on it earlier,
		// so once the latch opens, the earlier background work is done.
		CountDownLatch fetched = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
		// Capped at ten seconds, so a stuck executor fails the test instead of hanging it.
		assertTrue(fetched.await(10, TimeUnit.SECONDS));
		// Delivers the main-thread part of the earlier fetch now, so it can't overwrite the config
		// a test stores afterwards.
		ShadowLooper.idleMainLooper();
	}

	/** Stores a remote config with these switches and percentages. */
	private static void config(int enabled, int invitePercent, int premiumPercent) {
		RemoteConfigResult config = new RemoteConfigResult();
		// One switch drives both banners and interstitials: 1 turns both on, 0 turns both off.
		config.setAdBannersEnabled(enabled);
		config.setAdInterstitialsEnabled(enabled);
		config.setInviteInterstitialPercent(invitePercent);
		config.setPremiumInterstitialPercent(premiumPercent);
		new ConfigManager().setup(config);
	}

	@Test
	public void proxyStartsTargetOnceAtOnceOrAfterTheShownInterstitial() throws Exception {
		// Ads are on and both the invite and premium percentages are 0.
		config(1, 0, 0);
		bindMusicService();
		ProgressStorage progress = ProgressStorage.getInstance();
		progress.resetRunningLevelProgress();
		FactStorage.getInstance().insertSeenFact(FactStorage.getInstance().getFact(3));
		progress.setIdLastFact(3);
		// a question that may end the level: load mode, the next question at once
		QuizResultActivity result = open(QuizResultActivity.class);
		((LayoutBuilder) layout(result)).getContentView().performClick();
		// The proxy is built from the intent the result screen started; setup() runs it through
		// create, start and resume.
		ActivityController<AdInterstitialProxyActivity> proxy = Robolectric.buildActivity(AdInterstitialProxyActivity.class,
				shadowOf(result).getNextStartedActivity()).setup();
		assertEquals(QuizSingleActivity.class.getName(), next(proxy.get()));
		// A full lifecycle cycle must not start the target a second time, which the null check
		// below confirms.
		proxy.pause().stop().restart().resume();
		assertNull(next(proxy.get()));

		// Two steps through field() reach the proxy's interstitial and then its cpsInterstitial,
		// whose readiness the show mode needs.
		CpsInterstitial cps = (CpsInterstitial) field(field(proxy.get(), "interstitial"), "cpsInterstitial");
		await(cps::isReady);
		// the level is won: show mode shows the interstitial, whose result comes before the proxy resumes
		while (progress.getCountCorrectAnswers() < LevelStorage.getInstance().getCountAnswers(1)) {
			progress.incrementCountCorrectAnswers();
		}
		((LayoutBuilder) layout(result)).getContentView().performClick();
		Intent show = shadowOf(result).getNextStartedActivity();
		toFront(proxy, show);
		// In show mode the proxy starts CpsActivity rather than the target.
		Intent shown = shadowOf(proxy.get()).getNextStartedActivity();
		assertEquals(CpsActivity.class.getName(), shown.getComponent().getClassName());
		// The result is delivered while the proxy is stopped, before resume, the order Android
		// uses when an activity returns a result.
		proxy.pause().stop().restart();
		shadowOf(proxy.get()).receiveResult(shown, Activity.RESULT_OK, null);
		proxy.resume();
		// Drains every started intent; each must be LevelCompleteActivity, and opening it is what
		// moves the player to level 2.
		for (Intent started; (started = shadowOf(proxy.get()).getNextStartedActivity()) != null;) {
			assertEquals(LevelCompleteActivity.class.getName(), started.getComponent().getClassName());
			open(LevelCompleteActivity.class, started);
		}
		assertEquals(2, progress.getCurrentLevel());

		// shown once: the next show mode without a load goes straight on
		toFront(proxy, show);
		assertEquals(LevelCompleteActivity.class.getName(), next(proxy.get()));
	}

	/** The proxy, covered by the target it started, comes to the front again with a new intent. */
	private static void toFront(ActivityController<AdInterstitialProxyActivity> proxy, Intent intent) {
		// The new intent arrives while the activity is stopped, before restart and resume, as it
		// does when an activity is reused from the back stack.
		proxy.pause().stop().newIntent(intent).restart().resume();
	}

	@Test
	public void interstitialChoiceFollowsConfigPercentages() {
		Activity host = open(ImprintActivity.class);
		UserStorage user = TrueOrFalse.getInstance().getUserStorage();
		// Invite 100% without a Facebook uid gives ShareActivity and premium 100% gives
		// PremiumActivity; with a uid the invite goes to FriendsActivity; a premium user gets null
		// even at 100/100.
		assertEquals(ShareActivity.class.getName(), choose(host, 100, 0));
		assertEquals(PremiumActivity.class.getName(), choose(host, 0, 100));
		assertNull(choose(host, 0, 0));
		user.setFbUid("100001");
		assertEquals(FriendsActivity.class.getName(), choose(host, 100, 0));
		user.setIsPremium(true);
		assertNull(choose(host, 100, 100));
	}

	/** The screen the interstitial shows after a load with these percentages, or null. */
	private static String choose(Activity host, int invitePercent, int premiumPercent) {
		config(1, invitePercent, premiumPercent);
		// A fresh Interstitial for each call, so no loaded state carries over from one choice to
		// the next.
		Interstitial interstitial = new Interstitial();
		interstitial.load(host);
		boolean shown = interstitial.showIfReady(host, 7);
		String next = next(host);
		// Whether showIfReady reports a show must match whether an activity was actually started.
		assertEquals(shown, next != null);
		return next;
	}

	@Test
	public void bannersLoadUnlessPremiumOrSwitchedOff() {
		// Each screen is opened once with banners on, where the banner must be visible, and once
		// with them off, where it must be gone.
		for (Class<? extends Activity> screen : new Class[] { LevelCompleteActivity.class, NoLifeActivity.class,
				PremiumActivity.class }) {
			config(1, 0, 0);
			assertEquals(View.VISIBLE, open(screen).findViewById(R.id.adview).getVisibility());
			config(0, 0, 0);
			assertEquals(View.GONE, open(screen).findViewById(R.id.adview).getVisibility());
		}
		// Three log entries under the MoPubView tag, one for each of the three screens opened with
		// banners on.
		assertEquals(3, ShadowLog.getLogsForTag("MoPubView").size());
		config(1, 0, 0);
		// Being premium hides the banner even though the config turns it on.
		TrueOrFalse.getInstance().getUserStorage().setIsPremium(true);
		assertEquals(View.GONE, open(NoLifeActivity.class).findViewById(R.id.adview).getVisibility());
	}

	@Test
	public void adTestScreenLoadsTheCustomInterstitialThroughTheAdapter() {
		AdTestActivity screen = open(AdTestActivity.class);
		// The Load & Show button is the first child of the content view.
		Button load = (Button) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Load & Show", load.getText().toString());
		load.performClick();
		// The adapter first logs which custom interstitial class it loads and with what
		// parameters, then logs the NO_FILL failure.
		assertEquals("loading " + InMobiInterstitial.class.getName() + " with {id=YOUR_APP_ID}",
				ShadowLog.getLogsForTag("CustomEventTestAdapter").get(0).msg);
		assertEquals("onInterstitialFailed: NO_FILL", ShadowLog.getLogsForTag("CustomEventTestAdapter").get(1).msg);
	}
}
