/*
 * Holds billing products in insertion order, dropping any product its equals treats as already
 * present, and looks them up by SKU string. Callers add products, then read the SKU set, search by
 * one SKU, copy the products to a list or iterate the live set.
 */
package com.seltarex.billingv3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AvailableBillingProducts<ProductT extends BillingProduct> implements Iterable<ProductT> {
    /**
     * A LinkedHashSet, so iteration, the SKU set and asList all follow the order in which products
     * were added.
     */
    private Set<ProductT> products;

    public AvailableBillingProducts(){
        super();

        products = new LinkedHashSet<ProductT>();
    }

    public void add( ProductT sku ) {
        products.add( sku );
    }

    public Set<String> getAvailableSkus() {
        Set<String> availableSkus = new LinkedHashSet<String>();
        for ( ProductT product : products ) {
            availableSkus.add( product.getSku() );
        }
        return availableSkus;
    }

    /**
     * Linear scan that returns the first product whose SKU equals the argument, or null when none
     * matches; a product whose getSku returns null throws here.
     */
    public ProductT findBy( String sku ) {
        for (ProductT product : products) {
            if ( product.getSku().equals( sku )) {
                return product;
            }
        }
        return null;
    }

    public List<ProductT> asList() {
        return new ArrayList<ProductT>( products );
    }

    public Iterator<ProductT> iterator() {
        return products.iterator();
    }
}
