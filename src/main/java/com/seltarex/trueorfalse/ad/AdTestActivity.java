package com.seltarex.trueorfalse.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.seltarex.trueorfalse.core.R;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Manual test screen. A single button loads the configured CustomEventInterstitial through the
 * test adapter.
 */
public class AdTestActivity extends Activity {

    /**
     * TEST CONFIG:
     *   - Choose a CustomEventInterstitial implementation of mopub or any adserver
     *     in classUnderTest
     *   - Adjust jsonParams: Contains settings your CustomEventInterstitial receives
     *   - Add AndroidManifest entries, if necessary for your CustomEventInterstitial
     */

    ///////////////////////
    // configuration
    ///////////////////////

    /**
     * Implementation to test (may be any CustomEventInterstitial impl of
     * mopub or any adserver)
     */
    private static final Class<? extends CustomEventInterstitial> classUnderTest = InMobiInterstitial.class;

    /**
     * JSON parameters to the CustomEventInterstitial implementation
     */
    private static final String jsonParams = "{\"id\":\"YOUR_APP_ID\"}";

    // classes
    private MoPubInterstitial moPubInterstitial;
    private CustomEventInterstitialTestAdapter customEventInterstitialTestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button btnLoad = new Button(this);
        btnLoad.setText("Load & Show");
        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitial();
            }
        });

        setContentView(btnLoad);
    }

    /**
     * Each click destroys the previous MoPubInterstitial and creates a new one, which is destroyed
     * in onDestroy.
     */
    protected void loadInterstitial() {
        // The adapter receives the class under test by its name, not as a class object.
        String className = classUnderTest.getCanonicalName();

        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
        moPubInterstitial = new MoPubInterstitial(this,
                getString(R.string.moPubInterstitialId));

        customEventInterstitialTestAdapter = new CustomEventInterstitialTestAdapter(moPubInterstitial,
                className, jsonParams);

        customEventInterstitialTestAdapter.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
    }

}
