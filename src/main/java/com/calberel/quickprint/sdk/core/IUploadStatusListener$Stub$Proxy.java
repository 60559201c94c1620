package com.calberel.quickprint.sdk.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IUploadStatusListener$Stub$Proxy implements IUploadStatusListener {
	
	private IBinder mRemote;
	/** Constructor for proxy object
	 * @param remote Reference for function calls to remote processes
	 */
	IUploadStatusListener$Stub$Proxy(IBinder remote)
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
		return "com.calberel.quickprint.sdk.core.IUploadStatusListener";
	}

	public void onError(int errorCode, String errorMessage)throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		try {
			// Each call writes the same descriptor token that the stub enforces before reading any
			// fields.
			_data.writeInterfaceToken("com.calberel.quickprint.sdk.core.IUploadStatusListener");
			_data.writeInt(errorCode);
			_data.writeString(errorMessage);
			mRemote.transact(IUploadStatusListener$Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
		}finally {
			_data.recycle();
		}
	}

	public void onSuccess(String fail_files, String success_email)throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.calberel.quickprint.sdk.core.IUploadStatusListener");
			// Both strings go in this order, failed files then success e-mail; the stub reads them
			// back in the same order.
			_data.writeString(fail_files);
			_data.writeString(success_email);

			mRemote.transact(IUploadStatusListener$Stub.TRANSACTION_onSuccess, _data, null, IBinder.FLAG_ONEWAY);
		}finally {
			_data.recycle();
		}
	}

	public void onComplete()throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.calberel.quickprint.sdk.core.IUploadStatusListener");

			// No arguments beyond the interface token; the transaction code alone identifies the
			// event.
			mRemote.transact(IUploadStatusListener$Stub.TRANSACTION_onComplete, _data, null, IBinder.FLAG_ONEWAY);
		}finally {
			_data.recycle();
		}
	}

	public void onCanceled()throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.calberel.quickprint.sdk.core.IUploadStatusListener");

			mRemote.transact(IUploadStatusListener$Stub.TRANSACTION_onCanceled, _data, null, IBinder.FLAG_ONEWAY);
		}finally {
			_data.recycle();
		}
	}
}
