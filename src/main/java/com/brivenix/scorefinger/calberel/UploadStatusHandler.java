/*
 * Receives per-file and overall upload results for BaseBallPrintPic.uploadImages. Each callback
 * closes the activity's progress dialog if it is showing, and onSuccess also counts the file in
 * uploadedCount. onComplete moves on to checkout by calling openCheckoutPage with the same context
 * that did the upload. Errors and cancellation only log and leave the activity where it is.
 */
package com.brivenix.scorefinger.calberel;

import com.calberel.quickprint.sdk.LocalCart;
import com.calberel.quickprint.sdk.UploadStatus;
import com.calberel.quickprint.sdk.UploadStatusListener;
import com.calberel.quickprint.sdk.WagCheckoutContext;
import com.calberel.quickprint.sdk.WagCheckoutContextException;

import java.io.File;
import java.util.ArrayList;

/**
 * Sample implementation for the UploadStatusListener interface.
 * This class provides necessary execution flow when the listener is called.
 */
class UploadStatusHandler implements UploadStatusListener {

    final BaseBallPrintPic activity;
    private final WagCheckoutContext checkoutContext;

    UploadStatusHandler( BaseBallPrintPic paramBaseBallPrintPic, WagCheckoutContext wagCheckoutContext ) {
        activity = paramBaseBallPrintPic;
        checkoutContext = wagCheckoutContext;
    }

    @Override
    public void onCancelUpload() {
        System.out.println( "=========== on cancel upload" );
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

    }

    @Override
    public void onComplete( ArrayList<UploadStatus> uploadStatuses ) {
        System.out.println( "=========== on complete " );
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        try {
            // The local cart is read to log its maximum size and image count; an exception here
            // skips openCheckoutPage.
            LocalCart cart = checkoutContext.getLocalCart();
            System.out.println( "========== cart max size " + cart.getMaxCartSize() );
            System.out.println( "========== num of images " + cart.getImages().size() );

           // A WagCheckoutContextException from postCart inside openCheckoutPage lands in the
           // catch below and is only printed.
           activity.openCheckoutPage(checkoutContext);
        } catch (WagCheckoutContextException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError( WagCheckoutContextException wagCheckoutContextException, File file ) {

        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        // file may be null here, so the log prints null instead of calling getPath.
        System.out.println( "=========== checkout exception error=" + (file == null ? null : file.getPath()) + " errormsg=" + wagCheckoutContextException.getMessage() );
        wagCheckoutContextException.printStackTrace();
    }

    @Override
    public void onSuccess( File file ) {
        // Raised once per successful file; ProgressUpdater uses it for the count text and the bar
        // offset.
        activity.uploadedCount++;
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        System.out.println( "=========== yay onsucess for " + file.getPath() );

    }

}
