package com.calberel.quickprint.sdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Public Stub class for inter-process communication for asynchronous binding with service on remote process
 *
 */
public abstract class IUploadStatusListener$Stub extends Binder implements IUploadStatusListener
{
    private static final String DESCRIPTOR = "com.calberel.quickprint.sdk.core.IUploadStatusListener";

    /** Construct the stub at attach it to the interface. */
    public IUploadStatusListener$Stub()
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
        return new IUploadStatusListener$Stub$Proxy(obj);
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
}
