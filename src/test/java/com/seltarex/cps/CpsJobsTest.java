/*
 * Runs the real app screens under Robolectric against StubServer and follows the CPS flow through
 * them. The flow goes from the main menu bar to the list, the details and the store link, then
 * covers the app of the day, alternating interstitials, a list left while loading, and an app
 * without a link. Each step opens the next activity from the last intent the previous one queued,
 * taken by started, which also empties the queue. await keeps running the main looper until an
 * asynchronous load lands. The names and texts asserted are the ones the server answers with.
 */
package com.seltarex.cps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltarex.billingv3.util.IabHelper;
import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.CpsActivity;
import com.seltarex.cps.internal.widget.AutoViewPager;
import com.seltarex.trueorfalse.AppTest;
import com.seltarex.trueorfalse.activity.MainMenuActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/**
 * The CPS bar on the main menu and the CPS screens it and CpsController open, on the apps of the
 * server stand-in.
 */
public class CpsJobsTest extends AppTest {

	/**
	 * As a ClassRule, the server starts once before all the tests of this class and stops after
	 * them.
	 */
	@ClassRule
	public static final ExternalResource SERVER = serverStandIn();

	@Before
	public void unpaid() {
		// Clears the SKUs IabHelper keeps as paid, so every test runs as a non-paying user.
		IabHelper.reset();
	}

	@Test
	public void barOnMainMenuLeadsToListDetailsAndStore() {
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
		AutoViewPager bar = menu.get().findViewById(R.id.cps_viewPager);
		// The bar fills in only after the server answers, so the test waits for an adapter and at
		// least one page view before counting pages.
		await(() -> bar.getAdapter() != null && bar.getChildCount() > 0);

		// bar positions 1-3: two apps a page
		assertEquals(2, bar.getAdapter().getCount());
		ViewGroup page = (ViewGroup) bar.getChildAt(0);
		assertEquals("Sopa de Letras", text(page.getChildAt(0), R.id.cpsBar_tvName));
		// Five seconds of main-looper time let the bar's timer move on to page 1. Clicking the
		// second app of page 0 then opens that app's store link.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, bar.getCurrentItem());
		page.getChildAt(1).performClick();
		assertEquals("market://details?id=com.seltarex.pixelpuzzle", link(menu.get()));

		assertEquals("More", text(menu.get().getWindow().getDecorView(), R.id.cpsBar_tvMore));
		menu.get().findViewById(R.id.cpsBar_tvMore).performClick();
		// "More" queues the list screen, which is opened from the last intent the menu started.
		CpsActivity list = open(CpsActivity.class, started(menu.get()));
		ListView rows = list.findViewById(android.R.id.list);
		// the app of the day heads the list; "Popular" sorts the others by list position
		assertEquals("Galaxy Run", text(rows.getChildAt(0), R.id.tvName));
		// The right toggle switches the order to "Popular", and the looper run applies it. Row 0
		// stays the app of the day, so the first sorted app is row 1.
		list.findViewById(R.id.cpsToggle_tvRight).performClick();
		ShadowLooper.idleMainLooper();
		View first = rows.getChildAt(1);
		assertEquals("Pixel Puzzle", text(first, R.id.tvName));
		assertEquals("Puzzle", text(first, R.id.genreView));
		assertEquals("Free", text(first, R.id.tvPrice));

		// Clicking row 1 queues the details screen of that app. The details show its conclusion
		// and two rating rows, and submit opens its store link.
		rows.performItemClick(first, 1, 0);
		CpsActivity details = open(CpsActivity.class, started(list));
		assertEquals("Clever and colourful.", text(details.getWindow().getDecorView(), R.id.cpsDetails_tvConclusion));
		assertEquals(2, ((ViewGroup) details.findViewById(R.id.cpsDetails_llRatings)).getChildCount());
		details.findViewById(R.id.cpsApp_btnSubmit).performClick();
		assertEquals("market://details?id=com.seltarex.pixelpuzzle", link(details));
	}

	@Test
	public void appOfTheDayShowsOnMainMenuOnceLoadedAndCountsItsView() {
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
		CpsController cps = CpsController.getInstance();
		// Waits until the repository holds the app of the day for the current user, then empties
		// the menu's queue. Pausing and resuming the menu must then start the app-of-the-day
		// screen.
		await(() -> cps.getRepository().getAppOfTheDay(cps.getUserInfo()) != null);
		started(menu.get());
		menu.pause().resume();

		CpsActivity day = open(CpsActivity.class, started(menu.get()));
		assertEquals(cps.getString(CpsController.STRING_APP_OF_THE_DAY), text(day.getWindow().getDecorView(), R.id.cpsApp_tvTitle));
		assertEquals("Galaxy Run", text(day.getWindow().getDecorView(), R.id.cpsApp_tvName));
		day.findViewById(R.id.cpsApp_btnSubmit).performClick();
		// The link counts this screen as one app-of-the-day view with no interstitial views, and
		// the screen returns RESULT_OK.
		assertTrue(started(day).getDataString().endsWith("&interstitialViews=0&appOfTheDayViews=1"));
		assertEquals(Activity.RESULT_OK, shadowOf(day).getResultCode());
	}

	@Test
	public void interstitialsTakeTurnsFullScreenCampaignIncluded() {
		MainMenuActivity menu = open(MainMenuActivity.class);

		// The first interstitial shows a single app with its title hidden. The second is the
		// full-screen campaign, which has no app-name view and opens its own store link on submit.
		CpsActivity plain = open(CpsActivity.class, interstitial(menu));
		assertEquals("Pixel Puzzle", text(plain.getWindow().getDecorView(), R.id.cpsApp_tvName));
		assertEquals(View.GONE, plain.findViewById(R.id.cpsApp_tvTitle).getVisibility());
		// Cancel sets RESULT_CANCELED and finishes the screen.
		plain.findViewById(R.id.cpsApp_btnCancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());
		assertTrue(plain.isFinishing());

		CpsActivity fullScreen = open(CpsActivity.class, interstitial(menu));
		assertNull(fullScreen.findViewById(R.id.cpsApp_tvName));
		fullScreen.findViewById(R.id.cpsApp_btnSubmit).performClick();
		assertEquals("market://details?id=com.example.chefmaster", link(fullScreen));
	}

	@Test
	public void listLeftWhileItsAppsLoadOrRecreatedKeepsOneScreen() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CpsActivity.startList(host);
		Intent intent = started(host);
		// no looper run yet: the apps are still on their way
		ActivityController<CpsActivity> left = Robolectric.buildActivity(CpsActivity.class, intent).create().start().resume();
		Dialog loading = ShadowDialog.getLatestDialog();
		// The activity is left and destroyed while the apps are still loading. Its loading dialog
		// must still close once the answer arrives, or await fails after 5 s.
		left.get().onBackPressed();
		left.pause().stop().destroy();
		await(() -> !loading.isShowing());

		// recreate builds a new instance from the same intent, and the container must then hold
		// exactly one fragment.
		CpsActivity recreated = Robolectric.buildActivity(CpsActivity.class, intent).setup().recreate().get();
		assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.fragmentContainer)).getChildCount());
	}

	@Test
	public void appWithoutStoreLinkOpensNothing() {
		CpsController cps = CpsController.getInstance();
		await(() -> cps.getAdvertiserId() != null);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// An app parsed with only an id and a name has no store link, so submit starts nothing and
		// started returns null.
		cps.startDetailsActivity(host, new Gson().fromJson("{\"id\":9,\"name\":\"Soon\"}", AppDto.class));
		CpsActivity details = open(CpsActivity.class, started(host));

		details.findViewById(R.id.cpsApp_btnSubmit).performClick();
		assertNull(started(details));
	}

	/**
	 * Loads a new interstitial and waits until it is ready. It then empties the activity's queue,
	 * so the intent returned is the one showForResult started with request code 1.
	 */
	private static Intent interstitial(Activity activity) {
		CpsInterstitial interstitial = new CpsInterstitial();
		interstitial.load();
		await(interstitial::isReady);
		started(activity);
		interstitial.showForResult(activity, 1);
		return started(activity);
	}

	/** The last activity the given one started; the queue is empty afterwards. */
	private static Intent started(Activity activity) {
		Intent last = null;
		// Pops intents until the queue answers null, keeping the last one; an empty queue gives
		// null.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			last = next;
		}
		return last;
	}

	/** The store link the activity opened last, without the advertising id and view counts. */
	private static String link(Activity activity) {
		return started(activity).getDataString().replaceAll("[?&](affSub|interstitialViews|appOfTheDayViews)=[^&]*", "");
	}

	private static String text(View view, int id) {
		// The view found under the id must be a TextView, or the cast fails the test.
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
