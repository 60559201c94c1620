package com.calberel.quickprint.sdk;

import java.util.List;

/**
 * Read-only result of posting a cart. Every value comes from the server response.
 */
public interface RemoteCart {

	/**
	 * Retrieve the Status response received after posting the cart details to the server.
	 */
	public String getStatus();

	/**
	 * Retrieve the Error Code response received after posting the cart details to the server.
	 */
	public String getErrorCode();

	/**
	 * Retrieve the Error Message response received after posting the cart details to the server.
	 */
	public String getErrorMessage();

	/**
	 * Retrieve the cookie list response received after posting the cart details to the server.
	 */
	public List<String> getCookies();

	/**
	 * Retrieve the checkout url or home-delivery url response received after posting the cart details to the
	 * server.
	 */
	public String getCheckoutUrl();
}
