/*
 * Hosts every campaign screen in a single activity. The static starter methods put a Mode and,
 * where needed, an AppDto parcel into the intent. onCreate reads the mode back and adds the
 * matching fragment. For interstitial and app-of-the-day launches it switches to a full-screen
 * fragment when the app has a full-screen image. Back presses are ignored in those two modes.
 */
package com.seltarex.cps.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.seltarex.cps.R;
import com.seltarex.cps.internal.fragment.AppOfTheDayFragment;
import com.seltarex.cps.internal.fragment.DetailsFragment;
import com.seltarex.cps.internal.fragment.FullscreenFragment;
import com.seltarex.cps.internal.fragment.InterstitialFragment;
import com.seltarex.cps.internal.fragment.ListFragment;

public class CpsActivity extends FragmentActivity {

    /**
     * The intent keys: the mode travels as a Serializable enum, and the data travels as a
     * Parcelable AppDto that addFragment reads back.
     */
    private static final String EXTRA_MODE = "com.seltarex.cps.activity.CpsActivity.extra_mode";
    private static final String EXTRA_DATA = "com.seltarex.cps.activity.CpsActivity.extra_data";

    private static enum Mode {
        INTERSTITIAL, LIST, APPOFTHEDAY, DETAILS
    }

    /**
     * Needs an Activity because it starts for a result; the caller receives the outcome under
     * requestCode.
     */
    public static void startInterstitial(Activity context, AppDto interstitial, int requestCode) {
        Intent intent = new Intent(context, CpsActivity.class);
        intent.putExtra(EXTRA_MODE, Mode.INTERSTITIAL);
        intent.putExtra(EXTRA_DATA, interstitial);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * List mode carries no data, so a plain Context is enough.
     */
    public static void startList(Context context) {
        Intent intent = new Intent(context, CpsActivity.class);
        intent.putExtra(EXTRA_MODE, Mode.LIST);
        context.startActivity(intent);
    }

    /**
     * overridePendingTransition must come right after startActivity so that the slide-up animation
     * applies to this launch.
     */
    public static void startAppOfTheDay(Activity context, AppDto dto) {
        Intent intent = new Intent(context, CpsActivity.class);
        intent.putExtra(EXTRA_MODE, Mode.APPOFTHEDAY);
        intent.putExtra(EXTRA_DATA, dto);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.cps_slide_up, 0);
    }

    public static void startAppDetails(Context context, AppDto dto) {
        Intent intent = new Intent(context, CpsActivity.class);
        intent.putExtra(EXTRA_MODE, Mode.DETAILS);
        intent.putExtra(EXTRA_DATA, dto);
        context.startActivity(intent);
    }

    /**
     * Set in onCreate and read later by the back-button check.
     */
    private Mode mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cps_activity_cps);

        try {
            mode = (Mode) getIntent().getSerializableExtra(EXTRA_MODE);
        } catch (ClassCastException e) {
            L.e("invalid activity call, must supply EXTRA_MODE when opening");
            finish();
            return;
        }
        addFragment(mode);
    }

    /**
     * Chooses the fragment from the mode. Every mode except LIST expects EXTRA_DATA to hold an
     * AppDto.
     */
    private void addFragment(Mode mode) {
        Fragment fragment;
        switch (mode) {
        case INTERSTITIAL:
            AppDto interstitial = (AppDto) getIntent().getParcelableExtra(EXTRA_DATA);
            // Full-screen campaigns use the same fragment in both modes, told apart by its mode.
            if (interstitial.isFullScreenCampaign()) {
                fragment = FullscreenFragment.createInstance(interstitial, FullscreenFragment.MODE_INTERSTITIAL);
            } else {
                fragment = InterstitialFragment.createInstance(interstitial);
            }
            break;
        case LIST:
            fragment = new ListFragment();
            break;
        case APPOFTHEDAY:
            AppDto app = (AppDto) getIntent().getParcelableExtra(EXTRA_DATA);
            if (app.isFullScreenCampaign()) {
                fragment = FullscreenFragment.createInstance(app, FullscreenFragment.MODE_APP_OF_THE_DAY);
            } else {
                fragment = AppOfTheDayFragment.createInstance(app);
            }
            break;
        case DETAILS:
            AppDto detailApp = (AppDto) getIntent().getParcelableExtra(EXTRA_DATA);
            fragment = DetailsFragment.createInstance(detailApp);
            break;
        default:
            L.e("unknown mode: " + mode);
            finish();
            return;
        }

        // Full-screen fragments keep the default window background; all others get the campaign
        // background drawable.
        if (!(fragment instanceof FullscreenFragment)) {
            getWindow().setBackgroundDrawableResource(R.drawable.cps_activity_background);
        }

        // A recreated activity gets its fragment back from the saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (isBackButtonEnabled()) {
            super.onBackPressed();
        }
    }

    /**
     * Example: mode INTERSTITIAL gives false, so onBackPressed does nothing, while LIST and
     * DETAILS give true.
     */
    private boolean isBackButtonEnabled() {
        return !(mode == Mode.INTERSTITIAL || mode == Mode.APPOFTHEDAY);
    }

}
