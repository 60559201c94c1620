package com.calberel.quickprint.sdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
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

	/**
	 * Public Stub class for inter-process communication for asynchronous binding with service on remote process
	 *
	 */
	public static abstract class Stub extends Binder implements IUploadStatusListener
	{
	    private static final String DESCRIPTOR = "com.calberel.quickprint.sdk.core.IUploadStatusListener";

	    /** Construct the stub at attach it to the interface. */
	    public Stub()
	    {
	    	this.attachInterface(this, DESCRIPTOR);
	    }
	    /*
	     * Cast an IBinder object into an IUploadStatusListener interface, generating
		 * a proxy if needed.
	    */
	    public static IUploadStatusListener asInterface(IBinder obj)
	    {
	        if ( (obj == null) ) {
	            return null;
	        }
	        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
	        if ( ( (iin != null) ) && ( iin instanceof IUploadStatusListener )) {
	            return ( (IUploadStatusListener) iin);
	        }
	        return new Proxy(obj);
	    }

	    public IBinder asBinder()
	    {
	            return this;
	    }

	    public boolean onTransact(int code, Parcel data_, Parcel reply_, int flags) throws RemoteException {
	        switch (code) {
	        case INTERFACE_TRANSACTION:
	            // Answers descriptor queries from the binder framework for this interface.
	            reply_.writeString(DESCRIPTOR);
	            return true;

	        case TRANSACTION_onError:
	            // Every case checks the token before reading any fields, so a parcel from another
	            // interface is rejected before it is unpacked.
	            data_.enforceInterface(DESCRIPTOR);
	            int errorCode = data_.readInt();
	            String errorMessage = data_.readString();
	            this.onError(errorCode, errorMessage);
	            return true;

	        case TRANSACTION_onSuccess:
	            data_.enforceInterface(DESCRIPTOR);
	            // Read order must match the proxy's write order; swapping them would swap failed files
	            // and e-mail without any error.
	            String successMessage_fail_files = data_.readString();
	            String successMessage_success_email = data_.readString();
	            this.onSuccess(successMessage_fail_files, successMessage_success_email);
	            return true;

	        case TRANSACTION_onComplete:
	            data_.enforceInterface(DESCRIPTOR);
	            this.onComplete();
	            return true;

	        case TRANSACTION_onCanceled:
	            data_.enforceInterface(DESCRIPTOR);
	            this.onCanceled();
	            return true;

	        default:
	            break;
	        }
	        // Any code not listed here falls through to Binder's default handling.
	        return super.onTransact(code, data_, reply_, flags);
	    }

	    /**
	     * These four codes are fixed by position; reordering or inserting one changes the meaning of
	     * calls from any peer built against the old numbering.
	     */
	    static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 0);
	    static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
	    static final int TRANSACTION_onComplete = (IBinder.FIRST_CALL_TRANSACTION + 2);
	    static final int TRANSACTION_onCanceled = (IBinder.FIRST_CALL_TRANSACTION + 3);

		private static class Proxy implements IUploadStatusListener {
	
			private IBinder mRemote;
			/** Constructor for proxy object
			 * @param remote Reference for function calls to remote processes
			 */
			Proxy(IBinder remote)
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
					mRemote.transact(Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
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

					mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, IBinder.FLAG_ONEWAY);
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
					mRemote.transact(Stub.TRANSACTION_onComplete, _data, null, IBinder.FLAG_ONEWAY);
				}finally {
					_data.recycle();
				}
			}

			public void onCanceled()throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.calberel.quickprint.sdk.core.IUploadStatusListener");

					mRemote.transact(Stub.TRANSACTION_onCanceled, _data, null, IBinder.FLAG_ONEWAY);
				}finally {
					_data.recycle();
				}
			}
		}
	}
}
