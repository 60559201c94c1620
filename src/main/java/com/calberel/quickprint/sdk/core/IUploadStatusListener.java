package com.calberel.quickprint.sdk.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * This class is used to send callbacks according to the upload status.
 * This class serve both as an asynchronous interface for the initiator of the
 * upload as well as the binding stub from a remote process
 *
 */
public interface IUploadStatusListener extends IInterface {	
	
	/**
	 * This callback is called when an error occurs in upload.
	 * @param errorCode error code
	 * @param errorMessage error message
	 */
	public void onError(int errorCode, String errorMessage) throws RemoteException;

	/**
	 * This callback is called when all files have been uploaded successfully 
	 * or partially uploaded.
	 * @param failFiles failed files
	 * @param successEmail success e-mail
	 */
	public void onSuccess(String failFiles, String successEmail) throws RemoteException;

	/**
	 * This callback is called when all the files have been uploaded successfully.
	 */
	public void onComplete() throws RemoteException;

	/**
	 * This callback is called when the upload is cancelled.
	 */
	public void onCanceled() throws RemoteException;
	
}
