package com.seltarex.billingv3.util;

/**
 * Stand-in for a Play store purchase (part of the billing stand-in, see {@link IabHelper}): only
 * the SKU bought.
 */
public class Purchase {
	private String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
