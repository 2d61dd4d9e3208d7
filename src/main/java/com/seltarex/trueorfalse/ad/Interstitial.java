/*
 * Chooses, on each load, which interstitial a non-premium user will see and shows it later. The
 * choice is one of a premium screen, a friends-invite screen, a share screen, or a CPS/MoPub ad,
 * and is made by comparing random floats with percentages from ConfigManager. load stores the
 * choice in typeToShow, and only the ad choice starts loading the ad networks. showIfReady then
 * launches the choice with the caller's request code and resets typeToShow to NOTHING. The
 * listener learns of dismissal either from MoPub's dismiss callback or when the host forwards a
 * matching onActivityResult.
 */
package com.seltarex.trueorfalse.ad;

import android.app.Activity;
import android.content.Intent;

import com.seltarex.cps.CpsInterstitial;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.FriendsActivity;
import com.seltarex.trueorfalse.activity.PremiumActivity;
import com.seltarex.trueorfalse.activity.ShareActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.manager.ConfigManager;
import com.seltarex.trueorfalse.storage.UserStorage;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Random;

public class Interstitial {
    private InterstitialListener listener;
    private CpsInterstitial cpsInterstitial;
    private MoPubInterstitial mopubInterstitial;
    /**
     * Starts as NOTHING, so showIfReady returns false until load picks something. Premium users
     * never leave NOTHING, because load does nothing for them.
     */
    private Type typeToShow = Type.NOTHING;
    /**
     * Set by showIfReady and matched in onActivityResult. The default 0 can never match, because
     * onActivityResult also requires a positive code.
     */
    private int requestCode;

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        UserStorage userStorage = TrueOrFalse.getInstance().getUserStorage();
        if (!userStorage.isPremium()) {
            // Three independent draws, each in [0,1). For example, a user with an FB uid and
            // randomInvite 0.3 against an invite percent of 0.25 skips the share branch, since it
            // needs no uid, and goes on to compare randomPremium.
            Random random = new Random();
            float randomInvite = random.nextFloat();
            float randomShare = random.nextFloat();
            float randomPremium = random.nextFloat();
            ConfigManager configManager = new ConfigManager();
            // Order matters: invite or share is tried first, then premium, and ads come last.
            // Invite is possible only with an FB uid and share only without one.
            if (userStorage.hasFbUid() && randomInvite <= configManager.getInviteInterstitialPercent()) {
                typeToShow = Type.INVITE;
            } else if (!userStorage.hasFbUid() && randomShare <= configManager.getInviteInterstitialPercent()) {
                typeToShow = Type.SHARE;
            } else if (randomPremium <= configManager.getPremiumInterstitialPercent()) {
                typeToShow = Type.PREMIUM;
            } else {
                // CPS is always loaded in this branch, while MoPub is loaded only when config
                // enables it.
                loadCps();
                if (configManager.isAdInterstitialEnabled()) {
                    loadAds(activity);
                }

                // Set even if neither ad finishes loading; showIfReady checks readiness at show
                // time and returns false if nothing is ready.
                typeToShow = Type.CPS_OR_EXTERNAL;
            }
        }
    }

    private void loadCps() {
        cpsInterstitial = new CpsInterstitial();
        cpsInterstitial.load();

    }

    private void loadAds(Activity activity) {
        String placementId = activity.getString(R.string.moPubInterstitialId);
        mopubInterstitial = new MoPubInterstitial(activity, placementId);
        mopubInterstitial.setTesting(false);
        mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            // Only dismissal is forwarded. A failed load leaves the ad not ready, so showIfReady
            // falls through to false.
            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                onDismissed();
            }
        });
        mopubInterstitial.load();
    }

    /**
     * A missing listener is tolerated, so dismissal then goes unreported.
     */
    private void onDismissed() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * The CPS reference is only dropped, while MoPub is destroyed. After this, a pending
     * CPS_OR_EXTERNAL choice shows nothing.
     */
    public void destroy() {
        cpsInterstitial = null;
        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
            mopubInterstitial = null;
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        // Only a positive code that equals the one given to showIfReady counts, so the default 0
        // and negative codes are ignored.
        if (this.requestCode == requestCode && requestCode > 0) {
            onDismissed();
            result = true;
        }

        return result;
    }

    /**
     * Returns true when something was launched, after which the caller should wait for
     * onDismissed. Every branch resets typeToShow, so each load's choice is shown at most once.
     */
    public boolean showIfReady(Activity activity, int requestCode) {
        boolean result = true;
        this.requestCode = requestCode;
        switch (typeToShow) {
            case PREMIUM:
                activity.startActivityForResult(new Intent(activity, PremiumActivity.class), requestCode);
                typeToShow = Type.NOTHING;
                break;
            case INVITE:
                activity.startActivityForResult(new Intent(activity, FriendsActivity.class), requestCode);
                typeToShow = Type.NOTHING;
                break;
            case SHARE:
                activity.startActivityForResult(new Intent(activity, ShareActivity.class), requestCode);
                typeToShow = Type.NOTHING;
                break;
            case CPS_OR_EXTERNAL:
                // CPS wins when both it and MoPub are ready.
                if (hasCpsInterstitial()) {
                    cpsInterstitial.showForResult(activity, requestCode);
                    typeToShow = Type.NOTHING;
                } else if (hasMopubInterstitial() && mopubInterstitial.show()) {
                    typeToShow = Type.NOTHING;
                } else {
                    result = false;
                    typeToShow = Type.NOTHING;
                }
                break;

            // Covers NOTHING and AD; load never assigns AD.
            default:
                result = false;
                typeToShow = Type.NOTHING;
                break;
        }

        return result;
    }

    private boolean hasMopubInterstitial() {
        return mopubInterstitial != null && mopubInterstitial.isReady();
    }

    private boolean hasCpsInterstitial() {
        return cpsInterstitial != null && cpsInterstitial.isReady();
    }

    private enum Type {
        NOTHING, PREMIUM, INVITE, SHARE, CPS_OR_EXTERNAL, AD
    }

    public interface InterstitialListener {
        void onDismissed();
    }
}
