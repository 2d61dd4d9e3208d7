/*
 * Drives the purchase pipeline shared by the billing components. The activity lifecycle creates
 * and disposes the IabHelper, and setup reports to the listener before calling the
 * onSetupDoneSuccessfully hook. processPurchase chains consumption and registration through
 * callbacks until the listener hears the outcome. Subclasses may start store calls only after a
 * successful setup, since iabHelper is null before CREATE and after DESTROY.
 */
package com.seltarex.billingv3;

import android.app.Activity;
import android.content.Intent;

import com.seltarex.billingv3.util.IabHelper;
import com.seltarex.billingv3.util.IabResult;
import com.seltarex.billingv3.util.Purchase;
import com.seltarex.lifecycle.LifecycleComponent;
import com.seltarex.lifecycle.LifecycleState;

/**
 * Holds the store connection for the activity's lifetime: it is set up on CREATE with the
 * configuration's public key and disposed on DESTROY, and it is handed the activity results.
 * Subclasses hand a bought or owned purchase to {@link #processPurchase(Purchase)}.
 */
public abstract class AbstractBillingComponent<ProductT extends BillingProduct> implements LifecycleComponent {

	/**
	 * Told by the registry once a purchase is registered.
	 */
	public interface RegistrationCallback {
		void onSuccess();
	}

	protected Activity activity;
	protected IBillingContext<ProductT> billingContext;
	protected IabHelper iabHelper;
	private IBillingListener billingListener;
	/**
	 * Written from the setup callback and reset on DESTROY, so it is true only while a set-up
	 * helper exists.
	 */
	private boolean setupDoneSuccessfully;

	public AbstractBillingComponent(Activity activity, IBillingContext<ProductT> billingContext) {
		this.activity = activity;
		this.billingContext = billingContext;
	}

	/**
	 * The listener may be set or replaced at any time; without one, the events are dropped.
	 */
	public void setBillingListener(IBillingListener billingListener) {
		this.billingListener = billingListener;
	}

	public boolean isSetupDoneSuccessfully() {
		return setupDoneSuccessfully;
	}

	@Override
	public void onActivityStateChanged(Activity activity, LifecycleState newState) {
		switch (newState) {
		case CREATE:
			setup();
			break;
		case DESTROY:
			// Cleared first, so subclasses stop treating the disposed helper as ready.
			setupDoneSuccessfully = false;
			if (iabHelper != null) {
				iabHelper.dispose();
				iabHelper = null;
			}
			break;
		default:
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false tells the caller the result was not a store request, e.g. before setup
		// or after DESTROY.
		return iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, data);
	}

	private void setup() {
		// Each CREATE builds a new helper with the configured public key.
		iabHelper = new IabHelper(activity, billingContext.getConfiguration().getPublicKey());
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				setupDoneSuccessfully = result.isSuccess();
				if (!setupDoneSuccessfully) {
					if (billingListener != null) {
						billingListener.onBillingSetupFailed(result);
					}
					return;
				}
				// The listener hears of the success before the subclass hook runs, so a pending
				// inventory update starts after it.
				if (billingListener != null) {
					billingListener.onBillingSetupSuccess();
				}
				onSetupDoneSuccessfully();
			}
		});
	}

	/**
	 * Called once the store connection is set up successfully.
	 */
	protected void onSetupDoneSuccessfully() {
	}

	/**
	 * Finds the purchase's product by SKU among the available products, consumes it when it is
	 * consumable (before or after registering it, as configured), registers it through the
	 * registry and then tells the listener of the success.
	 */
	protected void processPurchase(final Purchase purchase) {
		IBillingConfiguration<ProductT> configuration = billingContext.getConfiguration();
		final ProductT product = configuration.getAvailableProducts().findBy(purchase.getSku());
		// A SKU the configuration does not list fails with ITEM_UNAVAILABLE and is neither
		// consumed nor registered.
		if (product == null) {
			notifyPurchaseFailed(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Unknown product: " + purchase.getSku()));
		} else if (!product.isConsumable()) {
			register(purchase, product, null);
		} else if (configuration.isRegisterAfterConsumption()) {
			// Consumable and registered after consumption: consume, then register, then report
			// success. A failed consumption stops before registering.
			consume(purchase, new Runnable() {
				@Override
				public void run() {
					register(purchase, product, null);
				}
			});
		} else {
			// Consumable and registered first: register, then consume, then report success from
			// consume.
			register(purchase, product, new Runnable() {
				@Override
				public void run() {
					consume(purchase, null);
				}
			});
		}
	}

	/**
	 * Registers the purchase, then runs next if given, else tells the listener of the success.
	 */
	private void register(Purchase purchase, ProductT product, final Runnable next) {
		// The chain continues only through onSuccess, since the callback has no failure path.
		billingContext.getRegistry().register(purchase, product, new RegistrationCallback() {
			@Override
			public void onSuccess() {
				if (next != null) {
					next.run();
				} else {
					notifyPurchaseSuccess();
				}
			}
		});
	}

	/**
	 * Consumes the purchase, then runs next if given, else tells the listener of the success. A
	 * failed consumption is reported as a failed purchase.
	 */
	private void consume(Purchase purchase, final Runnable next) {
		// Uses the helper from setup(), so it needs the component between a successful setup and
		// DESTROY.
		iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				if (!result.isSuccess()) {
					notifyPurchaseFailed(result);
				} else if (next != null) {
					next.run();
				} else {
					notifyPurchaseSuccess();
				}
			}
		});
	}

	private void notifyPurchaseSuccess() {
		if (billingListener != null) {
			billingListener.onPurchaseSuccess();
		}
	}

	/**
	 * Protected so that subclasses report failed store calls the same way.
	 */
	protected void notifyPurchaseFailed(IabResult result) {
		if (billingListener != null) {
			billingListener.onPurchaseFailed(result);
		}
	}
}
