package com.brivenix.scorefinger.util;

/**
 * Thrown when the store's inventory can't be read; carries the failed result.
 */
public class InventoryException extends Exception {
    IabResult result;

    public InventoryException(IabResult result) {
        // result must not be null, since its message becomes the exception's message.
        super(result.getMessage());
        this.result = result;
    }

    public IabResult getResult() {
        return result;
    }
}
