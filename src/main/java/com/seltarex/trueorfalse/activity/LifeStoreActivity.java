/*
 * Sells extra lives through in-app billing. The PurchaseComponent is bound to the activity
 * lifecycle and reports through billingAdapter. A successful setup triggers a SKU query, whose
 * price is written onto the buy button before the button is enabled. A completed purchase plays a
 * sound and leaves the screen through onBackPressed, while setup or purchase failures show a
 * toast. Screen views, taps, purchases and errors are logged as Flurry events.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.seltarex.billingv3.PurchaseComponent;
import com.seltarex.billingv3.util.IabHelper;
import com.seltarex.billingv3.util.IabResult;
import com.seltarex.billingv3.util.Inventory;
import com.seltarex.billingv3.util.SkuDetails;
import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.billing.BillingAdapter;
import com.seltarex.trueorfalse.billing.BillingContext;
import com.seltarex.trueorfalse.billing.Product;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.LifeStoreLayout;
import com.seltarex.trueorfalse.sound.ClickingOnClickListener;
import com.seltarex.trueorfalse.sound.SoundPlayer;
import com.seltarex.trueorfalse.util.FlurryEvent;

public class LifeStoreActivity extends TrueOrFalseActivity<LifeStoreLayout> {

	private static final String TAG = "NoLifeActivity";

	/**
	 * The request code passed to launchPurchase, which lets the billing result be told apart from
	 * other activity results.
	 */
	private static final int RC_BILLING = 123;

	/**
	 * Supplies the SKU used for the price lookup and the analytics events, and the life count
	 * shown in the info text.
	 */
	private Product livesProduct = Product.createNewLifeProduct();
	private PurchaseComponent<Product> purchase;

	@Override
	protected LifeStoreLayout createLayoutBuilder() {
		return new LifeStoreLayout(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout.getTvInfo().setText(getString(R.string.offerResumeNewLives, livesProduct.getExtraLifes()));
		layout.getBtnBuy().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// purchase is assigned later in onCreate, before any tap can arrive. Taps do
				// nothing until billing setup has succeeded.
				if (purchase.isSetupDoneSuccessfully()) {
					new FlurryEvent("buyLivesButtonTapped").log();
					new FlurryEvent("shop").addData("action-try", livesProduct.getSku()).log();
					purchase.launchPurchase(Product.createNewLifeProduct().getSku(), RC_BILLING);
				}
			}
		});
		// The button stays disabled until onBillingSetupSuccess has fetched the price. If setup or
		// the price query fails, it is never enabled.
		layout.getBtnBuy().setEnabled(false);
		layout.getVBack().setOnClickListener(new ClickingOnClickListener(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}));

		purchase = new PurchaseComponent<>(this, new BillingContext());
		purchase.setBillingListener(billingAdapter);

		bindComponentToLifecycle(purchase);

		new FlurryEvent("buyLivesScreen").log();
	}

	private void setPrice(String price) {
		// The button label becomes the buy text, a space, and the store's formatted price string
		// from the SKU details.
		StringBuilder text = new StringBuilder();
		text.append(getString(R.string.btnBuy));
		text.append(" ");
		text.append(price);
		layout.getBtnBuy().setText(text);
	}

	private BillingAdapter billingAdapter = new BillingAdapter() {

		@Override
		public void onPurchaseSuccess() {
			new FlurryEvent("shop").addData("action-buy", livesProduct.getSku()).log();
			SoundPlayer soundPlayer = SoundPlayer.getInstance(LifeStoreActivity.this);
			soundPlayer.boughtItem();
			// Leaves the store through the same path as the back button once the lives are bought.
			onBackPressed();
		}
		
		@Override
		public void onPurchaseFailed(IabResult result) {
			Log.e(TAG, "onPurchaseFailed " + result);
			new FlurryEvent("shop").addData("error", result.getMessage()).log();
			Toast.makeText(LifeStoreActivity.this, R.string.errorBillingFailed, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onBillingSetupSuccess() {
			// The price is queried only after setup succeeds. If the query fails, the button keeps
			// its default text and stays disabled.
			purchase.querySkuDetails(new IabHelper.QueryInventoryFinishedListener() {
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inv) {
					if (result.isSuccess()) {
						SkuDetails skuDetails = inv.getSkuDetails(livesProduct.getSku());
						setPrice(skuDetails.getPrice());
						layout.getBtnBuy().setEnabled(true);
					}
				}
			});
		}

		@Override
		public void onBillingSetupFailed(IabResult result) {
			Log.e(TAG, "onPurchaseFailed " + result);
			Toast.makeText(LifeStoreActivity.this, R.string.errorBillingFailed, Toast.LENGTH_LONG).show();
		}
	};

}
