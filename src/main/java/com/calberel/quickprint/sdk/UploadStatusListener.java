package com.calberel.quickprint.sdk;

import java.io.File;
import java.util.ArrayList;

/**
 * Callbacks for an upload job. onSuccess and onError report single files, and onComplete reports
 * the whole batch.
 */
public interface UploadStatusListener {

	/**
	 * Overall completion status of the upload task. This method is invoked at the end of upload job, ie. when the batch
	 * of image files are uploaded.
	 * 
	 * @param uploadStatusList : ArrayList<UploadStatus>
	 */
	public void onComplete(ArrayList<UploadStatus> uploadStatusList);

	/**
	 * Completion status of upload task for an individual file. This method is called when an image upload succeeds.
	 * 
	 * @param file
	 */
	public void onSuccess(File file);

	/**
	 * Upload fails for the given file.
	 * 
	 * @see #onCancelUpload()
	 * @param error
	 * @param file
	 */
	public void onError(WagCheckoutContextException error, final File file);

	/**
	 * Triggered by {@link WagCheckoutContext#cancelUploads()} to inform whether the upload job was cancelled
	 * successfully.
	 * 
	 * @see WagCheckoutContext#cancelUploads()
	 * @see #onSuccess(File)
	 * @see #onError(WagCheckoutContextException, File)
	 */
	public void onCancelUpload();

}
