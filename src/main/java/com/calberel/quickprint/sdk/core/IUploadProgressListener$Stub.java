package com.calberel.quickprint.sdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stub class for inter-process communication for asynchronous binding with service on remote process
 *
 */
public abstract class IUploadProgressListener$Stub extends Binder implements IUploadProgressListener
{
	/**
	 * Must stay identical to the token the proxy writes, and to what asInterface looks up.
	 */
	private static final String DESCRIPTOR = "com.calberel.quickprint.sdk.core.IUploadProgressListener";

	/** Construct the stub at attach it to the interface. */
	public IUploadProgressListener$Stub()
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
		return new IUploadProgressListener$Stub$Proxy(obj);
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
}
