/*
 * Opens the owner's edit dialog for this player on the field's defending team. Temporary players
 * are refused with a short toast, and the method returns before any dialog opens.
 */
package com.brivenix.scorefinger.animpanel;

import android.view.View;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallPlayer;

class PlayerEditClickListener implements View.OnClickListener { 
	
	final AnimPanel owner;
	 
	private final BaseBallPlayer player;
	private final BaseBallDefenseField field;
	
	PlayerEditClickListener(AnimPanel owner, final BaseBallPlayer player, final BaseBallDefenseField field) {
		this.owner =  owner;
		this.player = player;
		this.field = field;
	}
	
	public void onClick(View v) {
		
		if (player.isTempPlayer()){
 			   Toast.makeText(owner.getContext(), "Cannot edit temporary player details",
		 			        Toast.LENGTH_SHORT).show();
        	  return;
		 }
						 
		owner.showEditPlayerDialog(field.getDefenseTeamID(), player.getPlayerID(), false) ;						 				
    }
}
