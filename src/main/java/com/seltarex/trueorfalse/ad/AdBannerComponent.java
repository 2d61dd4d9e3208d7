/*
 * Drives a MoPub banner for an activity from its lifecycle. On CREATE it hides the view for
 * premium users or when the config disables banners, and otherwise sets the ad unit id from
 * resources and loads an ad. On DESTROY it destroys the view; other states are ignored and no
 * activity result is consumed.
 */
package com.seltarex.trueorfalse.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.seltarex.lifecycle.LifecycleComponent;
import com.seltarex.lifecycle.LifecycleState;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.manager.ConfigManager;
import com.mopub.mobileads.MoPubView;

public class AdBannerComponent implements LifecycleComponent {

    private TrueOrFalseActivity<?> activity;
    private MoPubView moPubView;

    public AdBannerComponent(TrueOrFalseActivity<?> activity, MoPubView moPubView) {
        this.activity = activity;
        this.moPubView = moPubView;
    }

    @Override
    public void onActivityStateChanged(Activity activity, LifecycleState newState) {
        switch (newState) {
        case CREATE:
            initAdBanner();
            break;
        case DESTROY:
            destroyAdBanner();
            break;
        default:
        }
    }

    private void initAdBanner() {
        ConfigManager configMgr = new ConfigManager();
        boolean isPremium = TrueOrFalse.getInstance().getUserStorage().isPremium();

        // GONE hides the view without keeping its space in the layout, and returning here means no
        // ad is requested.
        if (isPremium || !configMgr.isAdBannerEnabled()) {
            moPubView.setVisibility(View.GONE);
            return;
        }

        moPubView.setAdUnitId(activity.getString(R.string.moPubBannerId));
        moPubView.setTesting(false);
        moPubView.loadAd();
    }

    private void destroyAdBanner() {
        if (moPubView != null) {
            moPubView.destroy();
        }
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
