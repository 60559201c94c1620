/*
 * Holds one shared checkout context for the app. init checks the credentials, sets the auth URL
 * (chosen by environment or given as a string), stores the keys in GlobalCache and fetches a local
 * cart whose upload limit caps later adds. uploadImages filters a batch against that cart and
 * limit, queues the supported files and starts and binds the upload service. The service's
 * progress and status callbacks update the cart, count and status map, then forward to the app's
 * listeners. postCart sends the cart and retries once after a fresh lookup when the server asks to
 * re-authenticate; init must succeed before uploads, deletes or posting, and destroy undoes it.
 */
package com.calberel.quickprint.sdk.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.calberel.quickprint.sdk.CustomerInfo;
import com.calberel.quickprint.sdk.LocalCart;
import com.calberel.quickprint.sdk.RemoteCart;
import com.calberel.quickprint.sdk.UploadProgressListener;
import com.calberel.quickprint.sdk.UploadStatus;
import com.calberel.quickprint.sdk.UploadStatusListener;
import com.calberel.quickprint.sdk.WagCheckoutContext;
import com.calberel.quickprint.sdk.WagCheckoutContextException;
import com.calberel.quickprint.sdk.connection.HttpPoster;
import com.calberel.quickprint.sdk.connection.HttpPoster.HttpPosterException;
import com.calberel.quickprint.sdk.html5.HTML5CheckOutService;
import com.calberel.quickprint.sdk.html5.HTML5CheckOutServiceImpl;
import com.calberel.quickprint.sdk.html5.HTML5CheckoutException;
import com.calberel.quickprint.sdk.html5.LocalCartImpl;
import com.calberel.quickprint.sdk.util.GlobalCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;

/**
 * WagCheckoutContextImpl - SDK file
 * 
 */
public class WagCheckoutContextImpl implements WagCheckoutContext {

	/**
	 * Set to DEVELOPMENT by the constructor and replaced by whichever init call succeeds in
	 * storing an environment.
	 */
	EnvironmentType mEnvironmentType;
	/**
	 * Default production auth URL; loadAuthUrl uses it unless the system property
	 * quickprint.prod.url is set.
	 */
	private static final String PROD_WAG_URL = "https://services.checkout-api.example/api/photo/checkoutinfo/v1";
	private static final String STAG_WAG_URL = "https://services-qa.checkout-api.example/api/util/mweb5url/v3";
	/**
	 * Shared service object; init stores the auth URL on it, and findUrl and postCart go through
	 * it for every server call.
	 */
	private final HTML5CheckOutService mHtml5CheckOutService;

	/**
	 * the product group id
	 */
	private String mProdGroupId;
	
	/**
	 * the publisher_id
	 */
	private String mPublisherId;
	
	/**
	 * Files accepted for the current batch, in offer order; rebuilt by each uploadImages, used for
	 * the network-failure report and the deleteImages guard, and cleared by destroy and by a local
	 * cancel.
	 */
	ConcurrentLinkedQueue<File> mFileQueueToUpload;
	/**
	 * the singleton object
	 */
	private static WagCheckoutContextImpl sApiContext;
	
	/**
	 * must be instance of application context
	 */
	final Context mContext;

	/**
	 * the customer information(optional)
	 */
	private CustomerInfo mCustomerInfo;
	public static final String JPG = "jpg";
	/**
	 * True only between a successful init and destroy; both init overloads refuse to run again
	 * while it is set, and most public methods check it first.
	 */
	private volatile boolean mIsContextInitialized;
	/**
	 * Binder to the upload service, set in onServiceConnected and cleared on disconnect, both
	 * under sSyncObj; when null, startService starts and binds the service and cancelUploads
	 * cancels locally.
	 */
	IImageUploadService mIImageUploadService;
	private ServiceConnection mUploaderServiceConn;
	private String mDeviceInfo;
	
	/**
	 * the user sets 1-3
	 */
	public static String mCurrencyType = "1";
	
	/**
	 * the user set coupon_code
	 */
	public static String mCouponCode;
	
	/**
	 * the user set aff_notes
	 */
	public static String mAffNotes;
	
	/**
	 * Stays 0 until findUrl reports a positive limit; with 0, the first new file of any batch
	 * gives a count of 1, which is greater than 0, so it is rejected.
	 */
	private int mUploadLimit;
	
	/**
	 * Number of images this context has put in the local cart; raised by onSuccess and
	 * addRemoteImageUrls, lowered by deleteImages and removeImages.
	 */
	int mUploadedCount;
	/**
	 * Set when uploadImages has queued a batch; cleared by onComplete, onCanceled, a failed
	 * network check or a local cancel, and used to refuse overlapping batches.
	 */
	boolean mIsUploadInProgress;
	
	/**
	 * Keyed by absolute path; uploadImages puts a queued entry for every file it queues, onSuccess
	 * marks it uploaded, and onComplete reports all values.
	 */
	Map<String, UploadStatus> mListUploadStatusMap;
	private final static String ANDROID_MOBILE = "Android";
	private final static String ANDROID_TABLET = "AndroidTablet";
	UploadProgressListener mUploadProgressListener;
	UploadStatusListener mUploadStatusListener;
	IUploadProgressListener.Stub mIUploadProgressListener;
	IUploadStatusListener.Stub mIUploadStatusListener;
	/**
	 * Extensions accepted by isSupportUploadImageFormat, compared without regard to case.
	 */
	private static final String[] sSupportImageFormats = { "jpg", "jpeg", "png"};
	/**
	 * One static lock shared by the public methods and the service callbacks that touch the cart,
	 * count, queue and binder.
	 */
	static final Object sSyncObj = new Object();
	
	
	/**
	 * Cart returned by findUrl during init; holds the local paths or URLs with their remote URLs,
	 * plus the landing data that postCart refreshes on re-authentication.
	 */
	LocalCartImpl mLocalCart;
	/**
	 * Constants matched by the switch in setCurrencyType.
	 */
	private final int ONE = 1;
	private final int TWO = 2;
	private final int THREE = 3;
	
	/**
	 * The flag is a static on WagPrintService, so it is process-wide rather than tied to this
	 * context.
	 */
	@Override
	public boolean isDisableImageCompression() {
		return WagPrintService.disableImageCompression;
	}

	@Override
	public void setDisableImageCompression(boolean disableImageCompression) {
		WagPrintService.disableImageCompression = disableImageCompression;
	}

	/**
	 * Returns the singleton object, creating it on first use.
	 * 
	 * @param application
	 *            the application context
	 * @return the checkout context.
	 */
	public static synchronized WagCheckoutContext getApiContext(Application application) {
		if (sApiContext == null) {
			sApiContext = new WagCheckoutContextImpl(application);
			return sApiContext;
		}
		return sApiContext;
	}

	/**
	 * Creates the context and the connection and listeners for the upload service.
	 * 
	 * @param application
	 *            the application context
	 */
	private WagCheckoutContextImpl(Context application) {
		mEnvironmentType = EnvironmentType.DEVELOPMENT;
		mUploaderServiceConn = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Registration runs under the lock so destroy cannot unregister and unbind halfway
				// through it; a RemoteException is ignored, leaving the binder set even if the
				// listeners were not registered.
				synchronized (sSyncObj) {
					mIImageUploadService = IImageUploadService.Stub.asInterface(service);
					try {
						mIImageUploadService.registerUploadProgressListener(mIUploadProgressListener);
						mIImageUploadService.registerUploadStatusListener(mIUploadStatusListener);
					} catch (RemoteException e) {
					}
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				synchronized (sSyncObj) {
					mIImageUploadService = null;
				}
			}
		};
		mIUploadProgressListener = new IUploadProgressListener.Stub() {

			@Override
			public void onProgress(double progress, String filePath) throws RemoteException {
				if (mUploadProgressListener != null) {
					mUploadProgressListener.onProgress(progress, new File(filePath));
				}
			}
		};
		mIUploadStatusListener = new IUploadStatusListener.Stub() {

			@Override
			public void onError(int errorCode, String filePath) throws RemoteException {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(errorCode),
							filePath == null ? null : new File(filePath));
				}
			}

			@Override
			public void onComplete() throws RemoteException {
				mIsUploadInProgress = false;
				if (mUploadStatusListener != null) {
					final ArrayList<UploadStatus> listUploadStatus = new ArrayList<UploadStatus>();
					if (mListUploadStatusMap != null) {
						listUploadStatus.addAll(mListUploadStatusMap.values());
					}
					mUploadStatusListener.onComplete(listUploadStatus);
				}
			}

			@Override
			public void onSuccess(String filePath, String remoteUrl) throws RemoteException {
				synchronized (sSyncObj) {
					mLocalCart.addToLocalCart(filePath, remoteUrl);
					mUploadedCount++;
					mListUploadStatusMap.get(filePath).setStatusCode(UploadStatus.STATUS_UPLOADED);
				}
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onSuccess(new File(filePath));
				}
			}

			@Override
			public void onCanceled() throws RemoteException {
				mIsUploadInProgress = false;
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onCancelUpload();
				}
			}
		};
		mContext = application;
		mHtml5CheckOutService = HTML5CheckOutServiceImpl.getInstance();
		mUploadLimit = 0;
		mUploadedCount = 0;
		mIsUploadInProgress = false;
	}

	/**
	 * Initializes the context and fetches the checkout url for the given environment.
	 */
	@Override
	public boolean init(String appId, String apiKey, CustomerInfo user_info, String subAffId, String prodGroupId, EnvironmentType envType, String appVersion) throws WagCheckoutContextException {
		// if there is already an instance created, throw an exception back to
		// the caller.
		synchronized (sSyncObj) {
			if (mIsContextInitialized) {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_ALREADY_INITIALIZED);
			}
			// verify apiKey
			if (TextUtils.isEmpty(apiKey)) {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_API_KEY);
			}
			if (TextUtils.isEmpty(appId)) {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_AFFILIATE_ID);
			}
			if (envType == null) {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_ENVIROLMENT);
			}
			// A null user_info keeps any customer info stored earlier.
			if (user_info != null) {
				mCustomerInfo = user_info;
			}
			mPublisherId = subAffId;
			mProdGroupId = prodGroupId;
			try {
				mEnvironmentType = envType;
				// The auth URL has to be on the service before findUrl calls it.
				loadAuthUrl(mEnvironmentType);
				final GlobalCache globalCache = GlobalCache.getInstance();
				globalCache.setApiKey(apiKey);
				globalCache.setAffiliateId(appId);
				if (!TextUtils.isEmpty(appVersion)) {
					globalCache.setAppVersion(appVersion);
				}
				mLocalCart = findUrl();
			} catch (final SignatureException e) {
				throw new WagCheckoutContextException(e, WagCheckoutContextException.ERR_CODE_SIGNATURE_EXCEPTION);
			} catch (final JSONException e) {
				throw new WagCheckoutContextException(e, WagCheckoutContextException.ERR_CODE_JSON_EXCEPTION);
			} catch (final HttpPosterException e) {
				throw new WagCheckoutContextException(e, WagCheckoutContextException.ERR_CODE_HTTP);
			} catch (final WagCheckoutContextException e) {
				throw e;
			} catch (final Exception e) {
				throw new WagCheckoutContextException(e, WagCheckoutContextException.ERR_CODE_UNKNOWN);
			}
			mIsContextInitialized = true;
			return mIsContextInitialized;
		}
	}



	@Override
	public boolean init(String appId, String apiKey, String authEnv, CustomerInfo user_info, String subAffId, String prodGroupId, EnvironmentType envType, String appVersion) throws WagCheckoutContextException {
		// if there is already an instance created, throw an exception back to
		// the caller.
		synchronized (sSyncObj) {
			if (mIsContextInitialized) {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_ALREADY_INITIALIZED);
			}
			// verify apiKey
			if (TextUtils.isEmpty(apiKey)) {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_API_KEY);
			}
			if (TextUtils.isEmpty(appId)) {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_AFFILIATE_ID);
			}
			if (authEnv == null) {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_SEVER_URL);
			}

			if (envType == null) {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_ENVIROLMENT);
			}
			if (user_info != null) {
				mCustomerInfo = user_info;
			}
			mPublisherId = subAffId;
			mProdGroupId = prodGroupId;
			try {
				mEnvironmentType = envType;
				// The given string becomes the auth URL as is; loadAuthUrl is not called, so
				// envType is only stored here and does not choose the URL.
				mHtml5CheckOutService.setAuthUrl(authEnv);

				final GlobalCache globalCache = GlobalCache.getInstance();
				globalCache.setApiKey(apiKey);
				globalCache.setAffiliateId(appId);
				if (!TextUtils.isEmpty(appVersion)) {
					globalCache.setAppVersion(appVersion);
				}
				mLocalCart = findUrl();
			} catch (final SignatureException e) {
				throw new WagCheckoutContextException(e, WagCheckoutContextException.ERR_CODE_SIGNATURE_EXCEPTION);
			} catch (final JSONException e) {
				throw new WagCheckoutContextException(e, WagCheckoutContextException.ERR_CODE_JSON_EXCEPTION);
			} catch (final HttpPosterException e) {
				throw new WagCheckoutContextException(e, WagCheckoutContextException.ERR_CODE_HTTP);
			} catch (final WagCheckoutContextException e) {
				throw e;
			} catch (final Exception e) {
				throw new WagCheckoutContextException(e, WagCheckoutContextException.ERR_CODE_UNKNOWN);
			}
			mIsContextInitialized = true;
			return mIsContextInitialized;
		}
	}

	/**
	 * Passes null publisher and product group ids, so after this call both fields read null.
	 */
	@Override
	public boolean init(String appId, String apiKey, CustomerInfo user_info, EnvironmentType envType, String appVersion) throws WagCheckoutContextException {
		return init(appId, apiKey, user_info, null, null, envType, appVersion);
	}

	/**
	 * Initialize with getting url from service call
	 * 
	 * @throws {@link WagCheckoutContextException}
	 * @throws {@link HTML5CheckoutException}
	 * @throws {@link SignatureException}
	 * @throws {@link JSONException}
	 */
	private LocalCartImpl findUrl() throws WagCheckoutContextException, HTML5CheckoutException, SignatureException, JSONException {
		if (!hasNetworkCoverage()) {
			throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_NETWORK_UNAVAILABLE);
		}
		final LocalCartImpl localCartImpl = mHtml5CheckOutService.findUrl();
		if (localCartImpl == null) {
			throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INITIALIZATION);
		} else if (localCartImpl.mErrorCode != null && localCartImpl.mErrorCode.length() > 0) {
			throw new WagCheckoutContextException("Initialization error. Server Error code : " + localCartImpl.mErrorCode, WagCheckoutContextException.ERR_CODE_INITIALIZATION);
		}
		if (localCartImpl.mUploadLimit > 0) {
			mUploadLimit = localCartImpl.mUploadLimit;
		}
		return localCartImpl;
	}

	/**
	 * destroy
	 * 
	 * @throws WagCheckoutContextException
	 *             if the context is not initialized
	 */
	@Override
	public void destroy() throws WagCheckoutContextException {
		synchronized (sSyncObj) {
			if (mIsContextInitialized) {
				sApiContext = null;
				// Making the global instance null
				// Clearing the context and making the status as false
				mIsContextInitialized = false;
				if (mIImageUploadService != null) {
					// Detaching the listeners from the Image Upload
					// Service Interface
					try {
						mIImageUploadService.unRegisterUploadProgressListener(mIUploadProgressListener);
						mIImageUploadService.unRegisterUploadStatusListener(mIUploadStatusListener);
					} catch (RemoteException e) {
					}
					// Unbinding is done only when a binder was received, so a context that never
					// bound skips it.
					mContext.unbindService(mUploaderServiceConn);
				}
				// The stop request is sent even if the service was never started.
				mContext.stopService(WagPrintService.getLaunchIntent(mContext));
				final HttpPoster httpPost = HttpPoster.getInstance();
				httpPost.destroy();
				if (mFileQueueToUpload != null) {
					mFileQueueToUpload.clear();
				}
			} else {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_NOT_INITIALIZED);
			}
		}
	}

	@Override
	public void setUploadProgressListener(UploadProgressListener listener) {
		synchronized (sSyncObj) {
			if (listener != null) {
				this.mUploadProgressListener = listener;
			}
		}
	}

	@Override
	public void setUploadStatusListener(UploadStatusListener listener) {
		synchronized (sSyncObj) {
			if (listener != null) {
				this.mUploadStatusListener = listener;
			}
		}
	}

	@Override
	public void uploadImages(ArrayList<File> filesArray) {
		synchronized (sSyncObj) {
			if (!mIsContextInitialized) {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_NOT_INITIALIZED), null);
				}
				return;
			}
			if (filesArray == null) {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_IMAGE), null);
				}
				return;
			} else if (filesArray.size() == 0) {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_EMPTY_FILE), null);
				}
				return;
			} else if (filesArray.size() > 5) {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_EXCEED_BATCH_IMAGE_COUNT), null);
				}
				return;
			} else if (mUploadedCount > mUploadLimit) {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_EXCEED_UPLOAD_IMAGE_COUNT_LIMIT), null);
				}
				return;
			} else if (mIsUploadInProgress) {
				// A batch that arrives while an upload is running is not merged, and the running
				// upload's queue and status map stay as they are; every file of the batch is
				// reported back with status 1 and nothing starts.
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_ILLEGAL_STATE), null);
					final ArrayList<UploadStatus> listUploadStatus = new ArrayList<UploadStatus>();
					for (File file : filesArray) {
						listUploadStatus.add(new UploadStatus(file, UploadStatus.STATUS_FAILED));
					}
					mUploadStatusListener.onComplete(listUploadStatus);
				}
				return;
			} else {
				// Map and queue are reused and cleared for every batch, so they only ever describe
				// the latest batch.
				if (mListUploadStatusMap == null) {
					mListUploadStatusMap = new HashMap<String, UploadStatus>();
				} else {
					mListUploadStatusMap.clear();
				}
				if (mFileQueueToUpload == null) {
					mFileQueueToUpload = new ConcurrentLinkedQueue<File>();
				} else {
					mFileQueueToUpload.clear();
				}
				// Running count that starts from the cart count; for example, limit 10, count 8
				// and three new files give 9 and 10, which are queued, and 11, which is rejected.
				int countUploadImage = mUploadedCount;
				Iterator<File> filesItr = filesArray.iterator();
				// Paths already in the cart are reported as already added and are not counted.
				ArrayList<String> imageList = mLocalCart.getImages();
				while (filesItr.hasNext()) {
					File fileTemp = filesItr.next();
					if (!imageList.contains(fileTemp.getAbsolutePath())) {
						countUploadImage++;
						// skip files beyond the upload limit
						if (countUploadImage > mUploadLimit) {
							// Removing through the iterator edits the caller's list, so on return
							// it no longer holds files rejected for the limit or as already added.
							filesItr.remove();
							if (mUploadStatusListener != null) {
								mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_EXCEED_UPLOAD_IMAGE_COUNT_LIMIT), fileTemp);
							}
						} else {
							if (isSupportUploadImageFormat(fileTemp)) {
								mFileQueueToUpload.offer(fileTemp);
								mListUploadStatusMap.put(fileTemp.getAbsolutePath(), new UploadStatus(fileTemp, UploadStatus.STATUS_QUEUED));
							} else {
								if (mUploadStatusListener != null) {
									mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_UNSUPPORTED_IMAGE_FORMAT), fileTemp);
								}
							}
						}
					} else {
						filesItr.remove();
						if (mUploadStatusListener != null) {
							mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_FILE_ALREADY_ADDED), fileTemp);
						}
					}
				}

				// When nothing was queued, the app gets an error and an empty onComplete, and the
				// in-progress flag stays false.
				if (mFileQueueToUpload.isEmpty()) {
					if (mUploadStatusListener != null) {
						mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_NO_FILES_TO_UPLOAD), null);
						mUploadStatusListener.onComplete(new ArrayList<UploadStatus>());
					}
					return;
				} else {
					// Set while still under the lock so a concurrent uploadImages sees the batch
					// as running.
					mIsUploadInProgress = true;
				}
			}
		}
		// Without network, every queued file is reported as failed, the flag is cleared and the
		// service is not started.
		if (!hasNetworkCoverage()) {
			mIsUploadInProgress = false;
			if (mUploadStatusListener != null) {
				mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_NETWORK_UNAVAILABLE), null);
				final ArrayList<UploadStatus> listUploadStatus = new ArrayList<UploadStatus>();
				for (File file : mFileQueueToUpload) {
					listUploadStatus.add(new UploadStatus(file, UploadStatus.STATUS_FAILED));
				}
				mUploadStatusListener.onComplete(listUploadStatus);
			}
		} else {
			startService();
		}
	}

	/**
	 * Takes the extension from WagPrintService.getExtention and returns true on the first
	 * case-insensitive match, so an extension of "PNG" matches "png"; a null file or an empty
	 * extension gives false.
	 */
	private boolean isSupportUploadImageFormat(File file) {
		boolean result = false;
		if (file != null) {
			String extentions = WagPrintService.getExtention(file);
			int count = 0;
			int length = sSupportImageFormats.length;
			if (!TextUtils.isEmpty(extentions)) {
				while (true) {
					if (count < length) {
						if (sSupportImageFormats[count].equalsIgnoreCase(extentions)) {
							result = true;
							break;
						} else {
							result = false;
						}
					} else {
						break;
					}
					count++;
				}
			}

		}
		return result;
	}

	/**
	 * Loads the URL based on the Environment Type
	 * 
	 * @param envType
	 * @see EnvironmentType
	 */
	private void loadAuthUrl(EnvironmentType envType) {
		switch (envType) {
		case DEVELOPMENT:
			mHtml5CheckOutService.setAuthUrl(System.getProperty("quickprint.dev.url", STAG_WAG_URL));
			break;
		case PRODUCTION:
			mHtml5CheckOutService.setAuthUrl(System.getProperty("quickprint.prod.url", PROD_WAG_URL));
			break;
		}
	}

	/**
	 * delete files from the local cart and from the pending uploads
	 * 
	 * @param files
	 *            - the files to delete.
	 * @throws {@link WagCheckoutContextException}
	 *             if the context is not initialized.
	 */
	public void deleteImages(ArrayList<File> files) throws WagCheckoutContextException {
		synchronized (sSyncObj) {
			if (mIsContextInitialized) {
				ArrayList<String> imageList = mLocalCart.getImages();
				List<String> tempList = new ArrayList<String>();
				for (File file : files) {
					if (imageList.contains(file.getAbsolutePath())) {
						mLocalCart.deleteFile(file.getAbsolutePath());
						mUploadedCount--;
					} else {
						tempList.add(file.getAbsolutePath());
					}
				}
				if (!tempList.isEmpty() && mFileQueueToUpload != null && mFileQueueToUpload.size() > 0 && mIImageUploadService != null) {
					try {
						mIImageUploadService.deleteImages(tempList);
					} catch (RemoteException e) {
					}
				}
			} else {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_NOT_INITIALIZED);
			}
		}
	}

	@Override
	public LocalCart getLocalCart() {
		synchronized (sSyncObj) {
			return mLocalCart == null ? null: mLocalCart;
		}
	}

	@Override
	public RemoteCart postCart(Location location) throws WagCheckoutContextException {
		return postCart(location, null);
	}

	/**
	 * checks for "errorCode":1007 and whether the cart may retry authentication once
	 * 
	 */
	private boolean hasReauthenticate(RemoteCart remoteCart) {
		return (remoteCart != null && remoteCart.getErrorCode() != null)
			&& remoteCart.getErrorCode().equalsIgnoreCase("1007") && mLocalCart.canRetryAuthenticate();
	}

	// ------------------------------------------------------------------------------------------------------------------
	// LOCATION BASED STUFF

	/**
	 * location based stuff
	 * 
	 * @return Last known location of the user
	 * 
	 */
	public Location getCurrentLocation() {
		Location location = null;
		LocationManager locationManager;
		String locationProvider;
		LocationListener locationListener;
		try {
			locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null) {
				return null;
			}
			locationProvider = locationManager.getBestProvider(new Criteria(), true);
			locationListener = new LocationListener() {

				public void onLocationChanged(Location location) {
				}

				public void onProviderDisabled(String provider) {
				}

				public void onProviderEnabled(String provider) {

				}

				public void onStatusChanged(String s, int condition, Bundle arg) {
				}
			};
			// The listener lives only for this call; nothing is done with the updates themselves.
			locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
		} catch (Exception e) {
			return location;
		}
		location = locationManager.getLastKnownLocation(locationProvider);
		locationManager.removeUpdates(locationListener);
		return location;
	}

	/**
	 * Starts and binds the wagprint image upload service.
	 * @see WagPrintService
	 */
	private void startService() {
		synchronized (sSyncObj) {
			if (mIImageUploadService == null) {
				try {
					mContext.startService(WagPrintService.getLaunchIntent(mContext));
				} catch (Exception e) {
					e.printStackTrace();
				}
				mContext.bindService(WagPrintService.getLaunchIntent(mContext), mUploaderServiceConn, 0);
			}
		}
	}
	
	/**
	 * Environment type for developement and production mode
	 * 
	 * @param envType - the environment type
	 * @return 1 for production, otherwise 0
	 * 
	 */
	static int mapEnvinment(EnvironmentType envType) {
		return envType == EnvironmentType.PRODUCTION ? 1 : 0;
	}

	/**
	 * Cancel to upload files.
	 * 
	 * @throws WagCheckoutContextException
	 * 
	 */
	@Override
	public void cancelUploads() throws WagCheckoutContextException {
		try {
			synchronized (sSyncObj) {
				if (!mIsContextInitialized) {
					throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_NOT_INITIALIZED);
				}
				if (mIImageUploadService == null) {
					mContext.stopService(WagPrintService.getLaunchIntent(mContext));
					if (mFileQueueToUpload != null) {
						mFileQueueToUpload.clear();
					}
					if (mUploadStatusListener != null) {
						mUploadStatusListener.onCancelUpload();
					}
					mIsUploadInProgress = false;
				} else {
					mIImageUploadService.cancelUpload();
				}
			}
		} catch (RemoteException e1) {
		}
	}

	/**
	 * To check whether the network is available or not
	 * @return <code>true</code> if the network is available
	 */
	private boolean hasNetworkCoverage() {
		// Both must hold: an active network that is connected or connecting, and airplane mode
		// off.
		return (isInternetAvailable(mContext) && !isAirplaneModeOn(mContext));
	}

	/**
	 * To check whether the airplane mode is on in the user's device
	 * @return <code>true</code> if the airplane mode is on
	 */
	private boolean isAirplaneModeOn(Context context) {
		// A missing setting reads as 0, which counts as airplane mode off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Check for the availability of internet connectivity
	 * @return <code>true</code> if network is available
	 */
	private boolean isInternetAvailable(Context con) {
		// Any failure while querying connectivity counts as no network.
		try {
			final ConnectivityManager conMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr != null) {
				final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
				if (activeNetwork != null) {
					return activeNetwork.isConnectedOrConnecting();
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Add remote image list to local cart without uploading. Each image url is validated first.
	 * 
	 * @param imageList
	 * 
	 */
	@Override
	public void addRemoteImageUrls(ArrayList<String> imageList) {
		synchronized (sSyncObj) {
			if (!mIsContextInitialized) {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_NOT_INITIALIZED), null);
				}
			} else if (imageList == null) {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_IMAGE), null);
				}
			} else if (imageList.size() == 0) {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_EMPTY_FILE), null);
				}
			} else if (mUploadedCount > mUploadLimit) {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_EXCEED_UPLOAD_IMAGE_COUNT_LIMIT), null);
				}
			} else {
				for (String url : imageList) {
					try {
						final URL urlObj = new URL(url);
						URLEncoder.encode(urlObj.toString(), "UTF-8");
						final String prot = urlObj.getProtocol();
						if (TextUtils.isEmpty(prot) || !(prot.equalsIgnoreCase("http") || prot.equalsIgnoreCase("https"))) {
							if (mUploadStatusListener != null) {
								mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_IMAGE_URL), null);
							}
							continue;
						} else {
							// The count is compared before adding, so with a limit of 5 and a
							// count of 4 this URL is added and the count becomes 5; the next URL
							// fails the check, is reported with 903 and ends the loop.
							// The count is raised only for added URLs.
							if (mUploadedCount < mUploadLimit) {
								mLocalCart.addToLocalCart(url, url);
								mUploadedCount++;
							} else {
								if (mUploadStatusListener != null) {
									mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_EXCEED_UPLOAD_IMAGE_COUNT_LIMIT), null);
								}
								break;
							}
						}
					} catch (MalformedURLException e) {
						if (mUploadStatusListener != null) {
							mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_IMAGE_URL), null);
						}
						continue;
					} catch (UnsupportedEncodingException e) {
						if (mUploadStatusListener != null) {
							mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_IMAGE_URL), null);
						}
						continue;
					}
					
					
				}

			}
		}
	}

	@Override
	public void removeImages(ArrayList<String> imageList) {
		synchronized (sSyncObj) {
			if (!mIsContextInitialized) {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_NOT_INITIALIZED), null);
				}
			} else if (imageList == null) {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_INVALID_IMAGE), null);
				}
			} else if (imageList.size() == 0) {
				if (mUploadStatusListener != null) {
					mUploadStatusListener.onError(new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_EMPTY_FILE), null);
				}
			} else {
				ArrayList<String> listLocaCartImage = mLocalCart.getImages();
				for (String image : imageList) {
					if (listLocaCartImage.contains(image)) {
						mLocalCart.deleteFile(image);
						mUploadedCount--;
					}
				}
			}
		}
	}

	/**
	 * Sets the product_group_id
	 * 
	 *@param prodGroupId - the product group id
	 */
	@Override
	public void setProductGroupId(String prodGroupId) {
		// The new value is sent with the next postCart.
		synchronized (sSyncObj) {
			this.mProdGroupId = prodGroupId;
		}
	}

	/**
	 * Gets the product_group_id 
	 * 
	 * @return product_group_id - the product group id
	 */
	@Override
	public String getProductGroupId() {
		synchronized (sSyncObj) {
			return this.mProdGroupId;
		}
	}
	
	/**
	 * Sets the publisher_id. 
	 * 
	 *@param publisherId - the publisher id
	 */
	@Override
	public void setPublisherId(String publisherId) {
		// The new value is sent with the next postCart.
		synchronized (sSyncObj) {
			mPublisherId = publisherId;
		}
	}

	/**
	 * Gets the publisher_id 
	 * 
	 * @return publisher_id - the publisher id 
	 */
	@Override
	public String getPublisherId() {
		synchronized (sSyncObj) {
			return this.mPublisherId;
		}
	}

	/**
	 * Gets the version of the SDK
	 * 
	 * @return the current version of the sdk
	 */
	@Override
	public String getSDKVersion() {
		return "3.4.3";
	}

	/**
	 * Sets the device_info 
	 * 
	 *@param deviceInfo
	 */
	@Override
	public synchronized void setDeviceInfo(String deviceInfo) {
		// Synchronized on this object, like getDeviceInfo; a non-empty value here stops
		// getDeviceInfo from computing its own string.
		this.mDeviceInfo = deviceInfo;
	}

	/**
	 * Posts the local cart to the checkout service and returns the remote cart.
	 * 
	 *@see #postCart(Location)
	 */
	@Override
	public RemoteCart postCart(Location location, String couponCode) throws WagCheckoutContextException {
		final String deviceInfo = getDeviceInfo();
		synchronized (sSyncObj) {
			if (!mIsContextInitialized) {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_NOT_INITIALIZED);
			} else if (mLocalCart == null || mLocalCart.getLocalCartImageMap() == null || mLocalCart.getLocalCartImageMap().size() <= 0) {
				throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_EMPTY_CART);
			}

			try {
				if (location == null) {
					location = getCurrentLocation();
				}
				GlobalCache.getInstance();

				RemoteCart remoteCart = mHtml5CheckOutService.checkoutCart(mLocalCart, mCustomerInfo, mPublisherId, mProdGroupId, mLocalCart.getLocalCartImageMap(), location, couponCode, deviceInfo);

				// will reattempt checkout cart
				if (hasReauthenticate(remoteCart)) {
					// This lookup checks the network again and may raise the upload limit as a
					// side effect.
					final LocalCartImpl localCartImpl = findUrl();
					// The retry runs only when the fresh lookup reports a null or empty error code.
					if (localCartImpl != null && (localCartImpl.mErrorCode == null || localCartImpl.mErrorCode.length() == 0)) {
						mLocalCart.mLandingUrl = localCartImpl.mLandingUrl;
						mLocalCart.mSecretKey = localCartImpl.mSecretKey;
						mLocalCart.mTemplate = localCartImpl.mTemplate;
						mLocalCart.mToken = localCartImpl.mToken;
						remoteCart = mHtml5CheckOutService.checkoutCart(mLocalCart, mCustomerInfo, mPublisherId, mProdGroupId, mLocalCart.getLocalCartImageMap(), location, couponCode, deviceInfo);
					}
				}
				return remoteCart;
			} catch (final SignatureException e) {
				throw new WagCheckoutContextException(e, WagCheckoutContextException.ERR_CODE_SIGNATURE_EXCEPTION);
			} catch (final JSONException e) {
				throw new WagCheckoutContextException(e, WagCheckoutContextException.ERR_CODE_JSON_EXCEPTION);
			} catch (final HttpPosterException e) {
				throw new WagCheckoutContextException(e, WagCheckoutContextException.ERR_CODE_HTTP);
			} catch (final Exception e) {
				throw new WagCheckoutContextException(e, WagCheckoutContextException.ERR_CODE_UNKNOWN);
			}
		}
	}

	/**
	 * Gets the information regarding the device <br>
	 * with information such as <code>DISPLAYMETRICS</code>,OS <code>VERSION</code>
	 * 
	 * @return the device information.
	 */
	private synchronized String getDeviceInfo() {
		if (TextUtils.isEmpty(mDeviceInfo)) {
			final String deviceName = getDeviceName();
			mDeviceInfo = deviceName + "," + Build.VERSION.RELEASE;
		}
		return mDeviceInfo;
	}

	/**
	 * Check for the mobile phone or tablet by calculating InchesSize from DPI and Resolution
	 */
	private String getDeviceName() {
		// Screen diagonal in inches is sqrt((width/xdpi)^2 + (height/ydpi)^2); for example, 1080
		// by 1920 at 420 dpi gives sqrt(6.61 + 20.90), about 5.2, so "Android"; 6 inches or more
		// gives "AndroidTablet".
		final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();

		final int width = display.getWidth();
		final int height = display.getHeight();

		final DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		final double x = Math.pow(width / metrics.xdpi, 2);
		final double y = Math.pow(height / metrics.ydpi, 2);
		final double screenInches = Math.sqrt(x + y);

		return (screenInches >= 6) ? ANDROID_TABLET : ANDROID_MOBILE;

	}

	/**
	 * Sets Promo code. Send optional promo code for which user will get corresponding discount in Price
	 * 
	 *@param couponCode
	 */
	@Override
	public void setCouponCode(String couponCode) {
		synchronized (sSyncObj) {
			// The field is static, so the value is shared across instances and outlives destroy.
			mCouponCode = couponCode;
		}
	}

	/**
	 * Gets Promo code 
	 * 
	 *@return coupon_code
	 */
	@Override
	public String getCouponCode() {
		synchronized (sSyncObj) {
			return mCouponCode;
		}
	}

	/**
	 * Sets optional affiliate notes.
	 * 
	 *@param affNotes
	 */
	@Override
	public void setAffNotes(String affNotes) {
		synchronized (sSyncObj) {
			// The field is static, so the value is shared across instances and outlives destroy.
			mAffNotes = affNotes;
		}
	}

	/**
	 * Gets optional affiliate notes. 
	 * 
	 *@return aff_notes
	 */
	@Override
	public String getAffNotes() {
		synchronized (sSyncObj) {
			return mAffNotes;
		}
	}

	/**
	 * Gets the CurrentCurrencyType
	 * 
	 *@return if currencyType 1, 2, 3
	 */
	@Override
	public String getCurrencyType() {
		
		// Reads the static value without taking the lock; it is "1" until setCurrencyType changes
		// it.
		return mCurrencyType;
	}

	/**
	 * User can set the currency 
	 * 
	 * @param currencyType as 1, 2 or 3; any other value selects 1
	 */
	@Override
	public void setCurrencyType(int currencyType) {
		mCurrencyType = null; 
		// For example, 2 stores "2", while 0 or 7 fall to the default and store "1".
		switch (currencyType) {
		case ONE:
			mCurrencyType = "1";
			break;
		case TWO:
			mCurrencyType = "2";
			break;
		case THREE:
			mCurrencyType = "3";
			break;

		default:
			mCurrencyType = "1";
			break;
		}
	}

}
