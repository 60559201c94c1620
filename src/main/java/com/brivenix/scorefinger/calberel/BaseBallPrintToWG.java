package com.brivenix.scorefinger.calberel;

import com.calberel.quickprint.sdk.WagCheckoutContext;
import com.calberel.quickprint.sdk.WagCheckoutContextException;

/**
 * The photo cards' checkout screen: BaseBallPrintPic for a card (extra picFile) that
 * CheckoutManager has already put in the cart, so it opens the checkout page without uploading
 * again.
 */
public class BaseBallPrintToWG extends BaseBallPrintPic {

	@Override
	void uploadImages(WagCheckoutContext wagCheckoutContext) {
		try {
			openCheckoutPage(wagCheckoutContext);
		} catch (WagCheckoutContextException e) {
			showAlert("Error", e.getMessage());
		}
	}
}
