/*
 * Identifies a store product by SKU and tells processPurchase whether to consume it.
 */
package com.seltarex.billingv3;

/**
 * A product sold through in-app billing, known by its SKU. A consumable product is consumed after
 * each purchase, so it can be bought again.
 */
public class BillingProduct {
	private String sku;
	private boolean consumable;

	public BillingProduct(String sku, boolean consumable) {
		this.sku = sku;
		this.consumable = consumable;
	}

	public String getSku() {
		return sku;
	}

	public boolean isConsumable() {
		return consumable;
	}

	/**
	 * Products are equal when their SKUs are.
	 */
	@Override
	public boolean equals(Object o) {
		// The consumable flag is ignored, and the SKU must not be null or this throws.
		return o instanceof BillingProduct && sku.equals(((BillingProduct) o).sku);
	}

	@Override
	public int hashCode() {
		return sku.hashCode();
	}
}
