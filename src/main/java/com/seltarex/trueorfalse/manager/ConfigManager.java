/*
 * Keeps the ad and interstitial settings from a remote config result so they persist between runs.
 * setup copies each field of a result into a storage named RemoteConfig. The getters read the
 * settings back and turn stored whole percents into fractions.
 */
package com.seltarex.trueorfalse.manager;

import android.content.Context;

import com.seltarex.controller.Storage;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.remote.RemoteConfigResult;

public class ConfigManager {

    /**
     * Static, so every ConfigManager shares one storage, created with TrueOrFalse.getInstance()
     * when the class is first loaded.
     */
    private static ConfigStorage storage = new ConfigStorage(TrueOrFalse.getInstance());

    public void setup(RemoteConfigResult result) {
        // A null result writes nothing, so values from an earlier setup stay in force.
        if (result != null) {
            storage.setAdBannerEnabled(result.getAdBannersEnabled());
            storage.setAdInterstitialEnabled(result.getAdInterstitialsEnabled());
            storage.setInviteInterstitialPercent(result.getInviteInterstitialPercent());
            storage.setPremiumInterstitialPercent(result.getPremiumInterstitialPercent());
        }
    }

    public boolean isAdBannerEnabled() {
        return storage.isAdBannerEnabled();
    }

    public boolean isAdInterstitialEnabled() {
        return storage.isAdInterstitialEnabled();
    }

    public float getInviteInterstitialPercent() {
        // Divides the stored percent by 100: a stored 25 is returned as 0.25.
        return (storage.getInviteInterstitialPercent() / 100f);
    }

    public float getPremiumInterstitialPercent() {
        return (storage.getPremiumInterstitialPercent() / 100f);
    }

    private static final class ConfigStorage extends Storage {

        private static final String KEY_BANNER_AD = "keyBannerAd";
        private static final String KEY_INTERSTITIAL_AD = "keyInterstitialAd";
        private static final String KEY_INTERSTITIAL_INVITE = "keyInterstitialInvite";
        private static final String KEY_INTERSTITIAL_PREMIUM = "keyInterstitialPremium";

        public ConfigStorage(Context context) {
            super(context, "RemoteConfig");
        }

        public void setAdBannerEnabled(int bannerAdEnabled) {
            // Any nonzero value counts as enabled, negatives included; a flag never written reads
            // back as false.
            boolean value = bannerAdEnabled != 0;
            storeBoolean(KEY_BANNER_AD, value);
        }

        public boolean isAdBannerEnabled() {
            return receiveBoolean(KEY_BANNER_AD, false);
        }

        public void setAdInterstitialEnabled(int interstitialAdEnabled) {
            boolean value = interstitialAdEnabled != 0;
            storeBoolean(KEY_INTERSTITIAL_AD, value);
        }

        public boolean isAdInterstitialEnabled() {
            return receiveBoolean(KEY_INTERSTITIAL_AD, false);
        }

        public void setInviteInterstitialPercent(int inviteInterstitialPercent) {
            // The int percent is stored as a long and read back widened to float.
            storeLong(KEY_INTERSTITIAL_INVITE, inviteInterstitialPercent);
        }

        public float getInviteInterstitialPercent() {
            return receiveLong(KEY_INTERSTITIAL_INVITE);
        }

        public void setPremiumInterstitialPercent(int premiumInterstitialPercent) {
            storeLong(KEY_INTERSTITIAL_PREMIUM, premiumInterstitialPercent);
        }

        public float getPremiumInterstitialPercent() {
            return receiveLong(KEY_INTERSTITIAL_PREMIUM);
        }

    }
}
