/*
 * Each processPurchase call registers once and waits for the registry's callback before
 * continuing.
 */
package com.seltarex.billingv3;

import com.seltarex.billingv3.util.Purchase;

/**
 * Grants the app's side of a purchase and knows which products are already owned.
 */
public interface IBillingRegistry<ProductT extends BillingProduct> {
	/**
	 * Grants the bought product and then tells the callback.
	 */
	void register(Purchase purchase, ProductT product, AbstractBillingComponent.RegistrationCallback registrationCallback);

	/**
	 * Inventory updates skip products for which this returns true.
	 */
	boolean isOwningProduct(ProductT product);
}
