/*
 * On the dialog's button press, shows a long toast saying publishing has started, then asks the
 * shared controller to send a publish message with argument 0.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;

class PublishScoreListener implements DialogInterface.OnClickListener {
	final BaseBallGameScorerActivity activity;

	PublishScoreListener(BaseBallGameScorerActivity activity) {
		this.activity = activity;
	}

				public void onClick(DialogInterface dialog, int id) {
          			 Toast.makeText(activity.getApplicationContext(), "Publishing score to server...", Toast.LENGTH_LONG).show();			
          			 BaseBallGameController.getInstance().sendPubMessage(0);
           		 }
          	 }
