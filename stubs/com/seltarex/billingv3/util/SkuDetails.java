package com.seltarex.billingv3.util;

/**
 * Stand-in for the Play store's details of a SKU (part of the billing stand-in, see
 * {@link IabHelper}): only the formatted price.
 */
public class SkuDetails {
	private String price;

	SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
