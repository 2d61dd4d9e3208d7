/*
 * Shows an app as an interstitial on the app layout, with the title hidden and the interstitial
 * image sized for the device. The base class binds the image, details and buttons, tracked under
 * the interstitial location. No view is counted here.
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

/**
 * The interstitial: the app's interstitial image and details with submit and cancel; either one
 * closes the screen. CpsInterstitial counts the view when it starts the screen.
 */
public class InterstitialFragment extends AppFragment {

	public static InterstitialFragment createInstance(AppDto app) {
		return withApp(new InterstitialFragment(), app);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cps_fragment_app, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// GONE rather than INVISIBLE, so the hidden title takes no space in the layout.
		view.findViewById(R.id.cpsApp_tvTitle).setVisibility(View.GONE);
		bindApp(view, getApp().getInterstitialImageUrl(ImageSize.createInstance(getActivity())), Flurry.Location.INTERSTITIAL, true);
	}
}
