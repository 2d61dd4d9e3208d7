/*
 * Shows one app full screen, using the full-screen image sized for the device and binding it
 * through the base class with the submit and cancel handling. The mode is stored in the fragment
 * arguments next to the app, so it survives recreation. onCreate reads it to count an
 * app-of-the-day view once, and onViewCreated reads it again to pick the tracking location.
 */
package com.seltarex.cps.internal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltarex.cps.R;
import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.Flurry;
import com.seltarex.cps.internal.ImageSize;
import com.seltarex.cps.internal.Preferences;

/**
 * A full-screen campaign: the app's full-screen image with submit and cancel, shown for an
 * interstitial (mode 1) or an app of the day (mode 2); either button closes the screen. In mode 2
 * each new screen counts one app-of-the-day view.
 */
public class FullscreenFragment extends AppFragment {

	public static final int MODE_INTERSTITIAL = 1;
	public static final int MODE_APP_OF_THE_DAY = 2;

	private static final String ARG_MODE = "mode";

	/**
	 * Use this instead of the constructor: withApp must leave arguments in place for putInt to
	 * write into and for getApp to read later.
	 */
	public static FullscreenFragment createInstance(AppDto app, int mode) {
		FullscreenFragment fragment = withApp(new FullscreenFragment(), app);
		fragment.getArguments().putInt(ARG_MODE, mode);
		return fragment;
	}

	private boolean isAppOfTheDay() {
		return getArguments().getInt(ARG_MODE) == MODE_APP_OF_THE_DAY;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved state exists only when the fragment is recreated, e.g. after rotation, so the
		// count rises once per real display.
		if (savedInstanceState == null && isAppOfTheDay()) {
			new Preferences(getActivity()).increaseAppOfTheDayViews(getApp().getId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cps_fragment_fullscreen, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Any mode other than 2, including an unknown value, is tracked as an interstitial.
		Flurry.Location location = isAppOfTheDay() ? Flurry.Location.APP_OF_THE_DAY : Flurry.Location.INTERSTITIAL;
		bindApp(view, getApp().getFullScreenImageUrl(ImageSize.createInstance(getActivity())), location, true);
	}
}
