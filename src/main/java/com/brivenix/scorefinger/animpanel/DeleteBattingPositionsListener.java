/*
 * Confirm handler that removes the batters from fromPosition to toPosition through the game
 * controller, shows a toast and dismisses the owner's offense dialog.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;

class DeleteBattingPositionsListener implements DialogInterface.OnClickListener {
	
	final AnimPanel owner;
	
	private final int fromPosition;
	private final int toPosition;

	DeleteBattingPositionsListener(AnimPanel owner, int fromPos, int toPos) {
		this.owner  = owner;
		this.fromPosition = fromPos;
		this.toPosition = toPos;
	}
		    public void onClick(DialogInterface dialog, int which) {
		    	
		    	BaseBallGameController manager = BaseBallGameController.getInstance();
		    	manager.removeBatters(fromPosition, toPosition);
		    	
		    	 Toast.makeText(owner.context, "Deleted batting positions !", Toast.LENGTH_LONG).show();
		    		    	 
		    	 owner.offenseDialog.dismiss();  
		    	 
		    	 // The lineup list may not exist, so the refresh is skipped when it is null.
		    	 if (owner.lineupList != null)
      	        	owner.lineupList.invalidateViews();						    	
		       
		    }

}
