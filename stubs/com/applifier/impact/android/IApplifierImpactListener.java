/*
 * Stand-in for the Applifier Impact listener: the callbacks of the rewarded video SDK.
 */
package com.applifier.impact.android;

public interface IApplifierImpactListener {

	void onCampaignsAvailable();

	void onCampaignsFetchFailed();

	void onImpactOpen();

	void onImpactClose();

	void onVideoStarted();

	void onVideoCompleted(String rewardItemKey, boolean skipped);
}
