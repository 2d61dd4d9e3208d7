/*
 * Reconciles the store's owned purchases with the registry. An update asked for too early is
 * remembered in updatePending and replayed from the setup hook. Otherwise it queries the inventory
 * and feeds each unregistered owned product through processPurchase, which also consumes
 * consumables.
 */
package com.seltarex.billingv3;

import android.app.Activity;

import com.seltarex.billingv3.util.IabHelper;
import com.seltarex.billingv3.util.IabResult;
import com.seltarex.billingv3.util.Inventory;
import com.seltarex.billingv3.util.Purchase;

/**
 * Registers purchases the store reports as owned but the registry does not own yet, such as
 * purchases made on another device or not registered before the app was stopped.
 */
public class UpdateInventoryComponent<ProductT extends BillingProduct> extends AbstractBillingComponent<ProductT> {

	/**
	 * True while an update was asked for before the setup finished.
	 */
	private boolean updatePending;

	public UpdateInventoryComponent(Activity activity, IBillingContext<ProductT> billingContext) {
		super(activity, billingContext);
	}

	/**
	 * Each owned purchase missing from the registry is handled as
	 * {@link #processPurchase(Purchase)} does. Asked for before the setup finished, the update
	 * runs once the setup succeeds.
	 */
	public void updateInventory() {
		if (!isSetupDoneSuccessfully()) {
			// For example, when called right after CREATE, before the asynchronous setup answers.
			updatePending = true;
			return;
		}
		updatePending = false;
		// Cleared before querying, so a later setup does not run the update again.
		iabHelper.queryInventoryAsync(false, null, new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				if (!result.isSuccess()) {
					// A failed query reaches the listener as a failed purchase.
					notifyPurchaseFailed(result);
					return;
				}
				IBillingRegistry<ProductT> registry = billingContext.getRegistry();
				for (ProductT product : billingContext.getConfiguration().getAvailableProducts()) {
					Purchase purchase = inv.getPurchase(product.getSku());
					// Products missing from the inventory or already owned are left alone.
					if (purchase != null && !registry.isOwningProduct(product)) {
						processPurchase(purchase);
					}
				}
			}
		});
	}

	@Override
	protected void onSetupDoneSuccessfully() {
		if (updatePending) {
			updateInventory();
		}
	}
}
