/*
 * Stand-in for the MoPub interstitial. No ad network is reached: load reports
 * onInterstitialFailed with NO_FILL, so it is never ready and show shows nothing.
 */
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

	private final Activity activity;
	private InterstitialAdListener listener;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setTesting(boolean testing) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		// Reports the failure at once, inside load(), where the SDK reports only after its network
		// request, so code after load() runs after onInterstitialFailed.
		if (listener != null) {
			listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
		}
	}

	public boolean isReady() {
		return false;
	}

	public boolean show() {
		return false;
	}

	public void destroy() {
		listener = null;
	}

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}
}
