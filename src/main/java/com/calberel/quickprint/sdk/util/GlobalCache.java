/*
 * Holds SDK-wide strings in one lazily created instance. Each value stays null until its setter
 * runs, and a later call overwrites it.
 */
package com.calberel.quickprint.sdk.util;

/**
 * Process-wide settings of the SDK: the keys given to init and the cloud bucket that checkoutInfo
 * names for the uploads.
 */
public class GlobalCache {

	/**
	 * Created by the first getInstance call and returned by every later one.
	 */
	private static GlobalCache sInstance;

	private String mApiKey;
	private String mAffiliateId;
	private String mAppVersion;
	private String mRegionName;
	private String mBucketName;
	private String mGetAccessKey;
	private String mPutAccessKey;
	private String mGetSecretKey;
	private String mPutSecretKey;

	/**
	 * The lock covers only creation, so two threads can't build separate instances. The getters
	 * and setters take no lock, so a value written on one thread isn't guaranteed to be visible on
	 * another.
	 */
	public static synchronized GlobalCache getInstance() {
		if (sInstance == null) {
			sInstance = new GlobalCache();
		}
		return sInstance;
	}

	public String getApiKey() {
		return mApiKey;
	}

	public void setApiKey(String apiKey) {
		mApiKey = apiKey;
	}

	public String getAffiliateId() {
		return mAffiliateId;
	}

	public void setAffiliateId(String affiliateId) {
		mAffiliateId = affiliateId;
	}

	public String getAppVersion() {
		return mAppVersion;
	}

	public void setAppVersion(String appVersion) {
		mAppVersion = appVersion;
	}

	public void setRegionName(String regionName) {
		mRegionName = regionName;
	}

	public String getBucketName() {
		return mBucketName;
	}

	public void setBucketName(String bucketName) {
		mBucketName = bucketName;
	}

	public void setGetAccessKey(String getAccessKey) {
		mGetAccessKey = getAccessKey;
	}

	public String getPutAccessKey() {
		return mPutAccessKey;
	}

	public void setPutAccessKey(String putAccessKey) {
		mPutAccessKey = putAccessKey;
	}

	public void setGetSecretKey(String getSecretKey) {
		mGetSecretKey = getSecretKey;
	}

	public void setPutSecretKey(String putSecretKey) {
		mPutSecretKey = putSecretKey;
	}
}
