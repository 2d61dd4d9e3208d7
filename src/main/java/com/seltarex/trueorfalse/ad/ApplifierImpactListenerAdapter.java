package com.seltarex.trueorfalse.ad;

import com.applifier.impact.android.IApplifierImpactListener;

/**
 * Empty implementation of IApplifierImpactListener whose six callbacks all do nothing, so a
 * subclass can override just the events it needs.
 */
public class ApplifierImpactListenerAdapter implements IApplifierImpactListener {

    public static final String DEMO_GAME_ID = "11001";

    @Override
    public void onCampaignsAvailable() {}

    @Override
    public void onCampaignsFetchFailed() {}

    @Override
    public void onImpactOpen() {}

    @Override
    public void onImpactClose() {}

    @Override
    public void onVideoStarted() {}

    @Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped) {}

}
