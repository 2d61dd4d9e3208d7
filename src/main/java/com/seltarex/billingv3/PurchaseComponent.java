/*
 * Adds the two store calls an activity makes to sell. One is a purchase flow whose result comes
 * back through onActivityResult and, once bought, goes through processPurchase. The other is a
 * details query for the configured SKUs.
 */
package com.seltarex.billingv3;

import android.app.Activity;

import com.seltarex.billingv3.util.IabHelper;
import com.seltarex.billingv3.util.IabResult;
import com.seltarex.billingv3.util.Purchase;

import java.util.ArrayList;

/**
 * Buys products. Both calls need a successful setup, see {@link #isSetupDoneSuccessfully()}.
 */
public class PurchaseComponent<ProductT extends BillingProduct> extends AbstractBillingComponent<ProductT> {

	public PurchaseComponent(Activity activity, IBillingContext<ProductT> billingContext) {
		super(activity, billingContext);
	}

	/**
	 * Starts the store's purchase flow for the SKU. A bought product is consumed and registered as
	 * {@link #processPurchase(Purchase)} does; a failed purchase is reported to the listener.
	 */
	public void launchPurchase(String sku, int requestCode) {
		// requestCode comes back in onActivityResult, which hands it to the helper. iabHelper is
		// null before CREATE.
		iabHelper.launchPurchaseFlow(activity, sku, requestCode, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				if (result.isSuccess()) {
					processPurchase(purchase);
				} else {
					notifyPurchaseFailed(result);
				}
			}
		});
	}

	/**
	 * Queries the store's details, such as the price, of every available product.
	 */
	public void querySkuDetails(IabHelper.QueryInventoryFinishedListener listener) {
		// The SKUs are copied into a new ArrayList for the helper, and the listener gets the
		// result unchanged.
		iabHelper.queryInventoryAsync(true, new ArrayList<String>(billingContext.getConfiguration()
				.getAvailableProducts().getAvailableSkus()), listener);
	}
}
