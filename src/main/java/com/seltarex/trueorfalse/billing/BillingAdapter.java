/*
 * No-op IBillingListener, so subclasses override only the callbacks they need.
 */
package com.seltarex.trueorfalse.billing;

import com.seltarex.billingv3.IBillingListener;
import com.seltarex.billingv3.util.IabResult;

public class BillingAdapter implements IBillingListener {
    @Override
    public void onPurchaseSuccess() {

    }

    @Override
    public void onPurchaseFailed(IabResult result) {

    }

    @Override
    public void onBillingSetupSuccess() {

    }

    @Override
    public void onBillingSetupFailed(IabResult result) {

    }
}
