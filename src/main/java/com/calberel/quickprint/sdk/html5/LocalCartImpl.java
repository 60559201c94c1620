/*
 * Holds one checkout session's details, as given to the constructor, with an insertion-ordered map
 * from each uploaded image's key (a local path or a url) to its remote url. Every access to that
 * map and to the retry flag is synchronized on the cart, and readers get copies, so a caller can
 * iterate while uploads add or remove entries.
 */
package com.calberel.quickprint.sdk.html5;

import com.calberel.quickprint.sdk.LocalCart;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The local cart: the checkout details that checkoutInfo answered, and the images uploaded so far
 * (local path or url mapped to the remote url that the checkout posts).
 */
public class LocalCartImpl implements LocalCart {

	public String mLandingUrl;
	public String mToken;
	public String mTemplate;
	public String mSecretKey;
	public int mUploadLimit;
	public String mErrorCode;

	/**
	 * Putting an existing key again replaces its url but keeps its first position, since a
	 * LinkedHashMap orders by first insertion.
	 */
	private final Map<String, String> mImageMap = new LinkedHashMap<String, String>();
	private boolean mRetriedAuthenticate;

	public LocalCartImpl(String landingUrl, String token, String template, String secretKey, int uploadLimit, String errorCode) {
		mLandingUrl = landingUrl;
		mToken = token;
		mTemplate = template;
		mSecretKey = secretKey;
		mUploadLimit = uploadLimit;
		mErrorCode = errorCode;
	}

	@Override
	public synchronized ArrayList<String> getImages() {
		return new ArrayList<String>(mImageMap.keySet());
	}

	@Override
	public synchronized void removeImages(ArrayList<File> imageFiles) {
		for (File file : imageFiles) {
			// Removal matches the file's absolute path, so an entry added under a url key stays in
			// the map.
			mImageMap.remove(file.getAbsolutePath());
		}
	}

	@Override
	public int getMaxCartSize() {
		return mUploadLimit;
	}

	public synchronized void deleteFile(String key) {
		mImageMap.remove(key);
	}

	public synchronized void addToLocalCart(String key, String remoteUrl) {
		mImageMap.put(key, remoteUrl);
	}

	public synchronized Map<String, String> getLocalCartImageMap() {
		return new LinkedHashMap<String, String>(mImageMap);
	}

	/**
	 * A cart may re-authenticate once.
	 */
	public synchronized boolean canRetryAuthenticate() {
		if (mRetriedAuthenticate) {
			return false;
		}
		mRetriedAuthenticate = true;
		return true;
	}
}
