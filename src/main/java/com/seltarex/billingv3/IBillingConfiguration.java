/*
 * Read by the billing components through the context on every use.
 */
package com.seltarex.billingv3;

/**
 * What the billing components need to know about the app's store listing.
 */
public interface IBillingConfiguration<ProductT extends BillingProduct> {
	/**
	 * The app's base64 encoded public key of the store.
	 */
	String getPublicKey();

	/**
	 * True if a consumable purchase is registered after it was consumed, false if before.
	 */
	boolean isRegisterAfterConsumption();

	/**
	 * Searched by SKU in processPurchase, iterated in inventory updates, and turned into the SKU
	 * list for detail queries.
	 */
	AvailableBillingProducts<ProductT> getAvailableProducts();
}
