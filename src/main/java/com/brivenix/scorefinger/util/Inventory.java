/*
 * Holds product details and purchases in two maps keyed by product id. The package-private add
 * methods fill them, and adding an id again replaces its earlier entry.
 */
package com.brivenix.scorefinger.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() {
    }

    public Purchase getPurchase(String productId) {
        // Returns null when no purchase has that product id.
        return purchases.get(productId);
    }

    /**
     * Collects the product ids of purchases whose item type equals itemType, in the map's
     * unordered iteration; the list is empty when none match.
     */
    List<String> getProductIdsByType(String itemType) {
        List<String> localArrayList = new ArrayList();
        Iterator localIterator = purchases.values().iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return localArrayList;
            }
            Purchase localPurchase = (Purchase) localIterator.next();
            if (localPurchase.getItemType().equals(itemType)) {
                localArrayList.add(localPurchase.getProductId());
            }
        }
    }

    void addSkuDetails(SkuDetails details) {
        this.skuDetails.put(details.getProductId(), details);
    }

    void addPurchase(Purchase purchase) {
        this.purchases.put(purchase.getProductId(), purchase);
    }
}
