/*
 * Supplies the billing library with the product catalogue, the public key and a registry that
 * applies completed purchases. The catalogue is static and built once, when the class loads, from
 * the new-lives and premium products. register grants the product's extra lives. For premium it
 * also marks the user premium, refills batteries and updates the CPS user info, then reports
 * success. isOwningProduct reports ownership only for premium.
 */
package com.seltarex.trueorfalse.billing;

import com.seltarex.billingv3.AbstractBillingComponent;
import com.seltarex.billingv3.AvailableBillingProducts;
import com.seltarex.billingv3.IBillingConfiguration;
import com.seltarex.billingv3.IBillingContext;
import com.seltarex.billingv3.IBillingRegistry;
import com.seltarex.billingv3.util.Purchase;
import com.seltarex.cps.CpsController;
import com.seltarex.cps.CpsUserInfo;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.storage.ProgressStorage;

public class BillingContext implements IBillingContext<Product> {
    /**
     * Static, so every BillingContext shares the same catalogue.
     */
    private static AvailableBillingProducts<Product> availableProducts = new AvailableBillingProducts<Product>();
    static {
        availableProducts.add(Product.createNewLifeProduct());
        availableProducts.add(Product.createPremium());
    }

    private IBillingConfiguration<Product> configuration = new IBillingConfiguration<Product>() {
        @Override
        public String getPublicKey() {
            // Read from resources through the app singleton on every call.
            return TrueOrFalse.getInstance().getResources().getString(R.string.iabPublicKey);
        }

        @Override
        public boolean isRegisterAfterConsumption() {
            return true;
        }

        @Override
        public AvailableBillingProducts<Product> getAvailableProducts() {
            return availableProducts;
        }
    };


    @Override
    public IBillingConfiguration<Product> getConfiguration() {
        return configuration;
    }

    @Override
    public IBillingRegistry<Product> getRegistry() {
        return registry;
    }

    /**
     * Declared after getRegistry, but field initializers run during construction, so getRegistry
     * never returns null.
     */
    private IBillingRegistry<Product> registry = new IBillingRegistry<Product>() {

        public void register(Purchase iabPurchase, Product product, AbstractBillingComponent.RegistrationCallback registrationCallback) {
            ProgressStorage progressStorage = ProgressStorage.getInstance();
            // Runs for every product, so premium also adds its 15 lives.
            progressStorage.incrementCountExtraLives(product.getExtraLifes());
            if(product.isPremium()){
                TrueOrFalse.getInstance().getUserStorage().setIsPremium(true);
                progressStorage.refillBatteries();
                CpsController.getInstance().setUserInfo(new CpsUserInfo(null, true));

            }
            // Reached on every path; there is no failure branch.
            registrationCallback.onSuccess();
        }

        // The consumable new-lives product always reports false, so it can be bought again.
        public boolean isOwningProduct(Product product) {
            boolean isOwningPremium = TrueOrFalse.getInstance().getUserStorage().isPremium();
            return product.isPremium() && isOwningPremium;
        }
    };
}
