package com.calberel.quickprint.sdk;

import android.location.Location;

import java.io.File;
import java.util.ArrayList;

/**
 * The WagCheckoutContext API provides methods to register, upload, and delete
 * image files to and from local & remote cart. It also provides a method to
 * register listeners to listen for upload progress.
 */
public interface WagCheckoutContext {

	/**
	 * This is the per-batch image limit. WagCheckoutContextException embeds the value in the
	 * ERR_CODE_EXCEED_BATCH_IMAGE_COUNT message, so changing it changes that text too.
	 */
	public static final int MAX_BATCH_SIZE = 5;

	/**
	 * Server environment the SDK is initialized against.
	 */
	enum EnvironmentType {
		/**
		 * Chooses which server environment init targets.
		 */
		DEVELOPMENT, PRODUCTION
	}

	/**
	 * Initializes WagCheckoutContext with API KEY, affiliateId, and
	 * CustomerInfo
	 * 
	 * @param apiKey
	 * @param affiliateId
	 * @param customerInfo
	 * @param environment
	 * @param publisherId
	 * @return
	 */
	public boolean init(final String apiKey, final String affiliateId, final CustomerInfo customerInfo, final EnvironmentType environment,
			final String publisherId) throws WagCheckoutContextException;

	/**
	 * Initializes WagCheckoutContext with API KEY, affiliateId, and CustomerInfo
	 * 
	 * @param apiKey
	 * @param affiliateId
	 * @param customerInfo
	 * @param publisherId
	 * @param productGroupId
	 * @param environment
	 * @param publisherId2
	 * @return
	 */
	public boolean init(final String apiKey, final String affiliateId, final CustomerInfo customerInfo, final String publisherId,
			final String productGroupId, final EnvironmentType environment, final String publisherId2) throws WagCheckoutContextException;

	/**
	 * Initializes WagCheckoutContext with API KEY, affiliateId, and CustomerInfo
	 * 
	 * @param apiKey
	 * @param affiliateId
	 * @param deviceId
	 * @param customerInfo
	 * @param couponCode
	 * @param currencyType
	 * @param environment
	 * @param publisherId
	 * @return
	 */
	public boolean init(String apiKey, String affiliateId, String deviceId, CustomerInfo customerInfo, String couponCode, String currencyType,
			EnvironmentType environment, String publisherId) throws WagCheckoutContextException;

	/**
	 * Sets the deviceInfo which will be a string containing a JSON array of milti-tuples 
	 * denoting fine grained information about the device used to create/place order
	 * @param deviceInfoJsonString
	 */
	public void setDeviceInfo(String deviceInfoJsonString);

	/**
     * Retrieve all the images from the LocalCart, which has been registered to the LocalCart.
	 * 
	 * @return Cart
	 */
	public LocalCart getLocalCart();

	/**
	 * Upload local images from the LocalCart to the server. Once an images has been successfully uploaded, or it has
	 * failed to upload it will be removed from the LocalCart.
	 * 
	 * @see #cancelUploads()
	 * @param files list of files to be uploaded
	 */
    public void uploadImages(ArrayList<File> files);

	/**
	 * Immediately attempt to cancel the batch uploads in progress. If successful, LocalCart will not be updated.
	 * Successfully uploaded images will no longer exist on LocalCart. Images that were being uploaded when a failure 
     * happened are left intact.
	 * 
	 * @throws WagCheckoutContextException
	 */
	public void cancelUploads() throws WagCheckoutContextException;



	/**
	 * Add the remoteImageUrl to the local cart
	 * 
	 * @param remoteImageUrls : ArrayList<String>
	 */
	public void addRemoteImageUrls(ArrayList<String> remoteImageUrls);

	/**
	 * Removes the Remote url items from the local Cart.
	 * 
	 * @param remoteImageUrl
	 */
	public void removeImages(ArrayList<String> remoteImageUrl);

	/**
	 * Post the Cart details to the server to view the print list and proceed to checkout.
	 * 
	 * @param location - The user's location from mobile. It can be null if the cart is uploaded from
	 *           non-mobile-location like PC.
	 * @return RemoteCart
	 * @throws WagCheckoutContextException
	 * @see RemoteCart
	 * @see WagCheckoutContextException
	 */
	public RemoteCart postCart(final Location location) throws WagCheckoutContextException;

	/**
	 * Post the Cart details to the server to view the print list and proceed to checkout.
	 * 
	 * @param location
	 *           - The user's location from mobile. It can be null if the cart is uploaded from non-mobile-location like
	 *           PC.
	 * @param uploadedImageXml
	 *           - The entire img.xml with a group of image files to be uploaded, for which only the uploaded images
	 *           qualify.
	 * @return RemoteCart
	 * @throws WagCheckoutContextException
	 * @see RemoteCart
	 * @see WagCheckoutContextException
	 */
	public RemoteCart postCart(final Location location, final String uploadedImageXml) throws WagCheckoutContextException;

	
    /**
	 * Terminates any associated service and closes upload threads. Initialize using the init() method, to reuse the context
	 * instance.
	 * 
	 * @throws WagCheckoutContextException
	 * 
	 * @see WagCheckoutContextFactory#createContext(android.app.Application)
	 */
	public void destroy() throws WagCheckoutContextException;

    /**
	 * Get the SDK version currently being used.
	 * 
	 *@return String
	 */
	public String getSDKVersion();

	/**
	 * Get coupon code associated with WagCheckoutContext
	 * 
	 * @return String
	 */
	public String getCouponCode();

	/**
	 * Get currency type
	 * 
	 * @return String
	 */
	public String getCurrencyType();

	/**
	 * Register a listener to receive file upload progress. See
	 * {@link UploadProgressListener}.
	 * 
	 * @param uploadProgressListener
	 */
	public void setUploadProgressListener(UploadProgressListener uploadProgressListener);

	/**
	 * Register a listener to receive upload task status. See {@link UploadStatusListener}
	 * 
	 * @param uploadStatusListener
	 */
	public void setUploadStatusListener(UploadStatusListener uploadStatusListener);

	/**
	 * 
	 * @param isDiableImageCompression
	 */
	public void setDisableImageCompression(boolean isDiableImageCompression);

	/**
	 * 
	 * @return isDisableImageCompression
	 */
	public boolean isDisableImageCompression();


	/**
	 * Set the Publisher Id In The SDK
	 * 
	 * @param publisherId
	 */
	public void setPublisherId(final String publisherId);
	
	/**
	 * Get the Publisher Id 
	 * @return
	 */
	public String getPublisherId();

	/**
	 * Set the ProductGroupId In SDK
	 * 
	 * @param productGroupId
	 */
	public void setProductGroupId(final String productGroupId);

	/**
	 * Get the ProductGroupId In SDK
	 * @return productGroupId
	 */
	public String getProductGroupId();

	/**
	 * Get the UpdatedAffNotes In SDK
	 * @return updatedAffNotes
	 */
	public String getAffNotes();

	/**
	 * Set the UpdatedAffNotes in SDK
	 * @param updatedAffNotes
	 */
	public void setAffNotes(final String updatedAffNotes);


	/**
	 * Set the coupon code for a WagCheckoutContext using this method.
	 * @param couponCode
	 *           , Coupon code associated with this context
	 */
	public void setCouponCode(String couponCode);

	/**
	 * Set the currency type for a WagCheckoutContext using this method.
	 * @param ietfCode
	 *           , numeric currency code.
	 */
	public void setCurrencyType(int ietfCode);


	
}
