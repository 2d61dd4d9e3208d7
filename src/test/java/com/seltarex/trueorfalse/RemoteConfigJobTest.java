/*
 * Robolectric tests of the remote config fetch the application runs when it starts. In the first
 * test the server rule answers, and the test waits until ConfigManager shows that answer. In the
 * second, a subclassed application seeds interstitials on and reports no network before its real
 * start runs. ConfigManager instances share one store, so each test sets that store itself before
 * the application's start writes to it.
 */
package com.seltarex.trueorfalse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seltarex.trueorfalse.manager.ConfigManager;
import com.seltarex.trueorfalse.remote.RemoteConfigResult;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;


/**
 * The application's start fetches the remote config of its language into ConfigManager;
 * offline it switches interstitials off.
 */
public class RemoteConfigJobTest extends AppTest {

	/**
	 * A class rule runs once around all tests of the class, so the server is up before any test's
	 * application starts and stays up until the last test ends.
	 */
	@ClassRule
	public static final ExternalResource SERVER = serverStandIn();

	@Test
	public void startStoresTheFetchedConfig() throws Exception {
		ConfigManager config = new ConfigManager();
		// The store is static: blank what an earlier test's application left before this one's
		// answer is taken in on the main looper.
		config.setup(new RemoteConfigResult());
		// Polls at most 100 times with 50 ms sleeps, about five seconds, and drains the main
		// looper each round so that the answer can be applied; the loop stops as soon as
		// interstitials read enabled.
		for (int i = 0; i < 100 && !config.isAdInterstitialEnabled(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}

		assertTrue(config.isAdBannerEnabled());
		assertTrue(config.isAdInterstitialEnabled());
		assertEquals(0.2f, config.getPremiumInterstitialPercent(), 0f);
		assertEquals(0.1f, config.getInviteInterstitialPercent(), 0f);
	}

	@Test
	@Config(application = OfflineApp.class)
	public void offlineStartSwitchesInterstitialsOff() {
		ConfigManager config = new ConfigManager();

		// The 1 seeded in OfflineApp must not survive an offline start.
		assertFalse(config.isAdInterstitialEnabled());
		// A sum of zero means that both percentages were cleared, including the 20 seeded for
		// premium.
		assertEquals(0f, config.getPremiumInterstitialPercent() + config.getInviteInterstitialPercent(), 0f);
	}

	/** The application started on a device without network, after an earlier start stored interstitials on. */
	public static class OfflineApp extends TrueOrFalse {
		@Override
		public void onCreate() {
			RemoteConfigResult earlier = new RemoteConfigResult();
			earlier.setAdInterstitialsEnabled(1);
			earlier.setPremiumInterstitialPercent(20);
			// The seed goes into the shared store before super.onCreate, so the offline start has
			// a stored state to switch off.
			new ConfigManager().setup(earlier);
			// A disconnected Wi-Fi network info, set before super.onCreate so that the start's
			// connectivity check already sees no connection.
			shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
			super.onCreate();
		}
	}
}
