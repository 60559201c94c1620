package com.calberel.quickprint.sdk.html5;

import com.calberel.quickprint.sdk.RemoteCart;

import java.util.List;

/**
 * The checkout's answer: status, error, the checkout page (entity) and the cookies to open it with.
 */
public class WagRemoteCart implements RemoteCart {

	public String mErrorCode;
	public String mErrorMessage;
	public String mStatus;
	public String mEntity;
	public List<String> mHeaders;

	@Override
	public String getStatus() {
		return mStatus;
	}

	@Override
	public String getErrorCode() {
		return mErrorCode;
	}

	@Override
	public String getErrorMessage() {
		return mErrorMessage;
	}

	@Override
	public List<String> getCookies() {
		// The same list as mHeaders, so later changes to the field show through here.
		return mHeaders;
	}

	@Override
	public String getCheckoutUrl() {
		// The checkout page url is held in mEntity.
		return mEntity;
	}
}
