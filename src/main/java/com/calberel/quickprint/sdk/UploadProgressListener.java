package com.calberel.quickprint.sdk;

import java.io.File;

/**
 * Implementations receive one call per progress change, naming the file it refers to.
 */
public interface UploadProgressListener {

	/**
	 * Called when upload progress changes.
	 * 
	 * @param percentComplete progress of the upload.
	 * @param file : the file the progress refers to.
	 */
	public void onProgress(double percentComplete, File file);

}
