/*
 * Runs the premium purchase screen. onCreate wires the buy and next buttons, then builds a
 * purchase component bound to the lifecycle. Once its billing setup succeeds, the premium SKU's
 * details are queried and the price is appended to the buy label. A buy tap launches the purchase
 * only after a successful setup, and a completed purchase plays a sound and opens the main menu.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.seltarex.billingv3.IBillingContext;
import com.seltarex.billingv3.IBillingListener;
import com.seltarex.billingv3.PurchaseComponent;
import com.seltarex.billingv3.util.IabHelper;
import com.seltarex.billingv3.util.IabResult;
import com.seltarex.billingv3.util.Inventory;
import com.seltarex.billingv3.util.SkuDetails;
import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.ad.AdBannerComponent;
import com.seltarex.trueorfalse.billing.BillingContext;
import com.seltarex.trueorfalse.billing.Product;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.PremiumLayout;
import com.seltarex.trueorfalse.sound.SoundPlayer;

public class PremiumActivity extends TrueOrFalseActivity<PremiumLayout> {

    /**
     * Request code passed with the purchase launch to tag the resulting activity result.
     */
    private static final int RC_BILLING = 123;

    private PurchaseComponent<Product> purchaseComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout.getBtnBuy().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchPurchase();
            }
        });
        layout.getBtnNext().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The next button behaves like the back key.
                onBackPressed();
            }
        });

        initBilling();

        bindComponentToLifecycle(new AdBannerComponent(this, layout.getMoPubView()));
    }

    private void initBilling() {
        IBillingContext<Product> billingContext = new BillingContext();
        purchaseComponent = new PurchaseComponent<Product>(this, billingContext);
        purchaseComponent.setBillingListener(new IBillingListener() {
            @Override
            public void onPurchaseSuccess() {
                // successful purchase, go back to main menu
                SoundPlayer.getInstance(PremiumActivity.this).boughtItem();
                PremiumActivity.this.openActivity(MainMenuActivity.class);
            }

            @Override
            public void onPurchaseFailed(IabResult result) {
                // Only logged; the screen stays open and the buy button can be tapped again.
                Log.e("Premium", "purchase failed, retry automatically " + (result != null ? result.getMessage()
                        : "null"));
            }

            @Override
            public void onBillingSetupSuccess() {
                queryPremiumPrice();
            }

            @Override
            public void onBillingSetupFailed(IabResult result) {
                Log.e("Premium", "billing setup failed " + (result != null ? result.getMessage() : "null"));
                // After a setup failure the buy button stays inert, because launchPurchase checks
                // for a successful setup, and the price is never queried.
                Toast.makeText(PremiumActivity.this, R.string.errorBillingFailed, Toast.LENGTH_LONG).show();
            }
        });
        bindComponentToLifecycle(purchaseComponent);
    }

    private void queryPremiumPrice() {
        purchaseComponent.querySkuDetails(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                // A failed or empty query returns early, leaving the buy label without a price.
                if (result == null || !result.isSuccess() || inv == null) {
                    return;
                }

                SkuDetails skuDetails = inv.getSkuDetails(Product.createPremium().getSku());
                // The premium SKU may be missing from the inventory; in that case the label stays
                // unchanged.
                if (skuDetails != null) {
                    updateBuyButtonPrice(skuDetails.getPrice());
                }
            }
        });
    }

    private void updateBuyButtonPrice(String price) {
        // The label becomes the btnBuy string, a space, then the price text as the store gives it.
        layout.getBtnBuy().setText(getString(R.string.btnBuy) + " " + price);
    }

    private void launchPurchase() {
        // Taps made before setup finishes, or after it fails, do nothing.
        if (purchaseComponent.isSetupDoneSuccessfully()) {
            purchaseComponent.launchPurchase(Product.createPremium().getSku(), RC_BILLING);
        }
    }

    @Override
    protected PremiumLayout createLayoutBuilder() {
        return new PremiumLayout(this);
    }

}
