package com.calberel.quickprint.sdk.html5;

import android.location.Location;

import com.calberel.quickprint.sdk.CustomerInfo;
import com.calberel.quickprint.sdk.RemoteCart;

import java.security.SignatureException;
import java.util.Map;

import org.json.JSONException;

/**
 * Set of API function to be called from outside of the SDKs
 *
 */
public interface HTML5CheckOutService {
	
	/**
	 * This service calls the CartPoster with the action checkoutInfo, finds the return URL and builds up the local cart.
	 */
	LocalCartImpl findUrl() throws HTML5CheckoutException, SignatureException, JSONException;

	/**
	 * This method is responsible for checkout of the cart and all supporting assets.
	 */
	RemoteCart checkoutCart(LocalCartImpl cart, CustomerInfo customerInfo,
			String publisherId, String productGroupId, Map<String, String> imageUrls,
			Location location, String preferredStore, String deviceInfo) throws JSONException;
	
	/**
	 * Sets the CartPoster URL used to find the checkout URL.
	 */
	void setAuthUrl(String extWagAuthurl);
	
}
