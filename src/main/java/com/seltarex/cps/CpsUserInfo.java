/*
 * Compares users field by field, so setting an equal info keeps the cached answers.
 */
package com.seltarex.cps;

/**
 * The user the CPS answers are made for: an optional email and the premium flag. Two infos are
 * equal when both values are, which decides whether CpsController.setUserInfo clears the cache.
 */
public class CpsUserInfo {

	private final String email;
	private final boolean isPremium;

	/**
	 * An anonymous user without premium.
	 */
	public CpsUserInfo() {
		this(null, false);
	}

	public CpsUserInfo(String email, boolean isPremium) {
		this.email = email;
		this.isPremium = isPremium;
	}

	public String getEmail() {
		return email;
	}

	public boolean isPremium() {
		return isPremium;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CpsUserInfo)) {
			return false;
		}
		CpsUserInfo other = (CpsUserInfo) o;
		// Null emails compare equal to each other, so two anonymous infos with the same flag are
		// equal.
		return isPremium == other.isPremium && (email == null ? other.email == null : email.equals(other.email));
	}

	@Override
	public int hashCode() {
		// Matches equals. For example, no email with premium hashes to 31 * 0 + 1 = 1.
		return 31 * (email == null ? 0 : email.hashCode()) + (isPremium ? 1 : 0);
	}
}
