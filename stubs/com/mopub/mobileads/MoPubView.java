/*
 * Stand-in for the MoPub banner view, used in layouts. No ad network is reached: loadAd loads no ad
 * and the view stays empty.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MoPubView extends View {

	private static final String TAG = "MoPubView";

	private String adUnitId;

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setTesting(boolean testing) {
	}

	public void loadAd() {
		Log.d(TAG, "no ad for " + adUnitId);
	}

	public void destroy() {
	}
}
