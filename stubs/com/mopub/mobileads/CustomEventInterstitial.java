/*
 * Stand-in for the MoPub CustomEventInterstitial: the contract of an ad-network adapter (load with
 * the server extras, show, invalidate) and the listener it reports to. Unlike the SDK, whose
 * methods are protected, they are public so that the app's test adapter in another package can
 * drive a custom event.
 */
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {

	public abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
			Map<String, Object> localExtras, Map<String, String> serverExtras);

	public abstract void showInterstitial();

	public abstract void onInvalidate();

	public interface CustomEventInterstitialListener {
		void onInterstitialLoaded();

		void onInterstitialFailed(MoPubErrorCode errorCode);

		void onInterstitialShown();

		void onInterstitialClicked();

		void onLeaveApplication();

		void onInterstitialDismissed();
	}
}
