/*
 * A plain bean that callers fill through setters and read back through getters to build the form.
 * getSignatureHash concatenates the signed values with the secret and digests the result.
 * isPremium is stored as a boolean but read as 0 or 1, so the value sent and the value hashed are
 * the same. The secret has a setter but no getter.
 */
package com.seltarex.cps.internal.request;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * The values sent with every CPS request, and the hash that signs them with the app secret. The
 * secret itself is never sent.
 */
public class CpsParams {

	private String appId;
	private String deviceId;
	private String email;
	private String language;
	private String os;
	private String osVersion;
	private String secret;
	private int isTablet;
	private boolean isPremium;
	/**
	 * Starts as an empty list rather than null, but the setter accepts any list, including null.
	 */
	private ArrayList<Integer> installedAppIds = new ArrayList<Integer>();

	/**
	 * MD5, as 32 lowercase hex digits, of the sent values in the order they are sent (deviceId,
	 * email, language, appId, os, osVersion, isTablet, isPremium; null as "") followed by the
	 * secret. Installed apps and features are not signed.
	 */
	public String getSignatureHash() {
		StringBuilder text = new StringBuilder();
		// The values are joined with no separators, e.g. isTablet 1 and premium false append "10"
		// right after osVersion, with the secret always last.
		for (Object value : new Object[] { deviceId, email, language, appId, os, osVersion, isTablet, getIsPremium(), secret }) {
			text.append(value == null ? "" : value);
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
			// Signum 1 reads the digest as a positive number, and %032x pads with leading zeros,
			// so a digest that starts with a zero byte still gives 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Neither checked exception can occur on a standard Java or Android runtime, which
			// must provide MD5 and UTF-8, so both are rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public int getIsTablet() {
		return isTablet;
	}

	public void setIsTablet(int isTablet) {
		this.isTablet = isTablet;
	}

	/**
	 * Sent as 1 or 0, like isTablet.
	 */
	public int getIsPremium() {
		return isPremium ? 1 : 0;
	}

	public void setIsPremium(boolean isPremium) {
		this.isPremium = isPremium;
	}

	public ArrayList<Integer> getInstalledAppIds() {
		return installedAppIds;
	}

	public void setInstalledAppIds(ArrayList<Integer> installedAppIds) {
		this.installedAppIds = installedAppIds;
	}
}
