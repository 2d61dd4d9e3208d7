/*
 * Ties an interstitial to the shared CpsController. load stores the app from the repository's
 * answer, isReady checks for it, and showForResult counts a view in the SDK preferences before
 * starting the screen.
 */
package com.seltarex.cps;

import android.app.Activity;

import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.CpsRepository;
import com.seltarex.cps.internal.Preferences;
import com.seltarex.cps.internal.request.CpsInterstitialResult;

/**
 * One interstitial: load() asks the server for an app, showForResult() shows it once it came back.
 */
public class CpsInterstitial {
	private CpsController controller;
	private AppDto app;

	public CpsInterstitial() {
		controller = CpsController.getInstance();
	}

	/**
	 * Fetches the interstitial in the background. A failed fetch or an answer without app leaves
	 * isReady() false.
	 */
	public void load() {
		controller.getRepository().fetchInterstitial(controller.getUserInfo(), new CpsRepository.OnFetchedListener<CpsInterstitialResult>() {
			@Override
			public void onFetched(CpsInterstitialResult result) {
				// A null app in the answer also resets isReady() to false.
				app = result.getApp();
			}

			// A failure keeps any app from an earlier load.
			@Override
			public void onFailed() {
			}
		});
	}

	public boolean isReady() {
		return app != null;
	}

	/**
	 * Starts the interstitial screen, which returns to the activity with requestCode when it
	 * closes, and counts one more view of the app for the tracking parameters. Does nothing before
	 * isReady().
	 */
	public void showForResult(Activity activity, int requestCode) {
		if (app == null) {
			return;
		}
		// The count is kept per app id and goes up before the screen starts.
		new Preferences(activity).increaseInterstitialViews(app.getId());
		controller.startInterstitialActivity(activity, app, requestCode);
	}
}
