/*
 * Stand-in for the InMobi interstitial adapter (a MoPub custom event) that AdTestActivity tests.
 * No ad network is reached: every load reports that no ad is available (NO_FILL).
 */
package com.seltarex.trueorfalse.ad;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class InMobiInterstitial extends CustomEventInterstitial {

	@Override
	public void loadInterstitial(Context context, CustomEventInterstitialListener listener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {
		listener.onInterstitialFailed(MoPubErrorCode.NO_FILL);
	}

	@Override
	public void showInterstitial() {
	}

	@Override
	public void onInvalidate() {
	}
}
