package com.brivenix.scorefinger.util;

/**
 * An item the user owns in the store, by item type ("subs" or "inapp") and product id.
 */
public class Purchase {
    String itemType;
    String productId;
    boolean consumed;

    /**
     * Package-private, so purchases are only built inside this package.
     */
    Purchase(String itemType, String productId) {
        this.itemType = itemType;
        this.productId = productId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Marks the purchase as used up; false when it already was.
     */
    public boolean consume() {
        // Read before it is set, so only the first call returns true and later calls change
        // nothing.
        boolean first = !consumed;
        consumed = true;
        return first;
    }

    public String toString() {
        return "Purchase(type:" + itemType + "):" + productId + (consumed ? " (consumed)" : "");
    }
}
