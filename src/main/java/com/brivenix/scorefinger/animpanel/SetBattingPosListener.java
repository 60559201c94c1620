/*
 * Handles a pick in a batting-position dialog. It asks the game controller to add batters for the
 * stored slot using the picked row plus one, then rebuilds the lineup list's adapter from that
 * roster and dismisses the dialog. Any exception goes to ErrorReporter with the AnimPanel's debug
 * string, and the dialog is left open.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.ErrorReporter;
import com.brivenix.scorefinger.adapters.BattingOrderAdapter;

import java.util.Hashtable;

class SetBattingPosListener implements android.content.DialogInterface.OnClickListener {
	final AnimPanel lineup;
	private final int slot;

	SetBattingPosListener(AnimPanel lineup, int slot) {
		this.lineup = lineup;
		this.slot = slot;
	}
	
    public void onClick(DialogInterface dialog, int which) {
    	try {                      	    	   
    		// which is zero-based, so the first row passes 1.
    		BaseBallGameController.getInstance().addBatters(slot, which+1);	    	
    		
    	if(lineup.lineupList != null)
    	 {	BattingOrderAdapter adapter = (BattingOrderAdapter) lineup.lineupList.getAdapter();
    	 	// slot serves as the team ID for the roster lookup.
    	 	Hashtable<Integer, BaseBallPlayer> battingOrder = BaseBallGameController.getInstance().getDbHelper().getTeamRoster(slot);
    	 	// A fresh adapter replaces the old one, so the list shows the roster just written.
    	 	BattingOrderAdapter theAdapter = new BattingOrderAdapter(lineup.getContext(), battingOrder, slot, lineup.screenType);
    	 	lineup.lineupList.setAdapter(theAdapter);
    	 	lineup.lineupList.invalidateViews();
    	 }
    	 
    	dialog.dismiss();
    	}
        catch (Exception e) {
            ErrorReporter.showErrorDialog(lineup.context, e,
                    "ANIMPANELADDBATPOS", lineup.getDebugString());
        }
    }
}
