/*
 * Runs when a play dialog closes and turns the owner's lastPlayInfo, a string of fielder numbers
 * such as "643", into undo stack entries. Each matched code pushes a message, then one or two
 * advance entries, then a fielder entry, and then calls replayUndoStack. Three-digit codes push
 * two advance entries and two-digit codes push one. lastPlayInfo is cleared on every path, so a
 * code is handled at most once.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class DoublePlayDismissListener implements  DialogInterface.OnDismissListener
{
	final InplayPanel owner;
	
	DoublePlayDismissListener(InplayPanel owner) {
		this.owner = owner;
	}
	
	/********************************************* Double play code  *************************************************************/
	 public void onDismiss(DialogInterface dialog) {
			   // reset status variables									
			   if (owner.lastPlayInfo.equals("543")) {
				  // Cleared before pushing; for "543" the steps are the message, advance (3,1),
				  // advance (4,2), fielder 5, then the replay.
				  owner.lastPlayInfo = ""; 
				  owner.pushMessageEntry(owner.undoStack, "Completed 5-4-3 Double Play");	
				  owner.pushAdvanceEntries(owner.undoStack, 3, 1);
				  owner.pushAdvanceEntries(owner.undoStack, 4, 2);
				  // In every branch the fielder entry uses the first digit of the code.
				  owner.pushFielderEntry(owner.undoStack, 5);	
				  // Called last, so all entries for this play are already on undoStack when it
				  // runs.
				  owner.replayUndoStack();																						
			   } else if (owner.lastPlayInfo.equals("643")) {
				  owner.lastPlayInfo = ""; 
				  owner.pushMessageEntry(owner.undoStack, "Completed 6-4-3 Double Play");		
				  owner.pushAdvanceEntries(owner.undoStack, 3, 1);
				  owner.pushAdvanceEntries(owner.undoStack, 4, 2);
				  owner.pushFielderEntry(owner.undoStack, 6);							  									
				  owner.replayUndoStack();																										
			   } else if (owner.lastPlayInfo.equals("463")) {
				  owner.lastPlayInfo = "";  
				  owner.pushMessageEntry(owner.undoStack, "Completed 4-6-3 Double Play");	
				  owner.pushAdvanceEntries(owner.undoStack, 3, 1);
				  // Here the middle fielder is 6, so the second advance entry is (6,2) instead of
				  // (4,2).
				  owner.pushAdvanceEntries(owner.undoStack, 6, 2);
				  owner.pushFielderEntry(owner.undoStack, 4);								  								
				  owner.replayUndoStack();	
			   } else if (owner.lastPlayInfo.equals("43")) {
				  // Two-digit codes push a single advance entry, keyed by the last fielder.
				  owner.lastPlayInfo = "";  
				  owner.pushMessageEntry(owner.undoStack, "Completed 4-3");	
				  owner.pushAdvanceEntries(owner.undoStack, 3, 1);
				  owner.pushFielderEntry(owner.undoStack, 4);								  								
				  owner.replayUndoStack();	
			  } else if (owner.lastPlayInfo.equals("63")) {
					  owner.lastPlayInfo = "";  
					  owner.pushMessageEntry(owner.undoStack, "Completed 6-3");	
					  owner.pushAdvanceEntries(owner.undoStack, 3, 1);
					  owner.pushFielderEntry(owner.undoStack, 6);								  								
					  owner.replayUndoStack();	
			  } else if (owner.lastPlayInfo.equals("64")) {
				  owner.lastPlayInfo = "";  
				  owner.pushMessageEntry(owner.undoStack, "Completed 6-4");	
				  owner.pushAdvanceEntries(owner.undoStack, 4, 2);
				  owner.pushFielderEntry(owner.undoStack, 6);								  								
				  owner.replayUndoStack();	
			  } else if (owner.lastPlayInfo.equals("65")) {
				  owner.lastPlayInfo = "";  
				  owner.pushMessageEntry(owner.undoStack, "Completed 6-5");	
				  // "65" uses (5,3) and "52" below uses (2,0), unlike the (3,1) of the throws to
				  // 3.
				  owner.pushAdvanceEntries(owner.undoStack, 5, 3);
				  owner.pushFielderEntry(owner.undoStack, 6);								  								
				  owner.replayUndoStack();	
			  } else if (owner.lastPlayInfo.equals("52")) {
				  owner.lastPlayInfo = "";  
				  owner.pushMessageEntry(owner.undoStack, "Completed 5-2");	
				  owner.pushAdvanceEntries(owner.undoStack, 2, 0);
				  owner.pushFielderEntry(owner.undoStack, 5);								  								
				  owner.replayUndoStack();	
			  } else if (owner.lastPlayInfo.equals("53")) {
				  owner.lastPlayInfo = "";  
				  owner.pushMessageEntry(owner.undoStack, "Completed 5-3");	
				  owner.pushAdvanceEntries(owner.undoStack, 3, 1);
				  owner.pushFielderEntry(owner.undoStack, 5);								  								
				  owner.replayUndoStack();	
			  } else if (owner.lastPlayInfo.equals("23")) {
				  owner.lastPlayInfo = "";  
				  owner.pushMessageEntry(owner.undoStack, "Completed 2-3");	
				  owner.pushAdvanceEntries(owner.undoStack, 3, 1);
				  owner.pushFielderEntry(owner.undoStack, 2);								  								
				  owner.replayUndoStack();	
			  } else if (owner.lastPlayInfo.equals("13")) {
				  owner.lastPlayInfo = "";  
				  owner.pushMessageEntry(owner.undoStack, "Completed 1-3");	
				  owner.pushAdvanceEntries(owner.undoStack, 3, 1);
				  owner.pushFielderEntry(owner.undoStack, 1);								  								
				  owner.replayUndoStack();	
			  }
		  // This also clears codes that matched no branch, so an unknown code is dropped without
		  // pushing anything.
		  owner.lastPlayInfo = "";  	   			  
    }
}
