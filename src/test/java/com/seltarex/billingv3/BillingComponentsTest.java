/*
 * Drives PurchaseComponent and UpdateInventoryComponent through an in-memory billing context whose
 * registry records each registered SKU in registered, while a listener logs every callback into
 * events; the tests compare both lists. IabHelper's static setPaid and reset calls decide which
 * SKUs the store treats as paid. A component acts only after onActivityStateChanged with CREATE,
 * which runs the setup and logs "setup".
 */
package com.seltarex.billingv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltarex.billingv3.util.IabHelper;
import com.seltarex.billingv3.util.IabResult;
import com.seltarex.billingv3.util.Purchase;
import com.seltarex.lifecycle.LifecycleState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BillingComponentsTest {
	/**
	 * Holds SKUs in the order the registry was asked to register them. isOwningProduct reads this
	 * same list, so a registered product counts as owned from then on.
	 */
	private final List<String> registered = new ArrayList<String>();
	private final List<String> events = new ArrayList<String>();

	/**
	 * A new configuration and product list is built on every getConfiguration call. Only "lives"
	 * and "premium" are offered, so other SKUs are never requested.
	 */
	private final IBillingContext<BillingProduct> billingContext = new IBillingContext<BillingProduct>() {
		@Override
		public IBillingConfiguration<BillingProduct> getConfiguration() {
			return new IBillingConfiguration<BillingProduct>() {
				public String getPublicKey() {
					return "key";
				}

				public boolean isRegisterAfterConsumption() {
					return true;
				}

				public AvailableBillingProducts<BillingProduct> getAvailableProducts() {
					AvailableBillingProducts<BillingProduct> products = new AvailableBillingProducts<BillingProduct>();
					products.add(new BillingProduct("lives", true));
					products.add(new BillingProduct("premium", false));
					return products;
				}
			};
		}

		@Override
		public IBillingRegistry<BillingProduct> getRegistry() {
			return new IBillingRegistry<BillingProduct>() {
				// Registers synchronously and reports success at once, so the whole purchase flow
				// completes inside launchPurchase and the assertions can follow it directly.
				public void register(Purchase purchase, BillingProduct product, AbstractBillingComponent.RegistrationCallback callback) {
					registered.add(product.getSku());
					callback.onSuccess();
				}

				public boolean isOwningProduct(BillingProduct product) {
					return registered.contains(product.getSku());
				}
			};
		}
	};

	private final IBillingListener listener = new IBillingListener() {
		public void onPurchaseSuccess() {
			events.add("success");
		}

		public void onPurchaseFailed(IabResult result) {
			// Logs the result's message, so a purchase the store holds no payment for shows up as
			// "failed unpaid".
			events.add("failed " + result.getMessage());
		}

		public void onBillingSetupSuccess() {
			events.add("setup");
		}

		public void onBillingSetupFailed(IabResult result) {
			events.add("setup failed");
		}
	};

	@Before
	public void resetStore() {
		// IabHelper keeps the paid SKUs statically; without this reset a SKU marked paid in one
		// test would still be paid in the next.
		IabHelper.reset();
	}

	private PurchaseComponent<BillingProduct> createPurchaseComponent() {
		PurchaseComponent<BillingProduct> component = new PurchaseComponent<BillingProduct>(null, billingContext);
		component.setBillingListener(listener);
		// CREATE runs the billing setup. Both isSetupDoneSuccessfully and the "setup" event depend
		// on it having run.
		component.onActivityStateChanged(null, LifecycleState.CREATE);
		return component;
	}

	@Test
	public void paidConsumablePurchaseIsConsumedAndRegistered() {
		IabHelper.setPaid("lives");
		PurchaseComponent<BillingProduct> component = createPurchaseComponent();
		assertTrue(component.isSetupDoneSuccessfully());

		component.launchPurchase("lives", 1);
		assertEquals(Arrays.asList("lives"), registered);
		assertEquals(Arrays.asList("setup", "success"), events);

		// consumed: the store no longer holds the paid purchase
		component.launchPurchase("lives", 1);
		// The registry still holds a single "lives", and the failure is the third event, after
		// "setup" and "success".
		assertEquals(Arrays.asList("lives"), registered);
		assertEquals("failed unpaid", events.get(2));
	}

	@Test
	public void unpaidPurchaseFailsAndRegistersNothing() {
		// "premium" was never set paid, so the purchase fails with the "unpaid" message and
		// nothing reaches the registry.
		createPurchaseComponent().launchPurchase("premium", 1);
		assertEquals(Arrays.asList("setup", "failed unpaid"), events);
		assertTrue(registered.isEmpty());
	}

	@Test
	public void updateInventoryRegistersOwnedPurchasesNotOwnedYet() {
		IabHelper.setPaid("premium");
		UpdateInventoryComponent<BillingProduct> component = new UpdateInventoryComponent<BillingProduct>(null, billingContext);
		component.setBillingListener(listener);
		// asked before the setup: runs once the setup succeeded
		component.updateInventory();
		// The update requested before CREATE is held until the setup succeeds. The second
		// updateInventory then finds "premium" already owned through the registry, so it is
		// registered once and only one "success" is logged.
		component.onActivityStateChanged(null, LifecycleState.CREATE);
		component.updateInventory();
		component.onActivityStateChanged(null, LifecycleState.DESTROY);

		assertEquals(Arrays.asList("premium"), registered);
		assertEquals(Arrays.asList("setup", "success"), events);
	}
}
