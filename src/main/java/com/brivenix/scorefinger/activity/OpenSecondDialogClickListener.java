package com.brivenix.scorefinger.activity;

import android.view.View;

/**
 * Clicking the attached view asks the management activity to show its managed dialog with id 999
 * via showDialog.
 */
class OpenSecondDialogClickListener implements View.OnClickListener {
	final BaseBallGameMgmtActivity activity;

	OpenSecondDialogClickListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

        public void onClick(View v) {
            activity.showDialog(999);
        }
    }
