package com.brivenix.scorefinger.activity;

import android.view.View;

/**
 * Opens the management activity's dialog with id 0 through Android's managed showDialog call
 * whenever the attached view is clicked.
 */
class OpenFirstDialogClickListener implements View.OnClickListener {
	final BaseBallGameMgmtActivity activity;

	OpenFirstDialogClickListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

        public void onClick(View v) {
            activity.showDialog(0);
        }
    }
