/*
 * Load callback that acts only if the owner is still in history mode when the result arrives: on
 * success it redraws the frame with no batter sprite, and on failure it shows an error toast.
 */
package com.brivenix.scorefinger.animpanel;

import android.widget.Toast;

import com.brivenix.scorefinger.LoadCallback;

class HistoryRefreshListener implements LoadCallback {
	
	final AnimPanel owner;
	
	HistoryRefreshListener(AnimPanel owner) {
		this.owner = owner;					
	}
	public void onResult(boolean success) {
    	
		System.out.println("============ back to anim panel after history refresh.. "  );
					        	 
		if (owner.historyMode) {
			if (success) {
				owner.redrawFrame((BatterSprite)null, true);
			} else {
				 Toast.makeText( owner.context,
		                     "Error Loading Data...",
		                     Toast.LENGTH_SHORT ).show(); 						    		    		  
				
			}
		}
	 }

}
