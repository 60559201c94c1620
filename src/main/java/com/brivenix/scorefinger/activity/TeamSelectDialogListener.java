/*
 * Dialog item handler that closes the choice dialog and opens the offense lineup dialog for the
 * team picked from the current game.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallGameController;

class TeamSelectDialogListener implements DialogInterface.OnClickListener{
    final BaseBallGameScorerActivity activity;
	TeamSelectDialogListener(BaseBallGameScorerActivity activity){
		this.activity = activity;
	}

       public void onClick(DialogInterface dialog, int item) {
           // Dismissed before the lineup dialog opens, so the two dialogs are never on screen
           // together.
           dialog.dismiss();
           // Item 0 maps to team 1 and item 1 to team 2; any other index only closes the dialog.
           switch(item){
           case 0:  activity.scoreGraphView.showOffenseLineupDialog(BaseBallGameController.getInstance().getGame().getTeam1ID());
                      break;
           case 1:    activity.scoreGraphView.showOffenseLineupDialog(BaseBallGameController.getInstance().getGame().getTeam2ID());
                      break;
           default:
           }

     }
    }
