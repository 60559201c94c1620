/*
 * Dialog button that cancels the dialog and, only when the activity reports a network, starts an
 * OPENPDF PaperBookPdfTask. Offline, the press just cancels.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PaperBookCancelOpenListener implements DialogInterface.OnClickListener {
	final BaseBallPaperBookActivity activity;

	PaperBookCancelOpenListener(BaseBallPaperBookActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if(activity.isNetworkAvailable()){
			new PaperBookPdfTask(activity, "OPENPDF").execute((String[]) null);
		}
	}
}
