package com.calberel.quickprint.sdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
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

	/**
	 * Stub class for inter-process communication for asynchronous binding with service on remote process
	 *
	 */
	public static abstract class Stub extends Binder implements IUploadProgressListener
	{
		/**
		 * Must stay identical to the token the proxy writes, and to what asInterface looks up.
		 */
		private static final String DESCRIPTOR = "com.calberel.quickprint.sdk.core.IUploadProgressListener";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/*
		 * Cast an IBinder object into an IUploadProgressListener interface, generating
		 * a proxy if needed.
		*/
		public static IUploadProgressListener asInterface(IBinder obj)
		{
			if ( (obj == null) ) {
				return null;
			}
			// A non-null local interface means the binder lives in this process, so it is returned
			// directly and no proxy or parceling is used.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ( ( (iin != null) ) && ( iin instanceof IUploadProgressListener )) {
				return ( (IUploadProgressListener) iin);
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
				reply_.writeString(DESCRIPTOR);

				return true;

			case TRANSACTION_onProgress:
				// Field order here must mirror the proxy's write order: the double first, then the
				// string.
				data_.enforceInterface(DESCRIPTOR);
				double percent = data_.readDouble();
				String imgName = data_.readString();
				this.onProgress(percent, imgName);
				return true;

			default: {
				break;
			}

			}
			// Unknown codes go to Binder's default handling, which returns false for them.
			return super.onTransact(code, data_, reply_, flags);
		}

		/**
		 * Codes are assigned by position from FIRST_CALL_TRANSACTION; proxy and stub must agree on
		 * each value.
		 */
		static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 0);

		private static class Proxy implements IUploadProgressListener {

			private IBinder mRemote;
			/** Constructor for proxy object wrapping the remote binder.
			 * @param remote Reference for remote function calls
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
					mRemote.transact(Stub.TRANSACTION_onProgress, _data, null, IBinder.FLAG_ONEWAY);
				}finally {
					// Recycled in finally so the pooled Parcel is returned even if transact throws.
					_data.recycle();
				}
			}
		}
	}
}
