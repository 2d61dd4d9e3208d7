package com.seltarex.billingv3.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play store's answer to an inventory query (part of the billing stand-in, see
 * {@link IabHelper}): the owned purchases and the queried SKU details, each by SKU.
 */
public class Inventory {
	private Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	private Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/**
	 * Returns null if the SKU was not queried.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	/**
	 * Returns null if the SKU is not owned.
	 */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	void addSkuDetails(String sku, SkuDetails details) {
		skuDetails.put(sku, details);
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}
}
