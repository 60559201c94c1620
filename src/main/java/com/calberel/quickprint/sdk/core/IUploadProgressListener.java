package com.calberel.quickprint.sdk.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The public API interface class for progress update on Upload status.
 *
 */
public interface IUploadProgressListener extends IInterface
{
	/**
	 * Reports the upload progress of an image.
	 * @param percent progress percentage
	 * @param imgName image name
	 */
	public void onProgress(double percent, String imgName) throws RemoteException;

}
