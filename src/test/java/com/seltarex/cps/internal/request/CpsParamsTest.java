/*
 * Checks that getSignatureHash gives the same 32-character value for equal parameters. Changing
 * the email, the premium flag or the secret alone changes the hash, so all three take part in the
 * signature.
 */
package com.seltarex.cps.internal.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CpsParamsTest {

	private static CpsParams params() {
		CpsParams params = new CpsParams();
		params.setAppId("7");
		params.setDeviceId("device");
		params.setLanguage("es");
		params.setOs("android");
		params.setOsVersion("35");
		params.setSecret("secret");
		return params;
	}

	@Test
	public void signatureHashChangesWithTheSignedValuesAndTheSecret() {
		String hash = params().getSignatureHash();
		// Two separately built but equal parameter sets must sign alike, so the hash depends on
		// nothing but the set values.
		assertEquals(hash, params().getSignatureHash());
		assertEquals(32, hash.length());

		CpsParams other = params();
		other.setEmail("u@x.es");
		assertNotEquals(hash, other.getSignatureHash());
		other = params();
		other.setIsPremium(true);
		assertNotEquals(hash, other.getSignatureHash());
		other = params();
		other.setSecret("other");
		assertNotEquals(hash, other.getSignatureHash());
	}
}
