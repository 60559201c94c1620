/*
 * Opens the PDF at the activity's PDF path in a viewer the user picks from a chooser when a dialog
 * button is pressed, and shows the activity's no-viewer toast when no app can handle it.
 */
package com.brivenix.scorefinger.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens the scorebook PDF generated before in a PDF viewer.
 */
class PaperBookViewPdfListener implements DialogInterface.OnClickListener {
	final BaseBallPaperBookActivity activity;

	PaperBookViewPdfListener(BaseBallPaperBookActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(activity.getPdfPath())), "application/pdf");
		// NO_HISTORY keeps the viewer out of the history stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		try {
			activity.startActivity(Intent.createChooser(intent, "Open File"));
		} catch (ActivityNotFoundException e) {
			activity.showNoPdfViewerToast();
		}
	}
}
