package com.brivenix.scorefinger.calberel;

import android.util.Log;

import com.calberel.quickprint.sdk.UploadProgressListener;

import java.io.File;

/**
 * Sample implementation for the UploadProgressListener interface.
 * This class provides necessary execution flow when the listener is called.
 */
class UploadProgressHandler implements UploadProgressListener {

    final BaseBallPrintPic activity;


    UploadProgressHandler(BaseBallPrintPic paramBaseBallPrintPic) {
        this.activity = paramBaseBallPrintPic;
    }

    @Override
    public void onProgress( double progress, File file ) {
        Log.i( "QuickPrints Demo", (int) progress + " %" );
        // Progress arrives off the UI thread, so the dialog is updated through runOnUiThread.
        activity.runOnUiThread( new ProgressUpdater( this, progress ) );
    }

}
