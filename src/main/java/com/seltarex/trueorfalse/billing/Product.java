/*
 * Defines the two purchasable SKUs and what each grants, with instances made only through the
 * factories. New lives gives 3 lives and is consumable. Premium gives 15 lives and 2 battery slots
 * and is not consumable.
 */
package com.seltarex.trueorfalse.billing;

import com.seltarex.billingv3.BillingProduct;

public class Product extends BillingProduct {
    private static final String SKU_NEW_LIVES = "com.seltarex.trueorfalse.newlives";
    private static final String SKU_PREMIUM = "com.seltarex.trueorfalse.premium";

    static public Product createNewLifeProduct() {
        return new Product(SKU_NEW_LIVES, 3, 0, true);
    }

    static public Product createPremium() {
        return new Product(SKU_PREMIUM, 15, 2, false);
    }

    private int extraLifes;
    private int extraBatterySlots;

    private Product(String sku, int extraLifes, int extraBatterySlots, boolean isConsumable) {
        super(sku, isConsumable);
        this.extraLifes = extraLifes;
        this.extraBatterySlots = extraBatterySlots;
    }

    /**
     * Identity is decided by the SKU string, not by the instance, so any Product with that SKU
     * matches.
     */
    public boolean isNewLife() {
        return getSku().equals(SKU_NEW_LIVES);
    }

    public boolean isPremium() {
        return getSku().equals(SKU_PREMIUM);
    }


    public int getExtraLifes() {
        return extraLifes;
    }

    public int getExtraBatterySlots() {
        return extraBatterySlots;
    }
}
