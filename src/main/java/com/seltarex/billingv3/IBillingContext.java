/*
 * The components call getConfiguration and getRegistry anew each time instead of keeping the
 * results.
 */
package com.seltarex.billingv3;

/**
 * Bundles the configuration and the registry of one app.
 */
public interface IBillingContext<ProductT extends BillingProduct> {
	IBillingConfiguration<ProductT> getConfiguration();

	IBillingRegistry<ProductT> getRegistry();
}
