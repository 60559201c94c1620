/*
 * Choice handler for the original in-play screen that applies the picked result edit to the
 * current play through DataManager, flips the view, then always refreshes.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

import com.brivenix.scorefinger.DataManager;

class OrigDialogChoiceListener implements DialogInterface.OnClickListener {
	final BaseBallInPlayActivityOrig activity;
	OrigDialogChoiceListener(BaseBallInPlayActivityOrig a){
		activity = a;
	}
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        // Items 1, 2 and 3 change a hit to no-hit, change a no-hit to hit, or reset the result.
        // Index 0 or any other index only dismisses and refreshes.
        switch(which){
        case 1:
        	DataManager.getInstance().changeHitToNoHit(activity.playId);
        	
        	//switch view	
        	activity.inPlayView.switchView();
        	break;
        case 2:
        	DataManager.getInstance().changeNoHitToHit(activity.playId);
        	//switch view
        	activity.inPlayView.switchView();
        	break;
        case 3:
        	DataManager.getInstance().resetPlayResult(activity.playId);
        	//switch view
        	activity.inPlayView.switchView();
        	break;
        default:
        }
        activity.refreshDetailsList();
	}
}
