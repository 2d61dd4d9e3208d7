package com.seltarex.trueorfalse.ad;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.core.LoggingActivity;

/**
 * Proxy activity which loads or shows an interstitial ad and starts a given intent.
 *
 * In load mode it starts loading the interstitial ad and immediately starts the given intent.
 * In show mode it presents the previously loaded interstitial and starts the given intent
 * once the interstitial has been dismissed, or directly if no ad can be shown.
 *
 */
public class AdInterstitialProxyActivity extends LoggingActivity {

    private static final String TAG = "AdInterstitialProxy";

    private static final String EXTRA_MODE = "extra_mode";
    private static final String MODE_LOAD = "load";
    private static final String MODE_SHOW = "show";

    private static final int RC_INTERSTITIAL = 101;

    private static final String EXTRA_ORIG_INTENT = "extra_intent";

    private TrueOrFalse app;
    private Interstitial interstitial;
    private boolean intentHandled;

    /**
     * Starts the proxy in interstitial loading mode. It starts loading the interstitial ad
     * and starts the given intent. startActivityWithInterstitialShow() can be used later to display
     * the ad.
     */
    public static void startActivityWithInterstitialLoad(Activity from, Intent origIntent) {
        startProxy(from, origIntent, MODE_LOAD);
    }

    /**
     * Starts the proxy in interstitial showing mode. It presents the loaded interstitial ad.
     * Once the interstitial is closed, the given intent will be started. If no ad is available
     * for displaying, the given intent is directly started.
     */
    public static void startActivityWithInterstitialShow(Activity from, Intent origIntent) {
        startProxy(from, origIntent, MODE_SHOW);
    }

    private static void startProxy(Activity from, Intent origIntent, String mode) {
        Intent intent = new Intent(from, AdInterstitialProxyActivity.class);
        // REORDER_TO_FRONT reuses a running proxy, so the interstitial loaded in load mode is
        // still held when show mode arrives.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_ORIG_INTENT, origIntent);
        from.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, handleIntent would keep reading the mode and target from the first intent.
        setIntent(intent);
        intentHandled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        app = TrueOrFalse.getInstance();
        // Handled on resume because a reordered instance gets new intents without onCreate running
        // again, and only once per intent.
        if (!intentHandled) {
            intentHandled = true;
            handleIntent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed on only while an interstitial is held.
        if (interstitial != null) {
            interstitial.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyInterstitial();
    }


    private void destroyInterstitial() {
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    /**
     * Checks which mode should be used and if a given intent should be retrieved
     */
    private void handleIntent() {
        String mode = getIntent().getStringExtra(EXTRA_MODE);

        // In load mode the target starts right away, while the ad keeps loading in this instance.
        if (MODE_LOAD.equals(mode)) {
            loadInterstitial();
            startOrigIntent();
        } else if (MODE_SHOW.equals(mode)) {
            showInterstitialAndStartOrigIntent();
        } else {
            Log.e(TAG, "unknown mode " + mode);
            startOrigIntent();
        }
    }

    /**
     * Load interstitial
     */
    private void loadInterstitial() {
        // Any previous interstitial is destroyed first, so at most one is held at a time.
        destroyInterstitial();

        interstitial = new Interstitial();
        interstitial.setListener(new Interstitial.InterstitialListener() {

            @Override
            public void onDismissed() {
                // This starts the target of the intent current at dismissal, which is the
                // show-mode intent.
                startOrigIntent();
            }
        });
        interstitial.load(this);
    }

    private void startOrigIntent() {
        // A missing target is only logged, and the proxy stays on screen.
        Intent origIntent = getIntent().getParcelableExtra(EXTRA_ORIG_INTENT);
        if (origIntent != null) {
            startActivity(origIntent);
        } else {
            Log.e(TAG, "no intent given");
        }
    }

    private void showInterstitialAndStartOrigIntent() {
        // Reached when show mode arrives without a prior load, or after a failed show destroyed
        // the ad.
        if (interstitial == null) {
            Log.w(TAG, "no interstitial instantiated, not proxied through load intent?");
            startOrigIntent();
        } else {
            boolean shown = interstitial.showIfReady(this, RC_INTERSTITIAL);
            if (!shown) {
                // Dropped so that later shows go straight to the target until a new load happens.
                destroyInterstitial();
                startOrigIntent();
            }
        }
    }

    @Override
    protected String getTag() {
        return TAG;
    }

}
