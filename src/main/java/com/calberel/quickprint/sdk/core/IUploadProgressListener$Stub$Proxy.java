package com.calberel.quickprint.sdk.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IUploadProgressListener$Stub$Proxy implements IUploadProgressListener {

	private IBinder mRemote;
	/** Constructor for proxy object wrapping the remote binder.
	 * @param remote Reference for remote function calls
	 */
	IUploadProgressListener$Stub$Proxy(IBinder remote)
	{
		this.mRemote = remote;
	}

	public IBinder asBinder()
	{
		return mRemote;
	}

	/**
	 * @return interface descriptor string
	 */
	public String getInterfaceDescriptor() {
		return "com.calberel.quickprint.sdk.core.IUploadProgressListener";
	}


	/**
	 * Sends the upload progress to the remote listener.
	 * @param percent progress percentage
	 * @param imgName image name
	 */
	@Override
	public void onProgress(double percent, String imgName)throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		try {
			// The token must match the stub's DESCRIPTOR or enforceInterface on the receiving side
			// rejects the call.
			_data.writeInterfaceToken("com.calberel.quickprint.sdk.core.IUploadProgressListener");
			_data.writeDouble(percent);
			_data.writeString(imgName);
			// One-way transaction: no reply parcel, so the call returns without waiting and the
			// listener cannot report failures back.
			mRemote.transact(IUploadProgressListener$Stub.TRANSACTION_onProgress, _data, null, IBinder.FLAG_ONEWAY);
		}finally {
			// Recycled in finally so the pooled Parcel is returned even if transact throws.
			_data.recycle();
		}
	}
}
