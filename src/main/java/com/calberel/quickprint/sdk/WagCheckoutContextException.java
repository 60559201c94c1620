/*
 * Carries a numeric error code, plus an optional cause or detail text, and turns that code into a
 * readable reason when the message is requested. The codes run from 901 to 925, plus 999 for
 * unknown errors. getMessage looks the code up in the switch in getErrorCodeRelatedMessage and
 * puts the reason in front of any detail given to the constructor. Because the class extends
 * Throwable rather than Exception, a catch block for Exception does not catch it.
 */
package com.calberel.quickprint.sdk;

import android.text.TextUtils;

public class WagCheckoutContextException extends Throwable {

    /**
     * The codes are public constants so callers can branch on getErrorCode instead of parsing the
     * message text.
     */
    public static final int ERR_CODE_JSON_EXCEPTION = 901;

    public static final int ERR_CODE_SIGNATURE_EXCEPTION = 902;

    public static final int ERR_CODE_EXCEED_UPLOAD_IMAGE_COUNT_LIMIT = 903;

    public static final int ERR_CODE_ALREADY_INITIALIZED = 904;

    public static final int ERR_CODE_NOT_INITIALIZED = 905;

    public static final int ERR_CODE_INITIALIZATION = 906;

    public static final int ERR_CODE_FILE_ALREADY_ADDED = 907;

    public static final int ERR_CODE_UPLOAD_CANCELED = 908;

    public static final int ERR_CODE_UPLOAD_FAILED = 909;

    public static final int ERR_CODE_HTTP = 910;

    public static final int ERR_CODE_EMPTY_CART = 911;

    public static final int ERR_CODE_INVALID_API_KEY = 912;

    public static final int ERR_CODE_INVALID_AFFILIATE_ID = 913;

    public static final int ERR_CODE_INVALID_ENVIROLMENT = 914;

    public static final int ERR_CODE_INVALID_SEVER_URL = 915;

    public static final int ERR_CODE_INVALID_IMAGE = 916;

    public static final int ERR_CODE_EMPTY_FILE = 917;

	public static final int ERR_CODE_ILLEGAL_STATE = 918;

	public static final int ERR_CODE_EXCEED_BATCH_IMAGE_COUNT = 919;

    public static final int ERR_CODE_UNSUPPORTED_IMAGE_FORMAT = 920;

    // Error code for No Files to upload.
    public static final int ERR_CODE_NO_FILES_TO_UPLOAD = 921;

    // Error code for failure to start the background thread/service
    public static final int ERR_CODE_START_UPLOAD_SERVICE = 922;

    // Error code for invalid/null Android Contexts
    public static final int ERR_CODE_NULL_ANDROID_CONTEXT = 923;

    // Error code for Internet unavailable
    public static final int ERR_CODE_NETWORK_UNAVAILABLE = 924;

    // Error code for invalid image url
    public static final int ERR_CODE_INVALID_IMAGE_URL = 925;

    // Error code for unknown error.
    public static final int ERR_CODE_UNKNOWN = 999;

    /**
     * Set by every constructor; it is the only input to the reason lookup, while the cause or
     * string passed to super supplies the detail.
     */
    private final int mCode;

    /**
     * Throwable stores the cause's toString as its message, so getMessage shows the code's reason
     * followed by that text.
     */
    public WagCheckoutContextException(Throwable throwable, int code) {
        super(throwable);
        mCode = code;
    }

	public WagCheckoutContextException(int code, int status) {
		mCode = code;
	}

    public WagCheckoutContextException(int code) {
        mCode = code;
    }

	/**
	 * The string becomes the detail that getMessage appends after the code's reason.
	 */
	public WagCheckoutContextException(String string, int code) {
		super(string);
		mCode = code;
	}

    /**
     * Returns the error code for this exception.
     */
    public int getErrorCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        // With no detail the result is just the reason; for example, code 911 gives "No file in
        // the cart.". With detail "x" and code 909 it is "Upload failed.ERROR : x", with no space
        // between the reason and the marker. Codes without a reason give "" on their own, or the
        // bare "ERROR : " marker followed by the detail.
        String messageDetail = (TextUtils.isEmpty(super.getMessage())) ? ( "" + getErrorCodeRelatedMessage(mCode))
                : (getErrorCodeRelatedMessage(mCode) + "ERROR : " + super.getMessage());
        return messageDetail;
    }

    /**
     * Maps a code to fixed English text. Codes without a case, including 999 and any value outside
     * the constants, return the empty string.
     */
    private String getErrorCodeRelatedMessage(int mCode) {

        String errorreason = "";
        switch (mCode) {

            case ERR_CODE_JSON_EXCEPTION:
                errorreason = "Invalid JSON format received from server.";
                break;

            case ERR_CODE_SIGNATURE_EXCEPTION:
                errorreason = "Error in encrypting API key. Invalid Signature. Please contact Example Pharmacy.";
                break;

            case ERR_CODE_EXCEED_UPLOAD_IMAGE_COUNT_LIMIT:
                errorreason = "Maximum upload limit count is reached.";
                break;

            case ERR_CODE_ALREADY_INITIALIZED:
                errorreason = "SDK is already initialized.";
                break;

            case ERR_CODE_NOT_INITIALIZED:
                errorreason = "SDK is not Initialized.";
                break;

            case ERR_CODE_INITIALIZATION:
                errorreason = "Problem when initalize the SDK.";
                break;

            case ERR_CODE_FILE_ALREADY_ADDED:
                errorreason = "Image already uploaded to server.";
                break;

            case ERR_CODE_UPLOAD_CANCELED:
                errorreason = "Upload cancelled.";
                break;

            case ERR_CODE_UPLOAD_FAILED:
                errorreason = "Upload failed.";
                break;
            case ERR_CODE_HTTP:
                errorreason = "Server unavailable.";
                break;
            case ERR_CODE_EMPTY_CART:
                errorreason = "No file in the cart.";
                break;

            case ERR_CODE_INVALID_API_KEY:
                errorreason = "Invalid API key.";
                break;

            case ERR_CODE_INVALID_AFFILIATE_ID:
                errorreason = "Invalid affiliate id.";
                break;

            case ERR_CODE_INVALID_ENVIROLMENT:
                errorreason = "Invalid environment argument while initializing SDK.";
                break;

            case ERR_CODE_INVALID_SEVER_URL:
                errorreason = "Invalid Server URL.";
                break;

            case ERR_CODE_INVALID_IMAGE:
                errorreason = "Invalid image file/no image available.";
                break;

            case ERR_CODE_EMPTY_FILE:
                errorreason = "Empty image file.";
                break;

			case ERR_CODE_ILLEGAL_STATE:
				errorreason = "Illegal SDK state. Upload is already in progress.";
				break;

			case ERR_CODE_EXCEED_BATCH_IMAGE_COUNT:
				// Builds the limit into the text from the interface constant, which currently
				// gives "...current limit of 5.".
				errorreason = "No of images in a batch exceeded current limit of " + WagCheckoutContext.MAX_BATCH_SIZE + ".";
				break;

            case ERR_CODE_UNSUPPORTED_IMAGE_FORMAT:
                errorreason = "Unsupported image format.";
                break;

            case ERR_CODE_NO_FILES_TO_UPLOAD:
                errorreason = "There is no file to upload. All images have been uploaded already.";
                break;

            case ERR_CODE_START_UPLOAD_SERVICE:
                errorreason = "Problem to start background image upload service.";
                break;

            case ERR_CODE_NETWORK_UNAVAILABLE:
                errorreason = "SDK unable to connect to the Internet due to a weak or unavailable signal. "
                        + "Please try again later.";
                break;

            case ERR_CODE_NULL_ANDROID_CONTEXT:
                errorreason = "Android Context is null. It  must be valid android context.";
                break;

            // This code has its own case but sets no text, so its reason is the empty string, as
            // in the default case.
            case ERR_CODE_INVALID_IMAGE_URL:
                break;

            default:
                break;

        }
        return errorreason;

    }

}
