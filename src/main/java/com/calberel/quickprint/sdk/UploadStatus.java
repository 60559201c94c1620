/*
 * Pairs a file, fixed at construction, with a status code that callers compare against the three
 * constants below and may change later through setStatusCode.
 */
package com.calberel.quickprint.sdk;

import java.io.File;

public class UploadStatus {

	public static final int STATUS_UPLOADED = 0;

	public static final int STATUS_FAILED = 1;

	public static final int STATUS_QUEUED = 2;

	private final File mFile;

	private int mStatusCode;

	public UploadStatus(File file, int status) {
		mFile = file;
		mStatusCode = status;
	}

	public File getFile() {
		return mFile;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public void setStatusCode(int statusCode) {
		mStatusCode = statusCode;
	}

}
