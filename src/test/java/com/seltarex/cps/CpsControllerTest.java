/*
 * Tests CpsController on an instance built by reflection with a CpsConfiguration that carries only
 * the application context. It covers a CpsBarView loading while no controller instance is set, and
 * picking the installed apps from a parsed app list through the package manager. It also covers
 * the view counts that are appended to a store link before the activity is started.
 */
package com.seltarex.cps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.View;

import com.google.gson.Gson;
import com.seltarex.cps.internal.Preferences;
import com.seltarex.cps.internal.request.CpsAllAppsResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Runs on a controller made without init(), which would ask the CPS server at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpsControllerTest {

	private Activity activity;
	private CpsController controller;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		CpsConfiguration config = new CpsConfiguration();
		config.setContext(activity.getApplicationContext());
		// The constructor is not public, so it is made accessible before newInstance is called
		// with the context-only configuration.
		Constructor<CpsController> constructor = CpsController.class.getDeclaredConstructor(CpsConfiguration.class);
		constructor.setAccessible(true);
		controller = constructor.newInstance(config);
	}

	@Test
	public void barMadeBeforeInitStaysHiddenOnLoad() throws Exception {
		// Nulling the static "instance" field means the bar finds no controller when it loads, and
		// it must then stay INVISIBLE.
		Field instance = CpsController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		CpsBarView bar = new CpsBarView(activity);

		bar.load();
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}

	@Test
	public void installedAppsAreTheOnesWhosePackageIsFound() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.seltarex.wordsearch";
		shadowOf(activity.getPackageManager()).installPackage(installed);
		// The list holds three apps: id 1, whose package is installed; id 2, whose package is not;
		// and id 3, which has no packageName at all. Only 1 may be kept, so an app without a
		// package name must neither match nor throw.
		CpsAllAppsResult result = new Gson().fromJson("{\"apps\":[{\"id\":1,\"packageName\":\"com.seltarex.wordsearch\"},"
				+ "{\"id\":2,\"packageName\":\"com.seltarex.pixelpuzzle\"},{\"id\":3}]}", CpsAllAppsResult.class);

		controller.checkInstalledApps(activity, result.getApps());

		assertEquals(Arrays.asList(1), controller.getInstalledAppIds());
		// The ids are also written to Preferences, so a new Preferences on the same activity reads
		// [1] back.
		assertEquals(Arrays.asList(1), new Preferences(activity).getStoredInstalledIds());
	}

	@Test
	public void storeLinkCarriesTheAppsViewCounts() {
		Preferences prefs = new Preferences(activity);
		// App 7 gets two interstitial views and one app-of-the-day view, while app 8's view must
		// not count. The link for 7 therefore gains interstitialViews=2 and appOfTheDayViews=1,
		// joined with "&" because it already has a query.
		prefs.increaseInterstitialViews(7);
		prefs.increaseInterstitialViews(7);
		prefs.increaseAppOfTheDayViews(7);
		prefs.increaseAppOfTheDayViews(8);

		controller.startCpsIntent(activity, "market://details?id=com.seltarex.wordsearch", 7);

		assertEquals("market://details?id=com.seltarex.wordsearch&interstitialViews=2&appOfTheDayViews=1",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
