/*
 * Carries remote configuration values, two ad switches, two percentages and a database revision
 * string, each with a plain getter and setter.
 */
package com.seltarex.trueorfalse.remote;

import com.seltarex.remote.Result;

public class RemoteConfigResult extends Result {

	/**
	 * The enabled switches are ints rather than booleans; nothing here interprets them, so callers
	 * decide what each value means.
	 */
	private int adBannersEnabled;
	private int adInterstitialsEnabled;
	/**
	 * Percentages are not clamped to 0–100; any int stored is returned as is.
	 */
	private int premiumInterstitialPercent;
	private int inviteInterstitialPercent;
	/**
	 * Kept as a String with no parsing or validation in this class.
	 */
	private String dbRevision;

	public int getAdBannersEnabled() {
		return adBannersEnabled;
	}

	public int getAdInterstitialsEnabled() {
		return adInterstitialsEnabled;
	}

	public int getInviteInterstitialPercent() {
		return inviteInterstitialPercent;
	}

	public int getPremiumInterstitialPercent() {
		return premiumInterstitialPercent;
	}

	/**
	 * @return the dbRevision
	 */
	public String getDbRevision() {
		return dbRevision;
	}

	public void setAdBannersEnabled(int adBannersEnabled) {
		this.adBannersEnabled = adBannersEnabled;
	}

	public void setAdInterstitialsEnabled(int adInterstitialsEnabled) {
		this.adInterstitialsEnabled = adInterstitialsEnabled;
	}

	public void setPremiumInterstitialPercent(int premiumInterstitialPercent) {
		this.premiumInterstitialPercent = premiumInterstitialPercent;
	}

	public void setInviteInterstitialPercent(int inviteInterstitialPercent) {
		this.inviteInterstitialPercent = inviteInterstitialPercent;
	}

	/**
	 * @param dbRevision
	 *            the dbRevision to set
	 */
	public void setDbRevision(String dbRevision) {
		this.dbRevision = dbRevision;
	}
}
