/*
 * Writes the device player picked in one merge row's spinner into the adapter's serverPlayers map
 * under that row's server player id, or null when the placeholder is picked.
 */
package com.brivenix.scorefinger.adapters;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallPlayer;

class MergeSelectionListener implements AdapterView.OnItemSelectedListener {
	final PlayerMergeAdapter adapter;
	private final Integer serverPlayerId;
	private final PlayerRowHolder holder;



	MergeSelectionListener(final PlayerMergeAdapter adapter, final Integer serverPlayerId,  final PlayerRowHolder holder) {
		this.adapter = adapter;
		this.serverPlayerId = serverPlayerId;
		this.holder = holder;
	}	
	
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		 // position 0 is the "[Select Player]" placeholder
		if (position == 0 ) {
			adapter.serverPlayers.put(serverPlayerId, null);			
		} else {
		   // spinnerPlayers and spinnerLabels are filled in the same loop, so the spinner position
		   // indexes the matching player.
		   BaseBallPlayer player = adapter.spinnerPlayers[position];			
		   // A device player may back at most one server player: if any entry already maps to this
		   // player id, the spinner goes back to the placeholder and a toast explains why;
		   // duration 1 is Toast.LENGTH_LONG.
		   if (! adapter.isPlayerMerged(player.getPlayerID())) {
				System.out.println ("+++++++++++++++++ merge selection .... serverPlayerID=" + serverPlayerId + 
						" device player name =" + player.getDisplName() + " device player id=" + player.getPlayerID() + " position=" + position);
				adapter.serverPlayers.put(serverPlayerId, player);
		   } else {
			    holder.playerSpinner.setSelection(0);
			    Toast.makeText(adapter.context, "Player was already selected to be merged with another player",
	    	    	        1).show();				 				        						
		   }				
		 }
	}

	public void onNothingSelected(AdapterView<?> parent) {
			    	    
	}
}
