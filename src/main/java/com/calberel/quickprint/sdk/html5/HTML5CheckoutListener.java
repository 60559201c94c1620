package com.calberel.quickprint.sdk.html5;

/**
 * Listener interface class existing for implementation of valid request and error responses.
 *
 */
public interface HTML5CheckoutListener {
	
	/**
	 * Returns the cart built from the URL lookup; onError receives the validation failure instead.
	 */
	LocalCartImpl onSuccessFindUrl();
	
	void onError(HTML5CheckoutException ex);	

}
