/*
 * Every call is skipped while no listener is set on the component, and skipped events are not
 * replayed.
 */
package com.seltarex.billingv3;

import com.seltarex.billingv3.util.IabResult;

/**
 * Told the outcome of the store setup and of each purchase.
 */
public interface IBillingListener {
	void onPurchaseSuccess();

	void onPurchaseFailed(IabResult result);

	void onBillingSetupSuccess();

	void onBillingSetupFailed(IabResult result);
}
