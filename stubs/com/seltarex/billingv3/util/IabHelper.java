package com.seltarex.billingv3.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the Play store's in-app billing service (billing API v3) and its helper. Nothing is
 * bought and no store is reached. Setup always succeeds and every answer comes at once. By
 * default the store knows no price and the inventory holds no purchase, so a SKU query and a
 * purchase fail ("unpaid"). Only a test's own call to {@link #setPrice(String, String)} or
 * {@link #setPaid(String)} changes that; {@link #reset()} forgets both.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	private static final Map<String, String> prices = new HashMap<String, String>();
	private static final Set<String> paidSkus = new HashSet<String>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private boolean setupDone;

	public IabHelper(Context context, String base64PublicKey) {
	}

	/**
	 * Test hook: the store knows this price for the SKU from now on.
	 */
	public static void setPrice(String sku, String price) {
		prices.put(sku, price);
	}

	/**
	 * Test hook: the SKU counts as paid, so buying it succeeds and it stays owned until consumed.
	 */
	public static void setPaid(String sku) {
		paidSkus.add(sku);
	}

	/**
	 * Test hook: forgets every price and paid SKU.
	 */
	public static void reset() {
		prices.clear();
		paidSkus.clear();
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// Setup can be run again, where the real helper throws IllegalStateException when it is
		// already set up.
		setupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void dispose() {
		setupDone = false;
	}

	/**
	 * The stand-in answers every purchase at once, so no result is ever pending here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		checkSetupDone();
		// A paid SKU succeeds again while still owned, where the store answers that the item is
		// already owned.
		if (!paidSkus.contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "unpaid"), null);
			return;
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
	}

	/**
	 * Answers the owned (paid, not yet consumed) purchases and, if querySkuDetails, the details of
	 * moreSkus; that query fails unless every one of them has a price.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		checkSetupDone();
		Inventory inventory = new Inventory();
		for (String sku : paidSkus) {
			inventory.addPurchase(new Purchase(sku));
		}
		if (querySkuDetails && moreSkus != null) {
			for (String sku : moreSkus) {
				// One SKU without a price fails the whole query, where the real helper leaves
				// unknown SKUs out of the inventory and still succeeds.
				if (!prices.containsKey(sku)) {
					listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "unpaid: no price for " + sku), null);
					return;
				}
				inventory.addSkuDetails(sku, new SkuDetails(prices.get(sku)));
			}
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		checkSetupDone();
		if (!paidSkus.remove(purchase.getSku())) {
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "not owned: " + purchase.getSku()));
			return;
		}
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	private void checkSetupDone() {
		if (!setupDone) {
			throw new IllegalStateException("IAB helper is not set up.");
		}
	}
}
