package com.calberel.quickprint.sdk.html5;

import com.calberel.quickprint.sdk.connection.HttpPoster.HttpPosterException;

/**
 * This exception class is used to capture the validation result based on Response received from CartPoster.
 * Looks for the errors specific to HTML5 calls
 *
 */
public class HTML5CheckoutException extends HttpPosterException {
	
	/**
	 * Codes are SDK-local, not HTTP statuses, though some share the same values.
	 */
	public static final int ERR_TOKEN_MISSING = 400;
	public static final int ERR_TEMPLATE_MISSING = 401;
	public static final int ERR_LANDING_URL_MISSING = 403;
	public static final int ERR_UPLOAD_LIMIT_MISSING = 404;
	public static final int ERR_GENERAL = 906;

	private int mErrorCode;
	private String mErrorMessage;

	/**
	 * With no message, getMessage falls back to the code as text, e.g. 404 gives "404".
	 */
	public HTML5CheckoutException(int exceptionCode) {
		super(exceptionCode);
		this.mErrorCode = exceptionCode;
	}

	public HTML5CheckoutException(int exceptionCode, String message) {
		super(exceptionCode, message);
		this.mErrorCode = exceptionCode;
		this.mErrorMessage = message;
	}

	@Override
	public String getMessage() {
		// in case there is no message in the response, get the error code
		if (mErrorMessage == null) {
			return String.valueOf(mErrorCode);
		}
		return mErrorMessage;
	}
	
	@Override
	public int getErrorCode() {
		return mErrorCode;
	}
}
