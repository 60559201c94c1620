/*
 * Runs on the UI thread once for each upload progress callback. Each run re-shows the activity's
 * progress dialog with a custom layout and writes the file count and percentage into it. For
 * example, uploadedCount 0, totalCount 1 and progress 42.7 give the text "Uploading photo(s) 1 of
 * 1" and bar value 42, since the cast truncates.
 */
package com.brivenix.scorefinger.calberel;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivenix.scorefinger.R;

class ProgressUpdater implements Runnable {
    private final double progress;
    final UploadProgressHandler handler;

    ProgressUpdater( UploadProgressHandler paramUploadProgressHandler, double paramDouble ) {
        this.handler = paramUploadProgressHandler;
        this.progress = paramDouble;
    }

    public void run() {

        handler.activity.progressDialog.setCancelable( false );
        handler.activity.progressDialog.setOnKeyListener( new PicDialogKeyListener( this ) );
        handler.activity.progressDialog.show();
        handler.activity.progressDialog.setContentView( R.layout.custom_progressbar_layout );
        handler.activity.progressBar = (ProgressBar) handler.activity.progressDialog.findViewById( R.id.progressbar1 );
        handler.activity.progressBar.setMax( 100 );
        handler.activity.statusView = (TextView) handler.activity.progressDialog.findViewById( R.id.text_Upload_status );
        handler.activity.statusView.setText( "Uploading photo(s) " + ( handler.activity.uploadedCount + 1 ) + " of " + handler.activity.totalCount );

        handler.activity.progressBar.setProgress( handler.activity.uploadedCount * 100 + (int) progress );
    }
}
