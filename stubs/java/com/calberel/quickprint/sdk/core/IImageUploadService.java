package com.calberel.quickprint.sdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the print SDK's missing upload-service interface (the binder of WagPrintService),
 * with the members WagCheckoutContextImpl calls. The service runs in the app's process, so the
 * binder is always the local object.
 */
public interface IImageUploadService extends IInterface {

	void registerUploadProgressListener(IUploadProgressListener listener) throws RemoteException;

	void registerUploadStatusListener(IUploadStatusListener listener) throws RemoteException;

	void unRegisterUploadProgressListener(IUploadProgressListener listener) throws RemoteException;

	void unRegisterUploadStatusListener(IUploadStatusListener listener) throws RemoteException;

	void deleteImages(List<String> paths) throws RemoteException;

	void cancelUpload() throws RemoteException;

	abstract class Stub extends Binder implements IImageUploadService {

		private static final String DESCRIPTOR = "com.calberel.quickprint.sdk.core.IImageUploadService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IImageUploadService asInterface(IBinder obj) {
			// A binder from another process gives null here; generated AIDL wraps it in a proxy.
			return obj == null ? null : (IImageUploadService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
