/*
 * Loads one interstitial custom event by reflection and shows it as soon as it loads. The load
 * method builds the instance and a string map from the JSON, then passes itself as the listener.
 * After that, the listener callbacks drive showing and teardown. The customEventInterstitial field
 * is the only shared state: load sets it, and invalidate clears it after a failure or a dismissal.
 */
package com.seltarex.trueorfalse.ad;

import android.util.Log;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Drives one CustomEventInterstitial outside of a MoPub ad unit, the way MoPub's own adapter
 * would: the custom event is made from its class name, gets the JSON parameters as its server
 * extras, and is shown as soon as it reports loaded. Every callback is logged.
 */
public class CustomEventInterstitialTestAdapter implements CustomEventInterstitialListener {

    private static final String TAG = "CustomEventTestAdapter";

    private final MoPubInterstitial moPubInterstitial;
    private final String className;
    private final String jsonParams;
    /**
     * The load method sets this and invalidate clears it. The callbacks check it for null, so a
     * callback that arrives after teardown does nothing.
     */
    private CustomEventInterstitial customEventInterstitial;

    public CustomEventInterstitialTestAdapter(MoPubInterstitial moPubInterstitial, String className,
            String jsonParams) {
        this.moPubInterstitial = moPubInterstitial;
        this.className = className;
        this.jsonParams = jsonParams;
    }

    /**
     * A class that can't be made or parameters that are no JSON object are logged, and nothing is
     * loaded.
     */
    public void load() {
        // Every JSON value goes through getString, so {"id":5} gives the extra id mapped to the
        // string "5".
        Map<String, String> serverExtras = new HashMap<String, String>();
        try {
            // The class needs a no-argument constructor, or NoSuchMethodException is thrown, which
            // is a ReflectiveOperationException. asSubclass throws ClassCastException for a class
            // that is not a CustomEventInterstitial, and that case is caught separately below.
            customEventInterstitial = Class.forName(className)
                    .asSubclass(CustomEventInterstitial.class)
                    .getDeclaredConstructor().newInstance();

            // Text that is not a JSON object raises JSONException, and then nothing is loaded.
            JSONObject json = new JSONObject(jsonParams);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                serverExtras.put(key, json.getString(key));
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "could not create custom event " + className, e);
            return;
        } catch (ClassCastException e) {
            Log.e(TAG, className + " is no CustomEventInterstitial", e);
            return;
        } catch (JSONException e) {
            Log.e(TAG, "invalid json params " + jsonParams, e);
            return;
        }

        Log.d(TAG, "loading " + className + " with " + serverExtras);
        // The local extras map is empty, so only the server extras carry the parameters. The
        // activity comes from the MoPubInterstitial passed to the constructor.
        customEventInterstitial.loadInterstitial(moPubInterstitial.getActivity(), this,
                new HashMap<String, Object>(), serverExtras);
    }

    /**
     * Lets the custom event release what it holds and drops the reference, so a second call does
     * nothing.
     */
    private void invalidate() {
        if (customEventInterstitial != null) {
            customEventInterstitial.onInvalidate();
            customEventInterstitial = null;
        }
    }

    @Override
    public void onInterstitialLoaded() {
        Log.d(TAG, "onInterstitialLoaded, showing");
        // Guards against a loaded callback that arrives after invalidate has already run.
        if (customEventInterstitial != null) {
            customEventInterstitial.showInterstitial();
        }
    }

    @Override
    public void onInterstitialFailed(MoPubErrorCode errorCode) {
        Log.d(TAG, "onInterstitialFailed: " + errorCode);
        invalidate();
    }

    @Override
    public void onInterstitialShown() {
        Log.d(TAG, "onInterstitialShown");
    }

    @Override
    public void onInterstitialClicked() {
        Log.d(TAG, "onInterstitialClicked");
    }

    @Override
    public void onLeaveApplication() {
        Log.d(TAG, "onLeaveApplication");
    }

    @Override
    public void onInterstitialDismissed() {
        Log.d(TAG, "onInterstitialDismissed");
        invalidate();
    }
}
