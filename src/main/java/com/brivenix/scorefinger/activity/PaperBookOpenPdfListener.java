/*
 * Dialog button that starts an OPENPDF PaperBookPdfTask when the activity reports a network.
 * Offline, the press does nothing, and the dialog is not touched either way.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PaperBookOpenPdfListener implements DialogInterface.OnClickListener {
	final BaseBallPaperBookActivity activity;

	PaperBookOpenPdfListener(BaseBallPaperBookActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(activity.isNetworkAvailable()){
			new PaperBookPdfTask(activity, "OPENPDF").execute((String[]) null);
		}
	}

}
